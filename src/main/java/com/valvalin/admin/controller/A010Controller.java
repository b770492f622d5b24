/*
 * Exposes the admin/A010 endpoints for viewing, updating and validating a stored key pair and for
 * requesting upload authorization, each passing its inputs straight to A010Service. Only
 * configAliAccess renders a view; the other handlers write the service result as the response
 * body.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.A010Service;
import com.valvalin.common.base.BaseController;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/A010")
public class A010Controller extends BaseController {

	@Resource
	private A010Service service;

	@RequestMapping("configAliAccess.html")
	public ModelAndView configAliAccess() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/A010");
		
		// Read fresh on every request, so the page reflects whatever the service returns at that
		// moment.
		Map<String,Object> keyInfos = service.getAliAccess();
		
		modelAndView.addObject("keyInfos",keyInfos);
		
		return modelAndView;
	}
	
	@RequestMapping("updAliAccess.html")
	@ResponseBody
	public int updAliAccess(String keyID,String keySecret) {
		// keyID and keySecret have no @RequestParam, so Spring binds them by parameter name and
		// passes null when one is absent instead of rejecting the request.
		return service.updAliAccess(keyID,keySecret);
	}
	
	@RequestMapping("validateAliAccessKey.html")
	@ResponseBody
	public Map<String, Object> validateAliAccessKey() {
		return service.validateAliAccessKey();
	}
	
	@RequestMapping("getUploadAuth.html")
	@ResponseBody
	public Map<String, Object> getUploadAuth(String coursewareName,String fileName) {
		return service.getUploadAuth(coursewareName,fileName);
	}

}
