/*
 * Serves the exam statistics pages. Two handlers return views, and the detail view receives the
 * ksid request parameter. The list handlers take request parameters, run them through
 * BaseController.setPage and return S030Service's map as JSON, each for a different slice of exam
 * results. exportExcel streams a spreadsheet of exam users into the response and names the file
 * from the java.S030.examuser message in the session language.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.S030Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.StatisticsUserBean;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能：所有考试统计相关的控制器
 */
@Controller
@RequestMapping("admin/S030")
public class S030Controller extends BaseController{

	@Resource
	S030Service service;
	StatisticsUserBean user ;
	/**
	 * 进入所有考试统计界面
	 * @return {@ModelAndView}进入所有考试统计界面
	 */
	@RequestMapping("manageAllStatisticsExam.html")
	public ModelAndView ManageAllStatisticsExam(){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/S030StatisticsExam");
		return modelAndView;
	}
	
	/**
	 * 描述：获取考试统计列表
	 * @return 考试统计列表
	 */
	@RequestMapping("listExamStatistics.html")
	@ResponseBody
	public Map<String, Object> ListExamStatistics(){
		Map<String, Object> pageMap = this.getParamsToMap();
		// Only the overall statistics list adds the session user's id; the other list handlers
		// pass the request parameters alone.
		pageMap.put("userid",this.getSessionUser().getUserid());
		pageMap = this.setPage(pageMap);
		Map<String,Object> examMap = service.listExamStatistics(pageMap);
		return examMap;
	}
	
	/**
	 * 描述：应考考试统计列表查询
	 * @return  应考考试统计列表
	 */
	@RequestMapping("listShouldExam.html")
	@ResponseBody
	public Map<String, Object> ListShouldExam(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> shouldExam = service.listShouldExam(pageMap);
		return shouldExam;
	}
	
	/**
	 * 描述：已考考试统计列表查询
	 * @return  已考考试统计列表
	 */
	@RequestMapping("listActualExam.html")
	@ResponseBody
	public Map<String, Object> ListActualExam(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> actualExam = service.listActualExam(pageMap);
		return actualExam;
	}
	
	/**
	 * 描述：通过考试的考试统计列表查询
	 * @return {@Map<String, Object>} 通过考试的列表
	 */
	@RequestMapping("listPassExam.html")
	@ResponseBody
	public Map<String, Object> ListPassExam(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> passExam = service.listPassExam(pageMap);
		return passExam;
	}
	
	/**
	 * 描述：未考考试统计列表查询
	 * @return {@Map<String, Object>} 未考考试统计列表
	 */
	@RequestMapping("listUncommittedExam.html")
	@ResponseBody
	public Map<String, Object> ListUncommittedExam(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> uncommittedExam = service.listUncommittedExam(pageMap);
		return uncommittedExam;
	}
	
	/**
	 * 描述：成绩排行的考试统计列表查询
	 * @return {@Map<String, Object>} 成绩排行的考试统计列表
	 */
	@RequestMapping("listRankExam.html")
	@ResponseBody
	public Map<String, Object> ListRankExam(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> map = service.listRankExam(pageMap);
		return map;
	}
	
	/**
	 * 描述：跳转至考试详情页面
	 * @return 考试详情页面
	 */
	@RequestMapping("manageShowExamDetail.html")
	public ModelAndView ManageShowExamDetail(){
		ModelAndView modelAndView = new ModelAndView();
		Map<String, Object> pageMap = this.getParamsToMap();
		// ksid is copied from the request to the view as is; if the parameter is missing, null
		// goes into the model.
		modelAndView.addObject("ksid",pageMap.get("ksid"));
		modelAndView.setViewName("admin/S031StatisticsExamDetail");
		return modelAndView;
	}
	
	/**
	 * 描述：考试详情列表查询
	 * @return 考试详情列表查询结果
	 */
	@RequestMapping("getExamDetail.html")
	@ResponseBody
	public Map<String, Object> getExamDetail(){
		Map<String, Object> pageMap = this.getParamsToMap();
		pageMap = this.setPage(pageMap);
		Map<String,Object> map = service.getExamDetail(pageMap);
		return map;
	}
	
	/**
	 * 描述：考试用户名单导出，文件直接写入响应流
	 * @return null
	 */
	@RequestMapping("exportExcel.html")
	@ResponseBody
	public String exportExcel(){
		Map<String, Object> map = this.getParamsToMap();
		//输出Excel
		HttpServletResponse resp = this.getResponse();
		// The content type and headers go out before the service writes, because they cannot
		// change once the body has started.
		resp.setContentType("application/binary;charset=ISO8859_1");
		try {
			
			String language = this.getSession().getAttribute("language").toString();
			String languagetype = "";
			// Any language containing CN picks messages_zh_CN.properties, and any other value
			// picks the English file. A missing language attribute throws NullPointerException.
			if(language.indexOf("CN")>-1){
				languagetype="messages_zh_CN.properties";
			}else{
				languagetype="messages_en_US.properties";
			}
			
			ServletOutputStream outputStream = resp.getOutputStream();
			//创建文件名
			String fileName = new String(FileUtil.getStringByKey("java.S030.examuser", languagetype).getBytes(),"ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename="+fileName+".xls");
			// The service writes the workbook directly into the servlet output stream obtained
			// above.
			service.exportExcel(map , outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// null is returned because the file is already in the response and nothing else is to be
		// written.
		return null;
	}
}
