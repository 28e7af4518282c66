// Stand-in for the AppLovin SDK's banner view: an empty Android view; loading an ad shows nothing.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {

	/**
	 * The sdk and size are ignored, unlike the SDK.
	 */
	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
		super(activity);
	}

	public void loadNextAd() {
	}
}
