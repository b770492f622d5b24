/*
 * Drives the admin classify-tree endpoints under /admin/B020 through MockMvc with the
 * administrator session, running each check once per tree kind from the CSV rows. The helpers
 * build on one another: call posts a path with name/value pairs and returns the UTF-8 body, save
 * uses call to create a node and parses the new id, and read uses call and then applies a JSON
 * path to the body. The tests cover the flat tree list, the nested tree and choice lists, moves
 * that mix parents, and the screen's view name. For moves, rows are read straight from the tables
 * to check parent, maker and order.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.jayway.jsonpath.JsonPath;
import com.valvalin.TestBase;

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

class B020ControllerTest extends TestBase {

	/**
	 * One counter is shared by every test and parameter row, and each save takes the next value
	 * (501, 502, ...), so each new node gets a distinct num.
	 */
	private static final AtomicInteger NUM = new AtomicInteger(500);

	@Resource
	private B020Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	private final MockHttpSession admin = session(1);

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
	}

	/**
	 * params are read as alternating name, value pairs, so an odd count fails on params[i + 1];
	 * call("x", "a", "1", "b", "2") posts a=1 and b=2.
	 */
	private String call(String path, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/admin/B020/" + path).session(admin);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	private int save(String kind, int parent) throws Exception {
		// The reply body must be the new node's numeric id, or parseInt throws; classifyid 0 makes
		// a top-level node.
		return Integer.parseInt(call("save" + kind + "Classify.html", "classifyid", "" + parent, "num", "" + NUM.incrementAndGet()));
	}

	/**
	 * The caller picks T with this.<T>read; filter paths such as $[?(...)] give a List, and plain
	 * index paths give a single value.
	 */
	private <T> T read(String path, String jsonPath) throws Exception {
		return JsonPath.read(call(path), jsonPath);
	}

	@ParameterizedTest
	@CsvSource({ "Courseware,Courseware", "Course,Course", "Resources,Resource", "Accessories,Accessories" })
	void eachTreeAddsRenamesMovesAndRemovesNodes(String list, String op) throws Exception {
		String tree = "list" + list + "Classify.html";
		call(tree); // cached: every change must refresh it
		int parent = save(list, 0);
		int child = save(list, parent);
		// The first element is the root entry "全部", and the real nodes follow it.
		assertThat(this.<String>read(tree, "$[0].name")).isEqualTo("全部");
		assertThat(this.<List<Integer>>read(tree, "$[?(@.id == " + child + ")].pId")).containsExactly(parent);

		assertThat(call("update" + op + "Classify.html", "classifyid", "" + child, "name", "改名")).contains("\"name\":\"改名\"");
		assertThat(this.<List<String>>read(tree, "$[?(@.id == " + child + ")].name")).containsExactly("改名");

		// A move group is id*newParent*name, and parent 0 puts the node at the top level.
		call("move" + op + "Classify.html", "groups", child + "*0*移到顶层");
		assertThat(this.<List<Integer>>read(tree, "$[?(@.id == " + child + ")].pId")).containsExactly(0);

		int grandchild = save(list, parent);
		save(list, grandchild);
		// Removing parent reports 3: parent, grandchild and grandchild's own child. child was
		// moved to the top level earlier and survives.
		assertThat(call("remove" + op + "Classify.html", "classifyid", "" + parent)).isEqualTo("3");
		assertThat(this.<List<Integer>>read(tree, "$[*].id")).contains(child).doesNotContain(parent, grandchild);
	}

	@ParameterizedTest
	@CsvSource({ "Courseware,listCoursewareClassifyTree,listAllCoursewareClassify",
			"Accessories,listAccessoriesClassifyTree,listAllAccessoriesClassify",
			"Course,listCourseClassifyTree,listChooseCourseClassify", "Resources,listResourcesClassifyTree,listAllResourceClassify" })
	void treeAndChoiceListsNestTheTree(String kind, String tree, String choice) throws Exception {
		int parent = save(kind, 0);
		int child = save(kind, parent);
		// The choice list nests each node's children under it, so the parent's first child is
		// child.
		assertThat(this.<List<Integer>>read(choice + ".html", "$[?(@.id == " + parent + ")].children[0].id")).containsExactly(child);
		assertThat(this.<String>read(tree + ".html", "$[0].text")).isEqualTo("全部");
		// The tree list uses "text" instead of "name" and hangs every top-level node under the
		// root's children.
		assertThat(this.<List<Integer>>read(tree + ".html", "$[0].children[?(@.id == " + parent + ")].children[0].id"))
				.containsExactly(child);
	}

	@ParameterizedTest
	@CsvSource({ "Courseware,Courseware,mta_courseware_classify", "Course,Course,mta_course_classify",
			"Resources,Resource,mta_resource_classify", "Accessories,Accessories,mta_courseaccessories_classify" })
	void aMoveMixingTopAndChildEntriesPlacesEachAndKeepsTheMaker(String kind, String op, String table) throws Exception {
		int parent = save(kind, 0);
		int a = save(kind, parent);
		int top = save(kind, parent);
		int b = save(kind, 0);
		// Groups are joined by '#'. The middle group gives parent "null", and the assertion shows
		// it lands at upid 0.
		call("move" + op + "Classify.html", "groups", a + "*" + parent + "*A#" + top + "*null*T#" + b + "*" + parent + "*B");
		// concat gives "upid/insuser". Ordering by sort must follow the order of the groups: a,
		// then top, then b, each made by user 1.
		assertThat(jdbc.queryForList("select concat(upid, '/', insuser) from " + table + " where classifyid in (?, ?, ?) order by sort",
				String.class, a, top, b)).containsExactly(parent + "/1", "0/1", parent + "/1");
	}

	@Test
	void screenNamesItsView() throws Exception {
		// No session is attached to this request.
		mvc.perform(post("/admin/B020/manageStudyClassifyType.html")).andExpect(view().name("admin/B020ManageStudyClassify"));
	}
}
