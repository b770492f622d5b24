/*
 * Serves the admin pages under admin/B020 for four parallel classification trees: courseware,
 * courseware accessory, course and image-text resource. Each family gets the same set of
 * endpoints: flat list, create, rename, remove, drag-move, tree listing and a second full listing.
 * Every handler makes exactly one call to the injected B020Service and returns that result
 * unchanged as the response body. Handlers that change data are marked @Transactional. The service
 * is the only state the class holds.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.B020Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaCourseClassify;
import com.valvalin.entity.MtaCourseaccessoriesClassify;
import com.valvalin.entity.MtaCoursewareClassify;
import com.valvalin.entity.MtaResourceClassify;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/* *
 *功能：素材种类管理类（课件、课程、直播、图文）controller控制层（前台->控制层->服务层->dao层->持久化层）
 */
@Controller
@RequestMapping("admin/B020")
public class B020Controller extends BaseController {
	@Resource
	B020Service service;

	/**
	 * 素材种类管理页面
	 * 
	 * @return
	 */
	@RequestMapping("manageStudyClassifyType.html")
	public ModelAndView manageStudyClassifyType() {
		ModelAndView modelAndView = new ModelAndView();
		// Only a view name is set. No model attributes are added, so the page receives nothing
		// from this handler except which template to render.
		modelAndView.setViewName("admin/B020ManageStudyClassify");
		return modelAndView;
	}

	/**
	 * 查询课件种类
	 * 
	 * @return
	 */
	@RequestMapping("listCoursewareClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listCoursewareClassify() {

		// Each row is a map from column name to value. The response keys are therefore whatever
		// the service query returns, not fixed fields.
		List<Map<String, Object>> listCoursewareClassify = this.service.listCoursewareClassify();

		return listCoursewareClassify;

	}
	
	
	/**
	 * 查询课件附件种类
	 * 
	 * @return
	 */
	@RequestMapping("listAccessoriesClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listAccessoriesClassify() {

		// Same pass-through as the courseware list, but for the accessory family.
		List<Map<String, Object>> listAccessoriesClassify = this.service.listAccessoriesClassify();

		return listAccessoriesClassify;

	}
	

	/**
	 * 课程——查询种类
	 * 
	 * @return
	 */
	@RequestMapping("listCourseClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listCourseClassify() {

		// Same pass-through for the course family.
		List<Map<String, Object>> listCourseClassify = this.service.listCourseClassify();

		return listCourseClassify;

	}

	/**
	 * 图文——查询种类
	 * 
	 * @return
	 */
	@RequestMapping("listResourcesClassify.html")
	@ResponseBody
	public List<Map<String, Object>> listResourcesClassify() {

		// Same pass-through for the image-text resource family.
		List<Map<String, Object>> listResourcesClassify = this.service.listResourcesClassify();
		return listResourcesClassify;

	}

	
	/**
	 * 课件种类新建
	 * @return
	 */
	@RequestMapping("saveCoursewareClassify.html")
	@ResponseBody
	@Transactional
	public int saveCoursewareClassify(@RequestParam("classifyid") int classifyid,@RequestParam("num") int num){
		// classifyid and num are both required parameters. If either is missing, or is not an
		// integer, Spring rejects the request before the service runs. The int the service returns
		// becomes the whole response body.
		int res=service.saveCoursewareClassify(classifyid, num);
		return res;
	}
	
	
	/**
	 * 课程种类新建
	 * @return
	 */
	@RequestMapping("saveCourseClassify.html")
	@ResponseBody
	@Transactional
	public int saveCourseClassify(@RequestParam("classifyid") int classifyid,@RequestParam("num") int num){
		
		// Same contract as the courseware create, but targeting the course family.
		int res=service.saveCourseClassify(classifyid, num);
		return res;
	}
	
