/*
 * Serves the admin live-course screens under admin/C011. It provides a paged list, deletion by an
 * array of ids, add and edit pages, save and update, and a list of live-course classes held as
 * MtaSysConstant rows. List, save and update send the collected request parameters to C011Service.
 * Save and update return the service's result map.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.C011Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaCourseTodayLiveWithBLOBs;
import com.valvalin.entity.MtaSysConstant;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/C011")
/**
 * 课程API 直播课程controller层（前台->控制层->服务层->持久化层）
 */
public class C011Controller extends BaseController {

	// 课程服务接口
	@Resource
	private C011Service c011Service;

	/**
	 * 管理直播课程页面
	 * 
	 * @return
	 */
	@RequestMapping("manageTodayLiveCourse.html")
	@ResponseBody
	public ModelAndView ManageTodayLiveCourse() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/C011ManageTodayLiveCourse");
		return modelAndView;
	}

	/**
	 * 获得直播列表
	 * 
	 * @return
	 */
	@RequestMapping("listLiveCourses.html")
	@ResponseBody
	public Map<String, Object> ListLiveCourses() {

		// Same flow as the other paged lists: collect all parameters, add paging values with
		// setPage, then pass the map to the service.
		Map<String, Object> pageMap = getParamsToMap();

		pageMap = setPage(pageMap);

		Map<String, Object> coursewareMap = c011Service.listLiveCourses(pageMap);

		return coursewareMap;
	}

	/**
	 * 删除直播课程
	 * 
	 * @return
	 */
	@RequestMapping("removeLiveCourse.html")
	@Transactional
	@ResponseBody
	public int RemoveLiveCourse(@RequestParam(value = "cid[]") int[] courseId) {
		// As with course deletion, the ids must be sent under the literal name cid[].
		int count = c011Service.removeLiveCourse(courseId);
		return count;
	}

	/**
	 * 管理直播课程加载页面(新增)
	 * 
	 * @return
	 */
	@RequestMapping("manageAddLiveCourseLoad.html")
	public ModelAndView ManageAddLiveCourseLoad() {
		ModelAndView modelAndView = new ModelAndView();
		// The add and edit pages share this template. Only the edit handler below supplies a
		// liveCourse attribute.
		modelAndView.setViewName("admin/C011AddLiveCourse");
		return modelAndView;
	}

	/**
	 * 保存直播课程(新增)
	 * 
	 * @return
	 */
	@RequestMapping("saveLiveCourse.html")
	@ResponseBody
	@Transactional
	public Map<String, Object> SaveLiveCourse(MtaCourseTodayLiveWithBLOBs course) {

		Map<String, Object> paramMap = getParamsToMap();

		// Unlike course saving, the result here is a map rather than a count. Its keys come from
		// the service.
		Map<String, Object> resultMap = c011Service.saveLiveCourse(course, paramMap);

		return resultMap;
	}

	/**
	 * 管理直播课程加载页面(编辑)
	 * 
	 * @return
	 */
	@RequestMapping("manageLiveCourseLoad.html")
	public ModelAndView ManageLiveCourseLoad(int courseId) {
		ModelAndView modelAndView = new ModelAndView();

		// courseId is a primitive int without @RequestParam, so a request missing it fails before
		// the lookup runs.
		MtaCourseTodayLiveWithBLOBs course = c011Service.getLiveCourseById(courseId);

		modelAndView.addObject("liveCourse", course);

		modelAndView.setViewName("admin/C011AddLiveCourse");
		return modelAndView;
	}

	/**
	 * 更新直播课程
	 * 
	 * @return
	 */
	@RequestMapping("updateLiveCourse.html")
	@ResponseBody
	@Transactional
	public Map<String, Object> UpdateLiveCourse(MtaCourseTodayLiveWithBLOBs course) {

		Map<String, Object> paramMap = getParamsToMap();
		
		// Same inputs as save: the bound entity plus every raw request parameter.
		Map<String, Object> resultMap = c011Service.updateLiveCourse(course, paramMap);

		return resultMap;
	}

	/**
	 * 获取所有直播课程分类
	 * 
	 * @return
	 */
	@RequestMapping("listLiveCourseClass.html")
	@ResponseBody
	@Transactional
	public  List<MtaSysConstant>  ListLiveCourseClass() {

		// A read-only listing, yet it is still marked @Transactional. The service's list is
		// returned unchanged.
		List<MtaSysConstant> listLiveCouseClass = c011Service.listLiveCourseClass();

		return listLiveCouseClass;
	}

}
