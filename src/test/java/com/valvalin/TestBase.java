package com.valvalin;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.converter.HttpMessageConverter;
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
}
