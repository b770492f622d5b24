/*
 * Serves user group management under admin/U030. It provides a page that can receive a mode flag,
 * queries that return group lists, and add, rename, move and delete operations, each delegated to
 * U030Service. The changing handlers are transactional and return the service result directly,
 * except delete, which refuses group 1 itself.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.U030Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaSysGroup;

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
@RequestMapping("admin/U030")
public class U030Controller extends BaseController{
	
	
	/**
	 * The single service behind every handler in this controller.
	 */
	@Resource
	private U030Service service;
	
	/**
	 * 用户组管理页面加载
	 * @return
	 */
	@RequestMapping("ManageUserGroup.html")
	public ModelAndView managerUserGroup(){
		ModelAndView modelAndView = new ModelAndView();
		Map<String,Object> map = this.getParamsToMap();
		// mode reaches the view as a string only when the request carries it.
		if (map.containsKey("mode")){
			modelAndView.addObject("mode", map.get("mode").toString());
		}
		modelAndView.setViewName("admin/U030ManageUserGroup");
		return modelAndView;
	}
	
	/**
	 * 查询所有用户组
	 */
	@RequestMapping("findAll.html")
	@ResponseBody
	public List<Map<String,Object>> findAll() {
		List<Map<String,Object>> groupList = service.findAll();
		
		return groupList;
	}
	
	/**
	 * 新建用户分类
	 * @param groupid
	 * @param num
	 * @return
	 */
	@RequestMapping("add.html")
	@ResponseBody
	@Transactional
	public int addClassify(@RequestParam("groupid")int groupid, @RequestParam("num")int num){
		// Both groupid and num are required parameters and are passed to the service unchanged.
		int res = service.addClassify(groupid,num);
		return res;
	}
	
	/**
	 * 更新用户组信息
	 * @param groupid
	 * @param groupname
	 * @return
	 */
	@RequestMapping("upd.html")
	@ResponseBody
	@Transactional
	public MtaSysGroup updateClassify(@RequestParam("groupid")int groupid, @RequestParam("groupname") String groupname){
		MtaSysGroup res = service.updateClassify(groupid,groupname);
		return res;
	}
	
	/**
	 * 移动用户分类
	 * @param groups
	 * @return
	 */
	@RequestMapping("move.html")
	@ResponseBody
	@Transactional
	public MtaSysGroup moveClassify(@RequestParam("groups") String groups){
		// groups arrives as one string, and the service does the parsing.
		MtaSysGroup res = service.moveClassify(groups);
		return res;
	}
	
	/**
	 * 删除用户分类
	 * @param groupid
	 * @return
	 */
	@RequestMapping("delete.html")
	@Transactional
	@ResponseBody
	public int deleteClassify(@RequestParam("groupid")int groupid){
		int res = 0;
		//处理默认用户组不能删除
		if(groupid!=1){
			// Any id other than 1 goes to the service, and its result is returned. Id 1 yields -1
			// without any service call.
			res = service.deleteClassify(groupid);
		}else{
			//1特指默认增加用户时默认被加入的分组
			res = -1;
		}
		
		return res;
	}
	
	/**
	 * 共享用户组--加载用户组
	 * @return
	 */
	@RequestMapping("findAllGroup.html")
	@ResponseBody
	public List<Map<String,Object>> findAllGroup(){
		List<Map<String,Object>> list =service.findAllGroup();
		return list;
		
	}
	
	/**
	 *共享用户组--加载用户组 所有用户
	 * @return
	 */
	@RequestMapping("findGroupAddALL.html")
	@ResponseBody
	public List<Map<String,Object>> findGroupAddALL(){
		List<Map<String,Object>> list = service.findGroupAddALL();
		return list;
		
	}
	
}
