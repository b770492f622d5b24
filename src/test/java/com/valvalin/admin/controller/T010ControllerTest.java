/*
 * Exercises the question-bank handlers of T010Controller through MockMvc with an admin session in
 * zh_CN. call posts to a handler with name/value parameter pairs, body reads the reply as UTF-8
 * text, qsnid finds a stored question by its title, and radio saves a single-choice question and
 * returns its id. The tests cover the edit screens, save/load/edit round trips for question types
 * 1 to 6, the child questions of a reading passage, list filters and paging, deletion that papers
 * can block, the random pickers and the Word export. Saving answers "2" on success and "-2" when a
 * new question repeats an existing title.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class T010ControllerTest extends TestBase {

	@Resource
	private T010Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	private MockHttpSession session;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		// A fresh zh_CN admin session per test keeps the Chinese labels that the export assertions
		// expect.
		session = adminSession("zh_CN");
	}

	/** Posts to a T010 handler; params are name, value pairs. */
	private ResultActions call(String handler, String... params) throws Exception {
		var request = post("/admin/T010/" + handler).session(session);
		// Parameters are read in pairs, so an odd count fails with an index error at params[i +
		// 1].
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	private String body(String handler, String... params) throws Exception {
		// Decoded as UTF-8 explicitly because titles and explanations are Chinese.
		return call(handler, params).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	private int qsnid(String title) {
		// queryForObject fails when the title matches no row or more than one, so every test uses
		// titles that no other test writes.
		return jdbc.queryForObject("select qsnid from mta_exam_shiti_main where title = ?", Integer.class, title);
	}

	/** Saves a single choice question (options A to C, answer B) in the given classify. */
	private int radio(String title, String classifyid) throws Exception {
		// Options are keyed "1" to "3", and daan "2" picks the second one; the test later expects
		// the export to show this answer as letter B.
		assertThat(body("saveRadioQsn.html", "title", title, "classifyid", classifyid, "levelid", "2", "knowledgeid",
				"7", "xx", "{\"1\":{\"xx\":\"甲\"},\"2\":{\"xx\":\"乙\"},\"3\":{\"xx\":\"丙\"}}", "daan", "2",
				"jieda", "解析" + title)).isEqualTo("2");
		return qsnid(title);
	}

	@Test
	void screensNameTheirViewsAndEditFlags() throws Exception {
		call("manageQsn.html").andExpect(view().name("admin/T010"));
		// Each entry pairs an edit handler with the view it must render.
		String[][] screens = { { "editQsn.html", "admin/T010edit" }, { "editSelectQsn.html", "admin/T010SelectQsn" },
				{ "editJudgeQsn.html", "admin/T010JudgeQsn" }, { "editInBlankQsn.html", "admin/T010InBlankQsn" },
				{ "editShortAnswerQsn.html", "admin/T010ShortAnswerQsn" }, { "editReadQsn.html", "admin/T010ReadQsn" } };
		for (String[] screen : screens) {
			// type=add gives the edit flag "0" and no qsnid in the model, while passing a qsnid
			// gives flag "1" and echoes the id back as a string.
			call(screen[0], "type", "add").andExpect(view().name(screen[1])).andExpect(model().attribute("type", "0"))
					.andExpect(model().attributeDoesNotExist("qsnid"));
			call(screen[0], "qsnid", "5").andExpect(model().attribute("type", "1")).andExpect(model().attribute("qsnid", "5"));
		}
	}

	@Test
	void singleChoiceSavesLoadsEditsAndRefusesADuplicate() throws Exception {
		int id = radio("T010单选：1+1=?", "8101");
		call("getRadioQsn.html", "qsnid", "" + id).andExpect(jsonPath("$.shititypeid").value(1))
				.andExpect(jsonPath("$.daan").value("2")).andExpect(jsonPath("$.xx").value(org.hamcrest.Matchers.containsString("乙")))
				.andExpect(jsonPath("$.jieda").value("解析T010单选：1+1=?")).andExpect(jsonPath("$.classifyid").value(8101));
		// Saving without qsnid under a title that already exists is refused with "-2".
		assertThat(body("saveRadioQsn.html", "title", "T010单选：1+1=?", "daan", "1")).isEqualTo("-2");

		// With qsnid the save edits in place; jieda is not sent, and the load below still shows
		// the old explanation, so fields left out are kept.
		assertThat(body("saveRadioQsn.html", "qsnid", "" + id, "title", "T010单选：1+2=?", "daan", "3")).isEqualTo("2");
		call("getRadioQsn.html", "qsnid", "" + id).andExpect(jsonPath("$.title").value("T010单选：1+2=?"))
				.andExpect(jsonPath("$.daan").value("3")).andExpect(jsonPath("$.jieda").value("解析T010单选：1+1=?"));
	}

	@Test
	void multipleChoiceSavesAndLoads() throws Exception {
		// A multiple-choice answer is a comma-separated list of option keys.
		assertThat(body("saveSelectQsn.html", "title", "T010多选", "xx", "{\"1\":{\"xx\":\"a\"},\"2\":{\"xx\":\"b\"}}",
				"daan", "1,2", "jieda", "多选解析")).isEqualTo("2");
		call("getSelectQsn.html", "qsnid", "" + qsnid("T010多选")).andExpect(jsonPath("$.shititypeid").value(2))
				.andExpect(jsonPath("$.daan").value("1,2")).andExpect(jsonPath("$.jieda").value("多选解析"));
	}

	@Test
	void trueFalseSavesLoadsAndEdits() throws Exception {
		assertThat(body("saveJudgeQsn.html", "title", "T010判断", "daan", "1", "jieda", "判断解析")).isEqualTo("2");
		int id = qsnid("T010判断");
		assertThat(body("saveJudgeQsn.html", "qsnid", "" + id, "title", "T010判断", "daan", "0", "jieda", "改")).isEqualTo("2");
		call("getJudgeQsn.html", "qsnid", "" + id).andExpect(jsonPath("$.shititypeid").value(3))
				.andExpect(jsonPath("$.daan").value("0")).andExpect(jsonPath("$.jieda").value("改"));
	}

	@Test
	void fillInTheBlankSavesAndLoads() throws Exception {
		// Blanks go in as a JSON object keyed by blank number and come back as the identical
		// string.
		assertThat(body("saveInBlankQsn.html", "title", "T010填空：1+1=（）", "kongs", "{\"1\":{\"kong\":\"2\"}}",
				"jieda", "填空解析")).isEqualTo("2");
		call("getInBlankQsn.html", "qsnid", "" + qsnid("T010填空：1+1=（）")).andExpect(jsonPath("$.shititypeid").value(4))
				.andExpect(jsonPath("$.kongs").value("{\"1\":{\"kong\":\"2\"}}")).andExpect(jsonPath("$.jieda").value("填空解析"));
	}

	@Test
	void shortAnswerSavesAndLoads() throws Exception {
		assertThat(body("saveShortAnswerQsn.html", "title", "T010简答", "daan", "参考答案", "jieda", "简答解析")).isEqualTo("2");
		call("getShortAnswerQsn.html", "qsnid", "" + qsnid("T010简答")).andExpect(jsonPath("$.shititypeid").value(5))
				.andExpect(jsonPath("$.daan").value("参考答案"));
	}

	@Test
	void readingPassageKeepsItsChildQuestions() throws Exception {
		// Unlike the other save handlers, saveReadQsn replies with the new question's id.
		int id = Integer.parseInt(body("saveReadQsn.html", "title", "T010阅读短文", "jieda", "阅读解析"));
		assertThat(id).isEqualTo(qsnid("T010阅读短文"));
		String child = "{\"tx\":\"panduan\",\"title\":\"子%s\",\"daan\":1}";
		for (String n : new String[] { "一", "二", "三" }) {
			assertThat(body("updateReadQsnChildQsn.html", "qsnid", "" + id, "data", String.format(child, n))).isEqualTo("1");
		}
		// Children are addressed by their position id: after adding [一, 二, 三], child 2 becomes 改;
		// removing child 1 then leaves [改, 三], listed with ids 1 and 2, so ids are renumbered
		// after a removal.
		assertThat(body("updateChildQsn.html", "childid", "2", "qsnid", "" + id, "childData", String.format(child, "改"))).isEqualTo("1");
		assertThat(body("removeReadQsnChildQsn.html", "childid", "1", "qid", "" + id)).isEqualTo("1");
		call("listReadQsnChildQsn.html", "qsnid", "" + id).andExpect(jsonPath("$[0].id").value(1))
				.andExpect(jsonPath("$[0].title").value("子改")).andExpect(jsonPath("$[1].id").value(2))
				.andExpect(jsonPath("$[1].title").value("子三")).andExpect(jsonPath("$.length()").value(2));
		call("getReadQsn.html", "qsnid", "" + id).andExpect(jsonPath("$.shititypeid").value(6))
				.andExpect(jsonPath("$.data").value(org.hamcrest.Matchers.containsString("子三")));
	}

	@Test
	void listFiltersAndPages() throws Exception {
		int a = radio("T010列表甲", "8201");
		int b = radio("T010列表乙", "8202");
		radio("T010列表丙", "8203");
		// classifyid takes a comma list; with rows=1 the total is still 2, and the single row on
		// page 1 is b, the question saved later.
		call("listQsn.html", "classifyid", "8201,8202", "page", "1", "rows", "1")
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows.length()").value(1))
				.andExpect(jsonPath("$.rows[0].qsnid").value(b));
		// qsnids ",b" removes b from the results and title matches the part "列表", so only a is
		// left.
		call("listQsn.html", "classifyid", "8201,8202", "qsnids", "," + b, "title", "列表").andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].qsnid").value(a));
		// The filter on type 2 (multiple choice) excludes the single-choice question in 8201.
		call("listQsn.html", "classifyid", "8201", "shititypeid", "2").andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void deleteMarksQuestionsAndRefusesThoseAPaperUses() throws Exception {
		int used = radio("T010删除甲", "8301");
		int free = radio("T010删除乙", "8301");
		// The paper's dshitimix refers to the used question by its qsnid.
		jdbc.update("insert into mta_exam_shijuan (name, dshitimix) values ('T010试卷', ?)",
				"{\"data\":{\"1\":{\"qsnid\":" + used + ",\"shititypeid\":1}}}");
		// A mixed request answers -1, yet the free question is still marked deleted and only the
		// used one is kept.
		call("updateQsnDel.html", "qids[]", used + "," + free).andExpect(jsonPath("$.res").value(-1));
		assertThat(jdbc.queryForList("select del from mta_exam_shiti_main where qsnid in (?, ?) order by qsnid", Boolean.class,
				used, free)).containsExactly(false, true);
		// The deleted question drops out of the list.
		call("listQsn.html", "classifyid", "8301").andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].qsnid").value(used));
		// res is 1 when nothing in the request is refused.
		call("updateQsnDel.html", "qids[]", "" + free).andExpect(jsonPath("$.res").value(1));
	}

	@Test
	void pickersCountDrawAndListFixedQuestions() throws Exception {
		int a = radio("T010抽题甲", "8401");
		radio("T010抽题乙", "8401");
		radio("T010抽题丙", "8402");
		// All three questions share knowledge 7 and type 1 across the two classifies, giving 3;
		// levelid 3 matches none because radio saves level 2.
		assertThat(body("countRandomQsn.html", "classifyid", "8401,8402", "knowledgeid", "7", "shititypeid", "1")).isEqualTo("3");
		assertThat(body("countRandomQsn.html", "classifyid", "8401", "levelid", "3")).isEqualTo("0");
		// Drawn questions carry their options and answer, not just the title.
		call("listSjQsn.html", "classifyid", "8401,8402", "randnum", "2").andExpect(jsonPath("$.length()").value(2))
				.andExpect(jsonPath("$[0].xx").exists()).andExpect(jsonPath("$[0].daan").value("2"));
		// An empty knowledgeid does not narrow the draw: two questions are still returned.
		call("listSjQsn.html", "classifyid", "8401,8402", "knowledgeid", "", "randnum", "2").andExpect(jsonPath("$.length()").value(2));
		call("listFixedQsn.html", "ids", "," + a).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].title").value("T010抽题甲"));
	}

	@Test
	void exportWritesTheChosenQuestionsToWord() throws Exception {
		radio("T010导出单选", "8501");
		// The <br/> in the explanation makes the export split it over two paragraphs, "答案解析：判断"
		// and "第二行".
		body("saveJudgeQsn.html", "title", "T010导出判断", "classifyid", "8501", "daan", "1", "jieda", "判断<br/>第二行");
		MockHttpServletResponse response = call("exportQsnWord.html", "classifyid", "8501").andReturn().getResponse();
		assertThat(response.getHeader("Content-Disposition")).contains(".docx");
		List<String> lines;
		try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			lines = doc.getParagraphs().stream().map(XWPFParagraph::getText).collect(Collectors.toList());
		}
		// containsSubsequence keeps order but allows other paragraphs in between; options are
		// indented by two spaces, the stored answer 2 prints as B, and the judge answer 1 prints
		// as its "true" label.
		assertThat(lines).containsSubsequence("【单选题】", "1@T010导出单选", "  A.甲", "  B.乙", "  C.丙", "答案：B",
				"答案解析：解析T010导出单选", "【判断题】", "1@T010导出判断", "答案：正确", "答案解析：判断", "第二行");
	}
}
