package com.valvalin.admin.controller;

import com.valvalin.TestBase;
import com.valvalin.entity.MtaSysUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.Session;
import nl.justobjects.pushlet.core.SessionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

/**
 * Rows and push sessions for the exam tests: users 7001-7004 (7001, 7002 in department 71, the
 * others in 72), papers 7201 and 7202, and exams made by the administrator.
 */
abstract class ExamTestSupport extends TestBase {

	@Resource
	protected JdbcTemplate jdbc;

	private final List<Session> sessions = new ArrayList<Session>();

	@BeforeEach
	void rows() {
		jdbc.update("insert ignore into mta_sys_group (groupid, grouppid, groupname) values (71, 0, 'd71'), (72, 0, 'd72')");
		for (int id = 7001; id <= 7004; id++) {
			jdbc.update("insert ignore into mta_sys_user (userid, username, realname, gender, tel, email, groupid, del) "
					+ "values (?, ?, ?, 1, ?, ?, ?, 0)", id, "u" + id, "r" + id, id < 7003 ? "1390000" + id : null,
					"u" + id + "@example.com", id < 7003 ? 71 : 72);
		}
		jdbc.update("insert ignore into mta_exam_shijuan (sjid, name, del) values (7201, 'paper A', 0), (7202, 'paper B', 0)");
	}

	@AfterEach
	void closeSessions() {
		sessions.forEach(SessionManager.getInstance()::removeSession);
	}

	/** An exam from 2030-01-01 09:00 to 11:00 made by user 1, with its papers. */
	protected void exam(int ksid, String name, int usersignupflg, Integer... papers) {
		jdbc.update("insert into mta_exam_kaoshi (ksid, name, classifyid, begintm, endtm, resultpublishtime, usersignupflg, "
				+ "phoneflag, del, insuser) values (?, ?, 5, '2030-01-01 09:00:00', '2030-01-01 11:00:00', "
				+ "'1970-01-01 00:00:00', ?, 0, 0, '1')", ksid, name, usersignupflg);
		Arrays.stream(papers).forEach(sjid -> jdbc.update("insert into mta_exam_shijuan_kaoshi values (?, ?)", ksid, sjid));
	}

	protected void examinee(int ksid, int userid, int state, int times) {
		jdbc.update("insert into mta_exam_kaoshi_user (ksid, sjid, userid, state, times, del) values (?, 7201, ?, ?, ?, 0)",
				ksid, userid, state, times);
	}

	/**
	 * The exam ksid (pass mark 60, credit 2) of users first (passed with 80), first + 1 (failed with
	 * 40) and first + 2 (not sat), of department 76: each is put on it (times 0), the first two sat it.
	 */
	protected void satExam(int ksid, String name, int first) {
		jdbc.update("delete from mta_exam_kaoshi_user where ksid = ?", ksid);
		jdbc.update("delete from mta_exam_kaoshi where ksid = ?", ksid);
		exam(ksid, name, 0);
		jdbc.update("update mta_exam_kaoshi set okrate = 60, credit = 2 where ksid = ?", ksid);
		for (int id = first; id < first + 3; id++) {
			jdbc.update("insert ignore into mta_sys_user (userid, username, realname, gender, groupid, del) "
					+ "values (?, ?, ?, 0, 76, 0)", id, "u" + id, "r" + id);
			examinee(ksid, id, 2, 0);
		}
		jdbc.update("insert into mta_exam_kaoshi_user (ksid, sjid, userid, state, times, sorce, endtm, del) values "
				+ "(?, 7201, ?, 4, 1, 80, '2030-01-01 10:00:00', 0), (?, 7201, ?, 4, 1, 40, '2030-01-01 10:30:00', 0)",
				ksid, first, ksid, first + 1);
	}

	/** Opens the push session of a user, as the learner's exam page does when it joins. */
	protected Session online(int userid) {
		Event join = Event.createDataEvent("/join");
		join.setField("userid", String.valueOf(userid));
		Session session = SessionManager.getInstance().createSession(join);
		sessions.add(session);
		return session;
	}

	/** The "user_<id>" fields of the events the session received. */
	protected List<String> received(Session session) {
		List<String> values = new ArrayList<String>();
		for (Event e : session.fetchEvents()) {
			values.add(e.getSubject() + " " + e.getField("user_" + session.getId()));
		}
		return values;
	}
}
