/*
 * Backs the admin exam-management pages: it renders the list, add, copy and edit views and answers
 * their AJAX calls by handing request parameters to T040Service. The copy and edit loaders follow
 * the same path. They load the exam by the id parameter, attach its paper and certificate id
 * strings, format its three times with DateUtil, and flag whether a result publish time is set.
 * After a successful update, each examinee the service reports as removed is sent an "update"
 * event over Pushlet, but only if that examinee still has a live push session.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T040Service;
import com.valvalin.admin.service.T050Service;
import com.valvalin.common.MySessionManager;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.DateUtil;
import com.valvalin.entity.MtaExamKaoshi;
import com.valvalin.entity.MtaExamKaoshiUser;
import com.valvalin.entity.MtaExamKaoshiWithBLOBs;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import nl.justobjects.pushlet.core.Dispatcher;
import nl.justobjects.pushlet.core.Event;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/T040")
public class T040Controller extends BaseController {
	@Resource
	private T040Service t040Service;
	@Resource
	private T050Service t050Service;

	@RequestMapping("examManage.html")
	@ResponseBody
	public ModelAndView examManage() {

		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T040ExamManage");

		return modelAndView;
	}

	@RequestMapping("listExam.html")
	@ResponseBody
	public Map<String, Object> listExam() {
		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();
		// The map returned by setPage replaces the raw parameter map, so the service query sees
		// whatever paging values it added.
		pageMap = setPage(pageMap);
		Map<String, Object> examMap = t040Service.listExam(pageMap);
		return examMap;
	}

	@RequestMapping("removeExam.html")
	@ResponseBody
	public int removeExam(@RequestParam("ids[]") Integer[] ids) {
		// Spring binds the bracketed ids[] key into an Integer array, and the service's count is
		// returned as the response body.
		int result = t040Service.removeExam(ids);
		return result;
	}

	/**
	 * 复制考试
	 * 
	 * @return
	 */
	@RequestMapping("copyExam.html")
	public ModelAndView copyExam() {
		ModelAndView modelAndView = new ModelAndView();

		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();
		// 获取考试id，查找是否有试卷和证书
		int id = Integer.valueOf(pageMap.get("id").toString());
		// The id parameter must be present and numeric. A missing one fails with
		// NullPointerException on toString above, and a non-numeric one fails with
		// NumberFormatException.
		MtaExamKaoshi bean = t040Service.getExamById(id);
		String sjStr = t040Service.getExamPaperByExamId(id);
		String cerStr = t040Service.getCertByExamId(id);
		// The copy carries over papers and certificates but not examinees, because the user id
		// string is set empty.
		String userStr = "";
		bean.setShijuanIds(sjStr);
		bean.setCertIds(cerStr);
		bean.setUserIds(userStr);

		String begintmStr = DateUtil.fmtHHmmLongDate(bean.getBegintm());
		String endtmStr = DateUtil.fmtHHmmLongDate(bean.getEndtm());
		String publishTimeStr = DateUtil.fmtHHmmLongDate(bean.getResultpublishtime());

		// 默认的开始/结束时间显示为空
		if (begintmStr.equals("1970-01-01 00:00")) {
			// Blanking the default begin and end values makes the copy form show empty fields
			// instead of the placeholder times. The publish time is kept as formatted.
			begintmStr = "";
		}
		if (endtmStr.equals("2099-01-01 00:00")) {
			endtmStr = "";
		}
		bean.setBegintmStr(begintmStr);
		bean.setEndtmStr(endtmStr);
		bean.setPublishTimeStr(publishTimeStr);

		// scorePulic is 1 when the stored result publish time formats to something other than the
		// default, and 2 otherwise.
		if (!DateUtil.fmtHHmmLongDate(bean.getResultpublishtime())
				.equals("1970-01-01 00:00")) {
			modelAndView.addObject("scorePulic", 1);
		} else {
			modelAndView.addObject("scorePulic", 2);
		}
		modelAndView.setViewName("admin/T040ExamCopy");
		modelAndView.addObject("bean", bean);

		return modelAndView;
	}

	/**
	 * 发布考试前的准备
	 * 
	 * @return
	 */
	@RequestMapping("saveExamLoad.html")
	public ModelAndView saveExamLoad() {
		Map<String, Object> paramMap = getParamsToMap();
		ModelAndView modelAndView = new ModelAndView();
		// When sjid is absent it defaults to 0. The view always gets it as a string, so no sjid
		// yields "0" and sjid=12 yields "12".
		if (!paramMap.containsKey("sjid")) {
			// 如果试卷id为空，自己设置为0
			paramMap.put("sjid", 0);
		}
		modelAndView.setViewName("admin/T040ExamAdd");
		modelAndView.addObject("sjid", paramMap.get("sjid").toString());
		return modelAndView;
	}

	/**
	 * 发布考试
	 * 
	 * @param exam
	 * @return
	 */
	@RequestMapping("saveExam.html")
	@ResponseBody
	public Boolean saveExam(MtaExamKaoshiWithBLOBs exam) {
		Map<String, Object> pageMap = getParamsToMap();
		// Both the form-bound entity and the full parameter map go to the service, whose Boolean
		// is returned as is.
		return t040Service.saveExam(exam, pageMap);
	}

	/**
	 * 考试修改前的准备
	 * 
	 * @return
	 */
	@RequestMapping("updateExamLoad.html")
	public ModelAndView updateExamLoad() {
		ModelAndView modelAndView = new ModelAndView();
		
		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();
		
		// 获取考试id，查找是否有试卷和证书
		int id = Integer.valueOf(pageMap.get("id").toString());
		MtaExamKaoshi bean = t040Service.getExamById(id);
		String sjStr = t040Service.getExamPaperByExamId(id);
		String cerStr = t040Service.getCertByExamId(id);
		String userStr = "";
		bean.setShijuanIds(sjStr);
		bean.setCertIds(cerStr);
		bean.setUserIds(userStr);
		
		// 考试开始结束时间
		String begintmStr = DateUtil.fmtHHmmLongDate(bean.getBegintm());
		String endtmStr = DateUtil.fmtHHmmLongDate(bean.getEndtm());
		String publishTimeStr = DateUtil.fmtHHmmLongDate(bean.getResultpublishtime());
		// Unlike copyExam, the default begin and end times are not blanked here, so the edit form
		// receives them exactly as formatted.
		bean.setBegintmStr(begintmStr);
		bean.setEndtmStr(endtmStr);
		bean.setPublishTimeStr(publishTimeStr);
		
		if (!DateUtil.fmtHHmmLongDate(bean.getResultpublishtime())
				.equals("1970-01-01 00:00")) {
			modelAndView.addObject("scorePulic", 1);
		} else {
			modelAndView.addObject("scorePulic", 2);
		}
		modelAndView.setViewName("admin/T040ExamUpdate");
		modelAndView.addObject("bean", bean);

		return modelAndView;
	}

	/**
	 * 获取试卷名称
	 * 
	 * @param ids
	 * @return
	 */
	@RequestMapping("listExamPapersSelected.html")
	@Transactional
	@ResponseBody
	public List<Map<String, Object>> listExamPapersSelected(@RequestParam("ids") String ids) {
		// The ids text is handed to the service unchanged, and the rows it returns are sent back
		// as JSON.
		return t040Service.listExamPapersSelected(ids);
	}

	/**
	 * 修改现有考试
	 * 
	 * @param exam
	 * @return
	 */
	@RequestMapping("updateExam.html")
	@ResponseBody
	public Boolean updateExam(MtaExamKaoshiWithBLOBs exam) {
		Map<String, Object> pageMap = getParamsToMap();
		Map<String, Object> map = t040Service.updateExam(exam, pageMap);
		// Parsing via toString accepts res whether the service stored it as a number or as numeric
		// text.
		int res = Integer.parseInt(map.get("res").toString());
		// The service result carries "res", parsed as an int, and "delList" when the examinees
		// were rewritten. A missing "res" fails here with a NullPointerException.
		List<MtaExamKaoshiUser> list = (List<MtaExamKaoshiUser>) map.getOrDefault("delList", List.of());

		// Returns true when res is positive, whether or not anyone was taken off the exam.
		if (res > 0) {
			// Each removed examinee is notified only if MySessionManager reports a session for
			// that user id. Examinees without one get no event.
			for (MtaExamKaoshiUser ku : list) {
				String userid = ku.getUserid().toString();
				MySessionManager sm = new MySessionManager();
				boolean hasReady = sm.getInstance().hasSession(userid);
				if (hasReady) {
					// The event uses subject /getNewMessage with a field keyed user_<id> and value
					// update. It is unicast to the session whose id equals the user id.
					Event e = Event.createDataEvent("/getNewMessage");
					e.setField("user_" + userid, "update");
					Dispatcher.getInstance().unicast(e, userid);
				}
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 参加本场考试的用户
	 * 
	 * @param ksid
	 * @return
	 */
	@RequestMapping("listSelectedUser.html")
	@ResponseBody
	public List<Map<String, Object>> listSelectedUser(Integer ksid) {
		// ksid is bound as an Integer, so when the parameter is absent null is passed on to the
		// service.
		return t040Service.listSelectedUser(ksid);
	}
}
