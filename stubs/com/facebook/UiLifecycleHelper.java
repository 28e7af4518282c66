// Stand-in for the Facebook SDK's UiLifecycleHelper: makes the active Session and keeps the activity's status callback on it while resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Always replaces the active session with a new one; the SDK keeps or restores it.
		Session.setActiveSession(new Session());
	}

	public void onResume() {
		Session.getActiveSession().callbacks.add(callback);
	}

	public void onPause() {
		Session.getActiveSession().callbacks.remove(callback);
	}

	// The stand-in's login ends inside LoginButton.performClick: no result or state to carry through these.
	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
