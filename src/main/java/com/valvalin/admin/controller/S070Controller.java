/*
 * Serves the admin group-comparison statistics. Two handlers return page views, and three return
 * JSON built by S070Service. Two of the JSON handlers build it from the request parameters; the
 * course-name list takes no input. Each handler is a single pass-through with no paging or checks
 * of its own.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.S070Service;
import com.valvalin.admin.service.U030Service;
import com.valvalin.common.base.BaseController;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/S070")
public class S070Controller  extends BaseController{

	@Resource
	S070Service service;
	
	@Resource
	U030Service u030service;
	
	@RequestMapping("manageShowData.html")
	public ModelAndView ManageShowData(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/S070GroupComparison");
		return modelAndView;	
	}
	
	@RequestMapping("getData.html")
	@ResponseBody
	public Map<String, Object> getData(){
		// The parameter map reaches getData without setPage, unlike the paged S060 handlers.
		Map<String, Object> map = getParamsToMap();
		Map<String, Object> resMap = service.getData(map);
		return resMap;
	}
	
	/**
	 * S070 课程完成情况统计
	 * @return
	 */
	@RequestMapping("manageShowCourseData.html")
	public ModelAndView ManageShowCourseData(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/S070GroupCourseComparison");
		return modelAndView;	
	}
	
	/**
	 * 列出课程完成情况数据
	 * @return
	 */
	@RequestMapping("listCourseData.html")
	@ResponseBody
	public Map<String, Object> listCourseData(){
		Map<String, Object> map = getParamsToMap();
		// Same unpaged pass-through as getData, sent to listCourseData.
		Map<String, Object> resMap = service.listCourseData(map);
		return resMap;
	}
	
	/**
	 * 列出课程名称
	 * @return
	 */
	@RequestMapping("listCourseNameAll.html")
	@ResponseBody
	public List<Map<String,Object>> listCourseNameAll(){
		// Takes no request input, so every caller gets the same list from the service.
		List<Map<String,Object>> resultList = service.listCourseNameAll();
		return resultList;
	}
}
