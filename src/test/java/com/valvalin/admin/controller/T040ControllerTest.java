/*
 * Tests the exam-administration controller through MockMvc against the database: each test seeds
 * rows with the ExamTestSupport helpers or plain JdbcTemplate statements, posts a T040 handler,
 * then checks the JSON, view, model or the rows written to the exam tables. Each test works on its
 * own exam ids in the 74xx range. examForm builds the request that both saving and updating take,
 * and examinees reads one exam's user links back in userid order, so the assertions can use
 * containsExactly.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.entity.MtaExamKaoshi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import nl.justobjects.pushlet.core.Session;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The jdbc template and the exam, examinee, session, online and received helpers used below come
 * from ExamTestSupport.
 */
class T040ControllerTest extends ExamTestSupport {

	@Resource
	private T040Controller controller;

	/**
	 * Every handler is posted under /admin/T040/ with the session of user 1, the user later seen
	 * in upduser after a removal.
	 */
	private MockHttpServletRequestBuilder call(String handler) {
		return post("/admin/T040/" + handler).session(session(1));
	}

	/** The exam form: a named exam of papers 7201, 7202 and certificate 9, with the given fields changed. */
	private MockHttpServletRequestBuilder examForm(String handler, String... changes) {
		// Map.of gives an immutable map, so it is copied into a LinkedHashMap that the changes can
		// overwrite; the userIds 7001,7002 and the certificate 9 here are the defaults most
		// assertions below check against.
		Map<String, String> form = new LinkedHashMap<String, String>(Map.of("name", "exam form", "begintmStr",
				"2030-02-01 09:00", "endtmStr", "2030-02-01 11:00", "scorePulic", "2", "sjid", "7201,7202", "cerId", "9",
				"usersignupflg", "0", "userIds", "7001,7002", "phoneflag", "true"));
		// Changes come as name/value pairs, so examForm(h, "name", "edited") sets name to edited;
		// an odd count throws on changes[i + 1].
		for (int i = 0; i < changes.length; i += 2) {
			form.put(changes[i], changes[i + 1]);
		}
		MockHttpServletRequestBuilder call = call(handler);
		// Each entry becomes one request parameter, so a change to "" sends the parameter present
		// but empty rather than leaving it out.
		form.forEach(call::param);
		return call;
	}

	/**
	 * One userid comes back per examinee row, so a user with two rows for the exam appears twice.
	 */
	private List<Integer> examinees(int ksid) {
		return jdbc.queryForList("select userid from mta_exam_kaoshi_user where ksid = ? order by userid", Integer.class, ksid);
	}

