/*
 * Manages today's live courses for the admin side. Listing adds the signed-in user's id and cached
 * group ids to the filter, then fetches the rows and their total. Saving and updating stamp audit
 * fields, turn the form's date and time strings into values and write the row. They then pick a
 * message bundle from the session language for the reply. Deletion removes many ids in one
 * statement.
 */
package com.valvalin.admin.service;

import com.valvalin.admin.dao.MtaCourseTodayLiveMapper;
import com.valvalin.admin.dao.MtaSysConstantMapper;
import com.valvalin.admin.myself.dao.MtaLiveCourseListMapper;
import com.valvalin.common.base.BaseService;
import com.valvalin.common.cacheService.CacheService;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaCourseTodayLive;
import com.valvalin.entity.MtaCourseTodayLiveExample;
import com.valvalin.entity.MtaCourseTodayLiveWithBLOBs;
import com.valvalin.entity.MtaSysConstant;
import com.valvalin.entity.MtaSysConstantExample;
import com.valvalin.entity.MtaSysUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class C011Service extends BaseService {

	@Resource
	private CacheService cacheService;

	@Resource
	private MtaLiveCourseListMapper liveCoursemapper;

	@Resource
	private MtaSysConstantMapper constantmapper;

	@Resource
	private MtaCourseTodayLiveMapper mapper;

	public Map<String, Object> listLiveCourses(Map<String, Object> pageMap) {
		Map<String, Object> courseMap = new HashMap<String, Object>();
		// 获得登陆用户id
		pageMap.put("userid", getSessionUser().getUserid());
		// The user's group ids come from the cache service rather than a query here, and are
		// passed as idList so the list and count queries can filter on them.
		List<Integer> idList = cacheService.getUserGroup(getSessionUser().getUserid());
		pageMap.put("idList", idList);
		List<MtaCourseTodayLive> listCourse = liveCoursemapper.listLiveCourses(pageMap);
		int total = liveCoursemapper.countLiveCourse(pageMap);
		courseMap.put("total", total);
		courseMap.put("rows", listCourse);
		return courseMap;
	}

	/***
	 * 删除今日直播课程
	 */
	public int removeLiveCourse(int[] courseId) {
		int count = 0;

		try {
			List<Integer> listCourse = new ArrayList<Integer>();
			// The int array is boxed into a list because the example's id criterion takes a List.
			for (int cid : courseId) {
				listCourse.add(cid);
			}
			MtaCourseTodayLiveExample liveCourseExample = new MtaCourseTodayLiveExample();
			liveCourseExample.createCriteria().andIdIn(listCourse);
			count = mapper.deleteByExample(liveCourseExample);
		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	/****
	 * 新增今日直播课
	 * 
	 * @param course
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> saveLiveCourse(MtaCourseTodayLiveWithBLOBs course, Map<String, Object> paramMap) {
		Map<String, Object> returnMap = new HashMap<>();
		MtaSysUser user = getSessionUser();
		int count = 0;
		course.setUpddate(new Date());
		course.setUpduser(user.getUsername());
		// Insert stamps both the update and insert audit fields. The inserting user is stored as
		// the user id in text, while the updating user is stored by username.
		course.setInsdate(new Date());
		course.setInsuser(user.getUserid().toString());
		// Only a non-empty string is converted, and an empty one leaves the field unset. A null
		// string passes this check and reaches the parser.
		if (!"".equals(course.getLiveDateStr())) {
			course.setLivedate(DateUtil.strToDate(course.getLiveDateStr()));
		}
		if (!"".equals(course.getEndDateStr())) {
			course.setEnddate(DateUtil.strToDate(course.getEndDateStr()));
		}
		if (!"".equals(course.getBegintmStr())) {
			course.setBegintm(DateUtil.strToHhMm(course.getBegintmStr()));
		}
		if (!"".equals(course.getEndtmStr())) {
			course.setEndtm(DateUtil.strToHhMm(course.getEndtmStr()));
		}
		// insertSelective writes only non-null fields, so dates and times left unset are left out
		// of the insert.
		count = mapper.insertSelective(course);
		returnMap.put("result", count);
		/******* 从session获取语言类型start ********/
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		// result carries the raw row count, while tab and msg are localized texts, with msg chosen
		// by whether a row was written.
		returnMap.put("tab", FileUtil.getStringByKey("java.C011.updtodaylive", languagetype));
		if (count > 0) {
			returnMap.put("msg", FileUtil.getStringByKey("java.C011.addcoursesuccess", languagetype));
		} else {
			returnMap.put("msg", FileUtil.getStringByKey("java.C011.addcoursefaith", languagetype));
		}

		return returnMap;
	}

	/***
	 * 根据直播课id 获取直播课的信息，供客户端编辑使用
	 * 
	 * @param courseId
	 * @return
	 */
	public MtaCourseTodayLiveWithBLOBs getLiveCourseById(int courseId) {

		// Returns null when no course has this id.
		MtaCourseTodayLiveWithBLOBs course = mapper.selectByPrimaryKey(courseId);
		return course;
	}

	/**
	 * 修改课程
	 * 
	 * @param course
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> updateLiveCourse(MtaCourseTodayLiveWithBLOBs course, Map<String, Object> paramMap) {
		Map<String, Object> returnMap = new HashMap<>();
		MtaSysUser user = getSessionUser();
		int count = 0;
		// Unlike insert, an empty string here sets the field to null explicitly.
		if (!"".equals(course.getLiveDateStr())) {
			course.setLivedate(DateUtil.strToDate(course.getLiveDateStr()));
		} else {
			course.setLivedate(null);
		}
		if (!"".equals(course.getEndDateStr())) {
			course.setEnddate(DateUtil.strToDate(course.getEndDateStr()));
		} else {
			course.setEnddate(null);
		}

		if (!"".equals(course.getBegintmStr())) {
			course.setBegintm(DateUtil.strToHhMm(course.getBegintmStr()));
		} else {
			course.setBegintm(null);
		}

		if (!"".equals(course.getEndtmStr())) {
			course.setEndtm(DateUtil.strToHhMm(course.getEndtmStr()));
		} else {
			course.setEndtm(null);
		}
		course.setUpddate(new Date());
		course.setUpduser(user.getUsername());
		// The selective update is keyed by the course's primary key and writes only non-null
		// fields.
		count = mapper.updateByPrimaryKeySelective(course);
		returnMap.put("result", count);
		/******* 从session获取语言类型start ********/
		String language = this.getSession().getAttribute("language").toString();
		String languagetype = "";
		if (language.indexOf("CN") > -1) {
			languagetype = "messages_zh_CN.properties";
		} else {
			languagetype = "messages_en_US.properties";
		}
		returnMap.put("tab", FileUtil.getStringByKey("java.C011.updtodaylive", languagetype));
		if (count > 0) {
			returnMap.put("msg", FileUtil.getStringByKey("java.C011.updsuccess", languagetype));
		} else {
			returnMap.put("msg", FileUtil.getStringByKey("java.C011.updfaith", languagetype));
		}

		return returnMap;
	}

	public List<MtaSysConstant> listLiveCourseClass() {
		// 查询直播课程分类常量
		MtaSysConstantExample example = new MtaSysConstantExample();
		example.createCriteria().andTypeEqualTo("T_LIVE_COURSE");
		return constantmapper.selectByExample(example);
	}

}
