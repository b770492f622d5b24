/*
 * Tests the exercise controller: paging and department scope of the list, saving, editing and
 * loading an exercise with its learners, the user picker, cover image upload and soft removal. It
 * extends TestBase and injects its own JdbcTemplate; setUp seeds learners 8001 to 8003 with insert
 * ignore, so rerunning does not fail on existing users. save posts the exercise form on paper 3
 * with a fixed begin time and no end time, taking userids as a list that starts with a comma. An
 * empty exid creates an exercise and a number edits it. linked reads the learners of an exercise
 * back from the given table in userid order.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;
import com.valvalin.entity.MtaSysUser;

import java.io.File;
import java.util.List;

import javax.annotation.Resource;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

class T080ControllerTest extends TestBase {

	@Resource
	private T080Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		// learners 8001..8003: departments 80 and 81, positions 7 and 8
		jdbc.update("insert ignore into mta_sys_user (userid, username, groupid, positionid, point, del) values"
				+ " (8001, 'ex-a', 80, 7, 8, 0), (8002, 'ex-b', 80, 8, 7, 0), (8003, 'ex-c', 81, 7, 0, 0)");
	}

	/**
	 * The response is the number of rows written: ",8001,8002" gives 3, the exercise and two
	 * learners, and "," gives 1.
	 */
	private ResultActions save(String name, String exid, String userids) throws Exception {
		return mvc.perform(post("/admin/T080/saveExercise.html").session(session(1)).param("name", name)
				.param("exid", exid).param("sjid", "3").param("btm", "2030-01-02 08:30").param("etm", "")
				.param("userids", userids));
	}

	private int exid(String name) {
		return jdbc.queryForObject("select exid from mta_exam_exercise where name = ?", Integer.class, name);
	}

	private List<Integer> linked(String table, int exid) {
		// The table name goes into the SQL text itself; mta_count_user links by type 3 and cid,
		// the link table by exid.
		return jdbc.queryForList("select userid from " + table + " where " + ("mta_count_user".equals(table)
				? "type = 3 and cid = ?" : "exid = ?") + " order by userid", Integer.class, exid);
	}

	@Test
	void screenAndFilteredList() throws Exception {
		// The screen itself is served without any session.
		mvc.perform(post("/admin/T080/manageEx.html")).andExpect(view().name("admin/T080"));
		save("list-one", "", ",8001");
		save("list-two", "", ",8001");
		// With one row a page, page 2 holds list-one, so list-two is listed first, while the total
		// is 2.
		mvc.perform(post("/admin/T080/listExercise.html").session(session(1)).param("name", "list-")
				.param("page", "2").param("rows", "1"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].name").value("list-one"));
	}

	@Test
	void newExerciseIsSavedAndLoadedBack() throws Exception {
		// type "add" opens the form with type "0", while an exid opens it with type "1" and the
		// exid as an Integer.
		mvc.perform(post("/admin/T080/updateExerciseLoad.html").param("type", "add"))
				.andExpect(view().name("admin/T080edit")).andExpect(model().attribute("type", "0"));
		mvc.perform(post("/admin/T080/updateExerciseLoad.html").param("exid", "5"))
				.andExpect(model().attribute("type", "1")).andExpect(model().attribute("exid", 5));
		save("saved", "", ",8001,8002").andExpect(content().string("3"));
		// The begin time comes back with seconds added, and the learners in the same comma-led
		// form they were saved in.
		mvc.perform(post("/admin/T080/getExercise.html").session(session(1)).param("exid", "" + exid("saved")))
				.andExpect(jsonPath("$.ex.name").value("saved")).andExpect(jsonPath("$.ex.sjid").value(3))
				.andExpect(jsonPath("$.ex.begintm").value("2030-01-02 08:30:00"))
				.andExpect(jsonPath("$.userids").value(",8001,8002"));
	}

	@Test
	void usersByDepartmentAndPosition() throws Exception {
		// the position filter reads the position, not the points
		mvc.perform(post("/admin/T080/listUsers.html").param("groupid", "80").param("positionid", "7"))
				.andExpect(jsonPath("$[*].userid", Matchers.contains(8001)));
		// positionid 0 applies no position filter, so both department-80 learners come back, while
		// 8003 in department 81 does not.
		mvc.perform(post("/admin/T080/listUsers.html").param("groupid", "80").param("positionid", "0"))
				.andExpect(jsonPath("$[*].userid", Matchers.contains(8001, 8002)));
	}

	@Test
	void coverImageIsStoredUnderTheUploadFolder() throws Exception {
		// The upload answers with JSON holding a status and a url that points under
		// /upload/exerciseCover/.
		String url = mvc.perform(multipart("/admin/T080/uploadExImg.html")
				.file(new MockMultipartFile("file", "cover.png", "image/png", new byte[] { 1, 2, 3 })))
				.andExpect(jsonPath("$.status").value("success")).andReturn().getResponse().getContentAsString();
		// The stored file's name is digits followed by .png, taken out of the url.
		String name = url.replaceAll(".*/upload/exerciseCover/(\\d+\\.png).*", "$1");
		// The path is relative to the working directory the tests run in.
		File stored = new File("upload/exerciseCover/" + name);
		assertThat(stored).hasBinaryContent(new byte[] { 1, 2, 3 });
		// The stored file is deleted so the test leaves no upload behind.
		stored.delete();
		// The same bytes under an upper-case .PNG name are refused with typeError and no url.
		mvc.perform(multipart("/admin/T080/uploadExImg.html")
				.file(new MockMultipartFile("file", "cover.PNG", "image/png", new byte[] { 1 })))
				.andExpect(jsonPath("$.status").value("typeError")).andExpect(jsonPath("$.url").doesNotExist());
	}

	@Test
	void editReplacesTheUsersAndTheirCounts() throws Exception {
		save("edited", "", ",8001,8002");
		int exid = exid("edited");
		assertThat(linked("mta_exam_exercise_user", exid)).containsExactly(8001, 8002);
		assertThat(linked("mta_count_user", exid)).containsExactly(8001, 8002);
		// Editing replaces the learners in both tables: 8001 is dropped, 8003 added, and 3 rows
		// are written again.
		save("edited", "" + exid, ",8002,8003").andExpect(content().string("3"));
		assertThat(linked("mta_exam_exercise_user", exid)).containsExactly(8002, 8003);
		assertThat(linked("mta_count_user", exid)).containsExactly(8002, 8003);
		// no users: the exercise alone
		save("edited", "" + exid, ",").andExpect(content().string("1"));
		assertThat(linked("mta_count_user", exid)).isEmpty();
	}

	@Test
	void removedExercisesLeaveTheList() throws Exception {
		save("gone", "", ",8001");
		int exid = exid("gone");
		// Removal answers 2, the exercise and its one learner link.
		mvc.perform(post("/admin/T080/removeExercise.html").session(session(1)).param("eids[]", "" + exid))
				.andExpect(content().string("2"));
		// The learner link is soft-deleted, not removed.
		assertThat(jdbc.queryForObject("select del from mta_exam_exercise_user where exid = ?", Boolean.class, exid)).isTrue();
		mvc.perform(post("/admin/T080/listExercise.html").session(session(1)).param("name", "gone"))
				.andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void listShowsOwnExercisesAndThoseOfTheUsersDepartments() throws Exception {
		// user 8010 looks after department 80: it sees what 8001 (department 80) made, not 8003's
		jdbc.update("insert ignore into mta_sys_user_group (userid, groupid) values (8010, '80')");
		// insuser holds the creator's user id as a string.
		jdbc.update("insert into mta_exam_exercise (name, insuser) values ('scope-own', '8010'),"
				+ " ('scope-dept', '8001'), ('scope-other', '8003')");
		// 8010 sees its own exercise and the one made by 8001 of department 80, listed scope-dept
		// first, but not the one made by 8003.
		mvc.perform(post("/admin/T080/listExercise.html").session(session(8010)).param("name", "scope-"))
				.andExpect(jsonPath("$.rows[*].name", Matchers.contains("scope-dept", "scope-own")));
	}
}
