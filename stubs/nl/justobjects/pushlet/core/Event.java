/*
 * Stand-in for the Pushlet library's event (nl.justobjects.pushlet), which no package registry
 * serves: a subject and its named text fields.
 */
package nl.justobjects.pushlet.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	private Event(String eventType, String subject) {
		fields.put("p_event", eventType);
		fields.put("p_subject", subject);
	}

	/** A data event on the subject, as pushed to subscribers. */
	public static Event createDataEvent(String subject) {
		return new Event("data", subject);
	}

	public void setField(String name, String value) {
		fields.put(name, value);
	}

	public String getField(String name) {
		return fields.get(name);
	}

	public String getSubject() {
		return fields.get("p_subject");
	}
}
