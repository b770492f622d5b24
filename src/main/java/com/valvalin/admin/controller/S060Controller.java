/*
 * Serves the admin statistics for wrongly answered questions and users. One handler returns the
 * page view and two return paged JSON from S060Service. The last handler streams an Excel export
 * to the browser. The JSON handlers read the request parameters with getParamsToMap and pass them
 * through setPage before the service query. The question handler first calls insertWrongSt, under
 * @Transactional. The export picks a message file from the session language, builds localized
 * column titles and lets the service write the workbook straight to the response stream.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.S060Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Description: [题库统计和用户统计]</p>
 *
 */
@Controller
@RequestMapping("admin/S060")
public class S060Controller  extends BaseController{
	/**
	 * Injected by Spring; every data handler in this class delegates to it.
	 */
	@Resource
	S060Service service;
	
	/**
	 * 错误题目统计
	 * @return
	 */
	@RequestMapping("manageAllErrorTestQuestions.html")
	public ModelAndView ManageAllErrorTestQuestions(){
		ModelAndView modelAndView=new ModelAndView();
		modelAndView.setViewName("admin/S060StatisticsErrorShiti");
		return modelAndView;
	}
	
	/**
	 * 错误试题统计
	 * @return
	 */
	@RequestMapping("getErrorTestQuestions.html")
	@ResponseBody
	@Transactional
	public Map<String, Object> GetErrorTestQuestions(){
		// 将考试人员答案有错的插入到中间表
		service.insertWrongSt();

		// Parameters are read only after insertWrongSt, so every call of this endpoint repeats the
		// insert whatever filter it asks for.
		Map<String, Object> pageMap = getParamsToMap();
		//page信息的分页
		pageMap = setPage(pageMap);
		// The service's map is returned as is and becomes the JSON reply through @ResponseBody.
		Map<String, Object> map=service.getErrorTestQuestions(pageMap);
		return map;
	}
	
	/**
	 * 错误用户统计
	 * @return
	 */
	@RequestMapping("getErrorUser.html")
	@ResponseBody
	public Map<String, Object> getErrorUser(){

		// Same parameter and setPage path as GetErrorTestQuestions, but insertWrongSt is not
		// called first.
		Map<String, Object> pageMap = getParamsToMap();
		//page信息的分页
		pageMap = setPage(pageMap);
		Map<String, Object> map = service.getErrorUser(pageMap);
		return map;
	}
	
	/**
	 * 导出用户错误统计信息
	 * @return
	 */
	@RequestMapping("exportUserExcel.html")
	@ResponseBody
	public String exportUserExcel(){
		Map<String, Object> map = getParamsToMap();
		HttpServletResponse resp = this.getResponse();
		// Content type and headers are set before the output stream is written, because they
		// cannot change once body bytes have gone out.
		resp.setContentType("application/binary;charset=ISO8859_1");
	    try
	    {
	    	String language = getSession().getAttribute("language").toString();
	    	String languagetype = "";
	    	// Any language value containing CN selects the Chinese message file; every other
	    	// value, for example en_US, selects the English one.
	    	if(language.indexOf("CN")>-1){
	    		languagetype = "messages_zh_CN.properties";
        	}else{
        		languagetype = "messages_en_US.properties";
        	}
	        ServletOutputStream outputStream = resp.getOutputStream();
	        // The localized prefix is turned into bytes with the platform charset and read back as
	        // ISO8859_1, so each byte goes into the header unchanged; the DateUtil text is
	        // appended after it.
	        String fileName =   new String(FileUtil.getStringByKey("java.S060.filename",languagetype).getBytes(),"ISO8859_1") + DateUtil.fmtYMDHMSDate(null);
	        resp.setHeader("Content-disposition","attachment; filename=" + fileName + ".xls");
	        String examname = FileUtil.getStringByKey("label.center.examname",languagetype);
	        String tx = FileUtil.getStringByKey("java.S060.tx",languagetype);
	        String tm = FileUtil.getStringByKey("java.S060.tm",languagetype);
	        String daan = FileUtil.getStringByKey("lable.qsninfo.daan",languagetype);
	        String username = FileUtil.getStringByKey("label.login.userholder",languagetype);
	        String realname = FileUtil.getStringByKey("label.center.realname",languagetype);
	        String ksdaan = FileUtil.getStringByKey("java.S060.ksdaan",languagetype);
	        // The seven titles go to exportExcel in this order, together with the raw request
	        // parameters.
	        String[] titles = {examname,tx,tm,daan,username,realname,ksdaan};
	        service.exportExcel(map, titles, outputStream);
	    } catch (IOException e) {
	        // An IOException is only printed, and the handler still returns normally.
	        e.printStackTrace();
	    }
		// The null return adds no body of its own; the bytes already written to the output stream
		// form the reply.
		return null;
	}
}
