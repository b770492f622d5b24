/*
 * Tests the resource admin endpoints under /admin/R010: listing filtered by comma-separated
 * classify ids and type, uploads written under upload/<folder>, saving and renaming records, and
 * deleting with or without the stored file. An uploaded file is found by putting "." before the
 * returned /upload/... address, which resolves it against the working directory. Each test removes
 * the files it writes.
 */
package com.valvalin.admin.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.jayway.jsonpath.JsonPath;
import com.valvalin.TestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

class R010ControllerTest extends TestBase {

	@Resource
	private R010Controller controller;
	@Resource
	private JdbcTemplate jdbc;

	private final MockHttpSession session = adminSession("zh_CN");

	private int insert(String name, int classifyid, int type, String content) {
		// Each row belongs to user 1, is not deleted, and is stamped with the current time.
		jdbc.update("insert into mta_resource (name, classifyid, type, content, userid, del, upddate) values (?, ?, ?, ?, 1, 0, now())",
				name, classifyid, type, content);
		return jdbc.queryForObject("select max(resourceid) from mta_resource", Integer.class);
	}

	@Test
	void screenAndListFilteredByClassifiesAndType() throws Exception {
		MockMvc mvc = mvc(controller);
		mvc.perform(post("/admin/R010/manageResource.html").session(session)).andExpect(view().name("admin/R010ManageResource"));
		insert("r-video", 9101, 2, "/upload/mp4/a.mp4");
		insert("r-pdf", 9102, 6, "/upload/pdf/b.pdf");
		insert("r-other", 9103, 2, "/upload/mp4/c.mp4");
		// Classifies 9101 and 9102 with type 2 leave only r-video: r-pdf is type 6 and r-other is
		// in 9103.
		mvc.perform(post("/admin/R010/listResource.html").session(session).param("classifyid", "9101,9102")
				.param("type", "2").param("page", "1").param("rows", "10"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.rows[0].name").value("r-video"));
		// There are three matches in all; page 2 at two rows per page holds the single remaining
		// one.
		mvc.perform(post("/admin/R010/listResource.html").session(session).param("classifyid", "9101,9102,9103")
				.param("page", "2").param("rows", "2"))
				.andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.rows.length()").value(1));
	}

	@Test
	void uploadSavesTheFileAndTheRecordStoresIt() throws Exception {
		MockMvc mvc = mvc(controller);
		String body = mvc.perform(multipart("/admin/R010/uploadResource.html")
				.file(new MockMultipartFile("file", "lesson.mp4", "video/mp4", new byte[] { 1, 2, 3 }))
				.param("resourceType", "2").session(session))
				.andExpect(jsonPath("$.status").value("success")).andReturn().getResponse().getContentAsString();
		String address = JsonPath.read(body, "$.content");
		// An address such as /upload/mp4/x.mp4 becomes ./upload/mp4/x.mp4.
		Path file = Paths.get("." + address);
		// The finally block removes the file even when an assertion fails.
		try {
			assertThat(address).startsWith("/upload/mp4/").endsWith(".mp4");
			assertThat(Files.readAllBytes(file)).containsExactly(1, 2, 3);
			mvc.perform(post("/admin/R010/saveResourceInfo.html").session(session).param("name", "lesson")
					.param("classifyid", "9201").param("resourceType", "2").param("content", address).param("fileSize", "3"))
					.andExpect(content().string("1"));
			assertThat(jdbc.queryForObject("select content from mta_resource where name = 'lesson' and userid = 1 and del = 0",
					String.class)).isEqualTo(address);
		} finally {
			Files.deleteIfExists(file);
		}
	}

	@Test
	void uploadRefusesAFileOfAnotherType() throws Exception {
		mvc(controller).perform(multipart("/admin/R010/uploadResource.html")
				.file(new MockMultipartFile("file", "notes.txt", "text/plain", new byte[] { 1 }))
				.param("resourceType", "6").session(session))
				.andExpect(content().json("{\"status\":\"typeError\"}", true));
	}

	@Test
	void uploadOfTheOtherTypeTakesANameWithoutExtension() throws Exception {
		// Type 10 accepts a file name without an extension.
		String body = mvc(controller).perform(multipart("/admin/R010/uploadResource.html")
				.file(new MockMultipartFile("file", "README", "text/plain", new byte[] { 4 }))
				.param("resourceType", "10").session(session))
				.andExpect(jsonPath("$.status").value("success")).andReturn().getResponse().getContentAsString();
		Path file = Paths.get("." + JsonPath.read(body, "$.content"));
		assertThat(Files.readAllBytes(file)).containsExactly(4);
		Files.delete(file);
	}

	@Test
	void editShowsAndRenamesTheResource() throws Exception {
		int id = insert("r-old", 9301, 6, "/upload/pdf/e.pdf");
		MockMvc mvc = mvc(controller);
		mvc.perform(post("/admin/R010/getUpdResource.html").session(session).param("id", String.valueOf(id)))
				.andExpect(jsonPath("$.name").value("r-old")).andExpect(jsonPath("$.classifyid").value(9301));
		// The update changes name and classifyid, while type stays 6.
		mvc.perform(post("/admin/R010/updateResource.html").session(session).param("resourceid", String.valueOf(id))
				.param("name", "r-new").param("classifyid", "9302")).andExpect(content().string("1"));
		assertThat(jdbc.queryForMap("select name, classifyid, type from mta_resource where resourceid = ?", id))
				.containsEntry("name", "r-new").containsEntry("classifyid", 9302).containsEntry("type", 6);
	}

	@Test
	void deleteRemovesTheRowsAndTheFileWhenAsked() throws Exception {
		// The file is written first so that the delete below can be seen to remove it.
		Path file = Paths.get("upload/other/r010-delete.txt");
		Files.createDirectories(file.getParent());
		Files.write(file, new byte[] { 1 });
		int withFile = insert("r-del", 9401, 10, "/upload/other/r010-delete.txt");
		int a = insert("r-del-a", 9401, 10, "/upload/other/kept.txt");
		int b = insert("r-del-b", 9401, 10, "/upload/other/kept.txt");
		MockMvc mvc = mvc(controller);
		// typeid 1 removes the row and the file at its content path.
		mvc.perform(post("/admin/R010/deleteResourceById.html").session(session).param("id", String.valueOf(withFile))
				.param("typeid", "1")).andExpect(content().string("1"));
		assertThat(file).doesNotExist();
		// typeid 0 removes just the two rows, and the reply counts them. Both point at a path that
		// was never written.
		mvc.perform(post("/admin/R010/removeResource.html").session(session).param("rid[]", String.valueOf(a), String.valueOf(b))
				.param("typeid", "0")).andExpect(content().string("2"));
		// No row of classify 9401 is left in the table.
		assertThat(jdbc.queryForObject("select count(*) from mta_resource where classifyid = 9401", Integer.class)).isZero();
	}
}
