/*
 * Backs the admin test-paper screens. Page handlers render the list, preview, exam-preview and
 * edit views. JSON handlers list, delete, save, fetch and preview papers through T030Service,
 * while the download and the question lookup by parameter go to T030ExportService. Page handlers
 * parse sjid into an int before adding it to the view. The edit page also gets the add/edit flag
 * and an optional mode. The paper list forces del to 1 and passes through setPage before the
 * query.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T030ExportService;
import com.valvalin.admin.service.T030Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaExamShijuanWithBLOBs;

import java.io.IOException;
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
 * <p>Description: [试卷配置]</p>
 *
 */
@RequestMapping("admin/T030")
@Controller
public class T030Controller extends BaseController{
	
	@Resource
	T030Service service;
	
	/**
	 * Used only by downloadTestPaper and findSjQsnByParam; every other handler uses service.
	 */
	@Resource
	T030ExportService exService;
	
	/**
	 * 试卷维护界面
	 * @return
	 */
	@RequestMapping("manageTestPaper.html")
	public ModelAndView manageTestPaper(){
		ModelAndView view = new ModelAndView();
		view.setViewName("admin/T030");
		return view;
	}
	
	 
	/**
	 * 试卷预览界面加载 
	 * @return
	 */
	@RequestMapping("previewTestPaperLoad.html")
	public ModelAndView previewTestPaperLoad(){
		Map<String,Object> map = getParamsToMap();
		ModelAndView view = new ModelAndView();
		if(map.containsKey("sjid")){
			// sjid is parsed here, so a non-numeric value such as "abc" throws
			// NumberFormatException before the view is returned.
			view.addObject("sjid",Integer.parseInt(map.get("sjid").toString()));
		}
		view.setViewName("admin/T030Preview");
		return view;
	}
	
	 
	/**
	 * 试卷预览界面加载 
	 * @return
	 */
	@RequestMapping("previewTestPaperForExam.html")
	public ModelAndView previewTestPaperForExam(){
		Map<String,Object> map = getParamsToMap();
		ModelAndView view = new ModelAndView();
		if(map.containsKey("sjid")){
			// Same sjid parsing as previewTestPaperLoad; only the target view differs.
			view.addObject("sjid",Integer.parseInt(map.get("sjid").toString()));
		}
		view.setViewName("admin/T030PreviewForExam");
		return view;
	}
	
	/**
	 * 编辑试卷界面
	 * @return
	 */
	@RequestMapping("editTestPaper.html")
	public ModelAndView editTestPaper(){
		Map<String,Object> map = getParamsToMap();
		ModelAndView view = new ModelAndView();
		// Only type=add gives "0"; a missing type or any other value gives "1".
		if(map.containsKey("type")&&map.get("type").toString().equals("add")){
			view.addObject("type","0");
		}else{
			view.addObject("type","1");
		}
		if(map.containsKey("sjid")){
			view.addObject("sjid",Integer.parseInt(map.get("sjid").toString()));
		}
		if(map.containsKey("mode")){
			// mode stays a string, unlike sjid, which is converted to an int.
			view.addObject("mode",map.get("mode").toString());
		}
		view.setViewName("admin/T030editTestPaper");
		return view;
	}
	
	/**
	 * 查询试卷列表
	 * @return
	 */
	@RequestMapping("listTestPaper.html")
	@ResponseBody
	public Map<String,Object> listTestPaper(){
		Map<String,Object> queryMap = getParamsToMap();
		// del = 1 overwrites any del the client sent, as in the question list.
		queryMap.put("del", 1);
		queryMap = setPage(queryMap);
		return service.listTestPaper(queryMap);
	}
	
	/**
	 * 批量删除试卷
	 * @param sids
	 * @return
	 */
	@RequestMapping("removeTestPaper.html")
	@Transactional
	@ResponseBody
	public Map<String, Object> removeTestPaper(@RequestParam("sids[]") int[] sids){
		// Every sids[] value must parse as an int; the service's map becomes the JSON reply.
		return service.removeTestPaper(sids);
	}
	
	/**
	 * 试卷保存
	 * @param testPaper
	 * @param dlInfo
	 * @return
	 */
	@RequestMapping("saveTestPaper.html")
	@Transactional
	@ResponseBody
	public Map<String, Integer> saveTestPaper(MtaExamShijuanWithBLOBs testPaper,String dlInfo){
		// The paper fields are bound from the request by property name, while dlInfo arrives as a
		// separate raw string for the service to interpret.
		return service.saveTestPaper(testPaper, dlInfo);
	}
	
	/**
	 * 取试卷详细信息 
	 * @param sid
	 * @return
	 */
	@RequestMapping("getTestPaper.html")
	@ResponseBody
	public MtaExamShijuanWithBLOBs getTestPaper(int sid){
		return service.getTestPaper(sid);
	}
	
	/**
	 * 下载试卷
	 * @return
	 */
	@RequestMapping("dowloadTestPaper.html")
	public void downloadTestPaper(@RequestParam("sjid")String sjid) throws IOException {
		// sjid must be numeric, or parseInt throws NumberFormatException. An IOException from the
		// export fails the request.
		int sid = Integer.parseInt(sjid);
		exService.downloadTestPaper(sid);
	}
	
	/**
	 * 判断该试卷是否关联其他的内容
	 * 
	 * @param sjid 试卷主码
	 * @return
	 */
	@RequestMapping("getTestRelatedPapers.html")
	@ResponseBody
	public int getTestRelatedPapers(int sjid){
		// sjid must be present and numeric; the service's int is the whole reply.
		return service.getTestRelatedPapers(sjid);
	}
	/**
	 * 根据请求参数查询试卷试题
	 * @return
	 */
	@RequestMapping("findSjQsnByParam.html")
	@ResponseBody
	public List<Map<String, Object>> findSjQsnByParam() {
		Map<String, Object> map = this.getParamsToMap();
		// The parameters go straight to the export service, without paging or a del filter.
		List<Map<String, Object>> testPaper = exService.findSjQsnByParam(map);
		return testPaper;
	}
	
	/**
	 * 预览试卷
	 * @param sid
	 * @return
	 */
	@RequestMapping("previewTestPaper.html")
	@ResponseBody
	public MtaExamShijuanWithBLOBs previewTestPaper(int sid){
		// Returns the entity itself, which @ResponseBody hands to Spring's message converters as
		// the reply.
		return service.previewTestPaper(sid);
	}
	
	/**
	 * 前台模拟考试试卷列表
	 * @return
	 */
	@RequestMapping("getPracticeTestPaper.html")
	@ResponseBody
	public List<Map<String,Object>> getPracticeTestPaper(){
		Map<String, Object> map = this.getParamsToMap();
		// The parameters are passed unpaged, and the list is returned as the service builds it.
		List<Map<String, Object>> tempList = service.getPracticeTestPaper(map);
		return tempList;
	}
	
	@RequestMapping("getGdsjQsn.html")
	@ResponseBody
	public String getGdsjQsn(){
		Map<String, Object> map = this.getParamsToMap();
		// The service's string is written as the reply body unchanged.
		return service.getGdsjQsn(map);
	}
	
}