	/**
	 * 图文种类新建
	 * @return
	 */
	@RequestMapping("saveResourcesClassify.html")
	@ResponseBody
	@Transactional
	public int saveResourcesClassify(@RequestParam("classifyid") int classifyid,@RequestParam("num") int num){
		
		// Same contract, targeting the resource family.
		int res=service.saveResourcesClassify(classifyid, num);
		return res;
	}

	
	/**
	 * 课件附件种类新建
	 * @return
	 */
	@RequestMapping("saveAccessoriesClassify.html")
	@ResponseBody
	@Transactional
	public int saveAccessoriesClassify(@RequestParam("classifyid") int classifyid,@RequestParam("num") int num){
		
		// Same contract, targeting the accessory family.
		int res=service.saveAccessoriesClassify(classifyid, num);
		return res;
	}
	
	
	/**
	 * 编辑课件种类
	 * @param classifyid
	 * @param name
	 * @return
	 */
	@RequestMapping("updateCoursewareClassify.html")
	@ResponseBody
	@Transactional
	public MtaCoursewareClassify updateCoursewareClassify(@RequestParam("classifyid") int classifyid,@RequestParam("name") String name){
		
		// The service returns the renamed entity, and that entity is written out as the response
		// body. Both classifyid and name are required parameters.
		MtaCoursewareClassify classify=service.updateCoursewareClassify(classifyid, name);
		
		return  classify ;
	}
	
	/**
	 * 编辑课程种类
	 * @param classifyid
	 * @param name
	 * @return
	 */
	@RequestMapping("updateCourseClassify.html")
	@ResponseBody
	@Transactional
	public MtaCourseClassify updateCourseClassify(@RequestParam("classifyid") int classifyid,@RequestParam("name") String name){
		
		// The course family's rename calls updateKcClassify. Its name does not follow the pattern
		// of the other three families.
		MtaCourseClassify classify=service.updateKcClassify(classifyid, name);
		
		return  classify ;
	}
	
	/**
	 * 编辑图文种类
	 * @param classifyid
	 * @param name
	 * @return
	 */
	@RequestMapping("updateResourceClassify.html")
	@ResponseBody
	@Transactional
	public MtaResourceClassify updateResourceClassify(@RequestParam("classifyid") int classifyid,@RequestParam("name") String name){
		
		// Same rename contract, for the resource family.
		MtaResourceClassify classify=service.updateResourceClassify(classifyid, name);
		
		return  classify ;
	}
	
	/**
	 * 编辑课件附件种类
	 * @param classifyid
	 * @param name
	 * @return
	 */
	@RequestMapping("updateAccessoriesClassify.html")
	@ResponseBody
	@Transactional
	public MtaCourseaccessoriesClassify updateAccessoriesClassify(@RequestParam("classifyid") int classifyid,@RequestParam("name") String name){
		
		// Same rename contract, for the accessory family.
		MtaCourseaccessoriesClassify classify=service.updateAccessoriesClassify(classifyid, name);
		
		return  classify ;
	}
	
	
	/**
	 * 移除课件种类
	 * @param classifyid
	 * @return
	 */
	@RequestMapping("removeCoursewareClassify.html")
	@Transactional
	@ResponseBody
	public int removeCoursewareClassify(@RequestParam("classifyid") int classifyid){	
		// Removal needs only the id. The service's int result is returned untouched, and the
		// controller applies no check or cascade of its own.
		int res=service.removeCoursewareClassify(classifyid);
		
		return  res ;
	}
	
	/**
	 * 移除课程种类
	 * @param classifyid
	 * @return
	 */
	@RequestMapping("removeCourseClassify.html")
	@Transactional
	@ResponseBody
	public int removeCourseClassify(@RequestParam("classifyid") int classifyid){	
		// Same remove contract, for the course family.
		int res=service.removeCourseClassify(classifyid);
		
		return  res ;
	}
	
	/**
	 * 移除图文种类
	 * @param classifyid
	 * @return
	 */
	@RequestMapping("removeResourceClassify.html")
	@Transactional
	@ResponseBody
	public int removeResourceClassify(@RequestParam("classifyid") int classifyid){	
		// Same remove contract, for the resource family.
		int res=service.removeResourceClassify(classifyid);
		
		return  res ;
	}
	
	
	/**
	 * 移除课件附件种类
	 * @param classifyid
	 * @return
	 */
	@RequestMapping("removeAccessoriesClassify.html")
	@Transactional
	@ResponseBody
	public int removeAccessoriesClassify(@RequestParam("classifyid") int classifyid){	
		// Same remove contract, for the accessory family.
		int res=service.removeAccessoriesClassify(classifyid);
		
		return  res ;
	}
	
