/*
 * Handles lecturer management under admin/U050. It covers a page load, a paged list answered as
 * total plus rows, and add, delete, lookup and update operations delegated to U050Service. Add and
 * update both convert an optional birthday string before delegating, but only add stamps audit
 * fields from the session user.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.U050Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.entity.MtaLecturer;
import com.valvalin.entity.MtaSysUser;

import java.util.Date;
import java.util.HashMap;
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
@RequestMapping("admin/U050")
public class U050Controller extends BaseController{
	/**
	 * Service for every lecturer query and change.
	 */
	@Resource
	U050Service service;
	/**
	 * 讲师管理页面加载
	 * @return
	 */
	@RequestMapping("manageLecturer.html")
	public ModelAndView manageLecturer(){
		ModelAndView view=new ModelAndView();
		view.setViewName("admin/U050");
		return view;
	}
	/**
	 * 分页查询讲师列表
	 * @return
	 */
	@RequestMapping("findLecturerByPage.html")
	@ResponseBody
	public Map<String,Object> findLecturerByPage(){
		Map<String,Object> pageMap = this.getParamsToMap(); 
		Map<String,Object> lecturerMap = new HashMap<String,Object>();
		// setPage runs before both calls, so the page query and the count see the same map.
		pageMap = setPage(pageMap);

		List<Map<String,Object>> list = service.findLecturerByPage(pageMap);
		int total = service.findLecturerCount(pageMap);
		
		lecturerMap.put("total", total);
		lecturerMap.put("rows", list);
		
		return lecturerMap;
	}
	/**
	 * 添加讲师
	 * @param lecturer
	 * @return
	 */
	@RequestMapping("addMtaLecturer.html")
	@Transactional
	@ResponseBody
	public int addMtaLecturer(MtaLecturer lecturer, String bdate){
		// A blank or missing bdate leaves the birthday as bound from the request.
		if(bdate!=null&&!"".equals(bdate.trim())){
			Date date = DateUtil.strToDate(bdate);
			lecturer.setBirthday(date);
		}
		MtaSysUser loginUser = getSessionUser();
		String userid = loginUser.getUserid().toString();
		// The insert and update times come from two separate Date objects. The session user's id,
		// as a string, fills both the inserting and the updating user.
		lecturer.setInsdate( new Date());
		lecturer.setInsuser(userid);
		lecturer.setUpddate( new Date());
		lecturer.setUpduser(userid);
		
		int res = service.addLecturer(lecturer);
		return res;
	}
	/**
	 * 删除讲师
	 * @param lids
	 * @return
	 */
	@RequestMapping("delLecturerByid.html")
	@Transactional
	@ResponseBody
	public int delLecturerByid(@RequestParam("lid[]")int[] lids){
		// Ids arrive as the parameter named lid[], and the service result is returned as is.
		return service.delLecturerByid(lids);
	}
	/**
	 * 查询讲师信息
	 * @return
	 */
	@RequestMapping("findUpdLecturer.html")
	@ResponseBody
	public MtaLecturer findUpdLecturer() {
		Map<String,Object> map = this.getParamsToMap();
		// The whole parameter map is handed over, and the service reads the lecturer id from it.
		MtaLecturer lecturer = service.findLecturerById(map);
		return lecturer;
	}
	/**
	 * 修改讲师
	 * @param lecturer
	 * @param bdate
	 * @return
	 */
	@RequestMapping("updMtaLecturer.html")
	@Transactional
	@ResponseBody
	public int updMtaLecturer(MtaLecturer lecturer, String bdate){
		if(bdate!=null&&!"".equals(bdate.trim())){
			Date date = DateUtil.strToDate(bdate);
			lecturer.setBirthday(date);
		}
		// The bound lecturer goes to updLecturer with only the birthday converted. No audit fields
		// are set on this path.
		int res = service.updLecturer(lecturer);
		return res;
	}
}
