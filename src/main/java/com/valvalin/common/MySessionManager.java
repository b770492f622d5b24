package com.valvalin.common;

import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.SessionManager;

/**
 * The push sessions of the learners' pages (pushlet.properties names this class). A session is
 * keyed by the user id that the page joins with, so the back office reaches a learner by user id.
 */
public class MySessionManager extends SessionManager {

	@Override
	protected String createSessionId(Event event) {
		return event.getField("userid");
	}
}
