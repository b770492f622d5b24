/*
 * Backs the admin exercise pages: listing, removing, loading the edit form, choosing users,
 * uploading images and saving exercises, each by handing request parameters to T080Service. The
 * list and get queries always carry del=1 on top of whatever the request sent.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T080Service;
import com.valvalin.common.base.BaseController;
import com.valvalin.entity.MtaExamExercise;
import com.valvalin.entity.MtaSysUser;
import com.valvalin.exception.CustomException;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/T080")
public class T080Controller extends BaseController {
	@Resource
	T080Service service;

	@RequestMapping("manageEx.html")
	public ModelAndView manageEx() {
		ModelAndView view = new ModelAndView();
		view.setViewName("admin/T080");
		return view;
	}

	@RequestMapping("listExercise.html")
	@ResponseBody
	public Map<String, Object> listExercise() {
		Map<String, Object> queryMap = getParamsToMap();
		// del=1 is set before paging, so any del sent by the client is overwritten.
		queryMap.put("del", 1);
		queryMap = setPage(queryMap);
		return service.listExercise(queryMap);
	}

	@RequestMapping("removeExercise.html")
	@Transactional
	@ResponseBody
	public int removeExercise(@RequestParam("eids[]") int[] eids) {
		// eids[] binds bracketed array keys into ints, so a non-numeric entry fails binding before
		// the service is called.
		return service.removeExercise(eids);
	}

	@RequestMapping("updateExerciseLoad.html")
	public ModelAndView updateExerciseLoad() {
		Map<String, Object> map = getParamsToMap();
		ModelAndView view = new ModelAndView();
		// Only type=add yields "0"; any other type, or a missing one, yields "1".
		if (map.containsKey("type")
				&& map.get("type").toString().equals("add")) {
			view.addObject("type", "0");
		} else {
			view.addObject("type", "1");
		}
		if (map.containsKey("exid")) {
			// exid is optional but must be numeric when given, or NumberFormatException is thrown.
			view.addObject("exid", Integer.parseInt(map.get("exid").toString()));
		}
		view.setViewName("admin/T080edit");
		return view;
	}

	@RequestMapping("listUsers.html")
	@ResponseBody
	public List<MtaSysUser> listUsers() {
		Map<String, Object> paramMap = getParamsToMap();
		List<MtaSysUser> list = service.listUsers(paramMap);
		return list;
	}

	@RequestMapping("uploadExImg.html")
	@ResponseBody
	public Map<String, Object> uploadExImg(@RequestParam("file") MultipartFile file)
			throws CustomException {
		// A CustomException from the service propagates out of the handler unchanged.
		Map<String, Object> map = service.upload(file);
		return map;
	}

	@RequestMapping("saveExercise.html")
	@Transactional
	@ResponseBody
	public int saveExercise(MtaExamExercise ex, String btm, String etm,
			String userids) {
		// btm, etm and userids arrive as raw strings, and parsing them is left to the service.
		return service.saveExercise(ex, btm, etm, userids);
	}

	@RequestMapping("getExercise.html")
	@ResponseBody
	public Map<String, Object> getExercise() {
		Map<String, Object> queryMap = getParamsToMap();
		// Like listExercise, this forces del=1 over any client value.
		queryMap.put("del", 1);
		return service.getExercise(queryMap);
	}

}
