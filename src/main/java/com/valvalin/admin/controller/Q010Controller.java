/*
 * Serves the questionnaire admin screen: one handler returns the page view, and the others answer
 * that page's requests with JSON built by Q010Service. Listing passes the request parameters
 * through BaseController.setPage to the service and returns the service's map unchanged. The
 * delete and view handlers take ids from request parameters and return the service's result
 * directly.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.Q010Service;
import com.valvalin.common.base.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：调查问卷管理控制器
 */
@Controller
@RequestMapping("admin/Q010")
public class Q010Controller extends BaseController {
	
	/**
	 * Injected by Spring; every data handler delegates to it.
	 */
	@Resource
	Q010Service q010service;
	
	/**
	 * 描述：进入调查问卷管理页面
	 * @return 调查问卷管理页面
	 */
	@RequestMapping("manageAskanswer.html")
	public ModelAndView manageAskanswer(){
		ModelAndView view= new ModelAndView();
		view.setViewName("admin/Q010ManageAskanswer");
		return view;
	}
	
	/**
	 * 描述：获取调查问卷详细信息列表
	 * @return 调查问卷详细信息列表
	 */
	@RequestMapping("listAskanswer.html")
    @ResponseBody
    public Map<String, Object>  ListAskanswer(){
		Map<String, Object> pageMap = this.getParamsToMap();
		// The map that setPage returns, not the raw parameter map, is what the service receives.
		pageMap = this.setPage(pageMap);
		Map<String, Object> messageMap=q010service.listAskanswer(pageMap);
		return messageMap;
	}
	
	/**
	 * 描述：删除调查问卷
	 * @param id 调查问卷ID
	 * @return 是否删除调查问卷成功（大于0删除成功）
	 */
	@RequestMapping("deleteAskanswer.html")
    @ResponseBody
    @Transactional
	public int DeleteAskanswer(@RequestParam("id") int id){
		int result=q010service.deleteAskanswer(id);
		return result;
	} 
	
	/**
	 * 描述：调查问卷删除 
	 * @param array 调查问卷数组
	 * @return 是否删除调查问卷成功 ，大于零成功
	 */
	@RequestMapping("deleteq010Askanswer.html")
    @ResponseBody
    @Transactional
	public int Deleteq010Askanswer(@RequestParam("mid[]") int[] array){
		// The ids arrive under the parameter name mid[]. The service's count is sent back as the
		// body, where the doc comment treats a value greater than zero as success.
		int result=q010service.deleteq010Askanswer(array);
		return result;
	} 
	
	/**
	 * 描述：查看调查问卷
	 * @param id 调查问卷ID
	 * @return 调查问卷的列表数据
	 */
	@RequestMapping("lookOver.html")
    @ResponseBody
	public List<Map<String, Object>> LookAskanswer(@RequestParam("id") int id){
		Map<String,Object> map = new HashMap<String, Object>();
		// The id is wrapped in a map under the key id, the form findAskanswerByID accepts.
		map.put("id", id);
		List<Map<String, Object>> askanswer = q010service.findAskanswerByID(map);
		return askanswer;
	}
	
	
	
}
