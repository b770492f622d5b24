/*
 * Backs the category and live-course pages. It reads course categories and their top-level
 * entries, lists live courses by page with a total count, and fetches single live courses.
 * getTodayLive also turns an outline stored as text beginning with fmt into a list of chapter
 * maps, while any other outline is passed through as text. The session user, if any, is added to
 * that query map as userid.
 */
package com.valvalin.mta.service;

import com.valvalin.admin.dao.MtaCourseClassifyMapper;
import com.valvalin.admin.dao.MtaCourseLiveClassifyMapper;
import com.valvalin.admin.dao.MtaCourseNoteMapper;
import com.valvalin.admin.dao.MtaCourseOrderMapper;
import com.valvalin.admin.myself.dao.NewStLevelMapper;
import com.valvalin.admin.service.LoginService;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.entity.MtaCourseClassify;
import com.valvalin.entity.MtaCourseClassifyExample;
import com.valvalin.entity.MtaCourseLiveClassify;
import com.valvalin.entity.MtaCourseLiveClassifyExample;
import com.valvalin.mta.dao.F010CourseMapper;
import com.valvalin.mta.dao.F011CourseMapper;
import com.valvalin.mta.dao.F020ExamMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class F011Service extends BaseService {

	@Resource
	private F010CourseMapper f010CourseMapper;

	@Resource
	private F011CourseMapper f011CourseMapper;

	@Resource
	private F020ExamMapper f020ExamMapper;

	@Resource
	private MtaCourseNoteMapper mtaCourseNoteMapper;

	@Resource
	public MtaCourseClassifyMapper courseClassifymapper;

	@Resource
	public MtaCourseOrderMapper courseOrderMapper;

	@Resource
	public LoginService service;

	@Resource
	private NewStLevelMapper newStLevelMapper;
	@Resource
	private CacheService cacheService;

	@Resource
	public MtaCourseLiveClassifyMapper liveCourseMapper;

	/**
	 * 查询课程分类的上级分类id，分类不存在时为0
	 * @param classifyid
	 * @return
	 */
	public int getClassifyUpid(int classifyid){

		// Returns the parent id, or 0 when no category has this id, so a missing id reads like a
		// top-level one.
		MtaCourseClassify cc =	courseClassifymapper.selectByPrimaryKey(classifyid);
		if (cc != null) {
			return  cc.getUpid();
		}else{
			return  0;
		}

	}

	/**
	 * Returns every category row whose upid is 0, in the order the mapper gives.
	 */
	public List<MtaCourseClassify> findAllParentClassify(){
		//封装查询条件
		MtaCourseClassifyExample example=new MtaCourseClassifyExample();
		//查询上级id为0的分类
		example.createCriteria().andUpidEqualTo(0);
		//根据条件 查询出 分类列表
		List<MtaCourseClassify> list=courseClassifymapper.selectByExample(example);
		//返回信息
		return list;
	}

	/**
	 * 查询课程直播的上级分类
	 * @return
	 */
	public List<MtaCourseLiveClassify> findLiveParentClassify(){
		//封装查询条件
		MtaCourseLiveClassifyExample example=new MtaCourseLiveClassifyExample();
		//查询上级id为0的分类
		example.createCriteria().andUpidEqualTo(0);
		//根据条件 查询出 分类列表
		List<MtaCourseLiveClassify> list = this.liveCourseMapper.selectByExample(example);
		return list;
	}

	/**
	 * 查询直播课程 - 列表
	 * @param pageMap
	 * @return
	 *
	 */
	public Map<String, Object> getLiveCourseByExample(Map<String, Object> pageMap) {
		// As in the course search, del=1 and review=1 are forced into the caller's map, and the
		// same map drives both the page query and the count.
		pageMap.put("del", 1);
		pageMap.put("review", 1);
		Map<String, Object> examMap = new HashMap<String, Object>();
		// 分页查询课程列表
		List<Map<String, Object>> examList = f011CourseMapper.getLiveCourseByExample(pageMap);
		// 查课程数
		int total = f011CourseMapper.getLiveCourseByExampleCount(pageMap);
		examMap.put("total", total);
		examMap.put("rows", examList);
		return examMap;
	}
	/**
	 * 根据Id查询正在直播(课程信息)
	 * @param pageMap
	 * @return
	 */
	public Map<String, Object> getTodayLiveByid(Map<String, Object> pageMap) {
		Map<String, Object> resmap = f011CourseMapper.getTodayLiveByid(pageMap);
		return  resmap;
	}


	/**
	 * 根据ID查询直播课程信息，并解析fmt格式的大纲
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> getTodayLive(Map<String, Object> paramMap) {

		// userid is always set, to null for anonymous callers, so the query sees the key either
		// way.
		if (getSessionUser() != null) {
		paramMap.put("userid", getSessionUser().getUserid());

		}else {
		paramMap.put("userid", null);
		}

		Map<String, Object> live = f011CourseMapper.getLiveCourseInfoByID(paramMap);
		// An unknown id gives an empty map, not null.
		if (live == null) {
			return new HashMap<String, Object>();
		}
		// column1Type tells the caller the outline's form: 0 for raw text and 1 once it has been
		// parsed into a list.
		live.put("column1Type", 0);
		// Only text longer than 3 characters that starts with fmt is parsed. The fourth character
		// is skipped as a separator, and the rest is split on # into chapters.
		if (live.containsKey("column1") && live.get("column1") != null && live.get("column1").toString().length() > 3) {
			String dgType = live.get("column1").toString().substring(0, 3);
			if (dgType.equals("fmt")) {
				String dgContent = live.get("column1").toString().substring(4);
				String[] dgArray = dgContent.split("#");
				List<Map<String, Object>> dglist = new ArrayList<>();
				for (String dgChild:dgArray) {
					// ASCII commas become full-width ones so both kinds split alike. ztitle is the
					// first piece and jtitles holds all pieces, title included. For example,
					// fmt:A,b1,b2#C gives [{ztitle:A, jtitles:[A,b1,b2]}, {ztitle:C,
					// jtitles:[C]}].
					dgChild = dgChild.replaceAll(",", "，");
					Map<String, Object> dgFmt = new HashMap<>();
					dgFmt.put("ztitle",dgChild.split("，")[0]);
					dgFmt.put("jtitles",dgChild.split("，"));
					dglist.add(dgFmt);
				}
				live.put("column1", dglist);
				live.put("column1Type", 1);
				return live;
			}
		}
		return live;
	}

}