	/**
	 * 课件种类拖拽事件
	 * @param groups
	 * @return
	 */
	@RequestMapping("moveCoursewareClassify.html")
	@ResponseBody
	@Transactional
	public MtaCoursewareClassify moveCoursewareClassify(@RequestParam("groups") String groups){
		
		// groups arrives as one raw string and goes to the service as is. Any parsing or
		// validation of its structure happens in the service, not here.
		MtaCoursewareClassify  classify=service.moveCoursewareClassify(groups);		
		return  classify ;
	}
	
	/**
	 * 课程种类拖拽事件
	 * @param groups
	 * @return
	 */
	@RequestMapping("moveCourseClassify.html")
	@ResponseBody
	@Transactional
	public MtaCourseClassify moveCourseClassify(@RequestParam("groups") String groups){
		
		// Same drag contract, for the course family.
		MtaCourseClassify  classify=service.moveCourseClassify(groups);
		
		return classify ;
	}
	
	/**
	 * 图文种类拖拽事件
	 * @param groups
	 * @return
	 */
	@RequestMapping("moveResourceClassify.html")
	@ResponseBody
	@Transactional
	public MtaResourceClassify  moveResourceClassify(@RequestParam("groups") String groups){
		
		// Same drag contract, for the resource family.
		MtaResourceClassify  classify=service.moveResourceClassify(groups);		
		return  classify ;
	}
	
	/**
	 * 课件附件种类拖拽事件
	 * @param groups
	 * @return
	 */
	@RequestMapping("moveAccessoriesClassify.html")
	@ResponseBody
	@Transactional
	public MtaCourseaccessoriesClassify  moveAccessoriesClassify(@RequestParam("groups") String groups){
		
		// Same drag contract, for the accessory family.
		MtaCourseaccessoriesClassify  classify=service.moveAccessoriesClassify(groups);		
		return  classify ;
	}
	
	
	@RequestMapping("listCoursewareClassifyTree.html")
	@ResponseBody
	public List<Map<String,Object>>listCoursewareClassifyTree (){	
		List<Map<String,Object>>list=service.listCoursewareClassifyTree();		
		return list ;
	}
	
	@RequestMapping("listAllCoursewareClassify.html")
	@ResponseBody
	public List<Map<String,Object>>listAllCoursewareClassify (){
		// The argument 0 is hard-coded. Clients of this URL cannot pass a different value to
		// listAllCoursewareClassify.
		List<Map<String,Object>>list=service.listAllCoursewareClassify(0);
		return list ;
	}
	
	
	@RequestMapping("listAccessoriesClassifyTree.html")
	@ResponseBody
	public List<Map<String,Object>>listAccessoriesClassifyTree (){	
		List<Map<String,Object>>list=service.listAccessoriesClassifyTree();		
		return list ;
	}
	
	@RequestMapping("listAllAccessoriesClassify.html")
	@ResponseBody
	public List<Map<String,Object>>listAllAccessoriesClassify (){
		// Uses the same fixed 0 argument as the courseware full listing.
		List<Map<String,Object>>list=service.listAllAccessoriesClassify(0);
		return list ;
	}
	
	
	@RequestMapping("listCourseClassifyTree.html")
	@ResponseBody
	public List<Map<String,Object>>listCourseClassifyTree (){		
		List<Map<String,Object>>list=service.listCourseClassifyTree();		
		return list ;
	}
	
	/**
	 * The course family's second listing calls listChooseCourseClassify rather than a listAll
	 * method, again with the fixed argument 0.
	 */
	@RequestMapping("listChooseCourseClassify.html")
	@ResponseBody
	public List<Map<String,Object>>listChooseCourseClassify (){
		List<Map<String,Object>>list=service.listChooseCourseClassify(0);
		return list ;
	}
	
	
	
	@RequestMapping("listResourcesClassifyTree.html")
	@ResponseBody
	public List<Map<String,Object>>listResourcesClassifyTree (){	
		List<Map<String,Object>>list=service.listResourcesClassifyTree();		
		return list ;
	}
	
	/**
	 * Uses the fixed 0 argument, like the other families' full listings.
	 */
	@RequestMapping("listAllResourceClassify.html")
	@ResponseBody
	public List<Map<String,Object>>listAllResourceClassify (){
		List<Map<String,Object>>list=service.listAllResourceClassify(0);
		return list ;
	}
}
