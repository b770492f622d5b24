/*
 * Exercises the S030 exam statistics endpoints on exam 7621 and on exam 7622. The setup gives exam
 * 7621, through satExam, one passed, one failed and one absent user. Exam 7622 has no candidates
 * and is deleted and recreated before each test. The listing, the per-exam lists, the detail and
 * the export are checked through MockMvc, and the export is read back with POI. The figures tie
 * together: 3 expected, 2 sat and 1 passed, so the pass rate is 1/3, shown as 33.33.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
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
 * Exam 7621: 7621 passed, 7622 failed, 7623 has not sat it; exam 7622 has nobody.
 */
class S030ControllerTest extends ExamTestSupport {

	@Resource
	private S030Controller controller;

	private MockMvc mvc;

	@BeforeEach
	void exams() {
		mvc = mvc(controller);
		satExam(7621, "S030 sat", 7621);
		// Deleting first lets exam() create 7622 from nothing on every run.
		jdbc.update("delete from mta_exam_kaoshi where ksid = 7622");
		exam(7622, "S030 empty", 0);
	}

	private MockHttpServletRequestBuilder call(String handler) {
		// Every handler below works on exam 7621, so ksid is bound here once; the listing test
		// posts without it.
		return post("/admin/S030/" + handler).session(session(1)).param("ksid", "7621");
	}

	@Test
	void examStatisticsCountEachFigurePerExam() throws Exception {
		mvc.perform(post("/admin/S030/manageAllStatisticsExam.html")).andExpect(view().name("admin/S030StatisticsExam"));
		// Both exams match "S030", with the empty exam first. For the sat exam, jgl is jg over
		// yks: 1 of 3 gives 33.33, not 1 of 2.
		mvc.perform(post("/admin/S030/listExamStatistics.html").session(session(1)).param("name", "S030"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].name", contains("S030 empty", "S030 sat")))
				.andExpect(jsonPath("$.rows[1].yks").value(3)).andExpect(jsonPath("$.rows[1].sks").value(2))
				.andExpect(jsonPath("$.rows[1].jg").value(1)).andExpect(jsonPath("$.rows[1].wcj").value(1))
				.andExpect(jsonPath("$.rows[1].jgl").value(33.33)).andExpect(jsonPath("$.rows[0].yks").value(0));
	}

	@Test
	void anExamListsWhoShouldSitSatPassedHasNotSatAndTheRanking() throws Exception {
		// The four lists split the same three users: all who should sit, the two who sat, the one
		// who passed and the one who never handed in.
		mvc.perform(call("listShouldExam.html")).andExpect(jsonPath("$.total").value(3))
				.andExpect(jsonPath("$.rows[*].NAME", contains("u7621", "u7622", "u7623")));
		mvc.perform(call("listActualExam.html")).andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.rows[*].NAME", contains("u7621", "u7622")));
		mvc.perform(call("listPassExam.html")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[*].NAME", contains("u7621")));
		mvc.perform(call("listUncommittedExam.html")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[*].NAME", contains("u7623")));
		// The ranking orders the sitters by score, 80 before 40.
		mvc.perform(call("listRankExam.html")).andExpect(jsonPath("$.rows[*].userName", contains("u7621", "u7622")))
				.andExpect(jsonPath("$.rows[*].fenshu", contains(80.0, 40.0)));
	}

	@Test
	void theDetailShowsTheHandedInSittings() throws Exception {
		mvc.perform(call("manageShowExamDetail.html")).andExpect(view().name("admin/S031StatisticsExamDetail"))
				.andExpect(model().attribute("ksid", "7621"));
		// Only handed-in sittings appear, with pass 1 for 7621 and 0 for 7622.
		mvc.perform(call("getExamDetail.html")).andExpect(jsonPath("$.rows[*].userName", contains("u7621", "u7622")))
				.andExpect(jsonPath("$.rows[*].pass", contains(1, 0)));
	}

	@Test
	void exportWritesTheFiguresAndEachListOfTheExam() throws Exception {
		byte[] xls = mvc.perform(call("exportExcel.html")).andReturn().getResponse().getContentAsByteArray();
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls));
		Row figures = book.getSheetAt(0).getRow(1);
		assertThat(figures.getCell(0).getStringCellValue()).isEqualTo("S030 sat");
		// The figures are written as text, column 3 the passed count and column 5 the rate with a
		// percent sign; sheet 4 names the absent user and sheet 2's last row index 2 is a header
		// plus the two who sat.
		assertThat(figures.getCell(3).getStringCellValue()).isEqualTo("1");
		assertThat(figures.getCell(5).getStringCellValue()).isEqualTo("33.33%");
		assertThat(book.getSheetAt(4).getRow(1).getCell(3).getStringCellValue()).isEqualTo("u7623");
		assertThat(book.getSheetAt(5).getRow(1).getCell(3).getNumericCellValue()).isEqualTo(1);
		assertThat(book.getSheetAt(2).getLastRowNum()).isEqualTo(2);
	}
}
