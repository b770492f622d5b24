/*
 * Serves the admin exam-results pages: listing, previewing, deleting and rescoring results, and
 * exporting them as a Word file, an Excel sheet or an archive download. Each handler reads its
 * parameters, optionally adds paging or filter values, and hands off to T070Service. For exports,
 * the service writes the file into the servlet response.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T070Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/T070")
public class T070Controller extends BaseController {
	@Resource
	T070Service service;

	@RequestMapping("manageExamResults.html")
	public ModelAndView manageExamResults() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T070ManageExamResults");
		return modelAndView;
	}
	
	@RequestMapping("examResultsPreview.html")
	public ModelAndView examResultsPreview(){
		Map<String,Object> map=getParamsToMap();
		ModelAndView view=new ModelAndView();
		if(map.containsKey("id")){
			// id is optional. When present it must be numeric and reaches the view as an Integer;
			// otherwise the view gets no id at all.
			view.addObject("id", Integer.parseInt(map.get("id").toString()));
		}
		view.setViewName("admin/T070ExamResultsPreview");
		return view;
	}

	@RequestMapping("listExamResults.html")
	@ResponseBody
	public Map<String, Object> listExamResults() {
		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();

		// The map returned by setPage replaces the raw parameters before the query.
		pageMap = setPage(pageMap);

		Map<String, Object> kaoShiMap = service.listExamResults(pageMap);
		return kaoShiMap;
	}
	
	/**
	 * 导出Word
	 * @param id
	 */
	@RequestMapping("exportWord.html")
	@ResponseBody
	public void exportWord(int id) throws ServletException, IOException {
		// The handler writes nothing itself, so any file content comes from service.exportWord.
		service.exportWord(id,"");
	}
	
	/**
	 * 获取试卷以及试卷试题
	 * 
	 * @param id
	 *            试卷id
	 * @return
	 */
	@RequestMapping("getExamPaper.html")
	@ResponseBody
	public Map<String, Object> getExamPaper(int id) {

		Map<String, Object> map = service.getExamPaper(id);

		return map;
	}
	
	/**
	 * 导出考试结果Excel
	 * 
	 * @return
	 */
	@RequestMapping("exportExamResultsExcel.html")
	public String exportExamResultsExcel(){
		Map<String,Object> map=getParamsToMap();
		// del=1 and the logged-in user's id are forced into the filter, overriding any request
		// parameters with the same names.
		map.put("del",1);
		map.put("userid",getSessionUser().getUserid());
		HttpServletResponse resp=getResponse();
		resp.setContentType("application/binary;charset=ISO8859_1");
		try {
			// A missing language attribute throws NullPointerException. A value containing CN
			// selects Chinese headings, and anything else selects English.
			String language = getSession().getAttribute("language").toString();
			String languagetype = "";
			if (language.indexOf("CN") > -1) {
				languagetype = "messages_zh_CN.properties";
			} else {
				languagetype = "messages_en_US.properties";
			}
			ServletOutputStream outputStream=resp.getOutputStream();
			// The name's bytes are re-read as ISO8859_1 so the header carries them one byte per
			// character, and then the DateUtil.fmtYMDHMSDate(null) string and .xls are appended.
			String fileName =new String(FileUtil.getStringByKey("java.T070.fileName",languagetype).getBytes(), "ISO8859_1")+DateUtil.fmtYMDHMSDate(null);
			resp.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xls");
			
			String examuser = FileUtil.getStringByKey("java.title.examuser",languagetype);
			String examreal = FileUtil.getStringByKey("java.title.examreal",languagetype);
			String usergroup = FileUtil.getStringByKey("java.title.usergroup",languagetype);
			String examname = FileUtil.getStringByKey("label.center.examname",languagetype);
			String totalsorce = FileUtil.getStringByKey("label.T040.table.totalsorce",languagetype);
			String defen = FileUtil.getStringByKey("java.T070.defen",languagetype);
			String ispass = FileUtil.getStringByKey("java.title.ispass",languagetype);
			String starttm = FileUtil.getStringByKey("java.T070.starttm",languagetype);
			String endtm = FileUtil.getStringByKey("java.T070.endtm",languagetype);
			String userxueli = FileUtil.getStringByKey("java.title.userxueli",languagetype);
			String userposition = FileUtil.getStringByKey("java.title.userposition",languagetype);
			String examtimes = FileUtil.getStringByKey("java.title.examtimes",languagetype);
			
			// These twelve headings are passed to the service in exactly this order.
			String[] titles={examuser,examreal,usergroup,examname,totalsorce,defen,ispass,starttm,endtm,userxueli,userposition,examtimes};
			service.exportExamResultsExcel(map, titles, outputStream);
		} catch (IOException e) {
			// IO failures while opening the stream or exporting are rethrown unchecked.
			throw new UncheckedIOException(e);
		}
		return null;
	}
	
	/**
	 * 删除考试结果
	 * @param ids
	 * @return
	 */
	@RequestMapping("removeExamResults.html")
	@ResponseBody
	public int removeExamResults(@RequestParam("ids[]") int[] ids){
		// ids[] is bound from bracketed array keys into ints, and the service's count is the
		// response.
		return service.removeExamResults(ids);
	}
	
	/**
	 * 修改分数
	 * @return
	 */
	@RequestMapping("updateSorce.html")
	@ResponseBody
	public int updateSorce(int ksuid,String sorce) {
		
		// sorce must be decimal text: "85.5" becomes BigDecimal 85.5 with its scale kept. "abc"
		// throws NumberFormatException and a missing sorce throws NullPointerException, both
		// before the service runs.
		return service.updateSorce(ksuid,new BigDecimal(sorce));
	}
	
	/**
	 * 下载压缩文件
	 * 
	 * @param response
	 * @param ids
	 * @throws IOException
	 * @throws ServletException
	 */
	@RequestMapping("downloadRar.html")
	@ResponseBody
	public void downloadRar(HttpServletResponse response,
			@RequestParam("ids") String ids) throws IOException, ServletException {
		// The raw response and the ids string go to the service, which writes the archive itself.
		service.downloadRar(response, ids);
	}
}
