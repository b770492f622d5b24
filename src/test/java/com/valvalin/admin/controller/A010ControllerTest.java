/*
 * Tests the access-key screen handlers. They store a key ID and secret, show the pair in the model
 * and as JSON, and get an upload authorisation whose Base64 JSON parts name the stored key. Each
 * test stores a pair through update first, and clearAccount stores empty strings afterwards, so
 * the pair does not carry into later tests.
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
import java.util.Base64;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;

class A010ControllerTest extends TestBase {

	@Resource
	private A010Controller controller;

	@AfterEach
	void clearAccount() throws Exception {
		update("", "");
	}

	/**
	 * Posts both values to updAliAccess.html and asserts the body "2"; returns the MockMvc so the
	 * caller can reuse it.
	 */
	private MockMvc update(String keyID, String keySecret) throws Exception {
		MockMvc mvc = mvc(controller);
		mvc.perform(post("/admin/A010/updAliAccess.html").param("keyID", keyID).param("keySecret", keySecret))
				.andExpect(content().string("2"));
		return mvc;
	}

	@Test
	void accountIsStoredAndShown() throws Exception {
		MockMvc mvc = update("LTAI-key", "secret-1");
		// The model's keyInfos map must equal a map holding exactly the two stored values under
		// these keys.
		mvc.perform(post("/admin/A010/configAliAccess.html")).andExpect(view().name("admin/A010"))
				.andExpect(model().attribute("keyInfos", Map.of("accessKeyID", "LTAI-key", "accessKeySecret", "secret-1")));
		mvc.perform(post("/admin/A010/validateAliAccessKey.html"))
				.andExpect(jsonPath("$.accessKeyID").value("LTAI-key")).andExpect(jsonPath("$.accessKeySecret").value("secret-1"));
	}

	@Test
	void uploadAuthComesFromVodForTheStoredKey() throws Exception {
		MockMvc mvc = update("LTAI-key", "secret-1");
		String body = mvc.perform(post("/admin/A010/getUploadAuth.html").param("coursewareName", "第一课")
				.param("fileName", "lesson1.mp4")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		Map<String, Object> answer = JsonPath.read(body, "$");
		// containsOnlyKeys fails on any extra or missing key, so the answer must hold exactly
		// these three.
		assertThat(answer).containsOnlyKeys("VideoId", "uploadAuth", "uploadAddress");
		assertThat((String) answer.get("VideoId")).isNotBlank();
		String address = json(answer.get("uploadAddress"));
		// For VideoId v the expected FileName is "sv/v/lesson1.mp4", built from the answer's own
		// id.
		assertThat((String) JsonPath.read(address, "$.FileName")).isEqualTo("sv/" + answer.get("VideoId") + "/lesson1.mp4");
		String auth = json(answer.get("uploadAuth"));
		assertThat((String) JsonPath.read(auth, "$.AccessKeyId")).isEqualTo("LTAI-key");
		assertThat((String) JsonPath.read(auth, "$.Title")).isEqualTo("第一课");
	}

	/**
	 * Decodes a Base64 value to UTF-8 text; invalid Base64 makes the decoder throw
	 * IllegalArgumentException.
	 */
	private static String json(Object base64) {
		return new String(Base64.getDecoder().decode(base64.toString()), StandardCharsets.UTF_8);
	}
}
