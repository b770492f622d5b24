/*
 * Stand-in for the Pushlet library's dispatcher (nl.justobjects.pushlet), which no package registry
 * serves: sends an event to one open session.
 */
package nl.justobjects.pushlet.core;

public class Dispatcher {

	private static final Dispatcher INSTANCE = new Dispatcher();

	public static Dispatcher getInstance() {
		return INSTANCE;
	}

	/** Queues the event on the session with that id; nothing happens when it is not open. */
	public void unicast(Event event, String sessionId) {
		Session session = SessionManager.getInstance().getSession(sessionId);
		if (session != null) {
			session.enqueue(event);
		}
	}
}
