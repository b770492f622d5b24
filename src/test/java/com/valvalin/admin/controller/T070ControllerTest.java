/*
 * Tests the exam-results controller: the filtered list of handed-in results with its pass flag,
 * the per-question view of one sitting, score corrections, soft removal, and the Excel, Word and
 * zip exports. Before each test exam 7701 is rebuilt on paper 7201, with total 100 and pass mark
 * 60, and the two questions that ANSWERS refers to are added. Two handed-in sittings are stored,
 * with their row ids kept in first and second for the handlers that take an id, plus an
 * in-progress row for 7002 that no list or export may show.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Exam 7701 on paper 7201 (total 100, pass mark 60): 7001 (department 71) handed in 80 with two
 * answered questions, 7003 (department 72) handed in 50, 7002 is still in the exam.
 */
class T070ControllerTest extends ExamTestSupport {

	/**
	 * Answer data of 7001's sitting, one entry for each of questions 7801 and 7802, each worth 50;
	 * the second entry's ksdaan "0" and defen 0 are what the paper view and the Word export are
	 * checked for.
	 */
	private static final String ANSWERS = "[{\"sid\":7801,\"tx\":\"1\",\"daan\":\"2\",\"ksdaan\":\"2\",\"fen\":\"50\",\"defen\":50},"
			+ "{\"sid\":7802,\"tx\":\"3\",\"daan\":\"1\",\"ksdaan\":\"0\",\"fen\":\"50\",\"defen\":0}]";

	@Resource
	private T070Controller controller;

	private MockMvc mvc;
	/**
	 * The row id of 7001's sitting, scored 80.
	 */
	private int first;
	/**
	 * The row id of 7003's sitting, scored 50 with no answers.
	 */
	private int second;

	@BeforeEach
	void results() {
		mvc = mvc(controller);
		jdbc.update("delete from mta_exam_kaoshi_user where ksid = 7701");
		jdbc.update("delete from mta_exam_kaoshi where ksid = 7701");
		exam(7701, "results exam", 0);
		jdbc.update("update mta_exam_shijuan set totalsorce = 100, okrate = 60 where sjid = 7201");
		// insert ignore keeps reruns from failing on questions already there; the first title
		// carries HTML markup, which the Word export shows as plain text.
		jdbc.update("insert ignore into mta_exam_shiti_main (qsnid, title, shititypeid, del) values "
				+ "(7801, 'first <b>question</b>', 1, 0), (7802, 'second question', 3, 0)");
		// 7002 is in the exam (state 3), so the result list still totals 2.
		examinee(7701, 7002, 3, 1);
		first = sitting(7001, 80, ANSWERS);
		second = sitting(7003, 50, "[]");
	}

	/**
	 * Adds a handed-in sitting (state 4, times 1) with fixed start and end times and returns its
	 * id as the largest id in the table, the row just inserted.
	 */
	private int sitting(int userid, int sorce, String answers) {
		jdbc.update("insert into mta_exam_kaoshi_user (ksid, sjid, userid, state, times, del, sorce, starttm, endtm, daandata) "
				+ "values (7701, 7201, ?, 4, 1, 0, ?, '2030-01-01 09:00:00', '2030-01-01 10:00:00', ?)", userid, sorce, answers);
		return jdbc.queryForObject("select max(id) from mta_exam_kaoshi_user", Integer.class);
	}

	private MockHttpServletRequestBuilder call(String handler) {
		return post("/admin/T070/" + handler).session(session(1));
	}

	/**
	 * Every result query is for exam 7701 plus one extra parameter.
	 */
	private ResultActions list(String name, String value) throws Exception {
		return mvc.perform(call("listExamResults.html").param("ksid", "7701").param(name, value));
	}

	@Test
	void screenAndTheFilteredListOfResults() throws Exception {
		mvc.perform(call("manageExamResults.html")).andExpect(view().name("admin/T070ManageExamResults"));
		// 7003's later row comes first; ispass is 1 for 80 and 0 for 50 against the pass mark 60.
		list("page", "1").andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.rows[*].username", contains("u7003", "u7001")))
				.andExpect(jsonPath("$.rows[1].groupname").value("d71")).andExpect(jsonPath("$.rows[1].ksname").value("results exam"))
				.andExpect(jsonPath("$.rows[1].totalsorce").value(100)).andExpect(jsonPath("$.rows[1].sorce").value(80))
				.andExpect(jsonPath("$.rows[1].ispass").value(1)).andExpect(jsonPath("$.rows[0].ispass").value(0))
				.andExpect(jsonPath("$.rows[1].starttm").value("2030-01-01 09:00:00"))
				.andExpect(jsonPath("$.rows[1].endtm").value("2030-01-01 10:00:00")).andExpect(jsonPath("$.rows[1].times").value(1));
		// groupid 72 leaves only 7003, who is in department 72.
		list("groupid", "72").andExpect(jsonPath("$.rows[*].username", contains("u7003")));
		// The value r7001 given as username finds one row; r7001 is the realname the paper view
		// returns for 7001.
		list("username", "r7001").andExpect(jsonPath("$.total").value(1));
	}

