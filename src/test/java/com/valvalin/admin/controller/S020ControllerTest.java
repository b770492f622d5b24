/*
 * Checks the S020 user statistics endpoints against a fixture rebuilt before each test from
 * ExamTestSupport's satExam plus direct inserts of a course, a courseware, two course orders and a
 * certificate. Each test posts through MockMvc with the session of a given user and reads the JSON
 * rows, or, for exports, parses the returned bytes as an XLS workbook with POI. Learning time is
 * expected as progress percent of the courseware's length, so changing studyprogres or timelength
 * moves several expected numbers at once.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Exam 7611 of users 7611 (passed), 7612 (failed) and 7613 (not sat). Course 7611 (credit 3) of
 * one 10-hour courseware: 7611 passed it at half its progress, 7612 studies it whole. 7611 holds
 * certificate 7611 from the exam.
 */
class S020ControllerTest extends ExamTestSupport {

	@Resource
	private S020Controller controller;

	private MockMvc mvc;

	@BeforeEach
	void usersExamsAndCourses() {
		mvc = mvc(controller);
		satExam(7611, "S020 exam", 7611);
		// insert ignore keeps rows left by an earlier run, whereas the orders and the certificate
		// link are deleted and re-inserted so their values are always the ones shown here.
		jdbc.update("insert ignore into mta_course (courseid, kcname, credit, period, del) values (7611, 'S020 course', 3, 10, 0)");
		jdbc.update("insert ignore into mta_courseware (coursewareid, des, timelength, del) values (7611, 'ware', 10, 0)");
		jdbc.update("delete from mta_course_order where courseid = 7611");
		// studyprogres maps courseware id to percent: 50 of the 10-hour courseware gives the 5.0
		// hours expected for 7611, and 100 gives 10.0 for 7612.
		jdbc.update("insert into mta_course_order (courseid, userid, studyprogres, state, endexamtm, del) values "
				+ "(7611, 7611, '{\"7611\":50}', 4, '2030-02-01', 0), (7611, 7612, '{\"7611\":100}', 0, null, 0)");
		jdbc.update("insert ignore into mta_certificates (certid, name, issueagency) values (7611, 'S020 cert', 'agency')");
		jdbc.update("delete from mta_certificates_user where certid = 7611");
		// ksid 7611 ties the certificate to the exam, whose name the certificate detail is
		// expected to show.
		jdbc.update("insert into mta_certificates_user (certid, userid, number, ksid) values (7611, 7611, 'N7611', 7611)");
	}

	/**
	 * Posts to the given S020 handler with the session of the given user id; the logged-in user
	 * changes which users the listing returns, as the department test shows.
	 */
	private MockHttpServletRequestBuilder call(String handler, int sessionUser) {
		return post("/admin/S020/" + handler).session(session(sessionUser));
	}

	@Test
	void usersAreListedWithTheirExamsCoursesCertificatesAndCredit() throws Exception {
		mvc.perform(post("/admin/S020/managerStatisticsUser.html")).andExpect(view().name("admin/S020StatisticsUser"));
		// The name filter "u761" matches three users, so total is 3, while rows=2 limits the page
		// to the first two; each has one exam and one course, and only 7611 holds a certificate.
		mvc.perform(call("listUserStatistics.html", 1).param("username", "u761").param("rows", "2"))
				.andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows[*].userName", contains("u7611", "u7612")))
				.andExpect(jsonPath("$.rows[*].kscnt", contains(1, 1))).andExpect(jsonPath("$.rows[*].kccnt", contains(1, 1)))
				.andExpect(jsonPath("$.rows[*].zscnt", contains(1, 0)))
				.andExpect(jsonPath("$.rows[*].learnTimeLength", contains(5.0, 10.0)));
	}

