/*
 * Stand-in for the Pushlet library's session manager (nl.justobjects.pushlet), which no package
 * registry serves: the open client sessions, kept in memory by id. As in the library, the one
 * instance is of the class that "sessionmanager.class" in pushlet.properties names.
 */
package nl.justobjects.pushlet.core;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	private static SessionManager instance;

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			Properties config = new Properties();
			try (InputStream in = SessionManager.class.getResourceAsStream("/pushlet.properties")) {
				if (in != null) {
					config.load(in);
				}
				instance = (SessionManager) Class
						.forName(config.getProperty("sessionmanager.class", SessionManager.class.getName()))
						.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create the pushlet session manager", e);
			}
		}
		return instance;
	}

	/** Opens a session for the client whose join request is the event; its id comes from createSessionId. */
	public Session createSession(Event event) {
		Session session = Session.create(createSessionId(event));
		sessions.put(session.getId(), session);
		return session;
	}

	protected String createSessionId(Event event) {
		return Long.toString(System.nanoTime(), 36);
	}

	public boolean hasSession(String id) {
		return sessions.containsKey(id);
	}

	public Session getSession(String id) {
		return sessions.get(id);
	}

	public Session[] getSessions() {
		return sessions.values().toArray(new Session[0]);
	}

	public Session removeSession(Session session) {
		return sessions.remove(session.getId());
	}
}
