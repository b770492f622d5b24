/*
 * Tests the exam-monitoring controller: counts of examinees by state, the list and Excel export of
 * those who have not sat, stopping sittings, and messages pushed to examinees online. Before each
 * test exam 7501 is deleted and rebuilt, so the states a test changes do not reach the next one.
 * User 7002 has two rows, one not started and one in progress. states reads one user's states in
 * row-id order, so a test can tell which of these rows changed.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.annotation.Resource;

import nl.justobjects.pushlet.core.Session;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Exam 7501: 7001 has not started, 7002 is in the exam, 7003 has handed in; 7004 is not on it.
 */
class T050ControllerTest extends ExamTestSupport {

	@Resource
	private T050Controller controller;

	private MockMvc mvc;

	@BeforeEach
	void monitoredExam() {
		mvc = mvc(controller);
		// The examinee rows and the exam are both deleted first, so neither a previous test nor a
		// previous run leaves extra rows behind.
		jdbc.update("delete from mta_exam_kaoshi_user where ksid = 7501");
		jdbc.update("delete from mta_exam_kaoshi where ksid = 7501");
		exam(7501, "monitored", 0);
		examinee(7501, 7001, 2, 0);
		examinee(7501, 7002, 2, 0);
		// 7002's second row (state 3, times 1) is the sitting in progress, next to the not-started
		// row added just before it.
		examinee(7501, 7002, 3, 1);
		examinee(7501, 7003, 4, 1);
	}

	private MockHttpServletRequestBuilder call(String handler) {
		return post("/admin/T050/" + handler).session(session(1));
	}

	private List<Integer> states(int userid) {
		return jdbc.queryForList("select state from mta_exam_kaoshi_user where ksid = 7501 and userid = ? order by id",
				Integer.class, userid);
	}

	@Test
	void monitorShowsTheExamineesStatesAndWhoHasNotSat() throws Exception {
		mvc.perform(call("ExamMonitor.html")).andExpect(view().name("admin/T050ExamMonitor"));
		// The counts are per user, not per row: zrs 3 counts 7001, 7002 and 7003 from four rows;
		// wks 1 is 7001 alone, because 7002's state-2 row does not count once 7002 is in the exam;
		// ksz 1 is 7002 and yjj 1 is 7003.
		mvc.perform(call("listMonitor.html").param("kaoshiId", "7501")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].name").value("monitored")).andExpect(jsonPath("$.rows[0].zrs").value(3))
				.andExpect(jsonPath("$.rows[0].wks").value(1)).andExpect(jsonPath("$.rows[0].ksz").value(1))
				.andExpect(jsonPath("$.rows[0].yjj").value(1));
		// The exam-name list begins with a fixed entry whose id is 0.
		mvc.perform(call("listExamName.html")).andExpect(jsonPath("$[0].kaoshiId").value(0))
				.andExpect(jsonPath("$[0].kaoshiName").value("全部"));
		// groupid takes a comma list of departments; 7001 is the only one not to have sat and is
		// in department 71, so the filter "72" alone finds nobody.
		mvc.perform(call("listNotTestUser.html").param("ksid", "7501").param("groupid", "71,72"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[*].username", contains("u7001")));
		mvc.perform(call("listNotTestUser.html").param("ksid", "7501").param("groupid", "72"))
				.andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void anExamForAllListsEveryUserWhoHasNotSat() throws Exception {
		// For an exam open to all, users not on it, here 7004, are listed as well, and a missing
		// telephone is returned as an empty string.
		jdbc.update("update mta_exam_kaoshi set usersignupflg = 1 where ksid = 7501");
		mvc.perform(call("listNotTestUser.html").param("ksid", "7501").param("groupid", "71,72").param("rows", "10"))
				.andExpect(jsonPath("$.rows[*].username", contains("u7001", "u7004")))
				.andExpect(jsonPath("$.rows[1].telephone").value(""));
	}

	@Test
	void exportWritesTheUsersNotExaminedToExcel() throws Exception {
		// An empty groupid still exports 7001, so an empty value applies no department filter.
		MockHttpServletResponse response = mvc.perform(call("exportUserExcel.html").param("ksid", "7501").param("groupid", ""))
				.andReturn().getResponse();
		assertThat(response.getHeader("Content-disposition")).startsWith("attachment; filename=").endsWith(".xls");
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("考试名称");
		assertThat(sheet.getRow(0).getCell(8).getStringCellValue()).isEqualTo("email");
		// getLastRowNum is zero-based, so 1 means the header row and one user row.
		assertThat(sheet.getLastRowNum()).isEqualTo(1);
		assertThat(List.of(0, 1, 3, 6, 7).stream().map(c -> sheet.getRow(1).getCell(c).getStringCellValue()))
				.containsExactly("monitored", "2030-01-01 09:00:00", "u7001", "男", "13900007001");
	}

	@Test
	void stoppingEndsTheSittingsInProgressOrSetsOneExamineesState() throws Exception {
		// Stopping the exam touches only rows in progress: 7002's state-3 row becomes 4, while the
		// state-2 rows of 7002 and 7001 stay as they are.
		mvc.perform(call("allToStop.html").param("ksid", "7501")).andExpect(content().string("1"));
		assertThat(states(7002)).containsExactly(2, 4);
		assertThat(states(7001)).containsExactly(2);

		// oneToStop sets whatever state it is given on the one user's row, here 4 for 7001.
		mvc.perform(call("oneToStop.html").param("ksid", "7501").param("uid", "7001").param("state", "4"))
				.andExpect(content().string("1"));
		assertThat(states(7001)).containsExactly(4);
		assertThat(states(7003)).containsExactly(4);
	}

	@Test
	void messagesReachTheOnlineExamineesTheyAreMeantFor() throws Exception {
		Session notStarted = online(7001);
		Session inExam = online(7002);

		// A message for user 7001 reaches only that user's session, with "/getNewMessage " put
		// before its text.
		mvc.perform(call("oneClientToStop.html").param("userid", "7001").param("msg", "stop")).andExpect(content().string("1"));
		assertThat(received(notStarted)).containsExactly("/getNewMessage stop");
		assertThat(received(inExam)).isEmpty();

		// userid 0 sends to every online user; since the earlier stop message is not seen again,
		// each received call returns only what arrived after the previous one.
		mvc.perform(call("oneClientToStop.html").param("userid", "0").param("msg", "all")).andExpect(content().string("1"));
		assertThat(received(notStarted)).containsExactly("/getNewMessage all");
		assertThat(received(inExam)).containsExactly("/getNewMessage all");

		// allToManage reaches only the exam's examinees who are in the exam, so 7001, online but
		// not started, gets nothing.
		mvc.perform(call("allToManage.html").param("ksid", "7501").param("msg", "ten more minutes"))
				.andExpect(content().string("1"));
		assertThat(received(inExam)).containsExactly("/getNewMessage ten more minutes");
		assertThat(received(notStarted)).isEmpty();
	}
}
