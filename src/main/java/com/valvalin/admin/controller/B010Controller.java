/*
 * Serves the admin/B010 endpoints that maintain six kinds of classification: questions, difficulty
 * levels, knowledge points, papers, exams and exercises. Each kind has list, create, rename,
 * delete and drag-move handlers, plus lookup lists that mostly come in a plain form and an AddALL
 * form. Every handler passes its request parameters straight to B010Service and returns the
 * service result unchanged. Only manageExamClassifyType returns a view; all other handlers write
 * their result as the response body, and the write handlers are marked @Transactional.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.B010Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaExamExerciseClassify;
import com.valvalin.entity.MtaExamKsClassify;
import com.valvalin.entity.MtaExamSjClassify;
import com.valvalin.entity.MtaExamStClassify;
import com.valvalin.entity.MtaExamStKnowledge;
import com.valvalin.entity.MtaExamStLevel;
import com.valvalin.entity.MtaExamStType;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/B010")
public class B010Controller extends BaseController {
	
	/**
	 * The controller's only state is this single injected service, which every handler shares.
	 */
	@Resource
	B010Service service;
	
	//分类类型树型
	@RequestMapping("manageExamClassifyType.html")
	public ModelAndView manageExamClassifyType() {
		// The view name is the only thing set here, and no model attributes are added.
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/B010ManageKsClassify");
		return modelAndView;
	}
	
	//试题分类
	@RequestMapping("listQuestionsClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listQuestionsClassify() {
		// The List of Maps is returned as is and written out by Spring's message converters, so
		// the map keys are exactly what the client receives.
		List<Map<String, Object>> listQuestionsClassify = service.listQuestionsClassify();
		return listQuestionsClassify;
	}
	
	//难易程分类
	@RequestMapping("listLevelClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listLevelClassify() {
		List<Map<String, Object>> listLevelClassify = service.listLevelClassify();
		return listLevelClassify;
	}
	
	//知识点分类
	@RequestMapping("listKnowledgeClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listKnowledgeClassify() {
		List<Map<String, Object>> listKnowledgeClassify = service.listKnowledgeClassify();
		return listKnowledgeClassify;
	}

	//试卷分类
	@RequestMapping("listPapersClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listPapersClassify() {
		List<Map<String, Object>> listPapersClassify = service.listPapersClassify();
		return listPapersClassify;
	}
	
	//考试分类
	@RequestMapping("listExamClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listExamClassify() {
		List<Map<String, Object>> listExamClassify = service.listExamClassify();
		return listExamClassify;
	}
	
	//试题分类新建
	@RequestMapping("saveQuestionsClassify.html")
	@ResponseBody
	@Transactional
	public int saveQuestionsClassify(@RequestParam("classifyid") int classifyid, @RequestParam("num") int num) {
		// Both parameters are required ints: if classifyid or num is missing or not a number,
		// Spring rejects the request with a 400 before the service is called. The int from the
		// service becomes the whole response body.
		int res = service.saveQuestionsClassify(classifyid, num);
		return res;
	}

	//难易程新建
	@RequestMapping("saveLevelClassify.html")
	@ResponseBody
	@Transactional
	public int saveLevelClassify(@RequestParam("classifyid") int levelid, @RequestParam("num") int num) {
		// The request parameter is still named classifyid even though it binds to levelid. Every
		// save, update and remove handler reads that same parameter name, whichever kind it
		// changes.
		int res = service.saveLevelClassify(levelid, num);
		return res;
	}
	
	//知识点新建
	@RequestMapping("saveKnowledgeClassify.html")
	@ResponseBody
	@Transactional
	public int saveKnowledgeClassify(@RequestParam("classifyid") int knowledgeid, @RequestParam("num") int num) {
		// Follows the same contract as the other save handlers: required classifyid and num, with
		// the service's int returned unchanged.
		int res = service.saveKnowledgeClassify(knowledgeid, num);
		return res;
	}
	
	//试卷新建
	@RequestMapping("savePaperClassify.html")
	@ResponseBody
	@Transactional
	public int savePaperClassify(@RequestParam("classifyid") int sjclassifyid, @RequestParam("num") int num) {
		// sjclassifyid is bound from the classifyid request parameter, like every other handler of
		// this kind.
		int res = service.savePaperClassify(sjclassifyid, num);
		return res;
	}
	
	//考试新建
	@RequestMapping("saveExamClassify.html")
	@ResponseBody
	@Transactional
	public int saveExamClassify(@RequestParam("classifyid") int sjclassifyid, @RequestParam("num") int num) {
		// The exam handler reuses the sjclassifyid variable name from the paper handler, but it
		// calls the exam service method.
		int res = service.saveExamClassify(sjclassifyid, num);
		
		return res;
	}
	
	//试题修改
	@RequestMapping("updateQuestionsClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStClassify updateQuestionsClassify(@RequestParam("classifyid") int classifyid,@RequestParam("name") String name) {
		   // Rename handlers return the entity the service gives back instead of an int, so the
		   // client receives a serialized object.
		   MtaExamStClassify questionsClassify=service.updateQuestionsClassify(classifyid, name);
	      return questionsClassify;
	}
	
	//难易程修改
	@RequestMapping("updateLevelClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStLevel updateLevelClassify(@RequestParam("classifyid") int levelid,@RequestParam("name") String name) {
		   // name is required, so a request without it fails with a 400 before the service runs.
		   MtaExamStLevel stLevel=service.updateLevelClassify(levelid, name);
	      return stLevel;
	}
	
	//知识点修改
	@RequestMapping("updateKnowledgeClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStKnowledge updateKnowledgeClassify(@RequestParam("classifyid") int knowledgeid,@RequestParam("name") String name) {
		   MtaExamStKnowledge stKnowledge=service.updateKnowledgeClassify(knowledgeid, name);
	      return stKnowledge;
	}
	
	//试卷修改
	@RequestMapping("updatePaperClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamSjClassify updatePaperClassify(@RequestParam("classifyid") int sjclassifyid,@RequestParam("name") String name) {
		   // The paper rename returns MtaExamSjClassify, while the exam rename below returns
		   // MtaExamKsClassify, so each kind keeps its own entity type.
		   MtaExamSjClassify sjClassify=service.updatePaperClassify(sjclassifyid, name);
	      return sjClassify;
	}
	
	//考试修改
	@RequestMapping("updateExamClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamKsClassify updateExamClassify(@RequestParam("classifyid") int sjclassifyid,@RequestParam("name") String name) {
		   MtaExamKsClassify ksClassify=service.updateExamClassify(sjclassifyid, name);
	      return ksClassify;
	}
	
	//试题删除
	@RequestMapping("removeQuestionsClassify.html")
	@Transactional
	@ResponseBody
	public int removeQuestionsClassify(@RequestParam("classifyid") int classifyid) {
		// With Spring's default rules, a runtime exception thrown by the service rolls back the
		// surrounding transaction, as long as transaction proxying applies to this bean, and no
		// int is returned. The order of @Transactional and @ResponseBody has no effect.
		int res = service.removeQuestionsClassify(classifyid);
		return res;
	}
	
	//难易程删除
	@RequestMapping("removeLevelClassify.html")
	@Transactional
	@ResponseBody
	public int removeLevelClassify(@RequestParam("classifyid") int levelid) {
		int res = service.removeLevelClassify(levelid);
		return res;
	}
	
	//知识点删除
	@RequestMapping("removeKnowledgeClassify.html")
	@Transactional
	@ResponseBody
	public int removeKnowledgeClassify(@RequestParam("classifyid") int knowledgeid) {
		// Deletion is keyed only by the single classifyid value, and whatever the service does
		// with related records happens inside the same transaction.
		int res = service.removeKnowledgeClassify(knowledgeid);
		return res;
	}

	
	//试卷删除
	@RequestMapping("removePaperClassify.html")
	@Transactional
	@ResponseBody
	public int removePaperClassify(@RequestParam("classifyid") int sjclassifyid) {
		int res = service.removePaperClassify(sjclassifyid);
		return res;
	}
	
	//考试删除
	@RequestMapping("removeExamClassify.html")
	@Transactional
	@ResponseBody
	public int removeExamClassify(@RequestParam("classifyid") int sjclassifyid) {
		int res = service.removeExamClassify(sjclassifyid);
		return res;
	}
	
	//试题拖拽
	@RequestMapping("moveQuestionsClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStClassify moveQuestionsClassify(@RequestParam("groups") String groups) {
		// groups is one required string handed to the service unparsed. Its format is defined
		// entirely by the service, because this controller does no checking of it.
		MtaExamStClassify questionsClassify = service.moveQuestionsClassify(groups);
		return questionsClassify;
	}
	
	//难易程拖拽
	@RequestMapping("moveLevelClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStLevel moveLevelClassify(@RequestParam("groups") String groups) {
		MtaExamStLevel levelClassify = service.moveLevelClassify(groups);
		return levelClassify;
	}
	
	//知识点拖拽
	@RequestMapping("moveKnowledgeClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamStKnowledge moveKnowledgeClassify(@RequestParam("groups") String groups) {
		MtaExamStKnowledge knowledgeClassify = service.moveKnowledgeClassify(groups);
		return knowledgeClassify;
	}
	
	//试卷拖拽
	@RequestMapping("movePaperClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamSjClassify movePaperClassify(@RequestParam("groups") String groups) {
		// Drag-move handlers return the entity from the service, matching the rename handlers
		// rather than the save and remove handlers.
		MtaExamSjClassify paperClassify = service.movePaperClassify(groups);
		return paperClassify;
	}
	
	//考試拖拽
	@RequestMapping("moveExamClassify.html")
	@ResponseBody
	@Transactional
	public MtaExamKsClassify moveExamClassify(@RequestParam("groups") String groups) {
		MtaExamKsClassify examClassify = service.moveExamClassify(groups);
		return examClassify;
	}
	
	//查找试题分类
	@RequestMapping("listFindQuestionsClassify.html")
	@ResponseBody
	public List<Map<String, Object>> findQsnClassify(){
		// Passes a fixed 0 to the service. The AddALL variant below calls a separate no-argument
		// service method instead of passing a flag.
		List<Map<String, Object>> list =  service.listFindQuestionsClassify(0);
		return list;
	}	
		
	//查找试题分类添加全部
	@RequestMapping("listFindQsnClassifyAddALL.html")
	@ResponseBody
	public List<Map<String, Object>> listFindQsnClassifyAddALL(){
		List<Map<String, Object>> list =  service.listFindQsnClassifyAddALL();
		return list;
	}	
	
	//查找难易程分类
	@RequestMapping("listFindQuestionsLevel.html")
	@ResponseBody
	public List<Map<String, Object>> listFindQuestionsLevel() {
		// Same pattern as the question lookup: the plain form passes 0 and the AddALL form uses
		// its own service method.
		List<Map<String, Object>> list =  service.listFindQuestionsLevel(0);
		return list;
	}
	
	//查找难易程分类添加全部
	@RequestMapping("listFindQuestionsLevelAddALL.html")
	@ResponseBody
	public List<Map<String, Object>> listFindQuestionsLevelAddALL() {
		List<Map<String, Object>> list =  service.listFindQuestionsLevelAddALL();
		return list;
	}
	
	//查找知识点分类
	@RequestMapping("listFindQuestionsKnowledge.html")
	@ResponseBody
	public List<Map<String, Object>> listFindQuestionsKnowledge() {
		List<Map<String, Object>> list =  service.listFindQuestionsKnowledge(0);
		return list;
	}
	
	//查找知识点分类添加全部
	@RequestMapping("listFindQuestionsKnowledgeAddALL.html")
	@ResponseBody
	public List<Map<String, Object>> listFindQuestionsKnowledgeAddALL() {
		List<Map<String, Object>> list =  service.listFindQuestionsKnowledgeAddALL();
		return list;
	}
	
	//查找题型
	@RequestMapping("listFindQuestionsTypeAddAll.html")
	@ResponseBody
	public List<MtaExamStType> listFindQuestionsTypeAddAll(){
		 // Unlike the other lookups, this one returns typed MtaExamStType entities, and it has no
		 // plain form in this controller.
		 List<MtaExamStType> list=service.listFindQuestionsTypeAddAll();
		return list;
	}
	/*--------------------------------查找完毕-------------------------------*/

	//查找试卷
	@RequestMapping("listPaperClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listPaperClassify() {
		// This paper lookup is separate from listPapersClassify above, which calls a different
		// service method with no argument.
		List<Map<String, Object>> list = service.listPaperClassify(0);
		return list;
	}
	
	//查找试卷添加全部
	@RequestMapping("listPaperClassifyAddALL.html")
	@ResponseBody
	public List<Map<String, Object>> listPaperClassifyAddALL() {
		List<Map<String, Object>> list = service.listPaperClassifyAddALL();
		return list;
	}
	
	//查找考试
	@RequestMapping("listExamClass.html")
	@ResponseBody
	public List<Map<String, Object>> listExamClass() {
		// The exam lookup passes the same fixed 0 as the other plain lookups.
		List<Map<String, Object>> list = service.listExamClass(0);
		return list;
	}
	
	//查找考试添加全部
	@RequestMapping("listExamClassAddALL.html")
	@ResponseBody
	public List<Map<String, Object>> listExamClassAddALL() {
		List<Map<String, Object>> list = service.listExamClassAddALL();
		return list;
	}
	
	//习题分类	
		@RequestMapping("listExerciseClassify.html")
		@ResponseBody
		public List<Map<String, Object>> listExerciseClassify() {
			// The exercise handlers repeat the list, save, update, remove and move contract used
			// for the other five kinds.
			List<Map<String, Object>> listExerciseClassify = service.listExerciseClassify();
			return listExerciseClassify;
		}
		
		//习题新建
		@RequestMapping("saveExerciseClassify.html")
		@ResponseBody
		@Transactional
		public int saveExerciseClassify(@RequestParam("classifyid") int sjclassifyid, @RequestParam("num") int num) {
			// Takes required int parameters classifyid and num, returns the service's int as is,
			// and is transactional.
			int res = service.saveExerciseClassify(sjclassifyid, num);
			
			return res;
		}
		
		//习题修改
		@RequestMapping("updateExerciseClassify.html")
		@ResponseBody
		@Transactional
		public MtaExamExerciseClassify updateExerciseClassify(@RequestParam("classifyid") int sjclassifyid,@RequestParam("name") String name) {
			// Returns the MtaExamExerciseClassify entity from the service. The local name
			// ksClassify is reused from the exam handler.
			MtaExamExerciseClassify ksClassify=service.updateExerciseClassify(sjclassifyid, name);
		      return ksClassify;
		}
		
		//习题删除
		@RequestMapping("removeExerciseClassify.html")
		@Transactional
		@ResponseBody
		public int removeExerciseClassify(@RequestParam("classifyid") int sjclassifyid) {
			// Same rollback behaviour as the other remove handlers when the service throws.
			int res = service.removeExerciseClassify(sjclassifyid);
			return res;
		}
		
		//习題拖拽
		@RequestMapping("moveExerciseClassify.html")
		@ResponseBody
		@Transactional
		public MtaExamExerciseClassify moveExerciseClassify(@RequestParam("groups") String groups) {
			// The groups string goes to the service untouched, just as in the other move handlers.
			MtaExamExerciseClassify examClassify = service.moveExerciseClassify(groups);
			return examClassify;
		}
		
		//查找习题
		@RequestMapping("listExerciseClass.html")
		@ResponseBody
		public List<Map<String, Object>> listExerciseClass() {
			// The plain exercise lookup passes 0, like every other plain lookup here.
			List<Map<String, Object>> list = service.listExerciseClass(0);
			return list;
		}
		
		//查找习题添加全部
		@RequestMapping("listExerciseClassAddALL.html")
		@ResponseBody
		public List<Map<String, Object>> listExerciseClassAddALL() {
			// The AddALL exercise lookup ends the controller and calls its own no-argument service
			// method.
			List<Map<String, Object>> list = service.listExerciseClassAddALL();
			return list;
		}
}
