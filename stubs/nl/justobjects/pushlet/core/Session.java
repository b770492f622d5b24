/*
 * Stand-in for the Pushlet library's client session (nl.justobjects.pushlet), which no package
 * registry serves: the events sent to one client wait in its queue until the client fetches them.
 */
package nl.justobjects.pushlet.core;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private final String id;
	private final List<Event> queue = new ArrayList<Event>();

	protected Session(String id) {
		this.id = id;
	}

	public static Session create(String id) {
		return new Session(id);
	}

	public String getId() {
		return id;
	}

	synchronized void enqueue(Event event) {
		queue.add(event);
	}

	/** The events queued since the last fetch, oldest first; the queue is left empty. */
	public synchronized Event[] fetchEvents() {
		Event[] events = queue.toArray(new Event[0]);
		queue.clear();
		return events;
	}
}
