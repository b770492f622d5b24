/*
 * Tests the B010 handlers for six kinds of classification tree, through MockMvc on the controller
 * alone. Helpers post form parameters and read the body as text: save creates a node and parses
 * its id, and tree applies a JsonPath to a list handler's JSON. The tests cover adding, renaming,
 * moving, ordering and removing nodes, the nested choice lists, the question types, refused
 * removals, cached subtree ids and what a manager sees. Where the JSON does not show the needed
 * values, rows are read straight from the database.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.jayway.jsonpath.JsonPath;
import com.valvalin.TestBase;
import com.valvalin.common.cacheService.CacheService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class B010ControllerTest extends TestBase {

	/**
	 * Shared by all tests in the class and raised before each save, so every new node is sent a
	 * distinct num; the first save sends 401.
	 */
	private static final AtomicInteger NUM = new AtomicInteger(400);

	@Resource
	private B010Controller controller;
	@Resource
	private CacheService cacheService;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	/**
	 * User 1 in Chinese, the language in which the first entries are named 全部.
	 */
	private final MockHttpSession admin = session(1);

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
	}

	/** The body of handler path, called with the name/value pairs. */
	private String call(String path, MockHttpSession session, Object... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/admin/B010/" + path).session(session);
		// Params must come in name/value pairs; an odd count makes params[i + 1] run past the
		// array.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i].toString(), params[i + 1].toString());
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/** A new node of the tree (op: Questions, Level, ...) under the parent; its id. */
	private int save(String op, int parent, MockHttpSession session) throws Exception {
		// For example, save("Level", 7, admin) posts saveLevelClassify.html with classifyid=7 and
		// the next num. The body must be the bare new id, or parseInt throws
		// NumberFormatException.
		return Integer.parseInt(call("save" + op + "Classify.html", session, "classifyid", parent, "num", NUM.incrementAndGet()));
	}

	/**
	 * The result type is inferred from the caller, so a wrong type shows up as a
	 * ClassCastException at the assertion.
	 */
	private <T> T tree(String list, String path, MockHttpSession session) throws Exception {
		return JsonPath.read(call("list" + list + "Classify.html", session), path);
	}

	/**
	 * list and op differ only for paper trees, whose list handler is listPapersClassify while the
	 * other handlers use Paper.
	 */
	@ParameterizedTest
	@CsvSource({ "Questions,Questions", "Level,Level", "Knowledge,Knowledge", "Papers,Paper", "Exam,Exam", "Exercise,Exercise" })
	void eachTreeAddsRenamesMovesAndRemovesNodes(String list, String op) throws Exception {
		tree(list, "$", admin); // cached: every change must refresh it
		int parent = save(op, 0, admin);
		int child = save(op, parent, admin);
		assertThat(this.<String>tree(list, "$[0].name", admin)).isEqualTo("全部");
		assertThat(this.<List<Integer>>tree(list, "$[?(@.id == " + child + ")].pId", admin)).containsExactly(parent);
		assertThat(this.<List<String>>tree(list, "$[?(@.id == " + parent + ")].name", admin).get(0)).startsWith("新建");

		assertThat(call("update" + op + "Classify.html", admin, "classifyid", child, "name", "改名")).contains("\"name\":\"改名\"");
		assertThat(this.<List<String>>tree(list, "$[?(@.id == " + child + ")].name", admin)).containsExactly("改名");

		// groups holds id*parent*name entries; parent 0 moves the child to the top level.
		call("move" + op + "Classify.html", admin, "groups", child + "*0*移到顶层");
		assertThat(this.<List<Integer>>tree(list, "$[?(@.id == " + child + ")].pId", admin)).containsExactly(0);

		// Removing the parent answers "1", and the child is still listed afterwards.
		assertThat(call("remove" + op + "Classify.html", admin, "classifyid", parent)).isEqualTo("1");
		assertThat(this.<List<Integer>>tree(list, "$[*].id", admin)).contains(child).doesNotContain(parent);
	}

	@ParameterizedTest
	@CsvSource({ "listFindQuestionsClassify,listFindQsnClassifyAddALL,Questions",
			"listFindQuestionsLevel,listFindQuestionsLevelAddALL,Level",
			"listFindQuestionsKnowledge,listFindQuestionsKnowledgeAddALL,Knowledge",
			"listPaperClassify,listPaperClassifyAddALL,Paper", "listExamClass,listExamClassAddALL,Exam",
			"listExerciseClass,listExerciseClassAddALL,Exercise" })
	void choiceListsNestTheTree(String plain, String addAll, String op) throws Exception {
		// The plain list nests each child under its parent's children; the AddALL variant wraps
		// the whole tree under one first entry whose text is 全部.
		int parent = save(op, 0, admin);
		int child = save(op, parent, admin);
		assertThat(JsonPath.<List<Integer>>read(call(plain + ".html", admin), "$[?(@.id == " + parent + ")].children[0].id"))
				.containsExactly(child);
		String all = call(addAll + ".html", admin);
		assertThat(JsonPath.<String>read(all, "$[0].text")).isEqualTo("全部");
		assertThat(JsonPath.<List<Integer>>read(all, "$[0].children[?(@.id == " + parent + ")].children[0].id"))
				.containsExactly(child);
	}

	@Test
	void screenAndQuestionTypes() throws Exception {
		// Posted without a session; only the view name is checked.
		mvc.perform(post("/admin/B010/manageExamClassifyType.html")).andExpect(view().name("admin/B010ManageKsClassify"));
		String types = call("listFindQuestionsTypeAddAll.html", admin);
		// Type ids come back in the order 0 to 6, with entry 0 named 全部 in Chinese and ALL for an
		// en_US session.
		assertThat(JsonPath.<List<Integer>>read(types, "$[*].sttypeid")).containsExactly(0, 1, 2, 3, 4, 5, 6);
		assertThat(JsonPath.<String>read(types, "$[0].name")).isEqualTo("全部");
		assertThat(JsonPath.<String>read(call("listFindQuestionsTypeAddAll.html", session(1, "en_US")), "$[0].name"))
				.isEqualTo("ALL");
	}

	@Test
	void moveOrdersSiblingsToTheTopAndTheBottom() throws Exception {
		int parent = save("Questions", 0, admin);
		int a = save("Questions", parent, admin);
		int b = save("Questions", parent, admin);
		int c = save("Questions", parent, admin);
		// Entries are separated by #, and their order in the list sets the sibling order, here c,
		// a, b.
		call("moveQuestionsClassify.html", admin, "groups", c + "*" + parent + "*C#" + a + "*" + parent + "*A#" + b + "*" + parent + "*B");
		assertThat(this.<List<Integer>>tree("Questions", "$[?(@.pId == " + parent + ")].id", admin)).containsExactly(c, a, b);
		String body = call("moveQuestionsClassify.html", admin, "groups", a + "*" + parent + "*A#" + b + "*" + parent + "*B#" + c + "*" + parent + "*C");
		// After three entries are placed, the answer's sort is 3.
		assertThat(JsonPath.<Integer>read(body, "$.sort")).isEqualTo(3);
		assertThat(this.<List<Integer>>tree("Questions", "$[?(@.pId == " + parent + ")].id", admin)).containsExactly(a, b, c);
		// a, b and c were created in that order, so ordering by classifyid lists their sorts as 1,
		// 2, 3.
		assertThat(jdbc.queryForList("select sort from mta_exam_st_classify where upid = ? order by classifyid", Integer.class, parent))
				.containsExactly(1, 2, 3);
	}

	@ParameterizedTest
	@CsvSource({ "Questions,mta_exam_st_classify,classifyid", "Level,mta_exam_st_level,levelid",
			"Knowledge,mta_exam_st_knowledge,knowledgeid", "Paper,mta_exam_sj_classify,sjclassifyid",
			"Exam,mta_exam_ks_classify,sjclassifyid", "Exercise,mta_exam_exercise_classify,exclassifyid" })
	void aMoveMixingTopAndChildEntriesPlacesEachAndKeepsTheMaker(String op, String table, String key) throws Exception {
		int parent = save(op, 0, admin);
		int a = save(op, parent, admin);
		int top = save(op, parent, admin);
		int b = save(op, 0, admin);
		// top is sent with parent null and ends at upid 0, while b, made at the top level, is
		// moved under parent; all three keep insuser 1, the admin who made them.
		call("move" + op + "Classify.html", admin, "groups", a + "*" + parent + "*A#" + top + "*null*T#" + b + "*" + parent + "*B");
		// Rows ordered by sort must come out as a, top, b, the order of the entries.
		assertThat(jdbc.queryForList("select concat(upid, '/', insuser) from " + table + " where " + key + " in (?, ?, ?) order by sort",
				String.class, a, top, b)).containsExactly(parent + "/1", "0/1", parent + "/1");
	}

	@Test
	void aQuestionInTheSubtreeRefusesItsRemoval() throws Exception {
		int parent = save("Questions", 0, admin);
		int child = save("Questions", parent, admin);
		jdbc.update("insert into mta_exam_shiti_main (title, shititypeid, classifyid, del) values ('B010 question', 1, ?, 0)", child);
		// A live question on the child blocks removing its parent: the answer is "-1" and both
		// nodes stay.
		assertThat(call("removeQuestionsClassify.html", admin, "classifyid", parent)).isEqualTo("-1");
		assertThat(this.<List<Integer>>tree("Questions", "$[*].id", admin)).contains(parent, child);

		jdbc.update("update mta_exam_shiti_main set del = 1 where classifyid = ?", child);
		// Once the question's del is set to 1, the same removal answers "2".
		assertThat(call("removeQuestionsClassify.html", admin, "classifyid", parent)).isEqualTo("2");
	}

	@Test
	void subtreeIdsComeFromTheCachedList() throws Exception {
		int root = save("Questions", 0, admin);
		int a = save("Questions", root, admin);
		int b = save("Questions", root, admin);
		int aa = save("Questions", a, admin);
		int other = save("Questions", 0, admin);
		// The cache lists the node itself first, then its descendants, here root, a, b, aa; other
		// is a separate top-level node and appears in none of the first two lists.
		assertThat(cacheService.listQuestionsClassify(root)).containsExactly(root, a, b, aa);
		assertThat(cacheService.listQuestionsClassify(a)).containsExactly(a, aa);
		assertThat(cacheService.listQuestionsClassify(other)).containsExactly(other);
	}

	@Test
	void aManagerSeesTheNodesOfHisUsersOnly() throws Exception {
		int manager = newUser("classify-manager", 1);
		// Links the manager to group '1', the same group newUser put him in.
		jdbc.update("insert into mta_sys_user_group (userid, groupid) values (?, '1')", manager);
		MockHttpSession session = session(manager);
		int mine = save("Knowledge", 0, session);
		int admins = save("Knowledge", 0, admin);
		// Both the tree list and the knowledge choice list show the manager's node and hide the
		// admin's.
		assertThat(this.<List<Integer>>tree("Knowledge", "$[*].id", session)).contains(mine).doesNotContain(admins);
		assertThat(JsonPath.<List<Integer>>read(call("listFindQuestionsKnowledge.html", session), "$[*].id"))
				.contains(mine).doesNotContain(admins);
	}
}