	@Test
	void answeredPaperShowsEachQuestionWithTheAnswersAndScores() throws Exception {
		// The id goes as a string, and the preview view gets it back as an Integer model
		// attribute.
		mvc.perform(call("examResultsPreview.html").param("id", "" + first))
				.andExpect(view().name("admin/T070ExamResultsPreview")).andExpect(model().attribute("id", first));
		mvc.perform(call("getExamPaper.html").param("id", "" + first)).andExpect(jsonPath("$.result.realname").value("r7001"))
				.andExpect(jsonPath("$.rows[*].title", contains("first <b>question</b>", "second question")))
				.andExpect(jsonPath("$.rows[1].ksdaan").value("0")).andExpect(jsonPath("$.rows[1].defen").value(0));
	}

	@Test
	void aCorrectedScoreIsStoredAndPassesAtThePassMark() throws Exception {
		// Scores are corrected by row id: 60 for 7003 passes, because a score equal to the pass
		// mark passes, and 59.5 for 7001 fails, with the half point kept.
		mvc.perform(call("updateSorce.html").param("ksuid", "" + second).param("sorce", "60")).andExpect(content().string("1"));
		mvc.perform(call("updateSorce.html").param("ksuid", "" + first).param("sorce", "59.5")).andExpect(content().string("1"));
		// The list keeps 7003 ahead of 7001, hence 60.0 then 59.5 and ispass 1 then 0.
		list("page", "1").andExpect(jsonPath("$.rows[*].sorce", contains(60.0, 59.5)))
				.andExpect(jsonPath("$.rows[*].ispass", contains(1, 0)));
	}

	@Test
	void removedResultsLeaveTheList() throws Exception {
		// Removal answers with the number of rows changed, and the row is soft-deleted, so del
		// reads true.
		mvc.perform(call("removeExamResults.html").param("ids[]", "" + first)).andExpect(content().string("1"));
		list("page", "1").andExpect(jsonPath("$.rows[*].username", contains("u7003")));
		assertThat(jdbc.queryForObject("select del from mta_exam_kaoshi_user where id = ?", Boolean.class, first)).isTrue();
	}

	@Test
	void excelHasTheTwelveTitledColumnsAndARowAResult() throws Exception {
		MockHttpServletResponse response = mvc.perform(call("exportExamResultsExcel.html").param("ksid", "7701"))
				.andReturn().getResponse();
		assertThat(response.getHeader("Content-disposition")).startsWith("attachment; filename=").endsWith(".xls");
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		// getLastCellNum is one past the last index, so 12 means columns 0 to 11.
		assertThat(sheet.getRow(0).getLastCellNum()).isEqualTo((short) 12);
		assertThat(sheet.getRow(0).getCell(11).getStringCellValue()).isEqualTo("考试次数");
		// Three rows: header, 7003 and 7001; 7002's sitting in progress is not exported.
		assertThat(sheet.getLastRowNum()).isEqualTo(2);
		// Row 2 is 7001's result; the score is written with two decimals, as "80.00".
		assertThat(List.of(0, 2, 3, 5, 6, 7, 11).stream().map(c -> sheet.getRow(2).getCell(c).getStringCellValue()))
				.containsExactly("u7001", "d71", "results exam", "80.00", "及格", "2030-01-01 09:00:00", "1");
	}

	@Test
	void oneAnsweredPaperIsAWordDocument() throws Exception {
		MockHttpServletResponse response = mvc.perform(call("exportWord.html").param("id", "" + first)).andReturn().getResponse();
		// The Word file is named after the username and the row id, such as u7001_ followed by the
		// id and .docx.
		assertThat(response.getHeader("Content-Disposition")).endsWith("u7001_" + first + ".docx");
		String text = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(response.getContentAsByteArray()))).getText();
		// The title appears numbered and without its markup, and the second answer shows the
		// examinee's 0 and a score of 0 out of 50.
		assertThat(text).contains("results exam", "r7001", "1. first question", "考生答案：0", "得分：0 / 50");
	}

	@Test
	void theArchiveHoldsOneDocumentAResult() throws Exception {
		// The ids go as one comma list, and the response is read as a zip archive.
		MockHttpServletResponse response = mvc.perform(call("downloadRar.html").param("ids", first + "," + second))
				.andReturn().getResponse();
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			// Each entry is read to its end before getNextEntry moves on to the next.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				names.add(entry.getName());
				assertThat(new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(zip.readAllBytes()))).getText()).contains("results exam");
			}
		}
		assertThat(names).containsExactlyInAnyOrder("u7001_" + first + ".docx", "u7003_" + second + ".docx");
	}
}
