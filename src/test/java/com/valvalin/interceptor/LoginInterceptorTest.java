/*
 * Builds MockMvc from the full web context so that the configured interceptors run. Checks that
 * the login page, the login check and an admin screen are each forwarded to the expiry page
 * instead of being served.
 */
package com.valvalin.interceptor;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.valvalin.TestBase;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

class LoginInterceptorTest extends TestBase {

	@Resource
	private WebApplicationContext context;

	@Test
	void everyRequestIsForwardedToTheExpiryPage() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		for (String url : new String[] { "/mta/login.html", "/mta/loginCheck.html", "/admin/S010/manageSystemParameter.html" }) {
			mvc.perform(get(url)).andExpect(forwardedUrl("/errorExpired.jsp"));
		}
	}
}