	@Test
	void aUserWhoLooksAfterDepartmentsSeesTheirUsersAndHimself() throws Exception {
		// User 7614 is in group 77 and is also linked to group 76 through mta_sys_user_group.
		jdbc.update("insert ignore into mta_sys_user (userid, username, realname, groupid, del) values (7614, 'w7614', 'r7614', 77, 0)");
		jdbc.update("insert ignore into mta_sys_user_group (userid, groupid) values (7614, '76')");
		// Four rows are expected with the realname filter alone; narrowing to group 77 leaves one,
		// and 7614 is the only user this test puts there.
		mvc.perform(call("listUserStatistics.html", 7614).param("realname", "r761")).andExpect(jsonPath("$.total").value(4));
		mvc.perform(call("listUserStatistics.html", 7614).param("realname", "r761").param("groupid", "77"))
				.andExpect(jsonPath("$.total").value(1));
	}

	@Test
	void aUsersDetailListsHisExamsCoursesCertificatesAndCredits() throws Exception {
		// The score 80.0 comes from the sitting that satExam records for the passing user.
		mvc.perform(call("listUserExam.html", 1).param("userId", "7611")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].ksname").value("S020 exam")).andExpect(jsonPath("$.rows[0].kssorce").value(80.0));
		mvc.perform(call("listUserCourse.html", 1).param("userId", "7611")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].kcname").value("S020 course"))
				.andExpect(jsonPath("$.rows[0].learnTimeLength").value(5.0));
		mvc.perform(call("listUserCertificate.html", 1).param("userId", "7611")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].zsname").value("S020 cert")).andExpect(jsonPath("$.rows[0].ksname").value("S020 exam"));
		// Credits are listed from both sources, each name prefixed by its kind: 2 for the exam and
		// the course's credit of 3. User 7612 failed the exam and his course order has state 0, so
		// he has none.
		mvc.perform(call("listUserCredit.html", 1).param("userId", "7611")).andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.rows[*].name", contains("考试：S020 exam", "课程：S020 course")))
				.andExpect(jsonPath("$.rows[*].credit", contains(2, 3)));
		mvc.perform(call("listUserCredit.html", 1).param("userId", "7612")).andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void exportsWriteOneUserOrAllUsersWithTheirDetail() throws Exception {
		// In the single-user export, sheet 0 row 1 holds the user with learning time "10.00" in
		// column 4, and sheet 1 holds his exam with the failed score "40.00".
		HSSFWorkbook one = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportUserExcel.html", 1)
				.param("userid", "7612")).andReturn().getResponse().getContentAsByteArray()));
		assertThat(one.getSheetAt(0).getRow(1).getCell(0).getStringCellValue()).isEqualTo("u7612");
		assertThat(one.getSheetAt(0).getRow(1).getCell(4).getStringCellValue()).isEqualTo("10.00");
		assertThat(one.getSheetAt(1).getRow(1).getCell(4).getStringCellValue()).isEqualTo("40.00");

		HSSFWorkbook all = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportUsersAll.html", 1)
				.param("username", "u761")).andReturn().getResponse().getContentAsByteArray()));
		// With three matching users, sheet 0 has a header plus three rows, so its last row index
		// is 3; sheet 1 has only two exam rows because 7613 never sat.
		assertThat(all.getSheetAt(0).getLastRowNum()).isEqualTo(3);
		assertThat(all.getSheetAt(1).getLastRowNum()).isEqualTo(2);
		assertThat(all.getSheetAt(4).getRow(1).getCell(1).getStringCellValue()).isEqualTo("u7611");
	}

	@Test
	void progressOnARemovedCoursewareCountsNoTime() throws Exception {
		// Adds progress on courseware 7699, which has no row; learning time must stay 5.0 and the
		// export must still write the user, so unknown ids add no time.
		jdbc.update("update mta_course_order set studyprogres = '{\"7611\":50,\"7699\":100}' where courseid = 7611 and userid = 7611");
		mvc.perform(call("listUserCourse.html", 1).param("userId", "7611")).andExpect(jsonPath("$.rows[0].learnTimeLength").value(5.0));
		HSSFWorkbook one = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportUserExcel.html", 1)
				.param("userid", "7611")).andReturn().getResponse().getContentAsByteArray()));
		assertThat(one.getSheetAt(0).getRow(1).getCell(0).getStringCellValue()).isEqualTo("u7611");
	}
}
