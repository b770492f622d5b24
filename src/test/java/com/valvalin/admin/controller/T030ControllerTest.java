/*
 * Tests the test-paper handlers of T030Controller against five questions that setUp writes
 * straight to the database. call posts with a fresh admin session each time; save builds the
 * dlInfo JSON from one fixed section of the given ids at 5 points plus the random rules, posts it
 * to saveTestPaper, asserts res 1 and returns the paper id. RULES asks for two single-choice
 * questions of level 2, classify 8601 and knowledge 7 at 3 points each, and for zero true/false
 * ones. The tests cover the view names, the fixed paper round trip, the random draw, removal that
 * an exam blocks and the Word download.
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
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class T030ControllerTest extends TestBase {

	@Resource
	private T030Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;

	/** Questions 8601-8603 single choice and 8604 true or false, in classify 8601; 8605 single choice in 8602. */
	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		for (int id = 8601; id <= 8605; id++) {
			// 8604 is the only true/false question, and 8605 the only one outside classify 8601.
			int type = id == 8604 ? 3 : 1;
			jdbc.update("insert ignore into mta_exam_shiti_main (qsnid, title, shititypeid, classifyid, levelid, knowledgeid, userid, del)"
					+ " values (?, ?, ?, ?, 2, 7, 1, 0)", id, "T030题" + id, type, id == 8605 ? 8602 : 8601);
			// Each question gets answer data in the table for its type; the second option contains
			// <br/>, which the download below shows stripped.
			jdbc.update(type == 1 ? "insert ignore into mta_exam_shiti_danxuan_data (qsnid, xx, daan) values (?, "
					+ "'{\"1\":{\"xx\":\"甲\"},\"2\":{\"xx\":\"乙<br/>\"}}', 1)" : "insert ignore into mta_exam_shiti_panduan_data (qsnid, daan) values (?, 1)", id);
		}
	}

	private ResultActions call(String handler, String... params) throws Exception {
		// Each call builds a new admin session, so nothing carries over in the session between
		// calls.
		var request = post("/admin/T030/" + handler).session(adminSession("zh_CN"));
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	private String body(String handler, String... params) throws Exception {
		return call(handler, params).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/** Saves a paper: fixed questions ids (",a,b") at fen each, and the random rules xtmix; answers its sjid. */
	private int save(String sjid, String name, String ids, String xtmix) throws Exception {
		// ids has the ",a,b" form; allids repeats the same list, and the total of 10 with a pass
		// mark of 6 goes in as separate parameters.
		String dlInfo = "{\"d_dlmix\":{\"1\":{\"t\":\"一\",\"ids\":\"" + ids + "\",\"fen\":\"5\"},\"allids\":\"" + ids + "\"},"
				+ "\"d_xtmix\":" + xtmix + "}";
		JSONObject res = new JSONObject(body("saveTestPaper.html", "sjid", sjid, "name", name, "dlInfo", dlInfo,
				"totalsorce", "10", "okrate", "6"));
		assertThat(res.getInt("res")).isEqualTo(1);
		return res.getInt("sjid");
	}

	/**
	 * Rule 2 has num 0, and the preview below keeps only rule "1", so a zero-count rule draws
	 * nothing.
	 */
	private static final String RULES = "{\"1\":{\"shititypeid\":1,\"levelid\":2,\"classifyid\":\"8601\",\"knowledgeid\":\"7\","
			+ "\"num\":2,\"fen\":\"3\",\"did\":\"2\"},\"2\":{\"shititypeid\":3,\"levelid\":0,\"classifyid\":\"8601\","
			+ "\"knowledgeid\":\"7\",\"num\":0,\"fen\":\"1\",\"did\":\"3\"}}";

	@Test
	void screensNameTheirViews() throws Exception {
		call("manageTestPaper.html").andExpect(view().name("admin/T030"));
		call("editTestPaper.html", "type", "add").andExpect(view().name("admin/T030editTestPaper"))
				.andExpect(model().attribute("type", "0")).andExpect(model().attributeDoesNotExist("sjid"));
		// Here sjid comes back in the model as the integer 5, and mode is passed through
		// unchanged.
		call("editTestPaper.html", "sjid", "5", "mode", "copy").andExpect(model().attribute("type", "1"))
				.andExpect(model().attribute("sjid", 5)).andExpect(model().attribute("mode", "copy"));
		call("previewTestPaperLoad.html", "sjid", "5").andExpect(view().name("admin/T030Preview")).andExpect(model().attribute("sjid", 5));
		call("previewTestPaperForExam.html", "sjid", "5").andExpect(view().name("admin/T030PreviewForExam"));
	}

	@Test
	void fixedPaperSavesLoadsEditsAndLists() throws Exception {
		int sjid = save("", "T030固定卷", ",8601,8604", "{}");
		// A new paper is saved with review true and the admin's id "1" as its creator.
		call("getTestPaper.html", "sid", "" + sjid).andExpect(jsonPath("$.name").value("T030固定卷"))
				.andExpect(jsonPath("$.review").value(true)).andExpect(jsonPath("$.insuserid").value("1"))
				.andExpect(jsonPath("$.totalsorce").value(10)).andExpect(jsonPath("$.okrate").value(6));
		JSONObject shiti = new JSONObject(jdbc.queryForObject("select dshitimix from mta_exam_shijuan where sjid = ?", String.class, sjid));
		// The index keys take the form section_qsnid.
		assertThat(shiti.getJSONObject("index").keySet()).containsExactlyInAnyOrder("1_8601", "1_8604");
		assertThat(shiti.getJSONObject("data").getJSONObject("1").getString("fen")).isEqualTo("5");

		// Saving with an existing sjid returns the same id and replaces the paper's questions.
		assertThat(save("" + sjid, "T030固定卷改", ",8602", "{}")).isEqualTo(sjid);
		call("getTestPaper.html", "sid", "" + sjid).andExpect(jsonPath("$.name").value("T030固定卷改"))
				.andExpect(jsonPath("$.dShitimix").value(org.hamcrest.Matchers.containsString("T030题8602")));
		// The name filter matches part of a name: "T030固定卷" finds "T030固定卷改".
		call("listTestPaper.html", "name", "T030固定卷", "page", "1", "rows", "10").andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.rows[0].sjid").value(sjid));
		call("getPracticeTestPaper.html", "sjid", "" + sjid).andExpect(jsonPath("$[0].name").value("T030固定卷改"));
	}

	@Test
	void randomRulesDrawTheirCountOfMatchingQuestionsWithTheirScore() throws Exception {
		int sjid = save("", "T030随机卷", ",8604", RULES);
		// dXtmix is itself a JSON string, hence the second parse.
		JSONObject drawn = new JSONObject(new JSONObject(body("previewTestPaper.html", "sid", "" + sjid)).getString("dXtmix"));
		assertThat(drawn.keySet()).containsExactly("1");
		// Three questions match rule 1 (8601 to 8603; 8604 is true/false and 8605 is in 8602), and
		// exactly two are drawn.
		assertThat(drawn.getJSONObject("1").getJSONArray("data").toList()).hasSize(2)
				.allSatisfy(q -> assertThat(q.toString()).contains("shititypeid=1", "classifyid=8601"));
		assertThat(drawn.getJSONObject("1").get("fen")).isEqualTo("3");

		// fixed and drawn questions together, by type: the two drawn single choices, then the fixed true or false
		call("findSjQsnByParam.html", "sjid", "" + sjid).andExpect(jsonPath("$.length()").value(3))
				.andExpect(jsonPath("$[0].fen").value("3")).andExpect(jsonPath("$[1].shititypeid").value(1))
				.andExpect(jsonPath("$[2].qsnid").value(8604)).andExpect(jsonPath("$[2].fen").value("5"));

		// num 5 asks for more than the four matches (8601 to 8603 and 8605), so all four come
		// back; the reply starts with a comma, hence the empty first element after split.
		String ids = body("getGdsjQsn.html", "num", "5", "shititypeid", "1", "levelid", "2", "classifyid", "8601,8602", "knowledgeid", "7");
		assertThat(ids.split(",")).containsExactlyInAnyOrder("", "8601", "8602", "8603", "8605");
		assertThat(body("getGdsjQsn.html", "num", "0")).isEmpty();
	}

	@Test
	void removalSkipsPapersAnExamStillUses() throws Exception {
		int used = save("", "T030删甲", ",8601", "{}");
		int free = save("", "T030删乙", ",8601", "{}");
		jdbc.update("insert into mta_exam_kaoshi (ksid, name, del) values (8611, 'T030考试', 0)");
		// Links the paper to exam 8611, which getTestRelatedPapers then reports as 1.
		jdbc.update("insert into mta_exam_shijuan_kaoshi values (8611, ?)", used);
		assertThat(body("getTestRelatedPapers.html", "sjid", "" + used)).isEqualTo("1");
		assertThat(body("getTestRelatedPapers.html", "sjid", "" + free)).isEqualTo("0");

		// As with questions, a mixed request answers -1, yet the free paper is marked deleted and
		// the used one is kept.
		call("removeTestPaper.html", "sids[]", used + "," + free).andExpect(jsonPath("$.res").value(-1));
		assertThat(jdbc.queryForList("select del from mta_exam_shijuan where sjid in (?, ?) order by sjid", Boolean.class, used, free))
				.containsExactly(false, true);
		call("listTestPaper.html", "name", "T030删", "page", "1", "rows", "10").andExpect(jsonPath("$.total").value(1));

		// Once the exam is soft-deleted the paper no longer counts as in use and can be removed.
		jdbc.update("update mta_exam_kaoshi set del = 1 where ksid = 8611");
		call("removeTestPaper.html", "sids[]", "" + used).andExpect(jsonPath("$.res").value(1));
	}

	@Test
	void wordFileHoldsTitleSectionsAndOptions() throws Exception {
		int sjid = save("", "T030下载卷", ",8604,8601", "{}");
		MockHttpServletResponse response = call("dowloadTestPaper.html", "sjid", "" + sjid).andReturn().getResponse();
		assertThat(response.getHeader("Content-Disposition")).endsWith(".docx");
		List<String> lines;
		try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			lines = doc.getParagraphs().stream().map(XWPFParagraph::getText).collect(Collectors.toList());
		}
		// The ids went in as ",8604,8601", but the sections come out single choice first; options
		// are indented by two spaces, <br/> is gone from 乙, and an empty paragraph follows the
		// options.
		assertThat(lines).containsExactly("T030下载卷", "【单选题】", "1.T030题8601", "  A.甲", "  B.乙", "", "【判断题】", "1.T030题8604");
	}
}
