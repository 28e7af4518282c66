/*
 * Passes analytics events straight to FlurryAgent, mapping each AnalyticsManager method to the
 * matching Flurry call without keeping any state.
 */
package com.norradex.crazybelts1;

import com.flurry.android.FlurryAgent;
import com.norradex.support.AnalyticsManager;

import java.util.Map;

public class AnalyticsManagerAndroid implements AnalyticsManager{

	@Override
	public void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}

	@Override
	public void logEvent(String eventId, boolean timed) {
		FlurryAgent.logEvent(eventId, timed);
	}

	@Override
	public void logEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.logEvent(eventId, parameters);
	}

	@Override
	public void logEvent(String eventId, Map<String, String> parameters,
			boolean timed) {
		FlurryAgent.logEvent(eventId, parameters, timed);
	}

	@Override
	public void endLogEvent(String eventId) {
		// Ends an event that was started with timed set to true.
		FlurryAgent.endTimedEvent(eventId);
	}

}
