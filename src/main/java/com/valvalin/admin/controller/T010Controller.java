/*
 * Backs the admin question bank. Page handlers render the edit screen for each question kind. JSON
 * handlers list, delete, save, load and count questions through T010Service. Each edit page gets a
 * type flag, "0" for add and "1" otherwise, plus qsnid when it is sent. Save handlers bind the
 * shared main-record fields and the kind-specific fields from one request into two entity objects
 * and hand both to the service. Combined questions have extra handlers for their child questions.
 * Both paged lists force del to 1 before paging.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaExamShitiDanxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiDuoxuanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiJiandaDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiMain;
import com.valvalin.entity.MtaExamShitiPanduanDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiTiankongDataWithBLOBs;
import com.valvalin.entity.MtaExamShitiZuheDataWithBLOBs;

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
 * <p>Description: [题库配置]</p>
 *
 */
@RequestMapping("admin/T010")
@Controller
public class T010Controller extends BaseController{
	@Resource
	T010Service service;
	
	/**
	 * 题库维护页面跳转
	 * @return
	 */
	@RequestMapping("manageQsn.html")
	public ModelAndView manageQsn(){
		ModelAndView view = new ModelAndView();
		view.setViewName("admin/T010");
		return view;
	}
	
	/**
	 * 新建/编辑题目页面跳转
	 * @return
	 */
	@RequestMapping("editQsn.html")
	public ModelAndView editQsn(){
		Map<String,Object> map = getParamsToMap();
		ModelAndView view = new ModelAndView();
		// Only type=add gives "0"; a missing type or any other value, such as "edit" or "ADD",
		// gives "1", since equals is case-sensitive.
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		// qsnid is copied as received, without parsing, and left out of the view entirely when
		// absent.
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010edit");
		return view;
	}
	
	/**
	 * 新建/编辑单选/多选题目页面跳转
	 * @return
	 */
	@RequestMapping("editSelectQsn.html")
	public ModelAndView editSelectQsn(){
		Map<String,Object> map = getParamsToMap();
		// Same add/edit flag and qsnid handling as editQsn; only the view name differs.
		ModelAndView view = new ModelAndView();
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010SelectQsn");
		return view;
	}
	
	/**
	 * 新建/编辑判断题目页面跳转
	 * @return
	 */
	@RequestMapping("editJudgeQsn.html")
	public ModelAndView editJudgeQsn(){
		Map<String,Object> map = getParamsToMap();
		// Same add/edit flag and qsnid handling as editQsn, rendering the judge-question view.
		ModelAndView view = new ModelAndView();
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010JudgeQsn");
		return view;
	}
	
	/**
	 * 新建/编辑填空题目页面跳转
	 * @return
	 */
	@RequestMapping("editInBlankQsn.html")
	public ModelAndView editInBlankQsn(){
		Map<String,Object> map = getParamsToMap();
		// Same flag and qsnid rules as editQsn, rendering the fill-in-blank view.
		ModelAndView view = new ModelAndView();
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010InBlankQsn");
		return view;
	}
	
	/**
	 * 新建/编辑简答题目页面跳转
	 * @return
	 */
	@RequestMapping("editShortAnswerQsn.html")
	public ModelAndView editShortAnswerQsn(){
		Map<String,Object> map = getParamsToMap();
		// Same flag and qsnid rules as editQsn, rendering the short-answer view.
		ModelAndView view = new ModelAndView();
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010ShortAnswerQsn");
		return view;
	}
	
	/**
	 * 新建/编辑组合题目页面跳转
	 * @return
	 */
	@RequestMapping("editReadQsn.html")
	public ModelAndView editReadQsn(){
		Map<String,Object> map = getParamsToMap();
		// Same flag and qsnid rules as editQsn, rendering the combined-question view.
		ModelAndView view = new ModelAndView();
		if(map.containsKey("type")&& "add".equals(map.get("type").toString())){
			view.addObject("type", "0");
		}else{
			view.addObject("type", "1");
		}
		if(map.containsKey("qsnid")){
			view.addObject("qsnid", map.get("qsnid"));
		}
		view.setViewName("admin/T010ReadQsn");
		return view;
	}
	
	/**
	 * 列出条件过滤的题目
	 * @return
	 */
	@RequestMapping("listQsn.html")
	@ResponseBody
	public Map<String,Object> listQsn(){
		Map<String,Object> queryMap = getParamsToMap();
		// del is set after the parameters are read, so any del sent by the client is overwritten
		// before setPage and the query.
		queryMap.put("del", 1);
		queryMap = setPage(queryMap);
		return service.listQsn(queryMap);
	}
	
	@RequestMapping("updateQsnDel.html")
	@Transactional
	@ResponseBody
	public Map<String, Object> updateQsnDel(@RequestParam("qids[]") int[] qids){
		return service.updateQsnDel(qids);
	}
	
	@RequestMapping("saveRadioQsn.html")
	@Transactional
	@ResponseBody
	public int saveRadioQsn(MtaExamShitiMain qsnMain,MtaExamShitiDanxuanDataWithBLOBs radioQsn){
		// The service's int result is returned directly as the response body.
		return service.saveRadioQsn(qsnMain, radioQsn);
	}
	
