// Stand-in for the AppLovin SDK's entry point: one instance for the app.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	private static AppLovinSdk instance;

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}
}
