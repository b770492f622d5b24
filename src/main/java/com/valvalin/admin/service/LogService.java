/*
 * Serves the log admin pages. listAllLog pairs a page of log rows with their total count, and
 * listBigData builds one login series per user for charting.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.myself.dao.L080LogMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class LogService extends BaseService{

	@Resource
	private L080LogMapper mapper;
	@Resource
	public MtaStatisticsMapper mapper1;
	
	
    /**
     * L080-日志管理
     */
	public Map<String,Object> listAllLog(Map<String,Object> pageMap){
		Map<String,Object> userMap = new HashMap<String,Object>();
		List<Map<String, Object>> list = mapper.listAllLog(pageMap);
		int total = mapper.countAllLog(pageMap);
		userMap.put("total", total);
		userMap.put("rows", list);
		return userMap;
	}
	
	/**
	 * For each user from listUserGroupByUser, builds an entry {login: {name, data}, period}. Here
	 * data holds that user's "cnt" values parsed as integers, and period is the shared list from
	 * createPeriod. The caller's map is changed: "periods" is added, and "username" is overwritten
	 * on each pass, so it keeps the last user's name afterwards.
	 */
	public List<Map<String, Object>> listBigData(Map<String,Object> map){
		List<Map<String,Object>> listMaps = new ArrayList<Map<String,Object>>();
		List<String> periodList = mapper.createPeriod(map);
		List<Map<String, Object>> userList = mapper.listUserGroupByUser(map);
		map.put("periods",periodList);
		for(int i = 0 ;i<userList.size();i++){
			map.put("username",userList.get(i).get("username").toString());
			List<Map<String,Object>> loginList1 = mapper.showBigDataLogin1(map);
			Map<String,Object> map2 = new HashMap<String,Object>();
			Map<String,Object> map3 = new HashMap<String,Object>();
			List<Integer> list = new ArrayList<Integer>();
			for(int j=0;j<loginList1.size();j++){
				list.add(Integer.parseInt(loginList1.get(j).get("cnt").toString()));
			}
			map2.put("name", userList.get(i).get("username").toString());
			map2.put("data", list);
			map3.put("login", map2);
			map3.put("period", periodList);
			listMaps.add(map3);
		}
		return listMaps;
	}
	
	
	
}
