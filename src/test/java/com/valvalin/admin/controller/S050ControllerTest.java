/*
 * Seeds one event of each kind into 2037 and checks that the S050 board returns twelve monthly
 * buckets per series for the requested year. Each insert targets a chosen month, so the asserted
 * index is the month minus one: March at 2, May at 4, August at 7. A last call with no year
 * expects the periods to start at January of the current year.
 */
package com.valvalin.admin.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;

import java.time.Year;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * In 2037: user 7641 registers in March and is active then with 7642 in April; one course order in
 * March, one exam handed in (and one begun) in May, a resource in June, a question in July, a
 * certificate in August.
 */
class S050ControllerTest extends TestBase {

	@Resource
	private S050Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	@Test
	void theBoardCountsEachMonthOfTheYear() throws Exception {
		jdbc.update("insert ignore into mta_sys_user (userid, username, insdate, del) values (7641, 'u7641', '2037-03-05', 0)");
		// Log rows are removed first because they are inserted without ids and would otherwise
		// pile up across runs.
		jdbc.update("delete from mta_project_log where username in ('u7641', 'u7642')");
		// u7641 logs in twice in March but login[2] is expected to be 1, so the board counts
		// distinct users per month; April holds u7642 alone.
		jdbc.update("insert into mta_project_log (username, operationdate) values ('u7641', '2037-03-05 10:00:00'), "
				+ "('u7641', '2037-03-06 10:00:00'), ('u7642', '2037-04-01 10:00:00')");
		jdbc.update("insert ignore into mta_course_order (id, courseid, userid, insdate, del) values (7641, 7641, 7641, '2037-03-05', 0)");
		// exam[4] is expected to be 1 with two sittings in May, so only one of the two, with
		// states 4 and 2, is counted.
		jdbc.update("insert ignore into mta_exam_kaoshi_user (id, ksid, userid, state, endtm) values "
				+ "(7641, 7641, 7641, 4, '2037-05-01'), (7642, 7641, 7642, 2, '2037-05-01')");
		jdbc.update("insert ignore into mta_resource (resourceid, name, upddate, del) values (7641, 'S050', '2037-06-01', 0)");
		jdbc.update("insert ignore into mta_askanswer (id, userid, insdate, content) values (7641, 7641, '2037-07-01', 'S050')");
		jdbc.update("insert ignore into mta_certificates_user (id, certid, userid, insdate) values (7641, 7641, 7641, '2037-08-01')");
		MockMvc mvc = mvc(controller);
		mvc.perform(post("/admin/S050/manageBigData.html")).andExpect(view().name("admin/S050ShowBigData"));
		// period holds "yyyy-MM" labels; regist[3] and certificates[8] at 0 check that each event
		// stays in its own month.
		mvc.perform(post("/admin/S050/getBigData.html").param("year", "2037"))
				.andExpect(jsonPath("$.period", hasSize(12))).andExpect(jsonPath("$.period[2]").value("2037-03"))
				.andExpect(jsonPath("$.regist[2]").value(1)).andExpect(jsonPath("$.regist[3]").value(0))
				.andExpect(jsonPath("$.login[2]").value(1)).andExpect(jsonPath("$.login[3]").value(1))
				.andExpect(jsonPath("$.course[2]").value(1)).andExpect(jsonPath("$.exam[4]").value(1))
				.andExpect(jsonPath("$.resource[5]").value(1)).andExpect(jsonPath("$.askanswer[6]").value(1))
				.andExpect(jsonPath("$.certificates[7]").value(1)).andExpect(jsonPath("$.certificates[8]").value(0));
		// Without a year parameter the first period is January of the current year, as Year.now()
		// gives it.
		mvc.perform(post("/admin/S050/getBigData.html")).andExpect(jsonPath("$.period[0]").value(Year.now() + "-01"));
	}
}
