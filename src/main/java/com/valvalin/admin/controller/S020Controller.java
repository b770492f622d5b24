/*
 * Serves the user statistics page: list handlers feed its tables with JSON, and two export
 * handlers stream spreadsheet files. Each list handler passes request parameters through
 * BaseController.setPage to S020Service. ListUserStatistics alone builds its total/rows map from a
 * list call and a count call; the others return the service's map. The exports pick a message
 * properties file from the session language, build a download file name and set headers, then let
 * the service write the file straight into the response output stream.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.E010Service;
import com.valvalin.admin.service.S020Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.StatisticsUserBean;

import java.io.IOException;
import java.io.UncheckedIOException;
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
 * 功能：用户统计相关的控制器
 */
@Controller
@RequestMapping("admin/S020")
public class S020Controller extends BaseController{

	@Resource
	S020Service service;
	@Resource
	E010Service e010Service;
	StatisticsUserBean user ;
	/**
	 * 描述：跳转至用户和成绩
	 * @return 用户和成绩统计页面
	 */
	@RequestMapping("managerStatisticsUser.html")
	public ModelAndView ManagerStatisticsUser(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/S020StatisticsUser");
		return modelAndView;
	}
	
	/**
	 * 描述：获取用户统计列表
	 * @return 返回Json字符串的Map集合
	 */
	@RequestMapping("listUserStatistics.html")
	@ResponseBody
	public Map<String, Object> ListUserStatistics(){
		Map<String, Object> pageMap = this.getParamsToMap();
		Map<String, Object> userMap = new HashMap<>();
		// The session user's id is added before setPage, and the map setPage returns is what both
		// the list and the count queries receive.
		pageMap.put("userid", this.getSessionUser().getUserid());
		pageMap = this.setPage(pageMap);
		List<Map<String,Object>> list = service.listUserStatistics(pageMap);
		int total = service.countUserStatistics(pageMap);
		// The count comes from a separate query with the same parameters, so total and rows come
		// from the same filter.
		userMap.put("total", total);
		userMap.put("rows", list);
		return userMap;
	}
	
	/**
	 * 描述：获取用户考试统计列表
	 * @return 返回Json字符串的Map集合
	 */
	@RequestMapping("listUserExam.html")
	@ResponseBody
	public Map<String, Object> ListUserExam(){
		Map<String, Object> pageMap = this.getParamsToMap();

		pageMap = this.setPage(pageMap);
		Map<String,Object> examMap = service.listUserExam(pageMap);
		return examMap;
	}
	
	/**
	 * 描述：获取用户课程统计列表
	 * @return 返回Json字符串的Map集合
	 */
	@RequestMapping("listUserCourse.html")
	@ResponseBody
	public Map<String, Object> ListUserCourse(){
		Map<String, Object> pageMap = this.getParamsToMap();

		pageMap = this.setPage(pageMap);
		Map<String,Object> courseMap = service.listUserCourse(pageMap);
		return courseMap;
	}
	
	
	/**
	 * 描述：获取用户证书统计列表
	 * @return 返回Json字符串的Map集合
	 */
	@RequestMapping("listUserCertificate.html")
	@ResponseBody
	public Map<String, Object> ListUserCertificate(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> certificateMap = service.listUserCertificate(pageMap);
		return certificateMap;
	}
	
	
	/**
	 * 描述：获取用户学分统计列表
	 * @return 返回Json字符串的Map集合
	 */
	@RequestMapping("listUserCredit.html")
	@ResponseBody
	public Map<String, Object> ListUserCredit(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> creditMap = service.listUserCredit(pageMap);
		return creditMap;
	}
	
	/**
	 * 描述：用户统计导出，文件直接写入响应流
	 * @return null
	 */
	@RequestMapping("exportUserExcel.html")
	@ResponseBody
	public String exportUserExcel(){
		Map<String, Object> map = this.getParamsToMap();
		//输出Excel
		HttpServletResponse resp = this.getResponse();
		// The content type is set before getOutputStream, and the headers before the service
		// writes, since a response's headers can no longer change once the body has started going
		// out.
		resp.setContentType("application/binary;charset=ISO8859_1");
		try {
			
			String language = this.getSession().getAttribute("language").toString();
			String languagetype = "";
			// Any language value containing CN picks the Chinese message file; anything else falls
			// back to English. A missing attribute throws NullPointerException.
			if(language.indexOf("CN")>-1){
				languagetype="messages_zh_CN.properties";
			}else{
				languagetype="messages_en_US.properties";
			}
			
			ServletOutputStream outputStream = resp.getOutputStream();
			//创建文件名
			String fileName = new String(FileUtil.getStringByKey("label.title.export", languagetype).getBytes(),"ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename="+fileName+".xls");
			service.exportUserExcel(map , outputStream);
		} catch (IOException e) {
			// A failed write fails the request instead of ending it as if the file were whole.
			throw new UncheckedIOException(e);
		} 
		// null is returned because the body has already been written to the output stream.
		return null;
	}
	
	
	/**
	 * 描述：全部用户统计导出，文件直接写入响应流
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
			String fileName = new String(FileUtil.getStringByKey("label.title.export", languagetype).getBytes(),"ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename="+fileName+".xls");
			// Same flow as exportUserExcel, but calls exportUsersAll on the service. Here too a
			// write failure is rethrown as UncheckedIOException.
			service.exportUsersAll(map , outputStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} 
		return null;
	}
}
