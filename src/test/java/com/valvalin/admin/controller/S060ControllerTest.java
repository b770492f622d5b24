/*
 * Tests the S060 wrong-answer statistics on exam 7651, which has one single-choice question and
 * one fill-in question answered by two users. The setup deletes the wrong-answer rows, the
 * per-question counts, the sittings and the exam before recreating the exam and the sittings, so
 * every test starts from the same data. Calls to getErrorTestQuestions must store the wrong
 * answers in mta_exam_wrong_st, and a second call must not count the same sittings again. The
 * per-user lists and the export are read after such a call.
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
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Exam 7651 of a single choice question 7651 (answer B) and a fill-in question 7652 (blank 1: 2).
 * 7001 answered A and 3, 7002 answered B; both handed in.
 */
class S060ControllerTest extends ExamTestSupport {

	@Resource
	private S060Controller controller;

	private MockMvc mvc;

	@BeforeEach
	void answeredExam() {
		mvc = mvc(controller);
		jdbc.update("insert ignore into mta_exam_shiti_main (qsnid, title, shititypeid, classifyid, del) values "
				+ "(7651, 'choose', 1, 7651, 0), (7652, 'fill', 4, 7651, 0)");
		// The stored daan 2 is expected to show as option "B" in the user list.
		jdbc.update("insert ignore into mta_exam_shiti_danxuan_data (qsnid, daan) values (7651, 2)");
		// The fill-in answer is keyed by blank number: blank 1 expects "2".
		jdbc.update("insert ignore into mta_exam_shiti_tiankong_data (qsnid, kongs) values (7652, '{\"1\":{\"kong\":\"2\"}}')");
		jdbc.update("delete from mta_exam_wrong_st where ksid = 7651");
		jdbc.update("delete from mta_exam_st_ks_count where ksid = 7651");
		jdbc.update("delete from mta_exam_kaoshi_user where ksid = 7651");
		jdbc.update("delete from mta_exam_kaoshi where ksid = 7651");
		exam(7651, "S060 exam", 0);
		// Template for a single-choice answer list: fen is the full mark, defen the score and
		// ksdaan the chosen option.
		String choice = "[{\"sid\":7651,\"tx\":\"1\",\"fen\":\"5\",\"defen\":%s,\"ksdaan\":\"%s\"}]";
		// 7001 scores 0 with choice 1 and fills blank 1 with 3, so both questions count as wrong
		// for him; 7002 scores the full 5 with choice 2.
		jdbc.update("insert into mta_exam_kaoshi_user (ksid, sjid, userid, state, times, daandata, rdaandata) values "
				+ "(7651, 7201, 7001, 4, 1, ?, ?), (7651, 7201, 7002, 4, 1, ?, '[]')", String.format(choice, 0, "1"),
				"[{\"sid\":7652,\"tx\":\"4\",\"fen\":\"5\",\"defen\":0,\"ksdaan\":{\"1\":{\"kong\":\"3\"}}}]",
				String.format(choice, 5, "2"));
	}

	private MockHttpServletRequestBuilder call(String handler) {
		return post("/admin/S060/" + handler).session(session(1));
	}

	@Test
	void wrongAnswersAreCollectedOnceAndTheMostWrongListedFirst() throws Exception {
		mvc.perform(call("manageAllErrorTestQuestions.html")).andExpect(view().name("admin/S060StatisticsErrorShiti"));
		// Run twice, and the second pass must return the same counts. totalcount 2 for question
		// 7651 counts both answerers, errortimes 1 counts 7001's miss, and question 7652 has a
		// single answerer.
		for (int i = 0; i < 2; i++) {
			mvc.perform(call("getErrorTestQuestions.html").param("stClassifyId", "7651")).andExpect(jsonPath("$.total").value(2))
					.andExpect(jsonPath("$.rows[*].qsnid", contains(7651, 7652)))
					.andExpect(jsonPath("$.rows[*].errortimes", contains(1, 1)))
					.andExpect(jsonPath("$.rows[*].totalcount", contains(2, 1)));
		}
		// Classify 7652 holds none of the questions, so nothing is returned.
		mvc.perform(call("getErrorTestQuestions.html").param("stClassifyId", "7652")).andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void whoAnsweredWrongIsListedWithBothAnswersAndExported() throws Exception {
		// Collects the wrong answers first, so that getErrorUser has rows to list.
		mvc.perform(call("getErrorTestQuestions.html"));
		mvc.perform(call("getErrorUser.html").param("ksid", "7651").param("qsnid", "7651"))
				.andExpect(jsonPath("$.rows[*].userName", contains("u7001"))).andExpect(jsonPath("$.rows[0].daan").value("B"))
				.andExpect(jsonPath("$.rows[0].ksdaan").value("A"));
		// Fill-in answers are rendered per blank with Chinese labels; group 71 keeps 7001's row
		// while group 72 filters it out.
		mvc.perform(call("getErrorUser.html").param("ksid", "7651").param("qsnid", "7652").param("groupids", "71"))
				.andExpect(jsonPath("$.rows[0].daan").value("空1答案：2&nbsp;&nbsp;"))
				.andExpect(jsonPath("$.rows[0].ksdaan").value("空1学生答案：3"));
		mvc.perform(call("getErrorUser.html").param("ksid", "7651").param("qsnid", "7652").param("groupids", "72"))
				.andExpect(jsonPath("$.rows").isEmpty());

		byte[] xls = mvc.perform(call("exportUserExcel.html").param("ksid", "7651").param("qsnid", "7651"))
				.andReturn().getResponse().getContentAsByteArray();
		Row row = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0).getRow(1);
		// The export puts the right answer in column 3 and the user's answer in column 6.
		assertThat(row.getCell(3).getStringCellValue()).isEqualTo("B");
		assertThat(row.getCell(6).getStringCellValue()).isEqualTo("A");
	}

	@Test
	void aRepeatedWrongFillInWithAnEmptyAnswerIsCounted() throws Exception {
		String empty = "[{\"sid\":7652,\"tx\":\"4\",\"fen\":\"5\",\"defen\":0,\"ksdaan\":\"\"}]";
		// A second sitting by 7001 with an empty fill-in answer; the expected errortimes of 3 and
		// the empty ksdaan show that an empty answer still counts as wrong and is stored as empty.
		jdbc.update("insert into mta_exam_kaoshi_user (ksid, sjid, userid, state, times, daandata, rdaandata) values "
				+ "(7651, 7201, 7001, 4, 2, ?, ?)", empty, empty);
		mvc.perform(call("getErrorTestQuestions.html").param("stClassifyId", "7651")).andExpect(jsonPath("$.total").value(2));
		assertThat(jdbc.queryForMap("select errortimes, ksdaan from mta_exam_wrong_st where ksid = 7651 and qsnid = 7652 and userid = 7001"))
				.containsEntry("errortimes", 3).containsEntry("ksdaan", "");
	}
}
