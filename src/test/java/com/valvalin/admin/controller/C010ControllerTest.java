/*
 * Exercises the course administration endpoints under /admin/C010 with MockMvc. Course, order,
 * user and picker rows are inserted through JdbcTemplate first, and JSON, views, models and table
 * contents are checked afterwards. setUp makes users 1001-1005: 1004 and 1005 get groupid 50, and
 * 1004 is also linked to group 50 in mta_sys_user_group, which the group-scope test relies on.
 * admin builds a post carrying user 1's zh_CN session, while course and order insert minimal rows.
 * The upload test also reads the saved cover back through the resource handler mapping.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.entity.MtaCourseWithBLOBs;
import com.valvalin.entity.MtaSysUser;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.servlet.HandlerMapping;

class C010ControllerTest extends TestBase {

	@Resource
	private C010Controller controller;
	@Resource
	private JdbcTemplate jdbc;
	@Resource
	private HandlerMapping resourceHandlerMapping;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		// insert ignore keeps a rerun from failing on rows that already exist; 1001-1003 are left
		// without a group.
		for (int id = 1001; id <= 1005; id++) {
			jdbc.update("insert ignore into mta_sys_user (userid, username, groupid, del) values (?, ?, ?, 0)", id,
					"c010-user" + id, id >= 1004 ? 50 : null);
		}
		jdbc.update("insert ignore into mta_sys_user_group (userid, groupid) values (1004, '50')");
	}

	private static MockHttpServletRequestBuilder admin(String handler) {
		// Every call made through this helper acts as user 1, which is why the saved rows expect
		// insuser "1".
		return post("/admin/C010/" + handler).session(session(1, "zh_CN"));
	}

	/**
	 * Each course is put in classify 7, not deleted, public, and with empty JSON arrays for
	 * coursewares, accessories and certificates.
	 */
	private void course(int id, String name, String insuser, String upddate) {
		jdbc.update("insert into mta_course (courseid, kcname, classifyid, insuser, upddate, del, publicclass, phoneflag,"
				+ " coursewarejson, courseaccessoriesjson, certjson) values (?, ?, 7, ?, ?, 0, 1, 0, '[]', '[]', '[]')",
				id, name, insuser, upddate);
	}

	private void order(int courseid, int userid, String progress, int state) {
		// Each order gets score 80 and del 0; progress is raw JSON keyed by courseware id.
		jdbc.update("insert into mta_course_order (courseid, userid, studyprogres, state, sorce, del) values (?, ?, ?, ?, 80, 0)",
				courseid, userid, progress, state);
	}

	@Test
	void courseScreenListsAndDeletesCourses() throws Exception {
		course(9001, "list-a", "1", "2020-01-01 00:00:00");
		course(9002, "list-b", "1", "2020-01-02 00:00:00");
		mvc.perform(admin("manageCourse.html")).andExpect(view().name("admin/C010ManageCourse"));
		// classifyid takes a comma list. Rows come newest upddate first, so 9002 (Jan 2) precedes
		// 9001 (Jan 1).
		mvc.perform(admin("listCourses.html").param("kcname", "list-").param("classifyid", "7,8").param("page", "1").param("rows", "10"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].courseid", contains(9002, 9001)));

		// cid[] carries the ids to delete, and the reply is the count. The row stays in the table
		// with del set, as checked below.
		mvc.perform(admin("deleteCourse.html").param("cid[]", "9002")).andExpect(content().string("1"));
		mvc.perform(admin("listCourses.html").param("kcname", "list-"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].courseid").value(9001));
		assertThat(jdbc.queryForObject("select del from mta_course where courseid = 9002", Boolean.class)).isTrue();
	}

	@Test
	void sortingMovesTheCourseToTheTop() throws Exception {
		course(9011, "sort-a", "1", "2020-01-01 00:00:00");
		course(9012, "sort-b", "1", "2020-01-02 00:00:00");
		// After sortById, the older 9011 lists ahead of the newer 9012, which would otherwise come
		// first.
		mvc.perform(admin("sortById.html").param("id", "9011")).andExpect(content().string("1"));
		mvc.perform(admin("listCourses.html").param("kcname", "sort-"))
				.andExpect(jsonPath("$.rows[*].courseid", contains(9011, 9012)));
	}

	@Test
	void listsShowOnlyTheRowsOfTheUsersGroups() throws Exception {
		course(9021, "group-admin", "1", "2020-01-01 00:00:00");
		course(9022, "group-mate", "1005", "2020-01-01 00:00:00");
		// User 1004 (group 50) sees only 9022, made by 1005 of the same group, and not 9021 made
		// by user 1; user 1 sees both.
		mvc.perform(post("/admin/C010/listCourses.html").session(session(1004, "zh_CN")).param("kcname", "group-"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].courseid").value(9022));
		mvc.perform(admin("listCourses.html").param("kcname", "group-")).andExpect(jsonPath("$.total").value(2));
	}

	@Test
	void newCourseIsSavedWithItsLearners() throws Exception {
		// cwIds is passed straight into the model as cwids.
		mvc.perform(admin("manageCourseLoad.html").param("cwIds", "3,4"))
				.andExpect(view().name("admin/C010AddCourse")).andExpect(model().attribute("cwids", "3,4"));
		jdbc.update("insert into mta_lecturer (id, name) values (9031, 'lecturer-a')");
		mvc.perform(admin("listLecturer.html")).andExpect(jsonPath("$[*].name", hasItem("lecturer-a")));

		String url = com.jayway.jsonpath.JsonPath.read(mvc.perform(multipart("/admin/C010/uploadCover.html")
				.file(new MockMultipartFile("file", "cover.png", "image/png", new byte[] { 1, 2, 3 })))
				.andExpect(jsonPath("$.status").value("success")).andReturn().getResponse().getContentAsString(), "$.url");
		assertThat(url).startsWith("/upload/courseCover/").endsWith(".png");
		// The file is looked up under the working directory's upload/courseCover, using the last
		// segment of the returned url as its name.
		File saved = new File("upload/courseCover", url.substring(url.lastIndexOf('/') + 1));
		assertThat(saved).hasBinaryContent(new byte[] { 1, 2, 3 });
		MockHttpServletRequest get = new MockHttpServletRequest("GET", url);
		// The "/upload/" prefix is stripped to give courseCover/<name>, which the resource handler
		// reads from this attribute to locate the file.
		get.setAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE, url.substring("/upload/".length()));
		MockHttpServletResponse served = new MockHttpServletResponse();
		((HttpRequestHandler) resourceHandlerMapping.getHandler(get).getHandler()).handleRequest(get, served);
		assertThat(served.getContentAsByteArray()).containsExactly(1, 2, 3);
		// The stored cover is removed once it has been read back.
		saved.delete();
		// A .txt file sent as text/plain is refused with typeError.
		mvc.perform(multipart("/admin/C010/uploadCover.html").file(new MockMultipartFile("file", "cover.txt", "text/plain", new byte[1])))
				.andExpect(jsonPath("$.status").value("typeError"));

		// Empty endtmStr and examConfig are accepted. Only 1001 has an entry in courseOrderConfig,
		// yet the assertions show both learners get progress [{"12":0}].
		mvc.perform(admin("saveCourse.html").param("kcname", "new-course").param("publicclass", "1").param("phoneflag", "1")
				.param("pic", url).param("begintmStr", "2030-01-01 08:00").param("endtmStr", "")
				.param("courseConfig", "[{\"section\":[{\"kejian\":[12]}]}]").param("examConfig", "")
				.param("accessoriesConfig", "[5]").param("certificatesConfig", "[6]")
				.param("userIds", "1001,1002").param("courseOrderConfig", "{\"1001\":[{\"12\":0}]}"))
				.andExpect(content().string("1"));
		Map<String, Object> row = jdbc.queryForMap("select * from mta_course where kcname = 'new-course'");
		// The saved course has review true and del false, insuser comes from the session's user 1,
		// and pic is the uploaded url.
		assertThat(row).containsEntry("review", true).containsEntry("del", false).containsEntry("insuser", "1")
				.containsEntry("certjson", "[6]").containsEntry("pic", url);
		// begintm comes back as a date-time whose text uses a 'T' between date and time.
		assertThat(row.get("begintm").toString()).startsWith("2030-01-01T08:00");
		assertThat(jdbc.queryForList("select userid, studyprogres from mta_course_order where courseid = ? order by userid",
				row.get("courseid"))).extracting(r -> r.get("userid") + " " + r.get("studyprogres"))
				.containsExactly("1001 [{\"12\":0}]", "1002 [{\"12\":0}]");
		// Each learner also gets a type 1 row in mta_count_user for the course.
		assertThat(jdbc.queryForList("select userid from mta_count_user where cid = ? and type = 1", Integer.class,
				row.get("courseid"))).containsExactlyInAnyOrder(1001, 1002);
	}

	@Test
	void editScreenShowsWhatTheCourseHolds() throws Exception {
		course(9041, "edit-a", "1", "2020-01-01 00:00:00");
		// kaoshijson holds the exam set-up that the edit screen reads. It yields examName "final",
		// examTotalScore as the string "100", totalTm as the number 30, and testPaperIds "9044"
		// from the shijuan array.
		jdbc.update("update mta_course set courseaccessoriesjson = '[9042]', certjson = '[9043]', begintm = '2030-01-01 08:00:00',"
				+ " kaoshijson = '{\"examName\":\"final\",\"totalScore\":100,\"okrate\":\"60\",\"totalTm\":30,\"pageSize\":\"10\","
				+ "\"maxTimes\":\"2\",\"passingAgainFlg\":0,\"qsnRandomFlg\":1,\"releaseFlg\":1,\"shijuan\":[9044]}' where courseid = 9041");
		jdbc.update("insert into mta_courseaccessories (courseaccessoriesid, des, del) values (9042, 'acc-a', 0)");
		jdbc.update("insert into mta_certificates (certid, name) values (9043, 'cert-a')");
		jdbc.update("insert into mta_exam_shijuan (sjid, name, del, review) values (9044, 'paper-a', 0, 1)");
		jdbc.update("insert into mta_courseware (coursewareid, des, del) values (9045, 'ware-a', 0)");
		order(9041, 1001, "[{\"9045\":50}]", 1);

		MtaCourseWithBLOBs course = (MtaCourseWithBLOBs) mvc.perform(admin("manageCourseById.html").param("courseId", "9041"))
				.andExpect(view().name("admin/C010EditCourse")).andExpect(model().attribute("examName", "final")).andExpect(model().attribute("examTotalScore", "100"))
				.andExpect(model().attribute("totalTm", 30)).andExpect(model().attribute("testPaperIds", "9044"))
				.andExpect(model().attribute("accessoryIds", "9042")).andExpect(model().attribute("certIds", "9043"))
				.andReturn().getModelAndView().getModel().get("course");
		// begintmStr is formatted as yyyy-MM-dd HH:mm.
		assertThat(course.getBegintmStr()).isEqualTo("2030-01-01 08:00");

		mvc.perform(admin("listTestPaperSelected.html").param("testPaperIds", "9044")).andExpect(jsonPath("$[0].name").value("paper-a"));
		mvc.perform(admin("listAccessoriesSelected.html").param("accessoriesIds", "9042")).andExpect(jsonPath("$[0].des").value("acc-a"));
		mvc.perform(admin("listCertSelected.html").param("certIds", "9043")).andExpect(jsonPath("$[0].name").value("cert-a"));
		// The literal "null" as the id list yields an empty array.
		mvc.perform(admin("listCertSelected.html").param("certIds", "null")).andExpect(content().json("[]"));
		mvc.perform(admin("listCoursewaresById.html").param("kejianIds", "9045")).andExpect(jsonPath("$[0].des").value("ware-a"));
		// userOrderProgres maps each learner's id to the stored studyprogres text.
		mvc.perform(admin("listSelectedUser.html").param("cid", "9041"))
				.andExpect(jsonPath("$.userList[0].username").value("c010-user1001"))
				.andExpect(jsonPath("$.userOrderProgres.1001").value("[{\"9045\":50}]"));
	}

	@Test
	void updateReplacesTheLearnersAndKeepsUnchangedProgress() throws Exception {
		course(9051, "update-a", "1", "2020-01-01 00:00:00");
		order(9051, 1001, "[{\"12\":100}]", 2);
		order(9051, 1002, "[{\"12\":50}]", 1);
		// userIds 1002,1003 replaces 1001,1002. Afterwards 1001 has no order, 1002 keeps state 1
		// and progress 50, and 1003 is added with state 0 and its progress from userOrderProgres.
		mvc.perform(admin("updateCourse.html").param("courseid", "9051").param("kcname", "update-b").param("publicclass", "1")
				.param("phoneflag", "0").param("begintmStr", "").param("endtmStr", "").param("courseConfig", "[]")
				.param("examConfig", "").param("accessoriesConfig", "[]").param("certificatesConfig", "[]")
				.param("userIds", "1002,1003").param("coursewareAttr1", "12")
				.param("userOrderProgres", "{\"1002\":[{\"12\":50}],\"1003\":[{\"12\":0}]}"))
				.andExpect(content().string("1"));
		assertThat(jdbc.queryForObject("select kcname from mta_course where courseid = 9051", String.class)).isEqualTo("update-b");
		List<Map<String, Object>> orders = jdbc.queryForList(
				"select userid, state, studyprogres, examtimes from mta_course_order where courseid = 9051 order by userid");
		assertThat(orders).extracting(r -> r.get("userid") + " " + r.get("state") + " " + r.get("studyprogres") + " " + r.get("examtimes"))
				.containsExactly("1002 1 [{\"12\":50}] 0", "1003 0 [{\"12\":0}] 0");
	}

	@Test
	void pickersLeaveOutWhatTheCourseHolds() throws Exception {
		// Only 9061 can show: 9062 has review 0, 9063 is already held by the course, and 9064 is
		// in another classify.
		jdbc.update("insert into mta_exam_shijuan (sjid, name, classifyid, del, review) values"
				+ " (9061, 'p1', 9060, 0, 1), (9062, 'p2', 9060, 0, 0), (9063, 'p3', 9060, 0, 1), (9064, 'p4', 9069, 0, 1)");
		mvc.perform(admin("listExamPapers.html").param("sjClassifyId", "9060").param("shijuanIds", "9063"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].sjid").value(9061));

		jdbc.update("insert into mta_courseaccessories (courseaccessoriesid, des, classifyid, del) values"
				+ " (9065, 'a1', 9060, 0), (9066, 'a2', 9060, 1), (9067, 'a3', 9060, 0)");
		// 9066 is deleted and 9067 is already held, leaving 9065.
		mvc.perform(admin("listAccessories.html").param("classifyid", "9060").param("courseAccessoriesIds", "9067"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].courseaccessoriesid").value(9065));

		jdbc.update("insert into mta_certificates (certid, name) values (9068, 'c1'), (9069, 'c2'), (9070, 'c3')");
		// Ids in both certIds and ids are left out. Other certificate rows may exist, so only
		// membership is checked.
		mvc.perform(admin("listCertificates.html").param("certIds", "9068").param("ids", "9069"))
				.andExpect(jsonPath("$.rows[*].certid", hasItem(9070)))
				.andExpect(jsonPath("$.rows[*].certid", not(hasItem(9068)))).andExpect(jsonPath("$.rows[*].certid", not(hasItem(9069))));

		jdbc.update("insert into mta_courseware (coursewareid, des, classifyid, del) values"
				+ " (9071, 'w1', 9060, 0), (9072, 'w2', 9060, 0), (9073, 'w3', 9060, 1), (9074, 'w4', 9060, 0)");
		// 9073 is deleted and 9074 is held, so 9071 and 9072 remain (total 2). With rows 1, the
		// single row on the first page is 9072.
		mvc.perform(admin("listCoursewares.html").param("classifyid", "9060").param("coursewareIds", "9074").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].coursewareid", contains(9072)));
	}
}
