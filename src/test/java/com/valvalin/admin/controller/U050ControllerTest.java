/*
 * Covers the lecturer admin endpoints: add, paged search, load for edit, update and delete. Each
 * step is checked through the JSON replies and the mta_lecturer table. add posts a lecturer as
 * user 1 with a fixed title and birth date and asserts the reply 1. The add call answers only a
 * status, so the helper then finds the new id by name.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

class U050ControllerTest extends TestBase {

	@Resource
	private U050Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
	}

	private int add(String name) throws Exception {
		mvc.perform(post("/admin/U050/addMtaLecturer.html").session(session(1)).param("name", name).param("title", "Professor")
				.param("bdate", "1970-05-06")).andExpect(content().string("1"));
		return jdbc.queryForObject("select max(id) from mta_lecturer where name = ?", Integer.class, name);
	}

	private Map<String, Object> row(int id) {
		return jdbc.queryForMap("select * from mta_lecturer where id = ?", id);
	}

	@Test
	void addedLecturersAreListedByPage() throws Exception {
		mvc.perform(post("/admin/U050/manageLecturer.html")).andExpect(view().name("admin/U050"));
		add("paged-1");
		add("paged-2");
		// The name filter matches both lecturers. With one row per page, page 2 holds paged-2, and
		// birthday is written as a plain date string.
		mvc.perform(post("/admin/U050/findLecturerByPage.html").param("name", "paged-").param("page", "2").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows.length()").value(1))
				.andExpect(jsonPath("$.rows[0].name").value("paged-2"))
				.andExpect(jsonPath("$.rows[0].birthday").value("1970-05-06"));
	}

	@Test
	void aLecturerIsShownAndUpdated() throws Exception {
		int id = add("shown");
		// A new lecturer has both insuser and upduser set to the user who added it.
		assertThat(row(id)).containsEntry("insuser", "1").containsEntry("upduser", "1");
		mvc.perform(post("/admin/U050/findUpdLecturer.html").param("id", "" + id))
				.andExpect(jsonPath("$.name").value("shown")).andExpect(jsonPath("$.title").value("Professor"));
		// The update does not send name, and the row still reads shown afterwards. upduser becomes
		// the session user 2.
		mvc.perform(post("/admin/U050/updMtaLecturer.html").session(session(2)).param("id", "" + id).param("title", "Lecturer")
				.param("bdate", "1971-01-02")).andExpect(content().string("1"));
		assertThat(row(id)).containsEntry("name", "shown").containsEntry("title", "Lecturer").containsEntry("upduser", "2");
		assertThat(row(id).get("birthday").toString()).startsWith("1971-01-02");
	}

	@Test
	void deleteRemovesTheChosenLecturers() throws Exception {
		int gone = add("gone");
		int kept = add("kept");
		// lid[] carries the ids to delete. The row is removed from the table rather than flagged,
		// because the select no longer finds it.
		mvc.perform(post("/admin/U050/delLecturerByid.html").param("lid[]", "" + gone)).andExpect(content().string("1"));
		assertThat(jdbc.queryForList("select id from mta_lecturer where id in (?, ?)", Integer.class, gone, kept))
				.containsExactly(kept);
	}
}
