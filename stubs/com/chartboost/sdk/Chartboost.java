// Stand-in for the Chartboost SDK: shows nothing; caching, showing and closing an ad only call the delegate, in the SDK's order.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	private static final String LOCATION = "Default";
	private static Chartboost sharedChartboost;
	private ChartboostDelegate delegate;
	private int sessions;
	private boolean cachedInterstitial, cachedMoreApps;

	public static Chartboost sharedChartboost() {
		if (sharedChartboost == null) sharedChartboost = new Chartboost();
		return sharedChartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void setDelegate(ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	// No ad view is ever attached to the activity, so there is nothing to start, stop or free.
	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void startSession() {
		sessions++;
	}

	/** True when it closed a shown ad; the stand-in's ads are closed at once. */
	public boolean onBackPressed() {
		return false;
	}

	public boolean hasCachedInterstitial() {
		return cachedInterstitial;
	}

	public void cacheInterstitial() {
		// Caching is synchronous here, so didCacheInterstitial comes before cacheInterstitial
		// returns; the SDK would call it after a download.
		if ((sessions > 1 || delegate.shouldRequestInterstitialsInFirstSession()) && delegate.shouldRequestInterstitial(LOCATION)) {
			cachedInterstitial = true;
			delegate.didCacheInterstitial(LOCATION);
		}
	}

	public void showInterstitial() {
		if (!cachedInterstitial) cacheInterstitial();
		if (cachedInterstitial && delegate.shouldDisplayInterstitial(LOCATION)) {
			cachedInterstitial = false;
			delegate.didShowInterstitial(LOCATION);
			delegate.didCloseInterstitial(LOCATION);
			delegate.didDismissInterstitial(LOCATION);
		}
	}

	public void cacheMoreApps() {
		cachedMoreApps = delegate.shouldRequestMoreApps();
	}

	public void showMoreApps() {
		if (!cachedMoreApps) cacheMoreApps();
		if (cachedMoreApps && delegate.shouldDisplayMoreApps()) {
			delegate.didShowMoreApps();
			delegate.didCloseMoreApps();
			delegate.didDismissMoreApps();
		}
	}
}