	@RequestMapping("getRadioQsn.html")
	@ResponseBody
	public Map<String,Object> getRadioQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getRadioQsn(map);
	}
	
	@RequestMapping("saveJudgeQsn.html")
	@Transactional
	@ResponseBody
	public int saveJudgeQsn(MtaExamShitiMain qsnMain,MtaExamShitiPanduanDataWithBLOBs judgeQsn){
		return service.saveJudgeQsn(qsnMain, judgeQsn);
	}
	
	@RequestMapping("getJudgeQsn.html")
	@ResponseBody
	public Map<String,Object> getJudgeQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getJudgeQsn(map);
	}
	
	@RequestMapping("saveShortAnswerQsn.html")
	@Transactional
	@ResponseBody
	public int saveShortAnswerQsn(MtaExamShitiMain qsnMain,MtaExamShitiJiandaDataWithBLOBs saQsn){
		return service.saveShortAnswerQsn(qsnMain, saQsn);
	}
	
	@RequestMapping("getShortAnswerQsn.html")
	@ResponseBody
	public Map<String,Object> getShortAnswerQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getShortAnswerQsn(map);
	}
	
	@RequestMapping("saveSelectQsn.html")
	@Transactional
	@ResponseBody
	public int saveSelectQsn(MtaExamShitiMain qsnMain,MtaExamShitiDuoxuanDataWithBLOBs selectQsn){
		return service.saveSelectQsn(qsnMain, selectQsn);
	}
	
	@RequestMapping("getSelectQsn.html")
	@ResponseBody
	public Map<String,Object> getSelectQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getSelectQsn(map);
	}
	
	@RequestMapping("saveInBlankQsn.html")
	@Transactional
	@ResponseBody
	public int saveInBlankQsn(MtaExamShitiMain qsnMain,MtaExamShitiTiankongDataWithBLOBs ibQsn){
		return service.saveInBlankQsn(qsnMain, ibQsn);
	}
	
	@RequestMapping("getInBlankQsn.html")
	@ResponseBody
	public Map<String,Object> getInBlankQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getInBlankQsn(map);
	}
	
	@RequestMapping("saveReadQsn.html")
	@Transactional
	@ResponseBody
	public int saveReadQsn(MtaExamShitiMain qsnMain,MtaExamShitiZuheDataWithBLOBs readQsn){
		return service.saveReadQsn(qsnMain, readQsn);
	}
	
	@RequestMapping("getReadQsn.html")
	@ResponseBody
	public Map<String,Object> getReadQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.getReadQsn(map);
	}
	
	/**
	 * 更新组合题目中的子题目
	 * @param readQsn
	 * @return
	 */
	@RequestMapping("updateReadQsnChildQsn.html")
	@ResponseBody
	public int updateReadQsnChildQsn(MtaExamShitiZuheDataWithBLOBs readQsn){
		return service.updateReadQsnChildQsn(readQsn);
	}
	
	/**
	 * 取某一个组合题的子题目
	 * @param qsnid
	 * @return
	 */
	@RequestMapping("listReadQsnChildQsn.html")
	@ResponseBody
	public List<Map<String, Object>> listReadQsnChildQsn(int qsnid){
		return service.listReadQsnChildQsn(qsnid);
	}
	
	/**
	 * 从组合题的子题目列表中删除掉某一个子题目
	 * @param childid
	 * @param qid
	 * @return
	 */
	@RequestMapping("removeReadQsnChildQsn.html")
	@ResponseBody
	public int removeReadQsnChildQsn(int childid,int qid){
		// childid is passed first and qid second, in the same order as the request parameters.
		return service.removeReadQsnChildQsn(childid, qid);
	}
	
	/**
	 * 更新组合题的某一个子题目
	 * @param childid
	 * @param qsnid
	 * @param childData
	 * @return
	 */
	@RequestMapping("updateChildQsn.html")
	@ResponseBody
	public int updateChildQsn(int childid,int qsnid,String childData){
		// childData is forwarded as a raw string; how it is read is left to updateChildQsn.
		return service.updateChildQsn(childid, qsnid, childData);
	}
	
	@RequestMapping("countRandomQsn.html")
	@ResponseBody
	public int countRandomQsn(){
		Map<String,Object> map = getParamsToMap();
		// The parameters go unpaged, and the count is the whole reply body.
		return service.countRandomQsn(map);
	}
	
	@RequestMapping("listSjQsn.html")
	@ResponseBody
	public List<Map<String,Object>> listSjQsn(){
		Map<String,Object> map = getParamsToMap();
		return service.listSjQsn(map);
	}
	
	@RequestMapping("listFixedQsn.html")
	@ResponseBody
	public Map<String,Object> listFixedQsn(){
		// Same forced del = 1 and setPage path as listQsn, but the map goes to listFixedQsn.
		Map<String,Object> queryMap = getParamsToMap();
		queryMap.put("del", 1);
		queryMap = setPage(queryMap);
		return service.listFixedQsn(queryMap);
	}
	
	/**
	 * 下载试卷
	 * @return
	 */
	@RequestMapping("exportQsnWord.html")
	@ResponseBody
	public String exportQsnWord() throws IOException {
		// The whole parameter map is the query for the download; nothing is checked here.
		Map<String,Object> stQueryMap = getParamsToMap();
		// An IOException from the service fails the request, so "1" is answered only after it.
		service.downloadTestPaper(stQueryMap);
		return "1";
	}
}
