// Stand-in for the Carrot (Teak) SDK: remembers the user's token; posts succeed once the user is identified.
package com.CarrotInc.Carrot;

import android.app.Activity;

import java.util.Map;

public class Carrot {

	private String accessToken;

	public Carrot(Activity activity, String appId, String appSecret) {
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getStatus() {
		return accessToken == null ? "NOT_AUTHORIZED" : "READY";
	}

	/**
	 * Nothing is sent anywhere and the ids are ignored, unlike the SDK, which posts to Carrot.
	 */
	public boolean postAction(String actionId, Map<String, Object> actionProperties, String objectInstanceId) {
		return accessToken != null;
	}

	public boolean postAchievement(String achievementId) {
		return accessToken != null;
	}

	public boolean postHighScore(int score) {
		return accessToken != null;
	}
}
