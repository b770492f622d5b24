/*
 * Tests the S040 course statistics endpoints on two courses in a two-level classify tree, with
 * five learners of course A in different states and two appraisals. Users, classifies and courses
 * use insert ignore. Course orders and appraisals are deleted and re-inserted so the counts stay
 * exact. The course classify cache is cleared after the classify insert. The listing, the learner
 * lists, the appraisals and both exports are checked, and the exports are parsed back with POI.
 * The last test adds a course with no learners and expects its rate to export as 0.00%.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.common.cacheValue.CacheValueConstant;

import java.io.ByteArrayInputStream;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.cache.CacheManager;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Course 7631 (classify 7632 under 7631, 10 hours): users 7631 not started, 7632 studying, 7633
 * finished, 7634 and 7635 passed and appraised it with 4 and 5. Course 7632 (classify 7631): 7631
 * studying.
 */
class S040ControllerTest extends TestBase {

	@Resource
	private S040Controller controller;
	@Resource
	private JdbcTemplate jdbc;
	@Resource
	private CacheManager cacheManager;

	private MockMvc mvc;

	@BeforeEach
	void coursesAndLearners() {
		mvc = mvc(controller);
		jdbc.update("insert ignore into mta_course_classify (classifyid, upid, name) values (7631, 0, 'S040 top'), (7632, 7631, 'S040 sub')");
		// Clearing the cache means a classify tree cached before these rows existed cannot hide
		// 7631 and 7632 from the lookups below.
		cacheManager.getCache(CacheValueConstant.CACHE_COURSE_CLASSIFY).clear();
		jdbc.update("insert ignore into mta_course (courseid, kcname, classifyid, period, del) values "
				+ "(7631, 'S040 course A', 7632, 10, 0), (7632, 'S040 course B', 7631, 2, 0)");
		for (int id = 7631; id <= 7635; id++) {
			jdbc.update("insert ignore into mta_sys_user (userid, username, realname, del) values (?, ?, ?, 0)", id, "u" + id, "r" + id);
		}
		jdbc.update("delete from mta_course_order where courseid in (7631, 7632)");
		// studyprogres maps courseware keys to percent; 7632's {"1":50,"2":0} averages to the 25%
		// expected for him. States 0, 2, 1 and 4 give one not started, one studying, one finished
		// and two passed.
		jdbc.update("insert into mta_course_order (courseid, userid, studyprogres, state, del) values (7631, 7631, '{\"1\":0}', 0, 0), "
				+ "(7631, 7632, '{\"1\":50,\"2\":0}', 2, 0), (7631, 7633, '{\"1\":100}', 1, 0), (7631, 7634, '{\"1\":100}', 4, 0), "
				+ "(7631, 7635, '{\"1\":100}', 4, 0), (7632, 7631, '{\"1\":10}', 2, 0)");
		jdbc.update("delete from mta_course_appraise where courseid = 7631");
		jdbc.update("insert into mta_course_appraise (courseid, userid, appraise, content) values (7631, 7634, 4, 'good'), (7631, 7635, 5, 'fine')");
	}

	private MockHttpServletRequestBuilder call(String handler) {
		return post("/admin/S040/" + handler).session(session(1));
	}

	@Test
	void eachCourseCountsItsLearnersByState() throws Exception {
		mvc.perform(post("/admin/S040/managerAllStatisticsCourse.html").param("cour", "7631"))
				.andExpect(view().name("admin/S040StatisticsCourse")).andExpect(model().attribute("cour", "7631"));
		// Page 2 with one row per page lands on course A, so course B sorts first. appraise 4.5
		// averages 4 and 5, xxcnt counts all five learners and tgcnt the two passed, and the
		// counts come back as strings.
		mvc.perform(call("listCourseStatistics.html").param("name", "S040").param("page", "2").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].name").value("S040 course A"))
				.andExpect(jsonPath("$.rows[0].classifyName").value("S040 sub")).andExpect(jsonPath("$.rows[0].period").value(10.0))
				.andExpect(jsonPath("$.rows[0].appraise").value(4.5)).andExpect(jsonPath("$.rows[0].xxcnt").value("5"))
				.andExpect(jsonPath("$.rows[0].wxxcnt").value("1")).andExpect(jsonPath("$.rows[0].xxzcnt").value("1"))
				.andExpect(jsonPath("$.rows[0].yxwcnt").value("1")).andExpect(jsonPath("$.rows[0].tgcnt").value("2"));
	}

