/*
 * Tests the learner-side entry points: login page and check, logout, registration, SMS and email
 * codes, code checking and the licence page. Logins post through a session that remembers the page
 * to return to. Replies are JSON with res and message, where message is either that page or an
 * error from the zh_CN message file. SessionListener.loginUser is a static map of online sessions
 * shared by every test, so it is cleared before and after each one. A GreenMail SMTP server
 * receives the mail that the email test sends.
 */
package com.valvalin.mta.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.valvalin.TestBase;
import com.valvalin.admin.dao.MtaProjectLogMapper;
import com.valvalin.admin.dao.MtaSysUserMapper;
import com.valvalin.common.cacheValue.CacheValueConstant;
import com.valvalin.common.util.FileUtil;
import com.valvalin.common.util.PropertiesUtil;
import com.valvalin.common.util.SGUtil;
import com.valvalin.common.util.SessionListener;
import com.valvalin.entity.MtaProjectLog;
import com.valvalin.entity.MtaProjectLogExample;
import com.valvalin.entity.MtaSysUser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.cache.CacheManager;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

class RegistControllerTest extends TestBase {

	/**
	 * An in-process SMTP server on the GreenMail test port, with one account whose password the
	 * email test also writes into mta_system_email.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("mta@localhost", "secret"));

	@Resource
	private RegistController controller;
	@Resource
	private MtaSysUserMapper userMapper;
	@Resource
	private MtaProjectLogMapper logMapper;
	@Resource
	private JdbcTemplate jdbc;
	@Resource
	private CacheManager cacheManager;

	private MockMvc mvc;
	private MockHttpSession session;

	@BeforeEach
	void setUp() {
		mvc = mvc(controller);
		session = new MockHttpSession();
		// The page a login returns to. A good login answers it as the message.
		session.setAttribute("beforeLoginUrl", "http://localhost/mta/index.html");
		SessionListener.loginUser.clear();
	}

	@AfterEach
	void tearDown() {
		SessionListener.loginUser.clear();
	}

	/**
	 * Inserts a user through the mapper with the encrypted password pw-name, login count 3 and the
	 * given status and review flag. The generated userid is read back from the returned object.
	 */
	private MtaSysUser newUser(String name, int status, boolean review) {
		MtaSysUser user = new MtaSysUser();
		user.setUsername(name);
		user.setPwd(SGUtil.encrypt("pw-" + name));
		user.setStatus(status);
		user.setReview(review);
		user.setTelconfirm(false);
		user.setLogincount(3);
		user.setDel(false);
		user.setInsdate(new Date());
		userMapper.insert(user);
		return user;
	}

