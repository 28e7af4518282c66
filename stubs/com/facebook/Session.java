// Stand-in for the Facebook SDK's Session: opened by the stand-in LoginButton with a made-up token and user id; tells its status callbacks.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session activeSession;
	final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private String accessToken;
	String userId;
	private static int openings;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	static void setActiveSession(Session session) {
		activeSession = session;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/** Grants the permissions at once; the stand-in has no dialog to ask in. */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** What LoginButton's finished login does: a made-up token for the device's user. */
	public void openForPublish(List<String> publishPermissions) {
		userId = "100000000000001";
		// The user id is fixed and the token made up, e.g. the second opening in the process gives
		// STANDIN100000000000001T2; Facebook returns both from its login.
		accessToken = "STANDIN" + userId + "T" + (++openings);
		permissions.addAll(publishPermissions);
		tellCallbacks(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		userId = null;
		permissions.clear();
		tellCallbacks(SessionState.CLOSED);
	}

	private void tellCallbacks(SessionState state) {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) callback.call(this, state, null);
	}
}
