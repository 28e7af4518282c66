/*
 * Abstracts an analytics backend: plain or parameterised events, optionally timed, with
 * endLogEvent closing a timed event by name.
 */
package com.norradex.support;

import java.util.Map;

public interface AnalyticsManager {
	public void logEvent(String event);
	public void logEvent(String event, boolean timed);
	public void logEvent(String event, Map<String, String> params);
	public void logEvent(String event, Map<String, String> params, boolean timed);
	public void endLogEvent(String event);
}
