/*
 * Tests the question-and-answer admin endpoints under /admin/Q010. One question (upid 0) and two
 * answers pointing at it are inserted into mta_askanswer, then listing, viewing and both delete
 * paths are checked against the table. adminSession from TestBase gives the zh_CN administrator
 * session.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.valvalin.TestBase;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

class Q010ControllerTest extends TestBase {

	@Resource
	private Q010Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private final MockHttpSession session = adminSession("zh_CN");

	private int insert(int upid, String content) {
		// Every row is for course 7 and user 1; upid 0 marks a question, and any other upid names
		// the question being answered.
		jdbc.update("insert into mta_askanswer (upid, courseid, userid, insdate, content) values (?, 7, 1, now(), ?)", upid, content);
		// The new row's id is taken as the largest id in the table.
		return jdbc.queryForObject("select max(id) from mta_askanswer", Integer.class);
	}

	@Test
	void questionsAreListedShownAndDeletedWithTheirAnswers() throws Exception {
		int question = insert(0, "how to pass?");
		int first = insert(question, "study");
		int second = insert(question, "practise");
		MockMvc mvc = mvc(controller);
		mvc.perform(post("/admin/Q010/manageAskanswer.html").session(session)).andExpect(view().name("admin/Q010ManageAskanswer"));
		// Only the question is listed (total 1). It is shown with username "admin" for user 1 and
		// an answers count of 2.
		mvc.perform(post("/admin/Q010/listAskanswer.html").session(session).param("page", "1").param("rows", "10"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].content").value("how to pass?"))
				.andExpect(jsonPath("$.rows[0].username").value("admin")).andExpect(jsonPath("$.rows[0].answers").value(2));
		// The question comes first, then its answers in insert order.
		mvc.perform(post("/admin/Q010/lookOver.html").session(session).param("id", String.valueOf(question)))
				.andExpect(jsonPath("$[*].content").value(org.hamcrest.Matchers.contains("how to pass?", "study", "practise")));

		// mid[] deletes just the answer first, leaving the question and second.
		mvc.perform(post("/admin/Q010/deleteq010Askanswer.html").session(session).param("mid[]", String.valueOf(first)))
				.andExpect(content().string("1"));
		assertThat(jdbc.queryForList("select id from mta_askanswer", Integer.class)).containsExactly(question, second);
		// Deleting the question also removes its remaining answer, so the count reaches zero.
		mvc.perform(post("/admin/Q010/deleteAskanswer.html").session(session).param("id", String.valueOf(question)))
				.andExpect(content().string("1"));
		assertThat(jdbc.queryForObject("select count(*) from mta_askanswer", Integer.class)).isZero();
	}
}