	/**
	 * Posts a login in Chinese and returns the raw JSON text, decoded as UTF-8 so the Chinese
	 * messages can be compared.
	 */
	private String login(String name, String pwd) throws Exception {
		return mvc.perform(post("/mta/loginCheck").session(session).param("username", name).param("pwd", pwd)
				.param("language", "zh_CN")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/**
	 * Reads the expected error text from the zh_CN message file, so the tests compare keys rather
	 * than fixed wording.
	 */
	private static String msg(String key) {
		return FileUtil.getStringByKey(key, "messages_zh_CN.properties");
	}

	@Test
	void loginPageShowsTheLoginView() throws Exception {
		mvc.perform(post("/mta/login.html")).andExpect(view().name("mta/loginPage"));
	}

	@Test
	void goodLoginSetsTheSessionAndRecordsIt() throws Exception {
		MtaSysUser user = newUser("good-login", 0, true);
		// X-Forwarded-For supplies the client address, which is stored as lastloginip.
		mvc.perform(post("/mta/loginCheck").session(session).param("username", "good-login")
				.param("pwd", "pw-good-login").param("language", "zh_CN").header("X-Forwarded-For", "10.1.2.3"))
				.andExpect(jsonPath("$.res").value(1))
				.andExpect(jsonPath("$.message").value("http://localhost/mta/index.html"));
		assertThat(((MtaSysUser) session.getAttribute("user")).getUsername()).isEqualTo("good-login");
		assertThat(session.getAttribute("language")).isEqualTo("zh_CN");
		MtaSysUser stored = userMapper.selectByPrimaryKey(user.getUserid());
		assertThat(stored.getLastloginip()).isEqualTo("10.1.2.3");
		// The login count goes up from 3 to 4.
		assertThat(stored.getLogincount()).isEqualTo(4);
		MtaProjectLogExample example = new MtaProjectLogExample();
		example.createCriteria().andUsernameEqualTo("good-login");
		List<MtaProjectLog> logs = logMapper.selectByExample(example);
		// The login also writes a project log row for the user under the login module name.
		assertThat(logs).extracting(MtaProjectLog::getModulename).contains("登录");
	}

	@Test
	void loginWithoutAnEarlierPageStillLogsIn() throws Exception {
		newUser("direct-login", 0, true);
		// Without a stored page the login still answers res 1 and fills the session.
		session.removeAttribute("beforeLoginUrl");
		assertThat(login("direct-login", "pw-direct-login")).contains("\"res\":1");
		assertThat(((MtaSysUser) session.getAttribute("user")).getUsername()).isEqualTo("direct-login");
	}

	@Test
	void loginRefusesEachBadCase() throws Exception {
		newUser("disabled-user", 1, true);
		newUser("unreviewed-user", 0, false);
		// An empty name, an unknown name, a wrong password, status 1 and review false each get
		// their message. A wrong password for the disabled user gives the unknown-name message, so
		// the password is checked before the status.
		assertThat(login("", "x")).contains(msg("java.login.message1"));
		assertThat(login("nobody-here", "x")).contains(msg("java.login.message2"));
		assertThat(login("disabled-user", "wrong")).contains(msg("java.login.message2"));
		assertThat(login("disabled-user", "pw-disabled-user")).contains(msg("java.login.message3"));
		assertThat(login("unreviewed-user", "pw-unreviewed-user")).contains(msg("java.login.message4"));
		assertThat(session.getAttribute("user")).isNull();
	}

	@Test
	void loginIsRefusedWhenTheConcurrentLimitIsReached() throws Exception {
		newUser("late-user", 0, true);
		// Two other online sessions reach the concurrent limit of this setup. The third login
		// answers -2 with the loginPermission text and leaves the session without a user.
		SessionListener.loginUser.put(new MockHttpSession(), 900001);
		SessionListener.loginUser.put(new MockHttpSession(), 900002);
		mvc.perform(post("/mta/loginCheck").session(session).param("username", "late-user")
				.param("pwd", "pw-late-user").param("language", "en_US"))
				.andExpect(jsonPath("$.res").value(-2))
				.andExpect(jsonPath("$.message").value(controller.loginPermission()));
		assertThat(controller.loginPermission()).contains("并发人数已达上限");
		assertThat(session.getAttribute("user")).isNull();
	}

	@Test
	void loginPermissionIsEmptyWhileNobodyIsOnline() {
		// With the online map empty there is no limit message.
		assertThat(controller.loginPermission()).isEmpty();
	}

	@Test
	void logoutEndsTheSession() throws Exception {
		HttpSession loggedIn = session;
		// Registers the session as online so that logout can be seen removing it.
		SessionListener.loginUser.put(loggedIn, 1);
		mvc.perform(post("/mta/logout").session(session));
		assertThat(session.isInvalid()).isTrue();
		assertThat(SessionListener.loginUser).doesNotContainKey(loggedIn);
	}

	@Test
	void registrationPageHasItsChoicesAndFlags() throws Exception {
		jdbc.update("INSERT IGNORE INTO mta_sys_group (groupid, grouppid, groupname) VALUES (7001, 0, 'root-dept'), (7002, 7001, 'child-dept')");
		// Clears the group cache so the page reads the two new departments.
		cacheManager.getCache(CacheValueConstant.CACHE_SYS_GROUP).clear();
		// Both check flags are off. groupList shows nesting by indenting a child with four
		// non-breaking spaces.
		mvc.perform(post("/mta/runToRegist.html")).andExpect(view().name("mta/register"))
				.andExpect(model().attribute("mesgCheckFlg", false))
				.andExpect(model().attribute("emailCheckFlg", false))
				.andExpect(model().attributeExists("positionList"))
				.andExpect(result -> assertThat(result.getModelAndView().getModel().get("groupList").toString())
						.contains("root-dept").contains("&nbsp;&nbsp;&nbsp;&nbsp;child-dept"));
	}

	@Test
	void registrationIsRefusedByTheLicence() throws Exception {
		// Registration is refused with -1 and the registPermission text, and no user is written.
		mvc.perform(post("/mta/registUser.html").param("username", "new-learner").param("pwd", "secret"))
				.andExpect(jsonPath("$.res").value(-1))
				.andExpect(jsonPath("$.message").value(controller.registPermission()));
		assertThat(controller.registPermission()).contains("注册人数已达到购买上限");
		assertThat(jdbc.queryForObject("select count(*) from mta_sys_user where username = 'new-learner'", Integer.class)).isZero();
	}

	@Test
	void smsCodeAndTextLandInTheOutbox() throws Exception {
		// sendTelCodes keeps the generated code in the session as telCode and answers true.
		mvc.perform(post("/mta/sendTelCodes.html").session(session).param("telNo", "13800000001"))
				.andExpect(content().string("true"));
		String code = session.getAttribute("telCode").toString();
		// sendMsg is sent with the session of user 1 and answers true; the next test shows it
		// answers false without a logged-in user.
		mvc.perform(post("/mta/sendMsg.html").session(session(1)).param("telNo", "13800000002").param("msgContent", "hello"))
				.andExpect(content().string("true"));
		// Messages are appended to the file that SMS_SERVER_URL names, one line per message,
		// starting with the number and a tab.
		List<String> outbox = Files.readAllLines(Paths.get(PropertiesUtil.getStringByKey("SMS_SERVER_URL")), StandardCharsets.UTF_8);
		assertThat(outbox).anyMatch(line -> line.startsWith("13800000001\t") && line.contains(code));
		assertThat(outbox).anyMatch(line -> line.startsWith("13800000002\t") && line.endsWith("hello"));
	}

	@Test
	void smsTextIsRefusedWithoutALoggedInUser() throws Exception {
		mvc.perform(post("/mta/sendMsg.html").session(session).param("telNo", "13800000003").param("msgContent", "hello"))
				.andExpect(content().string("false"));
	}

	@Test
	void emailCodeIsSentThroughTheSystemAccount() throws Exception {
		// Points the system email account at the local GreenMail server. The finally block resets
		// the account so later tests do not send mail there.
		jdbc.update("UPDATE mta_system_email SET smtp = ?, password = ? WHERE id = 1", "127.0.0.1:" + ServerSetupTest.SMTP.getPort(), "secret");
		try {
			// A bad recipient gets the failure text and delivers nothing, so exactly one message
			// arrives.
			mvc.perform(post("/mta/sendCodeEmail.html").session(session).param("recipient", "not an address"))
					.andExpect(content().string("发送失败，请联系系统管理员！"));
			mvc.perform(post("/mta/sendCodeEmail.html").session(session).param("recipient", "learner@example.com"))
					.andExpect(content().string("发送成功！"));
		} finally {
			jdbc.update("UPDATE mta_system_email SET smtp = 'localhost:25', password = '' WHERE id = 1");
		}
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertThat(received).hasSize(1);
		assertThat(received[0].getAllRecipients()[0].toString()).isEqualTo("learner@example.com");
		// The code kept in the session as emailCode appears in the mail body.
		assertThat(received[0].getContent().toString()).contains(session.getAttribute("emailCode").toString());
	}

	@Test
	void checkCodeComparesWithTheCodeSent() throws Exception {
		// codeFlag 0 checks the code against telCode, and 1 against emailCode.
		for (int flag = 0; flag <= 1; flag++) {
			String attr = flag == 0 ? "telCode" : "emailCode";
			session.removeAttribute(attr);
			// With no code in the session the check answers false, and a wrong code also answers
			// false. The right code with spaces around it answers true, so the input is trimmed.
			mvc.perform(post("/mta/checkCode.html").session(session).param("code", "123456").param("codeFlag", "" + flag))
					.andExpect(content().string("false"));
			session.setAttribute(attr, "654321");
			mvc.perform(post("/mta/checkCode.html").session(session).param("code", "123456").param("codeFlag", "" + flag))
					.andExpect(content().string("false"));
			mvc.perform(post("/mta/checkCode.html").session(session).param("code", " 654321 ").param("codeFlag", "" + flag))
					.andExpect(content().string("true"));
		}
	}

	@Test
	void licencePageShowsTheRefusingLimits() throws Exception {
		// The licence page exposes the limits that refuse registration and logins here: a user
		// count and concurrent number of 0, an empty disk serial, and a MAC address.
		mvc.perform(post("/mta/license.html")).andExpect(view().name("mta/license"))
				.andExpect(model().attribute("MaxUseDate", "2016-03-01 08:00"))
				.andExpect(model().attribute("UserCount", 0))
				.andExpect(model().attribute("ConcurrentNnumber", 0))
				.andExpect(model().attribute("HardDiskSN", ""))
				.andExpect(model().attributeExists("MACAddress"));
	}
}
