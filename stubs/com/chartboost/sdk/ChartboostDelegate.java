// Stand-in for the Chartboost SDK's delegate: the callbacks the stand-in Chartboost asks and tells.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);
	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	/**
	 * This stub's Chartboost never calls the failure or click callbacks.
	 */
	void didFailToLoadInterstitial(String location);
	void didShowInterstitial(String location);
	void didClickInterstitial(String location);
	void didCloseInterstitial(String location);
	void didDismissInterstitial(String location);
	void didFailToLoadUrl(String url);
	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	void didFailToLoadMoreApps();
	void didShowMoreApps();
	void didClickMoreApps();
	void didCloseMoreApps();
	void didDismissMoreApps();
}
