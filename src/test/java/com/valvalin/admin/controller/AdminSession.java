package com.valvalin.admin.controller;

import com.valvalin.entity.MtaSysUser;

import org.springframework.mock.web.MockHttpSession;

/** A back-office session of the administrator, user 1, in Chinese. */
final class AdminSession {

	private AdminSession() {
	}

	static MockHttpSession create() {
		MockHttpSession session = new MockHttpSession();
		MtaSysUser admin = new MtaSysUser();
		admin.setUserid(1);
		admin.setUsername("admin");
		session.setAttribute("user", admin);
		session.setAttribute("language", "zh_CN");
		return session;
	}
}
