// Stand-in for the Flurry SDK: records the logged events in order and which timed events are still open, for tests to read.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlurryAgent {

	private static final List<String> events = new ArrayList<String>();
	private static final Set<String> openTimedEvents = new LinkedHashSet<String>();

	/** Every logged event, as its id followed by its parameters when it has some. */
	public static List<String> getLoggedEvents() {
		return events;
	}

	public static Set<String> getOpenTimedEvents() {
		return openTimedEvents;
	}

	// Flurry sends its events at session ends; the stand-in keeps them here instead.
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, null, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		// An entry reads e.g. "win {level=3}" for a HashMap; nothing is sent, and both collections
		// last for the whole process, unlike Flurry.
		events.add(parameters == null ? eventId : eventId + " " + parameters);
		if (timed) openTimedEvents.add(eventId);
	}

	public static void endTimedEvent(String eventId) {
		openTimedEvents.remove(eventId);
	}
}
