/*
 * Checks question import in T020Controller by uploading Excel (xls and xlsx), Word and text files
 * built in memory. upload sends the bytes as the qsnFile part with classify 9001, level 2 and
 * knowledge 3; excel and lines build the fixtures, stored reads a saved main row by title, and msg
 * looks up the expected error text in messages_zh_CN.properties. The JSON reply has an error code
 * (0 when imported, -1 with no file, -2 for an unsupported extension) and one result per question
 * type, whose res is the number of questions stored and whose rowError lists the rows that were
 * refused.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class T020ControllerTest extends TestBase {

	@Resource
	private T020Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	private MockHttpSession session;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		session = adminSession("zh_CN");
	}

	private ResultActions upload(String fileName, byte[] content) throws Exception {
		// The content type is left null, so only the file name tells the controller which format
		// to parse.
		return mvc.perform(multipart("/admin/T020/saveQsnByImport.html").file(new MockMultipartFile("qsnFile", fileName, null, content))
				.param("classifyid", "9001").param("levelid", "2").param("knowledgeid", "3").session(session));
	}

	private static String msg(String key) {
		// Expected messages come from the same property file, so a change in wording does not
		// break the assertions.
		return FileUtil.getStringByKey(key, "messages_zh_CN.properties");
	}

	private Map<String, Object> stored(String title) {
		return jdbc.queryForMap("select * from mta_exam_shiti_main where title = ?", title);
	}

	/** Sheet 0 is the template's notes; sheets 1 to 6 hold one question type each, a header row first; one title is a formula. */
	private static byte[] excel(Workbook wb, String p) throws IOException {
		// The rows meant to fail: 单选错 answers C while C is empty, 判断错 answers "对" instead of a
		// true/false label, and 填空错 has one blank but two answers; the reading sheet adds a type
		// column, and its child rows follow the passage row.
		String[][][] sheets = {
				{ { "题目", "A", "B", "C", "答案", "解析" }, { p + "单选", "甲", "乙", "", "B", "单选解析" }, { p + "单选错", "甲", "乙", "", "C", "" } },
				{ { "题目", "A", "B", "C", "答案", "解析" }, { p + "多选", "甲", "乙", "丙", "A,C", "多选解析" } },
				{ { "题目", "答案", "解析" }, { p + "判断", "正确", "判断解析" }, { p + "判断错", "对", "" } },
				{ { "题目", "答案", "解析" }, { p + "填空（）和（）", "（1）（2）", "填空解析" }, { p + "填空错（）", "（1）（2）", "" } },
				{ { "题目", "答案", "解析" }, { p + "简答", "简答答案", "简答解析" } },
				{ { "类型", "题目", "A", "B", "答案", "解析" }, { "阅读理解题", p + "短文", "", "", "", "阅读解析" },
						{ "单选题", p + "子单选", "甲", "乙", "A", "" }, { "判断题", p + "子判断", "", "", "错误", "" } } };
		// Created first so that it is sheet 0 and the question types sit on sheets 1 to 6.
		wb.createSheet("说明");
		for (int s = 0; s < sheets.length; s++) {
			Sheet sheet = wb.createSheet("s" + (s + 1));
			for (int r = 0; r < sheets[s].length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < sheets[s][r].length; c++) {
					row.createCell(c).setCellValue(sheets[s][r][c]);
				}
			}
		}
		// A third row on s5 whose title is a formula; evaluateAll stores its computed value in the
		// file, and the test below expects that value (p + "简答公式") to be stored as the title.
		Row formula = wb.getSheet("s5").createRow(2);
		formula.createCell(0).setCellFormula("\"" + p + "\"&\"简答公式\"");
		formula.createCell(1).setCellValue("简答答案");
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	/** A Word or text import: a header line starts each type; the last line is an explanation. */
	private static String[] lines(String p) {
		// Numbered "1@" lines begin each question; the child questions between the reading start
		// and end markers have no number, and the short-answer explanation is the file's last
		// line.
		return new String[] { "【单选题】", "1@" + p + "单选", "A.甲", "B.乙", "答案：B", "答案解析：单选解析", "【多选题】", "1@" + p + "多选",
				"A.甲", "B.乙", "C.丙", "答案：A,C", "答案解析：多选解析", "【判断题】", "1@" + p + "判断", "答案：正确", "答案解析：判断解析", "【填空题】",
				"1@" + p + "填空（）", "答案：（2）", "答案解析：填空解析", "【阅读理解题：开始】", "1@" + p + "短文", "答案解析：阅读解析", "【单选题】",
				p + "子单选", "A.甲", "B.乙", "答案：A", "答案解析：子单选解析", "【判断题】", p + "子判断", "答案：错误", "【阅读理解题：结束】", "【简答题】",
				"1@" + p + "简答", "答案：简答答案", "答案解析：简答解析" };
	}

	@Test
	void importScreenNamesItsView() throws Exception {
		mvc.perform(post("/admin/T020/importQsn.html").param("mode", "1")).andExpect(view().name("admin/T020"))
				.andExpect(model().attribute("mode", "1"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "xlsx", "xls" })
	void excelImportsEachSheetAndReportsBadRows(String ext) throws Exception {
		String p = "T020" + ext;
		// One builder serves both formats through the Workbook interface.
		byte[] file = excel(ext.equals("xls") ? new HSSFWorkbook() : new XSSFWorkbook(), p);
		// Each type stores its good rows: radio 1 of 2 (the bad row is reported as errorNum 2, the
		// second data row), short answer 2 counting the formula row, and the reading passage 1
		// with no row errors.
		upload(p + "." + ext, file).andExpect(jsonPath("$.error").value(0))
				.andExpect(jsonPath("$.radioRes.res").value(1)).andExpect(jsonPath("$.radioRes.rowError[0].errorNum").value(2))
				.andExpect(jsonPath("$.radioRes.rowError[0].errorMsg").value(msg("java.T020.errorMsg4")))
				.andExpect(jsonPath("$.selectRes.res").value(1)).andExpect(jsonPath("$.jiandaRes.res").value(2))
				.andExpect(jsonPath("$.judgeRes.res").value(1))
				.andExpect(jsonPath("$.judgeRes.rowError[0].errorMsg").value(msg("java.T020.errorMsg9")))
				.andExpect(jsonPath("$.tiankongRes.res").value(1))
				.andExpect(jsonPath("$.tiankongRes.rowError[0].errorMsg").value(msg("java.T020.errorMsg10")))
				.andExpect(jsonPath("$.readRes.res").value(1)).andExpect(jsonPath("$.readRes.rowError.length()").value(0));
		Map<String, Object> radio = stored(p + "单选");
		assertThat(radio).containsEntry("shititypeid", 1).containsEntry("classifyid", 9001).containsEntry("levelid", 2)
				.containsEntry("knowledgeid", 3);
		// The letter answer B is stored as option number 2.
		assertThat(jdbc.queryForObject("select daan from mta_exam_shiti_danxuan_data where qsnid = ?", Integer.class,
				radio.get("qsnid"))).isEqualTo(2);
		// A refused row leaves nothing in the main table.
		assertThat(jdbc.queryForObject("select count(*) from mta_exam_shiti_main where title = ?", Integer.class, p + "单选错")).isZero();
		assertThat(stored(p + "简答公式")).containsEntry("shititypeid", 5);
		assertThat(jdbc.queryForObject("select data from mta_exam_shiti_zuhe_data where qsnid = ?", String.class,
				stored(p + "短文").get("qsnid"))).contains(p + "子单选", p + "子判断");

		// Uploading the same file again stores nothing for these types and reports errorMsg1; the
		// reading result also lists a second error, errorMsg11.
		upload(p + "." + ext, file).andExpect(jsonPath("$.radioRes.res").value(0))
				.andExpect(jsonPath("$.radioRes.rowError[0].errorMsg").value(msg("java.T020.errorMsg1")))
				.andExpect(jsonPath("$.readRes.res").value(0))
				.andExpect(jsonPath("$.readRes.rowError[0].errorMsg").value(msg("java.T020.errorMsg1")))
				.andExpect(jsonPath("$.readRes.rowError[1].errorMsg").value(msg("java.T020.errorMsg11")));
	}

	@ParameterizedTest
	@ValueSource(strings = { "docx", "txt" })
	void wordAndTextImportEveryTypeUpToTheLastLine(String ext) throws Exception {
		String p = "T020" + ext;
		byte[] file;
		if (ext.equals("txt")) {
			// Lines are joined with \n.
			file = String.join("\n", lines(p)).getBytes(StandardCharsets.UTF_8);
		} else {
			XWPFDocument doc = new XWPFDocument();
			for (String line : lines(p)) {
				// Each line becomes its own paragraph with one run.
				doc.createParagraph().createRun().setText(line);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.write(out);
			file = out.toByteArray();
		}
		upload(p + "." + ext, file).andExpect(jsonPath("$.error").value(0)).andExpect(jsonPath("$.radioRes.res").value(1))
				.andExpect(jsonPath("$.selectRes.res").value(1)).andExpect(jsonPath("$.judgeRes.res").value(1))
				.andExpect(jsonPath("$.tiankongRes.res").value(1)).andExpect(jsonPath("$.readRes.res").value(1))
				.andExpect(jsonPath("$.jiandaRes.res").value(1)).andExpect(jsonPath("$.readRes.rowError.length()").value(0));
		// Letters "A,C" are stored as option numbers "1,3".
		assertThat(jdbc.queryForObject("select daan from mta_exam_shiti_duoxuan_data where qsnid = ?", String.class,
				stored(p + "多选").get("qsnid"))).isEqualTo("1,3");
		// The answer "（2）" becomes the blank JSON with blank 1 set to 2.
		assertThat(jdbc.queryForObject("select kongs from mta_exam_shiti_tiankong_data where qsnid = ?", String.class,
				stored(p + "填空（）").get("qsnid"))).isEqualTo("{\"1\":{\"kong\":\"2\"}}");
		// The explanation on the file's last line is stored, so parsing does not drop the final
		// line.
		assertThat(jdbc.queryForMap("select daan, jieda from mta_exam_shiti_jianda_data where qsnid = ?",
				stored(p + "简答").get("qsnid"))).containsEntry("daan", "简答答案").containsEntry("jieda", "简答解析");
		assertThat(jdbc.queryForObject("select data from mta_exam_shiti_zuhe_data where qsnid = ?", String.class,
				stored(p + "短文").get("qsnid"))).contains(p + "子单选", p + "子判断");
	}

	@Test
	void englishTextImportReadsTheEnglishLabels() throws Exception {
		// With the session language set to en_US the importer reads English markers such as
		// "AnsRight", "AnsB" and "Expl:".
		session.setAttribute("language", "en_US");
		String text = String.join("\n", "【True or false】", "1@T020en judge", "AnsRight", "Expl:why", "【Reading comprehension: start】",
				"1@T020en passage", "Expl:about it", "【Single choice】", "T020en child", "A.one", "B.two", "AnsB",
				"【Reading comprehension: end】");
		upload("english.txt", text.getBytes(StandardCharsets.UTF_8)).andExpect(jsonPath("$.judgeRes.res").value(1))
				.andExpect(jsonPath("$.readRes.res").value(1)).andExpect(jsonPath("$.readRes.rowError.length()").value(0));
		assertThat(jdbc.queryForObject("select data from mta_exam_shiti_zuhe_data where qsnid = ?", String.class,
				stored("T020en passage").get("qsnid"))).contains("T020en child");
	}

	@Test
	void importRefusesNoFileAndOtherExtensions() throws Exception {
		// An empty file name gives -1, while pdf and a capitalised "Xlsx" both give -2, so the
		// extension match is case-sensitive.
		upload("", new byte[0]).andExpect(jsonPath("$.error").value(-1));
		upload("questions.pdf", new byte[] { 1 }).andExpect(jsonPath("$.error").value(-2));
		upload("questions.Xlsx", new byte[] { 1 }).andExpect(jsonPath("$.error").value(-2));
	}
}
