package com.valvalin;

import com.valvalin.common.util.SGUtil;
import com.valvalin.entity.MtaSysUser;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.jdbc.core.JdbcTemplate;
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
	@Resource
	private JdbcTemplate jdbcTemplate;

	/** MockMvc on the controller bean alone, with the application's message converters. */
	protected MockMvc mvc(Object controller) {
		return MockMvcBuilders.standaloneSetup(controller)
				.setMessageConverters(converters.getConverters().toArray(new HttpMessageConverter<?>[0])).build();
	}

	/** A session of the logged-in user with this id, in Chinese. */
	protected static MockHttpSession session(int userid) {
		MtaSysUser user = new MtaSysUser();
		user.setUserid(userid);
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("user", user);
		session.setAttribute("language", "zh_CN");
		return session;
	}

	/** A new user (not deleted, reviewed, enabled, password "pw") in the department; his id. */
	protected int newUser(String username, Integer groupid) {
		jdbcTemplate.update("insert into mta_sys_user (username, pwd, groupid, status, review, del) values (?, ?, ?, 0, 1, 0)",
				username, SGUtil.encrypt("pw"), groupid);
		return jdbcTemplate.queryForObject("select max(userid) from mta_sys_user where username = ?", Integer.class, username);
	}
}
