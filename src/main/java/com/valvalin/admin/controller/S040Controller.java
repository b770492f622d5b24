/*
 * Serves the course statistics pages. The page handler may forward a cour parameter to its view.
 * The list handlers run request parameters through BaseController.setPage and either return
 * S040Service's map or assemble a total/rows map from a list call and a matching count call. The
 * two exports pick a message file from the session language and set a content type and attachment
 * header, then let the service write the spreadsheet into the response stream.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.E010Service;
import com.valvalin.admin.service.S040Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：所有课程统计相关的控制器
 */
@Controller
@RequestMapping("admin/S040")
public class S040Controller extends BaseController{
	@Resource
	S040Service service;
	@Resource
	E010Service e010Service;
	
	/**
	 * 描述：进入所有课程统计界面
	 * @return 所有课程统计界面
	 */
	@RequestMapping("managerAllStatisticsCourse.html")
	public ModelAndView ManagerAllStatisticsCourse(){
		ModelAndView modelAndView = new ModelAndView();
		Map<String, Object> pageMap = this.getParamsToMap();
		// cour is added only when the request carries it, so the view must cope with its absence.
		if (pageMap.containsKey("cour")) {
			modelAndView.addObject("cour",pageMap.get("cour"));
		}
		
		modelAndView.setViewName("admin/S040StatisticsCourse");
		return modelAndView;
	}
	/**
	 * 描述：所有课程统计列表数据
	 * @return 所有课程统计列表数据
	 */
	@RequestMapping("listCourseStatistics.html")
	@ResponseBody
	public Map<String, Object> ListCourseStatistics(){
		Map<String, Object> pageMap = this.getParamsToMap();
		Map<String, Object>courseMap = new HashMap<>();
		pageMap = this.setPage(pageMap);
		List<Map<String,Object>> list = service.listCourseStatistics(pageMap);
		// The count runs with the same parameter map as the list, so total matches the filter
		// behind rows.
		int total = service.countCourseStatistics(pageMap);
		courseMap.put("total", total);
		courseMap.put("rows", list);
		return courseMap;
	}
	/**
	 * 描述：课程列表数据
	 * @return 课程列表数据
	 */
	@RequestMapping("listCourse.html")
	@ResponseBody
	public Map<String, Object> ListCourse(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> map = service.listCourse(pageMap);
		return map;
	}
	
	
	/**
	 * 描述：课程评估详情列表数据
	 * @return 课程评估详情列表数据
	 */
	@RequestMapping("listStatisticsCourseAppraise.html")
	@ResponseBody
	public Map<String, Object> listStatisticsCourseAppraise(){
		Map<String, Object> pageMap = this.getParamsToMap();
		Map<String, Object>appraiseMap = new HashMap<>();
		pageMap = this.setPage(pageMap);
		List<Map<String,Object>> list = service.listStatisticsCourseAppraise(pageMap);
		// Same total/rows assembly as ListCourseStatistics, applied to the appraisal detail list.
		int total = service.countStatisticsCourseAppraise(pageMap);
		appraiseMap.put("total", total);
		appraiseMap.put("rows", list);
		return appraiseMap;
	}
	
	
	
	
	/**
	 * 描述：课程统计导出，文件直接写入响应流
	 * @return null
	 */
	@RequestMapping("exportCourseExcel.html")
	@ResponseBody
	public String exportCourseExcel(){
		Map<String, Object> map = this.getParamsToMap();
		//输出Excel
		HttpServletResponse resp = this.getResponse();
		// The content type and headers must be set before the service writes, since they are fixed
		// once the body has started.
		resp.setContentType("application/binary;charset=ISO8859_1");
		try {
			
			String language = this.getSession().getAttribute("language").toString();
			String languagetype = "";
			if(language.indexOf("CN")>-1){
				languagetype="messages_zh_CN.properties";
			}else{
				languagetype="messages_en_US.properties";
			}
			
			ServletOutputStream outputStream = resp.getOutputStream();
			//创建文件名
			String fileName = new String(FileUtil.getStringByKey("java.S030.examuser", languagetype).getBytes(),"ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename="+fileName+".xls");
			service.exportCourseExcel(map , outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * 描述：全部课程统计导出，文件直接写入响应流
	 * @return null
	 */
	@RequestMapping("exportUsersAll.html")
	@ResponseBody
	public String exportUsersAll(){
		Map<String, Object> map = this.getParamsToMap();
		//输出Excel
		HttpServletResponse resp = this.getResponse();
		resp.setContentType("application/binary;charset=ISO8859_1");
		try {
			
			String language = this.getSession().getAttribute("language").toString();
			String languagetype = "";
			if(language.indexOf("CN")>-1){
				languagetype="messages_zh_CN.properties";
			}else{
				languagetype="messages_en_US.properties";
			}
			
			ServletOutputStream outputStream = resp.getOutputStream();
			//创建文件名
			String fileName = new String("课程统计".getBytes(),"ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename="+fileName+".xls");
			// The service writes the workbook directly into the response output stream. null is
			// then returned because the body is already written.
			service.exportUsersAll(map , outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}
}
