/*
 * Collects several statistics series for one query. The same parameter map is passed to every
 * statistics mapper call, and the resulting lists are then put back into that map under fixed
 * keys.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 大数据sevice
 */
@Component
public class S050Service extends BaseService {
    //region mapper注入
    /** mapper */
    @Resource
    public MtaStatisticsMapper mapper;
    //endregion
    
    /**
     * 获取数据统计结果
     * 
     * @param map
     */
    public Map<String, Object> getBigData(Map<String, Object> map) {
        // The same parameter map goes to all eight queries, so every series is computed over the
        // same criteria. The period list is fetched first alongside the counts.
        List<String> periodList = mapper.createPeriod(map);
        List<Integer> registList = mapper.listBigDataRegist(map);
        List<Integer> loginList = mapper.listBigDataLogin(map);
        List<Integer> courseList = mapper.listBigDataCourse(map);
        List<Integer> examList = mapper.listBigDataExam(map);
        List<Integer> resourceList = mapper.listBigDataResource(map);
        List<Integer> askanswerList = mapper.listBigDataAskanswer(map); 
        // 统计资格证书
        List<Integer> certificatesList = mapper.listBigDataCertificates(map); 
        
        // The caller's map is changed in place and returned. It gains the keys period, regist,
        // login, course, exam, resource, askanswer and certificates, and any existing entries with
        // those names are overwritten.
        map.put("period", periodList);
        map.put("regist", registList);
        map.put("login", loginList);
        map.put("course", courseList);
        map.put("exam", examList);
        map.put("resource", resourceList);
        map.put("askanswer", askanswerList);
        // 统计资格证书
        map.put("certificates", certificatesList);
        
        return map;
    }
    
}
