/*
 * Backs the big-data page: one handler returns its view. getBigData passes the raw request
 * parameters, without setPage, to S050Service and returns the service's map as the JSON body.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.S050Service;
import com.valvalin.common.base.BaseController;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：大数据相关的控制器
 */
@Controller
@RequestMapping("admin/S050")
public class S050Controller extends BaseController{
	@Resource
	S050Service service;
	
	/**
	 * 描述：跳转大数据页面
	 * @return 大数据页面
	 */
	@RequestMapping("manageBigData.html")
	public ModelAndView ManageBigData(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/S050ShowBigData");
		return modelAndView;
	}
	
	/**
	 * 描述：根据请求参数查询大数据页面数据
	 * @return 大数据页面查询结果
	 */
	@RequestMapping("getBigData.html")
	@ResponseBody
	public Map<String, Object> getBigData(){
		Map<String, Object> map = this.getParamsToMap();
		// The parameter map variable is replaced by the service's result, so the request
		// parameters are not echoed back unless the service includes them.
		map = service.getBigData(map);
		return map;
	}
}
