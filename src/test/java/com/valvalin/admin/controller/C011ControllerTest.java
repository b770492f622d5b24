/*
 * Tests the live-course admin endpoints under /admin/C011, building a fresh MockMvc for every
 * request and a session of user 1 in the chosen language. Messages in the JSON replies are
 * compared with values that FileUtil.getStringByKey reads from the named properties file, so zh_CN
 * and en_US requests each expect their own file's text. Rows are inserted and read back through
 * JdbcTemplate.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.common.util.FileUtil;
import com.valvalin.entity.MtaCourseTodayLiveWithBLOBs;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class C011ControllerTest extends TestBase {

	@Resource
	private C011Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private static MockHttpServletRequestBuilder admin(String handler, String language) {
		// session is the static helper inherited from TestBase, reached through
		// C010ControllerTest.
		return post("/admin/C011/" + handler).session(C010ControllerTest.session(1, language));
	}

	private static String msg(String key, String file) {
		return FileUtil.getStringByKey(key, file);
	}

	@Test
	void liveCourseScreenListsAndRemoves() throws Exception {
		jdbc.update("insert into mta_course_today_live (id, title, livedate, insuser) values"
				+ " (9101, 'live-a', '2030-01-01', '1'), (9102, 'live-b', '2030-01-02', '1')");
		mvc(controller).perform(admin("manageTodayLiveCourse.html", "zh_CN")).andExpect(view().name("admin/C011ManageTodayLiveCourse"));
		// Rows come latest livedate first, so 9102 precedes 9101.
		mvc(controller).perform(admin("listLiveCourses.html", "zh_CN").param("title", "live-").param("page", "1").param("rows", "10"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].id", contains(9102, 9101)));
		// Both ids go in one cid[] parameter, and the reply counts the two removed rows; the list
		// is empty afterwards.
		mvc(controller).perform(admin("removeLiveCourse.html", "zh_CN").param("cid[]", "9101", "9102")).andExpect(content().string("2"));
		mvc(controller).perform(admin("listLiveCourses.html", "zh_CN").param("title", "live-")).andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void liveCourseIsAddedAndEdited() throws Exception {
		mvc(controller).perform(admin("manageAddLiveCourseLoad.html", "zh_CN")).andExpect(view().name("admin/C011AddLiveCourse"));
		mvc(controller).perform(admin("listLiveCourseClass.html", "zh_CN"))
				.andExpect(jsonPath("$[*].code", hasItems("1", "2")));
		// Dates are sent as yyyy-MM-dd and times as HH:mm, and an empty endDateStr is accepted.
		mvc(controller).perform(admin("saveLiveCourse.html", "zh_CN").param("title", "live-new").param("type", "1")
				.param("liveDateStr", "2030-02-03").param("endDateStr", "").param("begintmStr", "09:30").param("endtmStr", "11:00"))
				.andExpect(jsonPath("$.result").value(1))
				.andExpect(jsonPath("$.tab").value(msg("java.C011.updtodaylive", "messages_zh_CN.properties")))
				.andExpect(jsonPath("$.msg").value(msg("java.C011.addcoursesuccess", "messages_zh_CN.properties")));
		Map<String, Object> row = jdbc.queryForMap("select * from mta_course_today_live where title = 'live-new'");
		assertThat(row.get("livedate").toString()).startsWith("2030-02-03");
		// begintm is stored as a date-time whose time part is 09:30.
		assertThat(row.get("begintm").toString()).endsWith("T09:30");
		// insuser holds the id "1", while upduser holds "user1".
		assertThat(row).containsEntry("insuser", "1").containsEntry("upduser", "user1");

		MtaCourseTodayLiveWithBLOBs live = (MtaCourseTodayLiveWithBLOBs) mvc(controller)
				.perform(admin("manageLiveCourseLoad.html", "zh_CN").param("courseId", row.get("id").toString()))
				.andExpect(view().name("admin/C011AddLiveCourse")).andReturn().getModelAndView().getModel().get("liveCourse");
		assertThat(live.getTitle()).isEqualTo("live-new");

		// The en_US session makes the reply use messages_en_US. Empty liveDateStr and endtmStr
		// clear livedate and endtm to null, as checked below.
		mvc(controller).perform(admin("updateLiveCourse.html", "en_US").param("id", row.get("id").toString()).param("title", "live-upd")
				.param("liveDateStr", "").param("endDateStr", "2030-02-04").param("begintmStr", "10:00").param("endtmStr", ""))
				.andExpect(jsonPath("$.msg").value(msg("java.C011.updsuccess", "messages_en_US.properties")));
		Map<String, Object> updated = jdbc.queryForMap("select * from mta_course_today_live where id = ?", row.get("id"));
		assertThat(updated).containsEntry("title", "live-upd").containsEntry("livedate", null).containsEntry("endtm", null);
		assertThat(updated.get("enddate").toString()).startsWith("2030-02-04");
		// An id with no row gives result 0 and the updfaith message.
		mvc(controller).perform(admin("updateLiveCourse.html", "en_US").param("id", "999999").param("title", "none"))
				.andExpect(jsonPath("$.result").value(0))
				.andExpect(jsonPath("$.msg").value(msg("java.C011.updfaith", "messages_en_US.properties")));
	}
}