	/**
	 * The three exams share the name prefix "list exam", so the name filter alone would match all
	 * three before the next two updates.
	 */
	@Test
	void examListIsPagedAndFilteredByNameClassifyAndTheCreatorsDepartments() throws Exception {
		MockMvc mvc = mvc(controller);
		mvc.perform(call("examManage.html")).andExpect(view().name("admin/T040ExamManage"));
		exam(7401, "list exam one", 0);
		exam(7402, "list exam two", 0);
		exam(7403, "list exam gone", 0);
		// Soft-deleting 7403 is what makes the expected total 2 rather than 3.
		jdbc.update("update mta_exam_kaoshi set del = 1 where ksid = 7403");
		jdbc.update("update mta_exam_kaoshi set classifyid = 6, insuser = '7003' where ksid = 7401");

		// With one row a page, page 1 holds 7402, so 7402 is listed ahead of 7401 while the total
		// still counts both.
		mvc.perform(call("listExam.html").param("name", "list exam").param("page", "1").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].ksid", contains(7402)));
		// ksClassifyId takes a comma list; only 7401 has classify 6 and none has 7, so one row
		// remains.
		mvc.perform(call("listExam.html").param("name", "list exam").param("ksClassifyId", "6,7"))
				.andExpect(jsonPath("$.rows[*].ksid", contains(7401)));
		// user 7004 looks after department 72, where 7003, who made exam 7401, is
		jdbc.update("insert ignore into mta_sys_user_group (userid, groupid) values (7004, '72')");
		// As user 7004 the same name filter finds only 7401, the exam whose creator 7003 is in
		// department 72.
		mvc.perform(post("/admin/T040/listExam.html").session(session(7004)).param("name", "list exam"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[*].ksid", contains(7401)));
	}

	@Test
	void newExamSavesPapersCertificatesExamineesAndTheirCount() throws Exception {
		MockMvc mvc = mvc(controller);
		// A new exam's form starts with the model attribute sjid set to the string "0".
		mvc.perform(call("saveExamLoad.html")).andExpect(view().name("admin/T040ExamAdd"))
				.andExpect(model().attribute("sjid", "0"));
		mvc.perform(examForm("saveExam.html")).andExpect(content().string("true"));

		// max(ksid) picks the newest exam named "exam form" should more than one row carry that
		// name.
		int ksid = jdbc.queryForObject("select max(ksid) from mta_exam_kaoshi where name = 'exam form'", Integer.class);
		// The form sends no result publish time, so the stored value is expected at the start of
		// 1970.
		assertThat(jdbc.queryForObject("select resultpublishtime from mta_exam_kaoshi where ksid = ?", String.class, ksid))
				.startsWith("1970-01-01 00:00");
		assertThat(jdbc.queryForList("select sjid from mta_exam_shijuan_kaoshi where ksid = ?", Integer.class, ksid))
				.containsExactlyInAnyOrder(7201, 7202);
		assertThat(jdbc.queryForList("select certid from mta_exam_kaoshi_cert where ksid = ?", Integer.class, ksid))
				.containsExactly(9);
		assertThat(examinees(ksid)).containsExactly(7001, 7002);
		// Although the query allows both papers, two rows come back for two users: one row per
		// examinee, not one per paper, each with state 2 and times 0, the not-started state the
		// monitor tests seed.
		assertThat(jdbc.queryForList("select concat(state, ' ', times) from mta_exam_kaoshi_user where ksid = ? "
				+ "and sjid in (7201, 7202)", String.class, ksid)).containsExactly("2 0", "2 0");
		// mta_count_user links each examinee to the exam with type 2 and cid set to the exam id.
		assertThat(jdbc.queryForList("select userid from mta_count_user where type = 2 and cid = ?", Integer.class, ksid))
				.containsExactlyInAnyOrder(7001, 7002);
	}

	@Test
	void anExamForAllHasNoExamineeRowsButCountsEveryUser_aBadDateSavesNothing() throws Exception {
		MockMvc mvc = mvc(controller);
		// usersignupflg 1 makes the exam open to all, and the name is changed so the row can be
		// found alone.
		mvc.perform(examForm("saveExam.html", "usersignupflg", "1", "name", "exam for all"))
				.andExpect(content().string("true"));
		// queryForObject without max expects exactly one row named "exam for all" and throws if
		// there are more.
		int ksid = jdbc.queryForObject("select ksid from mta_exam_kaoshi where name = 'exam for all'", Integer.class);
		assertThat(examinees(ksid)).isEmpty();
		// Instead of examinee rows, a count row is expected for every user not marked deleted.
		assertThat(jdbc.queryForObject("select count(*) from mta_count_user where cid = ?", Integer.class, ksid))
				.isEqualTo(jdbc.queryForObject("select count(*) from mta_sys_user where del = 0", Integer.class));

		// "tomorrow" cannot be read as a date-time, so the handler answers "false" and no exam of
		// that name may exist afterwards.
		mvc.perform(examForm("saveExam.html", "name", "bad date", "begintmStr", "tomorrow"))
				.andExpect(content().string("false"));
		assertThat(jdbc.queryForObject("select count(*) from mta_exam_kaoshi where name = 'bad date'", Integer.class)).isZero();
	}

	@Test
	void editLoadsTheExamAndSavesIt() throws Exception {
		MockMvc mvc = mvc(controller);
		// Exam 7411 is on paper 7201 only, with certificate 9 and user 7001, so the edit below
		// changes each of these.
		exam(7411, "to edit", 0, 7201);
		jdbc.update("insert into mta_exam_kaoshi_cert values (7411, 9)");
		examinee(7411, 7001, 2, 0);

		// The update form puts the exam into the model as bean, with its papers and certificates
		// joined into comma strings.
		MtaExamKaoshi bean = (MtaExamKaoshi) mvc.perform(call("updateExamLoad.html").param("id", "7411"))
				.andExpect(view().name("admin/T040ExamUpdate")).andExpect(model().attribute("scorePulic", 2))
				.andReturn().getModelAndView().getModel().get("bean");
		assertThat(bean.getShijuanIds()).isEqualTo("7201");
		assertThat(bean.getCertIds()).isEqualTo("9");
		assertThat(bean.getBegintmStr()).isEqualTo("2030-01-01 09:00");
		// The selected papers come back for the ids given, in the order paper A then paper B.
		mvc.perform(call("listExamPapersSelected.html").param("ids", "7201,7202"))
				.andExpect(jsonPath("$[*].name", contains("paper A", "paper B")));
		mvc.perform(call("listSelectedUser.html").param("ksid", "7411"))
				.andExpect(jsonPath("$[*].username", contains("u7001")));

		// updTypeFlag 1 rewrites the examinees from userIds, which adds 7002, and the empty cerId
		// removes certificate 9.
		mvc.perform(examForm("updateExam.html", "ksid", "7411", "name", "edited", "updTypeFlag", "1",
				"cerId", "", "phoneflag", "false")).andExpect(content().string("true"));
		assertThat(jdbc.queryForObject("select name from mta_exam_kaoshi where ksid = 7411", String.class)).isEqualTo("edited");
		assertThat(examinees(7411)).containsExactly(7001, 7002);
		assertThat(jdbc.queryForList("select certid from mta_exam_kaoshi_cert where ksid = 7411", Integer.class)).isEmpty();
	}

	@Test
	void onUpdateThoseTakenOffLoseTheirRowsAndOnlineOnesThatNeverSatAreTold() throws Exception {
		// 7001 to 7003 have not started, while 7004 has handed in once (state 4, times 1).
		exam(7421, "taking off", 0, 7201);
		examinee(7421, 7001, 2, 0);
		examinee(7421, 7002, 2, 0);
		examinee(7421, 7003, 2, 0);
		examinee(7421, 7004, 4, 1);
		// The row id of 7001 is kept so the update can be shown to leave that row in place rather
		// than delete and insert it.
		int kept = jdbc.queryForObject("select id from mta_exam_kaoshi_user where ksid = 7421 and userid = 7001", Integer.class);
		Session stays = online(7001);
		Session offOnline = online(7002);
		Session sat = online(7004);

		// Only 7001 stays on the exam; 7002, 7003 and 7004 are taken off.
		mvc(controller).perform(examForm("updateExam.html", "ksid", "7421", "updTypeFlag", "1", "userIds", "7001"))
				.andExpect(content().string("true"));

		assertThat(examinees(7421)).containsExactly(7001);
		assertThat(jdbc.queryForObject("select id from mta_exam_kaoshi_user where ksid = 7421", Integer.class)).isEqualTo(kept);
		// Only 7002 is told: taken off, online and never sat. 7003 is taken off but not online,
		// 7004 has sat and 7001 stays.
		assertThat(received(offOnline)).containsExactly("/getNewMessage update");
		assertThat(received(stays)).isEmpty();
		assertThat(received(sat)).isEmpty();
	}

	@Test
	void onUpdateOneWhoHasSatKeepsHisOnlyRow() throws Exception {
		exam(7422, "sat once", 0, 7201);
		examinee(7422, 7004, 4, 1);
		// Keeping 7004, who has sat, must not add a fresh times-0 row beside the existing one.
		mvc(controller).perform(examForm("updateExam.html", "ksid", "7422", "updTypeFlag", "1", "userIds", "7004"))
				.andExpect(content().string("true"));
		assertThat(jdbc.queryForList("select times from mta_exam_kaoshi_user where ksid = 7422", Integer.class)).containsExactly(1);
	}

	@Test
	void anUpdateOfTheCertificatesAloneLeavesTheExamineesAndSucceeds() throws Exception {
		exam(7431, "certificates only", 0, 7201);
		examinee(7431, 7001, 2, 0);
		// updTypeFlag 0 with empty userIds leaves the examinees as they are, while the certificate
		// from the form is still written.
		mvc(controller).perform(examForm("updateExam.html", "ksid", "7431", "updTypeFlag", "0", "userIds", ""))
				.andExpect(content().string("true"));
		assertThat(examinees(7431)).containsExactly(7001);
		assertThat(jdbc.queryForList("select certid from mta_exam_kaoshi_cert where ksid = 7431", Integer.class))
				.containsExactly(9);
	}

	@Test
	void copyCarriesPapersAndCertificatesButNoExamineesAndClearsTheDefaultTimes() throws Exception {
		exam(7441, "to copy", 0, 7201, 7202);
		jdbc.update("insert into mta_exam_kaoshi_cert values (7441, 9)");
		// A begin time at the start of 1970 and an end in 2099 are the values the copy treats as
		// unset and clears.
		jdbc.update("update mta_exam_kaoshi set begintm = '1970-01-01 00:00:00', endtm = '2099-01-01 00:00:00' where ksid = 7441");
		examinee(7441, 7001, 2, 0);

		// The copy form is built from exam 7441 but carries no examinees, so the copy starts with
		// an empty user list.
		MtaExamKaoshi bean = (MtaExamKaoshi) mvc(controller).perform(call("copyExam.html").param("id", "7441"))
				.andExpect(view().name("admin/T040ExamCopy")).andExpect(model().attribute("scorePulic", 2))
				.andReturn().getModelAndView().getModel().get("bean");
		assertThat(bean.getName()).isEqualTo("to copy");
		assertThat(bean.getShijuanIds()).isEqualTo("7201,7202");
		assertThat(bean.getCertIds()).isEqualTo("9");
		assertThat(bean.getUserIds()).isEmpty();
		assertThat(bean.getBegintmStr()).isEmpty();
		assertThat(bean.getEndtmStr()).isEmpty();
	}

	@Test
	void removeMarksTheExamsDeleted() throws Exception {
		exam(7451, "remove one", 0);
		exam(7452, "remove two", 0);
		// ids[] sends both ids as one list, and the response is the count of exams marked, here 2.
		mvc(controller).perform(call("removeExam.html").param("ids[]", "7451", "7452")).andExpect(content().string("2"));
		// Removal is a soft delete: del becomes 1 and upduser records session user 1.
		assertThat(jdbc.queryForList("select concat(del, ' ', upduser) from mta_exam_kaoshi where ksid in (7451, 7452)",
				String.class)).containsExactly("1 1", "1 1");
		// Both removed exams match the name "remove", yet the list total is 0 because deleted
		// exams are left out.
		mvc(controller).perform(call("listExam.html").param("name", "remove")).andExpect(jsonPath("$.total").value(0));
	}
}
