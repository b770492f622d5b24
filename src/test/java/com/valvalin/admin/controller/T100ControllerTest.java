/*
 * Drives the daily practice admin endpoints through MockMvc against the database. Each test saves
 * practices for the seeded papers through the updateDailyPractice post. It then checks them
 * through the list JSON, the edit model, direct table reads or the result screens. setUp seeds
 * five papers and two departments with insert ignore, so running it before every test keeps one
 * copy of each row. The helpers save, list and dailyid wrap the repeated posts and look up the
 * newest practice id for a paper; later steps pass that id back as dailyid or ids[].
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.entity.MtaExamDailyPractice;

import javax.annotation.Resource;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class T100ControllerTest extends TestBase {

	@Resource
	private T100Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		// papers 9001..9003 fit a daily practice; 9004 holds question type 4, 9005 picks type 0
		jdbc.update("insert ignore into mta_exam_shijuan (sjid, name, dshitimix, dxtmix) values"
				+ " (9001, 'dp-list', '{\"1\":{\"shititypeid\":1}}', '{}'), (9002, 'dp-edit', '{}', '{}'),"
				+ " (9003, 'dp-gone', '{}', '{}'), (9004, 'dp-bad', '{\"1\":{\"shititypeid\":4}}', '{}'),"
				+ " (9005, 'dp-bad2', '{}', '{\"x\":{\"shititypeid\":0}}')");
		jdbc.update("insert ignore into mta_sys_group (groupid, grouppid, groupname, del) values"
				+ " (90, 0, 'dept-a', 0), (91, 0, 'dept-b', 0)");
	}

	/**
	 * Posts a practice as user 1. A null dailyid is sent as an empty parameter and creates a new
	 * practice, while a number edits that row. groupid is a comma list of department ids, or empty
	 * for none.
	 */
	private ResultActions save(Integer dailyid, int sjid, int flag, String groupid) throws Exception {
		return mvc.perform(post("/admin/T100/updateDailyPractice.html").session(session(1))
				.param("dailyid", dailyid == null ? "" : "" + dailyid).param("sjid", "" + sjid)
				.param("usersignupflg", "" + flag).param("groupid", groupid));
	}

	private ResultActions list(String name) throws Exception {
		return mvc.perform(post("/admin/T100/listDailyPractice.html").session(session(1)).param("name", name));
	}

	/**
	 * Uses max(dailyid) because one paper can hold several practices, as 9001 does here. The
	 * newest row is the one just saved.
	 */
	private int dailyid(int sjid) {
		return jdbc.queryForObject("select max(dailyid) from mta_exam_daily_practice where sjid = ?", Integer.class, sjid);
	}

	@Test
	void screenAndListWithDepartmentNames() throws Exception {
		mvc.perform(post("/admin/T100/manageDailyPractice.html")).andExpect(view().name("admin/T100DailyPracticeManage"));
		// Saves two practices of paper 9001: one limited to departments 90 and 91, and one with no
		// department.
		save(null, 9001, 0, "90,91");
		save(null, 9001, 1, "");
		// Matchers.contains needs this exact order. The practice with no department shows the
		// fixed public label, and the other joins its department names with a comma.
		list("dp-list").andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.rows[*].groupName", Matchers.contains("公开", "dept-a,dept-b")));
	}

	@Test
	void newPracticeIsSavedThenEdited() throws Exception {
		mvc.perform(post("/admin/T100/saveDailyPracticeLoad.html")).andExpect(view().name("admin/T100DailyPracticeEdit"));
		save(null, 9002, 0, "90").andExpect(content().string("1"));
		int id = dailyid(9002);
		// The edit screen puts the loaded practice in the model under the key bean, which is read
		// back here.
		MtaExamDailyPractice bean = (MtaExamDailyPractice) mvc.perform(post("/admin/T100/editDailyPracticeLoad.html")
				.param("id", "" + id)).andExpect(view().name("admin/T100DailyPracticeEdit"))
				.andReturn().getModelAndView().getModel().get("bean");
		assertThat(bean.getGroupid()).isEqualTo("90");
		// A new practice keeps its department list as saved and starts out not deleted.
		assertThat(bean.getDel()).isFalse();
		// Saving again with the same id updates that row in place, and upduser records the session
		// user 1.
		save(id, 9002, 1, "").andExpect(content().string("1"));
		assertThat(jdbc.queryForMap("select usersignupflg, upduser from mta_exam_daily_practice where dailyid = ?", id))
				.containsEntry("usersignupflg", 1).containsEntry("upduser", "1");
	}

	@Test
	void papersWithUnfitQuestionTypesAreRefused() throws Exception {
		// A refused save answers -1 and writes nothing. One paper fails through dshitimix and the
		// other through dxtmix, so both columns are checked.
		save(null, 9004, 1, "").andExpect(content().string("-1"));
		save(null, 9005, 1, "").andExpect(content().string("-1"));
		assertThat(jdbc.queryForObject("select count(*) from mta_exam_daily_practice where sjid in (9004, 9005)",
				Integer.class)).isZero();
	}

	@Test
	void removedPracticesLeaveTheList() throws Exception {
		save(null, 9003, 1, "");
		// Removal reads its ids from the ids[] parameter and answers 1. After that the practice no
		// longer matches the list filter.
		mvc.perform(post("/admin/T100/removeDailyPractice.html").session(session(1)).param("ids[]", "" + dailyid(9003)))
				.andExpect(content().string("1"));
		list("dp-gone").andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void resultsAreListedPreviewedAndRemoved() throws Exception {
		// The practice is inserted directly with del 0 so that results can hang off it. Two scores
		// follow: 80 for user 8101 and 60 for user 8102.
		jdbc.update("insert into mta_exam_daily_practice (sjid, usersignupflg, del, insuser) values (9001, 1, 0, '1')");
		int id = dailyid(9001);
		jdbc.update("insert ignore into mta_sys_user (userid, username, del) values (8101, 'dp-a', 0), (8102, 'dp-b', 0)");
		jdbc.update("insert into mta_exam_daily_practice_user (dailyid, userid, score) values (?, 8101, 80), (?, 8102, 60)", id, id);
		mvc.perform(post("/admin/T100/manageDailyPracticeResult.html")).andExpect(view().name("admin/T100DailyPracticeResult"));
		String rid = "" + jdbc.queryForObject("select id from mta_exam_daily_practice_user where userid = 8101", Integer.class);
		// Both results are listed. rows[1] is dp-a, so dp-b's row comes first, and each row
		// carries the paper name of practice 9001.
		mvc.perform(post("/admin/T100/listDailyPracticeResult.html").session(session(1)).param("dailyid", "" + id))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[1].username").value("dp-a"))
				.andExpect(jsonPath("$.rows[1].sjname").value("dp-list"));
		// Preview reads the result id from the id parameter and puts it back in the model as an
		// Integer.
		mvc.perform(post("/admin/T100/dailyPracticeResultPreview.html").param("id", rid))
				.andExpect(view().name("admin/T100DailyPracticeResultPreview")).andExpect(model().attribute("id", Integer.valueOf(rid)));
		mvc.perform(post("/admin/T100/removeDailyPracticeResult.html").session(session(1)).param("ids[]", rid))
				.andExpect(content().string("1"));
		// After dp-a's result is removed, only dp-b is left for this practice.
		mvc.perform(post("/admin/T100/listDailyPracticeResult.html").session(session(1)).param("dailyid", "" + id))
				.andExpect(jsonPath("$.rows[*].username", Matchers.contains("dp-b")));
	}
}
