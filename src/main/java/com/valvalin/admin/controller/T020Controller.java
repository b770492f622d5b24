/*
 * Handles question import for admins. One handler renders the import page, passing a mode
 * parameter on when present. The other hands an uploaded file and its classify, level and
 * knowledge ids to T020Servcie and returns the service's result map as JSON.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T020Servcie;
import com.valvalin.common.base.BaseController;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Description: [题目导入]</p>
 *
 */
@RequestMapping("admin/T020")
@Controller
public class T020Controller extends BaseController {
	@Resource
	T020Servcie service ;
	/**
	 * 题目导入
	 * @return
	 */
	@RequestMapping("importQsn.html")
	public ModelAndView importQsn(){
		ModelAndView view = new ModelAndView();
		Map<String,Object> map = getParamsToMap();
		if(map.containsKey("mode")){
			// mode is passed to the view as a string; without it the view gets no mode object at
			// all.
			view.addObject("mode",map.get("mode").toString());
		}
		view.setViewName("admin/T020");
		return view;
	}
	@RequestMapping("saveQsnByImport.html")
	@ResponseBody
	public Map<String, Object> saveQsnByImport(@RequestParam("qsnFile")MultipartFile file,int classifyid ,int levelid ,int knowledgeid){
		return service.saveQsnByImport(file, classifyid, levelid, knowledgeid);
	}
	
}
