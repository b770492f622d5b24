/*
 * Tests the department tree endpoints: adding, renaming with a per-parent name check, moving and
 * reordering, deleting subtrees, and the three tree JSON shapes, for both the admin and a
 * department manager. add posts a parent id and a number. The controller names the new department
 * from a fixed prefix plus that number and answers its id. NUM hands out numbers across the class,
 * so tests in one run do not reuse a name, and the duplicate check fires only where a test repeats
 * a number on purpose.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.jayway.jsonpath.JsonPath;
import com.valvalin.TestBase;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class U030ControllerTest extends TestBase {

	/**
	 * Static, so every test instance draws from one counter. The first number handed out is 101.
	 */
	private static final AtomicInteger NUM = new AtomicInteger(100);

	@Resource
	private U030Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;
	private final MockHttpSession admin = session(1);

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
	}

	/**
	 * Answers the raw response: the new id as text, or -1 when the name is already used under that
	 * parent.
	 */
	private ResultActions add(MockHttpSession session, int parent, int num) throws Exception {
		return mvc.perform(post("/admin/U030/add.html").session(session).param("groupid", "" + parent).param("num", "" + num));
	}

	/** A new department under the parent, named "新建部门" and a number of its own; its id. */
	private int add(int parent) throws Exception {
		return Integer.parseInt(add(admin, parent, NUM.incrementAndGet()).andReturn().getResponse().getContentAsString());
	}

	/**
	 * Decodes the body as UTF-8 because the tree JSON carries Chinese names, which the mock
	 * response would otherwise decode with its default charset.
	 */
	private String get(String path, MockHttpSession session) throws Exception {
		return mvc.perform(post("/admin/U030/" + path).session(session)).andReturn().getResponse()
				.getContentAsString(StandardCharsets.UTF_8);
	}

	/** The ids of the zTree nodes of findAll, in order. */
	private List<Integer> ids(MockHttpSession session) throws Exception {
		return JsonPath.read(get("findAll.html", session), "$[*].id");
	}

	private Integer parentOf(int id) {
		return jdbc.queryForObject("select grouppid from mta_sys_group where groupid = ?", Integer.class, id);
	}

	@Test
	void screenAndTreesShowANewDepartment() throws Exception {
		mvc.perform(post("/admin/U030/ManageUserGroup.html").param("mode", "1"))
				.andExpect(view().name("admin/U030ManageUserGroup")).andExpect(model().attribute("mode", "1"));
		get("findAll.html", admin); // cached: adding must refresh it
		int parent = add(0);
		int child = add(parent);
		String name = jdbc.queryForObject("select groupname from mta_sys_group where groupid = ?", String.class, child);
		assertThat(name).startsWith("新建部门");

		// findAll returns flat zTree nodes, with a root node first and then each department with
		// its id, pId and name. The filters pick out the new child by its id.
		mvc.perform(post("/admin/U030/findAll.html").session(admin)).andExpect(jsonPath("$[0].name").value("全部"))
				.andExpect(jsonPath("$[?(@.id == " + child + ")].pId").value(parent))
				.andExpect(jsonPath("$[?(@.id == " + child + ")].name").value(name));
		// findAllGroup nests the departments under their parent and puts the name in text.
		mvc.perform(post("/admin/U030/findAllGroup.html").session(admin))
				.andExpect(jsonPath("$[?(@.id == " + parent + ")].children[0].text").value(name));
		// findGroupAddALL wraps the tree in a root of id 0 whose children include department 1.
		mvc.perform(post("/admin/U030/findGroupAddALL.html").session(admin))
				.andExpect(jsonPath("$[0].id").value(0)).andExpect(jsonPath("$[0].text").value("全部"))
				.andExpect(jsonPath("$[0].children[?(@.id == 1)].text").value("默认部门"));
	}

	@Test
	void aNameIsNotRepeatedUnderOneParent() throws Exception {
		int parent = add(0);
		int num = NUM.incrementAndGet();
		add(admin, parent, num);
		// Same parent and same number give the same name, so the second add answers -1.
		add(admin, parent, num).andExpect(content().string("-1"));

		int other = add(parent);
		// Renaming to a sibling's name answers an empty body. A free name answers the updated
		// department as JSON, and renaming to the current name is accepted too.
		mvc.perform(post("/admin/U030/upd.html").param("groupid", "" + other).param("groupname", "新建部门" + num))
				.andExpect(content().string(""));
		mvc.perform(post("/admin/U030/upd.html").param("groupid", "" + other).param("groupname", "Renamed"))
				.andExpect(jsonPath("$.groupname").value("Renamed"));
		mvc.perform(post("/admin/U030/upd.html").param("groupid", "" + other).param("groupname", "Renamed"))
				.andExpect(jsonPath("$.groupid").value(other));
	}

	@Test
	void moveSetsParentsAndOrder() throws Exception {
		int a = add(0);
		int b = add(0);
		int c = add(0);
		// groups is a #-separated list of id*parentId*name entries. Each entry sets the parent and
		// name, and the reply is the last department written. Their order becomes the sibling
		// order, so findAll lists a, then c, then b.
		mvc.perform(post("/admin/U030/move.html").param("groups", c + "*" + a + "*C#" + b + "*" + a + "*B"))
				.andExpect(jsonPath("$.groupname").value("B"));
		assertThat(parentOf(b)).isEqualTo(a);
		assertThat(ids(admin)).containsSubsequence(a, c, b);

		int d = add(0);
		// b is already named B under a, so this entry is refused: the reply is empty and d stays
		// at the top level.
		mvc.perform(post("/admin/U030/move.html").param("groups", d + "*" + a + "*B")).andExpect(content().string(""));
		assertThat(parentOf(d)).isZero();

		// a move to the top level, between two moves under a parent
		mvc.perform(post("/admin/U030/move.html").param("groups", b + "*" + a + "*B2#" + d + "*null*D2#" + c + "*" + a + "*C2"))
				.andExpect(jsonPath("$.groupname").value("C2"));
		assertThat(parentOf(d)).isZero();
		assertThat(parentOf(c)).isEqualTo(a);
	}

	@Test
	void deleteTakesTheSubtreeUnlessRefused() throws Exception {
		// Department 1 cannot be deleted, and the reply is -1.
		mvc.perform(post("/admin/U030/delete.html").param("groupid", "1")).andExpect(content().string("-1"));
		int parent = add(0);
		int child = add(parent);
		int user = newUser("in-child-dept", child);
		// A live user in the child department blocks deleting the parent with -2, so the check
		// covers the whole subtree.
		mvc.perform(post("/admin/U030/delete.html").param("groupid", "" + parent)).andExpect(content().string("-2"));

		jdbc.update("update mta_sys_user set del = 1 where userid = ?", user);
		// Once that user is marked deleted, the delete answers 2, and both parent and child leave
		// the tree.
		mvc.perform(post("/admin/U030/delete.html").param("groupid", "" + parent)).andExpect(content().string("2"));
		assertThat(ids(admin)).doesNotContain(parent, child);
	}

	@Test
	void aManagerSeesAndExtendsOnlyHisDepartments() throws Exception {
		int mine = add(0);
		int notMine = add(0);
		int manager = newUser("dept-manager", 1);
		// Linking the manager to one department limits findAll for his session to that department.
		jdbc.update("insert into mta_sys_user_group (userid, groupid) values (?, ?)", manager, "" + mine);
		MockHttpSession session = session(manager);
		assertThat(ids(session)).contains(mine).doesNotContain(notMine);

		// A department the manager adds is appended to his link, so mine and the new id end up
		// comma-joined and the new department shows under mine.
		int added = Integer.parseInt(add(session, mine, NUM.incrementAndGet()).andReturn().getResponse().getContentAsString());
		assertThat(jdbc.queryForObject("select groupid from mta_sys_user_group where userid = ?", String.class, manager))
				.isEqualTo(mine + "," + added);
		mvc.perform(post("/admin/U030/findAllGroup.html").session(session))
				.andExpect(jsonPath("$[?(@.id == " + mine + ")].children[0].id").value(added));
	}
}
