/*
 * Mirrors, in one shared static map, which HTTP session holds which logged-in user id, fed by the
 * container's session and attribute events. Adding or replacing the user attribute records the id;
 * removing it or ending the session drops the entry.
 */
package com.valvalin.common.util;

import com.valvalin.entity.MtaSysUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Keeps the logged-in users: each session holding a user (the "user" attribute) maps to that
 * user's id, until the user is removed or the session ends.
 */
public class SessionListener implements HttpSessionListener, HttpSessionAttributeListener {

	/**
	 * Written from many request threads. Being keyed by session, one user logged in from two
	 * sessions has two entries.
	 */
	public static final Map<HttpSession, Integer> loginUser = new ConcurrentHashMap<HttpSession, Integer>();

	@Override
	public void attributeAdded(HttpSessionBindingEvent event) {
		track(event);
	}

	@Override
	public void attributeReplaced(HttpSessionBindingEvent event) {
		track(event);
	}

	@Override
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if (Constant.SESSION_USER.equals(event.getName())) {
			loginUser.remove(event.getSession());
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		loginUser.remove(event.getSession());
	}

	private void track(HttpSessionBindingEvent event) {
		if (Constant.SESSION_USER.equals(event.getName())) {
			// The attribute is read from the session, not from the event, so a replace sees the
			// new user. A null or id-less user removes the entry, since ConcurrentHashMap rejects
			// null values.
			MtaSysUser user = (MtaSysUser) event.getSession().getAttribute(Constant.SESSION_USER);
			if (user != null && user.getUserid() != null) {
				loginUser.put(event.getSession(), user.getUserid());
			} else {
				loginUser.remove(event.getSession());
			}
		}
	}
}
