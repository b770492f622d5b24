/*
 * Serves the admin pages for daily practice items and their results under admin/T100. Page
 * handlers set a view name and sometimes add a bean or an id to the model. List, remove and save
 * handlers return the service's value as the response body. Every data operation goes to the
 * single injected T100Service.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T100Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaExamDailyPractice;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 每日一练管理、每日一练结果管理
 */
@Controller
@RequestMapping("admin/T100")
public class T100Controller extends BaseController {
	
	/**
	 * Single service that every data handler in this controller delegates to.
	 */
	@Resource private T100Service t100Service;
	
	/**
	 * 每日一练管理页面
	 * 
	 * @return
	 */
	@RequestMapping("manageDailyPractice.html")
	@ResponseBody
	public ModelAndView ManageDailyPractice(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T100DailyPracticeManage");
		
		return modelAndView;
	}
	
	/**
	 * 每日一练管理列表加载
	 * 
	 * @return
	 */
	@RequestMapping("listDailyPractice.html")
	@ResponseBody
	public Map<String, Object> listDailyPractice(){
		
		Map<String, Object> pageMap = getParamsToMap();
		// Request parameters are copied into a map and setPage is applied to it, so the service
		// receives filter and paging values in one map.
		pageMap = setPage(pageMap);
		Map<String, Object> map = t100Service.listDailyPractice(pageMap);
		
		return map;
	}
	
	/**
	 * 每日一练删除
	 * 
	 * @param ids
	 * @return
	 */
	@RequestMapping("removeDailyPractice.html")
	@ResponseBody
	public int removeDailyPractice(@RequestParam("ids[]")Integer[] ids){
		// The ids arrive as the request parameter literally named ids[]. The service's count is
		// returned unchanged.
		int result = t100Service.removeDailyPractice(ids);
		return result;
	}
	
	/**
	 * 每日一练新增
	 * 
	 * @return
	 */
	@RequestMapping("saveDailyPracticeLoad.html")
	public ModelAndView saveDailyPracticeLoad(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T100DailyPracticeEdit");
		return modelAndView;
	}
	
	/**
	 * 每日一练修改
	 * 
	 * @return
	 */
	@RequestMapping("editDailyPracticeLoad.html")
	public ModelAndView editDailyPracticeLoad(){
		ModelAndView modelAndView = new ModelAndView();
		Map<String, Object> pageMap = getParamsToMap();
		// The request must carry a numeric id. A missing id fails at toString and a non-numeric
		// one fails at Integer.valueOf, both before any service call.
		int id = Integer.valueOf(pageMap.get("id").toString());
		
		MtaExamDailyPractice bean = t100Service.getDailyPractice(id);
		modelAndView.setViewName("admin/T100DailyPracticeEdit");
		// The view is the same one used for a new entry. The loaded bean under the key bean is
		// what sets this request apart.
		modelAndView.addObject("bean", bean);
		return modelAndView;
	}
	
	/**
	 * 每日一练保存或修改
	 * 
	 * @return
	 */
	@RequestMapping("updateDailyPractice.html")
	@ResponseBody
	public int updateDailyPractice(MtaExamDailyPractice record){
		// 检查是否有该试卷
		if(!t100Service.checkTestPaper(record.getSjid())){
			// -1 signals an unknown test paper and is returned before save or update runs, so
			// nothing is written.
			return -1;
		}
		
		// 根据是否有每日一练编号，判断新增或修改
		if(record.getDailyid() == null){
			// For example, a form without dailyid inserts a new row, while one with dailyid 7
			// updates record 7.
			return t100Service.saveDailyPractice(record);
		}else{
			return t100Service.updateDailyPractice(record);
		}
	}
	
	/**
	 * 每日一练结果管理页面
	 * 
	 * @return
	 */
	@RequestMapping("manageDailyPracticeResult.html")
	public ModelAndView manageDailyPracticeResult(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T100DailyPracticeResult");
		
		return modelAndView;
	}
	
	/**
	 * 每日一练结果管理列表加载
	 * 
	 * @return
	 */
	@RequestMapping("listDailyPracticeResult.html")
	@ResponseBody
	public Map<String, Object> listDailyPracticeResult(){
		Map<String, Object> pageMap = getParamsToMap();
		// setPage is not applied here, unlike the practice list, so the raw parameter map goes to
		// the service.
		Map<String, Object> map = t100Service.listDailyPracticeResult(pageMap);
		
		return map;
	}
	
	/**
	 * 每日一练结果预览
	 * 
	 * @return
	 */
	@RequestMapping("dailyPracticeResultPreview.html")
	public ModelAndView dailyPracticeResultPreview(){
		ModelAndView modelAndView = new ModelAndView();
		Map<String, Object> pageMap = getParamsToMap();
		int id = Integer.valueOf(pageMap.get("id").toString());
		
		// Only the parsed id goes to the preview view. No result data is loaded at this point.
		modelAndView.addObject("id", id);
		modelAndView.setViewName("admin/T100DailyPracticeResultPreview");
		
		return modelAndView;
	}
	
	/**
	 * 每日一练结果删除
	 * 
	 * @param ids
	 * @return
	 */
	@RequestMapping("removeDailyPracticeResult.html")
	@ResponseBody
	public int removeDailyPracticeResult(@RequestParam("ids[]")Integer[] ids){
		int result = t100Service.removeDailyPracticeResult(ids);
		return result;
	}
}
