/*
 * Builds statistics rows for a group tree and a course picker list. getData and listCourseData
 * follow the same pattern. They find the direct children of the requested parent group and run one
 * mapper query per child over that child's cached group id list, naming each row after the child.
 * When the parent has no children, they query the parent alone instead. listCourseNameAll is
 * separate: it lists the session user's courses with an extra "all" entry placed first.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaSysGroupMapper;
import com.valvalin.admin.myself.dao.MtaStatisticsMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaSysGroup;
import com.valvalin.entity.MtaSysGroupExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class S070Service extends BaseService {
	@Resource
    public MtaStatisticsMapper mapper;
	@Resource
	private MtaSysGroupMapper groupMapper;
	@Resource
	private CacheService cacheService;
	
	/**
	 * Returns {"rows": list}, with one statistics map per child group, or a single map when the
	 * parent is a leaf.
	 */
	public Map<String, Object> getData(Map<String, Object> map){
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> resmap = new HashMap<String, Object>();
		// groupPid defaults to 0 when the key is absent or holds an empty string, so the children
		// of group 0 are listed; a non-numeric value throws NumberFormatException.
		int groupPid = 0;
		if( map.containsKey("groupPid") && !"".equals(map.get("groupPid")) ) {
			groupPid = Integer.parseInt(map.get("groupPid").toString());
		}
		List<Integer> childrenList = new ArrayList<Integer>();
		MtaSysGroupExample example = new MtaSysGroupExample();
		MtaSysGroupExample.Criteria criteria = example.createCriteria();
		criteria.andGrouppidEqualTo(groupPid);
		List<MtaSysGroup> childlist = groupMapper.selectByExample(example);
		Map<String, Object> tempMap = new HashMap<String, Object>();
		if( childlist.size() != 0 ) {
			for(int i = 0; i < childlist.size();i++) {
				MtaSysGroup group = childlist.get(i);
				// The caller's map is reused for every query, and groupids is overwritten on each
				// pass. Each child's query therefore sees only that child's id list, and the
				// caller's map keeps the last child's list afterwards.
				childrenList = cacheService.getSysGroup(group.getGroupid());
				map.put("groupids", childrenList);
				tempMap = mapper.findGroupKSList(map);
				tempMap.put("name", group.getGroupname());
				list.add(tempMap);
			}
		}else {
			// Leaf case: the query gets groupId rather than groupids, and the single row is named
			// after the parent group itself.
			map.put("groupId", groupPid);
			tempMap = mapper.findGroupKSList(map);
			tempMap.put("name", groupMapper.selectByPrimaryKey(groupPid).getGroupname());
			list.add(tempMap);
		}
		
		resmap.put("rows", list);
		
		return resmap;
	}
	
    /**
     * Same flow as getData, but each row comes from findGroupCourseList, so any change to the
     * grouping steps must be made in both methods.
     */
    public Map<String,Object> listCourseData(Map<String,Object> map) {
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> resmap = new HashMap<String, Object>();
		int groupPid = 0;
		if( map.containsKey("groupPid") && !"".equals(map.get("groupPid")) ) {
			groupPid = Integer.parseInt(map.get("groupPid").toString());
		}
		List<Integer> childrenList = new ArrayList<Integer>();
		MtaSysGroupExample example = new MtaSysGroupExample();
		MtaSysGroupExample.Criteria criteria = example.createCriteria();
		criteria.andGrouppidEqualTo(groupPid);
		List<MtaSysGroup> childlist = groupMapper.selectByExample(example);
		Map<String, Object> tempMap = new HashMap<String, Object>();
		if( childlist.size() != 0 ) {
			for(int i = 0; i < childlist.size();i++) {
				MtaSysGroup group = childlist.get(i);
				childrenList = cacheService.getSysGroup(group.getGroupid());
				map.put("groupids", childrenList);
				tempMap = mapper.findGroupCourseList(map);
				tempMap.put("name", group.getGroupname());
				list.add(tempMap);
			}
		}else {
			map.put("groupId", groupPid);
			tempMap = mapper.findGroupCourseList(map);
			tempMap.put("name", groupMapper.selectByPrimaryKey(groupPid).getGroupname());
			list.add(tempMap);
		}
		
		resmap.put("rows", list);
		
		return resmap;
    }
    
    public List<Map<String,Object>> listCourseNameAll() {
    	// Lists the session user's courses with del 0 and puts a synthetic entry with courseId 0
    	// first. Its label is the combobox.all message, read from the Chinese file when the
    	// session language contains "CN" and from the English file otherwise; for example, zh_CN
    	// picks messages_zh_CN.properties.
    	Map<String,Object> pageMap=new HashMap<String,Object>();
		pageMap.put("del", 0);
		pageMap.put("userid", getSessionUser().getUserid());
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("courseId", 0);
		String language=getSession().getAttribute("language").toString();
		String languagetype="";
		if (language.indexOf("CN")>-1){
			languagetype="messages_zh_CN.properties";
		}else{
			languagetype="messages_en_US.properties";
		}
		map.put("courseName", FileUtil.getStringByKey("combobox.all", languagetype));
		
		// Courses are filtered by the group ids cached for the session user; classifyid is sent as
		// null.
		List<Integer> list = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", list);
		
		pageMap.put("classifyid",null);
		List<Map<String,Object>> listCourse = mapper.listCourseNameAll(pageMap);
		listCourse.add(0, map);
		return listCourse;
    }
}
