package com.valvalin;

import com.valvalin.entity.MtaSysUser;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * The one Spring context every test shares, against the mta_test database. Handlers are tested
 * behind the licence gate: MockMvc is built on the real controller bean alone.
 */
@SpringBootTest
@ActiveProfiles("test")
public abstract class TestBase {

	@Resource
	private HttpMessageConverters converters;

	/** MockMvc on the controller bean alone, with the application's message converters. */
	protected MockMvc mvc(Object controller) {
		return MockMvcBuilders.standaloneSetup(controller)
				.setMessageConverters(converters.getConverters().toArray(new HttpMessageConverter<?>[0])).build();
	}

	/** A session of the administrator, user 1, in the given language ("zh_CN" or "en_US"). */
	protected static MockHttpSession adminSession(String language) {
		MockHttpSession session = new MockHttpSession();
		MtaSysUser admin = new MtaSysUser();
		admin.setUserid(1);
		admin.setUsername("admin");
		session.setAttribute("user", admin);
		session.setAttribute("language", language);
		return session;
	}
}
