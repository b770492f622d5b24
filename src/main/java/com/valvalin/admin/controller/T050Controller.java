/*
 * Drives the admin exam-monitor page. It lists exams and examinees who have not taken part,
 * exports the latter to a spreadsheet, stops exams through T050Service, and pushes text messages
 * to examinees over Pushlet. Messages go out as data events on the /getNewMessage subject with a
 * field named user_<id>, and the Pushlet session id is used as the user id. The stop endpoints
 * return the service's count, while the two messaging endpoints return 1 whatever was delivered.
 */
package com.valvalin.admin.controller;

import com.valvalin.admin.service.T050Service;
import com.valvalin.common.MySessionManager;
import com.valvalin.common.base.BaseController;
import com.valvalin.common.util.Constant;
import com.valvalin.common.util.DateUtil;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaExamKaoshiUserWithBLOBs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import nl.justobjects.pushlet.core.Dispatcher;
import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.Session;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("admin/T050")
public class T050Controller extends BaseController {
	@Resource
	private T050Service t050service;

	@RequestMapping("ExamMonitor.html")
	public ModelAndView ExamMonitor() {

		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("admin/T050ExamMonitor");

		return modelAndView;
	}

	@RequestMapping("listMonitor.html")
	@ResponseBody
	public Map<String, Object> listMonitor() {
		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();

		pageMap = setPage(pageMap);

		Map<String, Object> monitorMap = t050service.listExam(pageMap);
		return monitorMap;
	}

	/**
	 * 获取考试名称
	 */
	@RequestMapping("listExamName.html")
	@ResponseBody
	public List<Map<String, Object>> listExamName() {
		List<Map<String, Object>> ksNameMap = t050service.listExamName();
		return ksNameMap;
	}

	@RequestMapping("listNotTestUser.html")
	@ResponseBody
	public Map<String, Object> listNotTestUser() {
		// 获取参数
		Map<String, Object> pageMap = getParamsToMap();

		pageMap = setPage(pageMap);

		// This follows the same paging step as listMonitor, and the service builds the whole
		// response map.
		Map<String, Object> userMap = t050service.listNotTestUser(pageMap);

		return userMap;
	}

	/**
	 * 未参加考试用户导出
	 **/
	@RequestMapping("exportUserExcel.html")
	@ResponseBody
	public String exportUserExcel() {

		Map<String, Object> map = getParamsToMap();
		HttpServletResponse resp = getResponse();
		// 设置响应的头部
		resp.setContentType("application/binary;charset=ISO8859_1");

		try {
			// The session must hold a language attribute, or this throws NullPointerException. Any
			// value containing CN picks the Chinese message file; every other value picks the
			// English one.
			String language = getSession().getAttribute("language").toString();
			String languagetype = "";
			if (language.indexOf("CN") > -1) {
				languagetype = "messages_zh_CN.properties";
			} else {
				languagetype = "messages_en_US.properties";
			}
			
			ServletOutputStream outputStream = resp.getOutputStream();

			// The localized name's bytes in the platform charset are re-read as ISO8859_1, so the
			// header carries them one byte per character. The string from
			// DateUtil.fmtYMDHMSDate(null) is then appended, and .xls is added below.
			String fileName = new String(FileUtil.getStringByKey("java.S030.examuser", languagetype).getBytes(),
					"ISO8859_1") + DateUtil.fmtYMDHMSDate(null);

			// 初始化 resp
			resp.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xls");

			String examname = FileUtil.getStringByKey("label.center.examname", languagetype);
			String starttime = FileUtil.getStringByKey("label.center.starttime", languagetype);
			String endtime = FileUtil.getStringByKey("label.center.endtime", languagetype);
			String username = FileUtil.getStringByKey("label.login.userholder", languagetype);
			String realname = FileUtil.getStringByKey("label.center.realname", languagetype);
			String idcard = FileUtil.getStringByKey("lable.center.idcard",languagetype);
			String gender = FileUtil.getStringByKey("label.center.gender", languagetype);
			String tel = FileUtil.getStringByKey("lable.center.tel", languagetype);
			// These are nine column headings in export order; the last one is the literal email
			// rather than a message key.
			String[] titles = { examname, starttime, endtime, username, realname, idcard, gender, tel, "email" };

			// The service writes the workbook straight to the response stream.
			t050service.exportExcel(map, titles, outputStream); // 导出的类

		} catch (IOException e) {
			// IOException is rethrown unchecked, so the handler does not have to declare it.
			throw new UncheckedIOException(e);
		}
		// Returning null under @ResponseBody adds no text, because the response already carries
		// the file.
		return null;
	}

