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

	/** A session of the administrator, user 1 "admin", in the given language ("zh_CN" or "en_US"). */
	protected static MockHttpSession adminSession(String language) {
		MockHttpSession session = session(1, language);
		((MtaSysUser) session.getAttribute("user")).setUsername("admin");
		return session;
	}
	/** A session of the logged-in user with this id, in Chinese. */
	protected static MockHttpSession session(int userid) {
		return session(userid, "zh_CN");
	}

	/** A session of user userid (named "user" + userid) in the given language. */
	protected static MockHttpSession session(int userid, String language) {
		MockHttpSession session = new MockHttpSession();
		MtaSysUser user = new MtaSysUser();
		user.setUserid(userid);
		user.setUsername("user" + userid);
		session.setAttribute("user", user);
		session.setAttribute("language", language);
		return session;
	}

	/** A new user (not deleted, reviewed, enabled, password "pw") in the department; his id. */
	protected int newUser(String username, Integer groupid) {
		jdbcTemplate.update("insert into mta_sys_user (username, pwd, groupid, status, review, del) values (?, ?, ?, 0, 1, 0)",
				username, SGUtil.encrypt("pw"), groupid);
		return jdbcTemplate.queryForObject("select max(userid) from mta_sys_user where username = ?", Integer.class, username);
	}
}
