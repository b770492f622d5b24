/*
 * Drives S070Controller through MockMvc against a small department tree to check the
 * per-department exam and course comparisons and the course-name picker. The @BeforeEach seeds
 * groups, users, an exam sitting, two courses and their learner orders, then clears the group
 * cache so the controller sees the new departments. Each getData or listCourseData call returns
 * one row per direct child of groupPid, in the order the contains matchers check, with figures
 * summed over that child's whole subtree.
 */
package com.valvalin.admin.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.common.cacheValue.CacheValueConstant;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.CacheManager;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Department 7670 holds 7671 (with 7673 under it) and 7672. Exam 7671: user 7671 of 7671 passed,
 * 7672 of 7673 failed, 7673 of 7672 has not sat it. Course 7671 (made by 7671): 7671 passed it, 7672
 * studies it, 7673 has not started; course 7672 is made by the administrator. User 7674 looks
 * after department 7671.
 */
class S070ControllerTest extends ExamTestSupport {

	@Resource
	private S070Controller controller;
	@Resource
	private CacheManager cacheManager;

	private MockMvc mvc;

	@BeforeEach
	void departmentsAndTheirUsers() {
		mvc = mvc(controller);
		// 7673 hangs under 7671, so anything counted for 7673 also rolls up into the row for 7671;
		// insert ignore lets a rerun keep rows left by an earlier run.
		jdbc.update("insert ignore into mta_sys_group (groupid, grouppid, groupname, del) values (7670, 0, 'S070 top', 0), "
				+ "(7671, 7670, 'S070 a', 0), (7672, 7670, 'S070 b', 0), (7673, 7671, 'S070 a1', 0)");
		// Cleared after the insert so that a department tree cached before these rows existed is
		// not served to the controller.
		cacheManager.getCache(CacheValueConstant.CACHE_SYS_GROUP).clear();
		// User 7672 belongs to the grandchild 7673, which is how 7671's subtree ends up with two
		// users.
		jdbc.update("insert ignore into mta_sys_user (userid, username, groupid, del) values "
				+ "(7671, 'u7671', 7671, 0), (7672, 'u7672', 7673, 0), (7673, 'u7673', 7672, 0)");
		satExam(7671, "S070 exam", 7671);
		jdbc.update("insert ignore into mta_course (courseid, kcname, insuser, del) values (7671, 'S070 course', '7671', 0), "
				+ "(7672, 'S070 other', '1', 0)");
		// Orders are deleted and re-inserted rather than inserted with ignore, so their states 4,
		// 2 and 0 are reset on every run.
		jdbc.update("delete from mta_course_order where courseid = 7671");
		jdbc.update("insert into mta_course_order (courseid, userid, state, del) values (7671, 7671, 4, 0), (7671, 7672, 2, 0), "
				+ "(7671, 7673, 0, 0)");
		// The group id is stored as a string here, unlike the numeric ids used elsewhere.
		jdbc.update("insert ignore into mta_sys_user_group (userid, groupid) values (7674, '7671')");
	}

	@Test
	void eachDepartmentCountsTheExamFiguresOfItsSubtree() throws Exception {
		mvc.perform(post("/admin/S070/manageShowData.html")).andExpect(view().name("admin/S070GroupComparison"));
		// Under 7670, S070 a covers users 7671 and 7672: usercnt 2, yks 2, sks 2 (both sat), jg 1
		// (only 7671 passed); S070 b covers 7673: usercnt 1, yks 1, sks 0.
		mvc.perform(post("/admin/S070/getData.html").param("groupPid", "7670").param("ksid", "7671"))
				.andExpect(jsonPath("$.rows[*].name", contains("S070 a", "S070 b")))
				.andExpect(jsonPath("$.rows[*].usercnt", contains(2, 1))).andExpect(jsonPath("$.rows[*].yks", contains(2, 1)))
				.andExpect(jsonPath("$.rows[*].sks", contains(2, 0))).andExpect(jsonPath("$.rows[*].jg", contains(1, 0)));
		// 7673 has no children, yet the reply is a single row for 7673 itself; with ksid left out,
		// the failed sitting of user 7672 still gives sks 1 and jg 0.
		mvc.perform(post("/admin/S070/getData.html").param("groupPid", "7673"))
				.andExpect(jsonPath("$.rows[*].name", contains("S070 a1"))).andExpect(jsonPath("$.rows[*].sks", contains(1)))
				.andExpect(jsonPath("$.rows[*].jg", contains(0)));
	}

	@Test
	void eachDepartmentCountsTheLearnersOfACourseByState() throws Exception {
		mvc.perform(post("/admin/S070/manageShowCourseData.html")).andExpect(view().name("admin/S070GroupCourseComparison"));
		// xxcnt counts every order of the course, including one not yet started: S070 a has states
		// 4 and 2 (xxcnt 2, xxzcnt 1, tgcnt 1), S070 b has state 0 (xxcnt 1, wxxcnt 1).
		mvc.perform(post("/admin/S070/listCourseData.html").param("groupPid", "7670").param("courseId", "7671"))
				.andExpect(jsonPath("$.rows[*].xxcnt", contains(2, 1))).andExpect(jsonPath("$.rows[*].wxxcnt", contains(0, 1)))
				.andExpect(jsonPath("$.rows[*].xxzcnt", contains(1, 0))).andExpect(jsonPath("$.rows[*].tgcnt", contains(1, 0)));
		// courseId 0 is accepted, and the one child of 7671, S070 a1, shows its single learner,
		// 7672.
		mvc.perform(post("/admin/S070/listCourseData.html").param("groupPid", "7671").param("courseId", "0"))
				.andExpect(jsonPath("$.rows[*].name", contains("S070 a1"))).andExpect(jsonPath("$.rows[*].xxcnt", contains(1)));
	}

	@Test
	void theCourseNamesBeginWithAllAndKeepToTheUsersDepartments() throws Exception {
		// The administrator's list starts with an entry of id 0 and includes the course that the
		// administrator made.
		mvc.perform(post("/admin/S070/listCourseNameAll.html").session(session(1)))
				.andExpect(jsonPath("$[0].courseId").value(0)).andExpect(jsonPath("$[0].courseName").value("全部"))
				.andExpect(jsonPath("$[*].courseName", hasItem("S070 other")));
		// For user 7674 in English the list is exactly the localised first entry plus the course
		// made by user 7671, who belongs to the department 7674 looks after.
		mvc.perform(post("/admin/S070/listCourseNameAll.html").session(session(7674, "en_US")))
				.andExpect(jsonPath("$[*].courseName", contains("All", "S070 course")))
				.andExpect(jsonPath("$[*].courseName", not(hasItem("S070 other"))));
	}
}