	/**
	 * 终止所有人考试
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("allToStop.html")
	@ResponseBody
	public int allToStop(@RequestParam("ksid") int id) {
		// ksid is required and must parse as an int, or binding fails before the service is
		// called.
		int result = t050service.allToStop(id);
		return result;
	}

	/**
	 * 终止某一个人考试
	 * 
	 * @return
	 */
	@RequestMapping("oneToStop.html")
	@ResponseBody
	public int oneToStop() {
		Map<String, Object> map = getParamsToMap();
		int result = t050service.oneToStop(map);
		return result;
	}

	/**
	 * 终止某一台使用的客户端的全部人考试
	 * 
	 * @return
	 */
	@RequestMapping("oneClientToStop.html")
	@ResponseBody
	public int examStop() {

		Map<String, Object> map = getParamsToMap();

		// userid and msg must both be present, or toString throws NullPointerException. A userid
		// of "0" makes myUnicast broadcast.
		String userid = map.get("userid").toString();
		String msg = map.get("msg").toString();

		myUnicast(userid, msg);
		// This always answers 1 and does not report whether any session received the message.
		return 1;
	}

	/**
	 * 整场考试延时
	 * 
	 * @return
	 */
	@RequestMapping("allToManage.html")
	@ResponseBody
	public int allToManage() {
		Map<String, Object> map = getParamsToMap();
		String ksid = map.get("ksid").toString();
		String msg = map.get("msg").toString();

		// Only examinees the service lists for this exam with status Constant.EXAM_STATUS_3 are
		// considered, and each is messaged only if a session exists for that user.
		List<MtaExamKaoshiUserWithBLOBs> list = t050service.listExamByKsid(Integer.parseInt(ksid),
				Constant.EXAM_STATUS_3);
		for (MtaExamKaoshiUserWithBLOBs ku : list) {
			String userid = ku.getUserid().toString();
			MySessionManager sm = new MySessionManager();
			boolean hasReady = sm.getInstance().hasSession(userid);
			if (hasReady) {
				Event e = Event.createDataEvent("/getNewMessage");
				e.setField("user_" + userid, msg);
				Dispatcher.getInstance().unicast(e, userid);
			}
		}
		// Returns 1 even when the list is empty or no examinee was online.
		return 1;
	}

	// userid 为 "0" 时发送给所有在线会话
	private void myUnicast(String userid, String msg) {
		// In broadcast mode a fresh event is built for each session, because its field name embeds
		// that session's id.
		if (userid.equals("0")) {
			MySessionManager sm = new MySessionManager();
			Session[] sessions = sm.getInstance().getSessions();
			for (int i = 0; i < sessions.length; i++) {
				Event e = Event.createDataEvent("/getNewMessage");
				e.setField("user_" + sessions[i].getId(), msg);
				Dispatcher.getInstance().unicast(e, sessions[i].getId());
			}
		} else {
			MySessionManager sm = new MySessionManager();
			// For a single user with no session, the message is dropped without any error.
			boolean res = sm.getInstance().hasSession(userid);
			if (res) {
				Event e = Event.createDataEvent("/getNewMessage");
				e.setField("user_" + userid, msg);
				Dispatcher.getInstance().unicast(e, userid);
			}
		}
	}
}