	@Test
	void aClassifyTakesInTheCoursesOfItsSubtree() throws Exception {
		// Classify 7631 takes in its child 7632, so both courses are listed, B first; classify
		// 7632 alone covers only course A.
		mvc.perform(call("listCourseStatistics.html").param("classifyId", "7631"))
				.andExpect(jsonPath("$.rows[*].name", contains("S040 course B", "S040 course A")));
		mvc.perform(call("listCourseStatistics.html").param("classifyId", "7632")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[*].name", contains("S040 course A")));
	}

	@Test
	void aCourseListsItsLearnersByStateAndItsAppraisals() throws Exception {
		// Row 1 is 7632's order, whose two coursewares at 50 and 0 give 25%.
		mvc.perform(call("listCourse.html").param("courseId", "7631")).andExpect(jsonPath("$.total").value(5))
				.andExpect(jsonPath("$.rows[1].studyProgres").value("25%"));
		// Filtering on state 4 leaves the two appraisers, each joined with their appraisal text.
		mvc.perform(call("listCourse.html").param("courseId", "7631").param("state", "4")).andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.rows[*].userName", contains("u7634", "u7635")))
				.andExpect(jsonPath("$.rows[*].content", contains("good", "fine")));
		// Appraisals are listed highest first, so with one row per page u7635's 5 comes first.
		mvc.perform(call("listStatisticsCourseAppraise.html").param("courseId", "7631").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].userName").value("u7635"))
				.andExpect(jsonPath("$.rows[0].appraise").value(5));
	}

	@Test
	void exportsWriteTheFiguresAndTheLearnersOfEachState() throws Exception {
		HSSFWorkbook one = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportCourseExcel.html")
				.param("courseId", "7631")).andReturn().getResponse().getContentAsByteArray()));
		Row figures = one.getSheetAt(0).getRow(1);
		assertThat(figures.getCell(0).getStringCellValue()).isEqualTo("S040 course A");
		// Column 6 is the passed count as text and column 7 the rate: 2 passed of 5 learners gives
		// 40.00%. Sheet 1's last row 5 is a header plus five learners, sheet 3 lists the studying
		// user at 25%, and sheet 5 the appraisals.
		assertThat(figures.getCell(6).getStringCellValue()).isEqualTo("2");
		assertThat(figures.getCell(7).getStringCellValue()).isEqualTo("40.00%");
		assertThat(one.getSheetAt(1).getLastRowNum()).isEqualTo(5);
		assertThat(one.getSheetAt(3).getRow(1).getCell(0).getStringCellValue()).isEqualTo("u7632");
		assertThat(one.getSheetAt(3).getRow(1).getCell(2).getStringCellValue()).isEqualTo("25%");
		assertThat(one.getSheetAt(5).getRow(1).getCell(4).getStringCellValue()).isEqualTo("good");

		HSSFWorkbook all = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportUsersAll.html")
				.param("name", "S040")).andReturn().getResponse().getContentAsByteArray()));
		assertThat(all.getSheetAt(0).getLastRowNum()).isEqualTo(2);
		// Both S040 courses match, and course B in row 1 has 0.00% because its only learner is
		// still studying; sheet 1 has six learner rows across both courses.
		assertThat(all.getSheetAt(0).getRow(1).getCell(7).getStringCellValue()).isEqualTo("0.00%");
		assertThat(all.getSheetAt(1).getLastRowNum()).isEqualTo(6);
		assertThat(all.getSheetAt(5).getRow(2).getCell(1).getStringCellValue()).isEqualTo("u7635");
		assertThat(all.getSheetAt(5).getRow(2).getCell(4).getStringCellValue()).isEqualTo("5");
	}

	@Test
	void aCourseWithoutLearnersExportsARateOfZero() throws Exception {
		// The finally block deletes this course, so it does not show up in later name searches.
		jdbc.update("insert ignore into mta_course (courseid, kcname, classifyid, period, del) values (7633, 'Unlearned course', 7639, 1, 0)");
		try {
			HSSFWorkbook one = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportCourseExcel.html")
					.param("courseId", "7633")).andReturn().getResponse().getContentAsByteArray()));
			// With no learners, the rate must still come out as 0.00% in both the single and the
			// bulk export.
			assertThat(one.getSheetAt(0).getRow(1).getCell(7).getStringCellValue()).isEqualTo("0.00%");
			HSSFWorkbook all = new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(call("exportUsersAll.html")
					.param("name", "Unlearned")).andReturn().getResponse().getContentAsByteArray()));
			assertThat(all.getSheetAt(0).getRow(1).getCell(7).getStringCellValue()).isEqualTo("0.00%");
		} finally {
			jdbc.update("delete from mta_course where courseid = 7633");
		}
	}
}
