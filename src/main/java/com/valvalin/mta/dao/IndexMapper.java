package com.valvalin.mta.dao;

import com.valvalin.entity.MtaMessage;

import java.util.List;
import java.util.Map;

/**
 * Home page queries. List methods return an empty list when nothing matches, but getNews returns
 * null, so check it before reading the message.
 */
public interface IndexMapper {
	
    /**
     * 根据课程所属标签ID获取课程信息，随机取出
     * 
     * @param map
     * @return
     */
    public List<Map<String, Object>> getCourseByTypeId(Map<String, Object> map);
    
    /**
     * 获取系统公告，排序时间倒叙
     * 
     * @param map
     * @return
     */
    public List<Map<String, Object>> getSystemMsg(Map<String, Object> map);
    
    /**
     * 获取好课推荐，后台的数据
     * @param map
     */
    public List<Map<String, Object>> getCourseByStatus(Map<String, Object> map);
    
    /**
     * 排序时间倒叙，获取通知公告
     * @param map
     * @return
     */
    public MtaMessage getNews(Map<String, Object> map);

    /**
     * 获取每日一练
     * @param map
     * @return
     */
    public List<Map<String, Object>> getDailyPractice(Map<String, Object> map);

}
