/*
 * Handles Chartboost callbacks for interstitials and the More Apps page. Every should method
 * returns true, so no caching or display is refused here. Closing an interstitial and both failure
 * callbacks resume the game that showChartboost paused. A failed interstitial load also falls back
 * to a StartApp ad.
 */
package com.norradex.crazybelts1;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.chartboost.sdk.ChartboostDelegate;
import com.norradex.crazybelts.CrazyBelts;

public class AndroidChartboostDelegate implements ChartboostDelegate {

	private final CrazyBelts crazyBelts;
	private final AdsManagerAndroid adsManagerAndroid;
	
	public AndroidChartboostDelegate(Activity activity, CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		// The activity argument is not kept. The cast requires crazyBelts.adsManager to be an
		// AdsManagerAndroid already.
		adsManagerAndroid = (AdsManagerAndroid) crazyBelts.adsManager;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		return true;
	}

	@Override
	public void didCacheInterstitial(String location) {
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "CACHED");
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public void didFailToLoadMoreApps() {
		
	}

	@Override
	public void didDismissInterstitial(String location) {
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "DISMISS!");
	}

	@Override
	public void didClickInterstitial(String location) {
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "CLICKED!");
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	@Override
	public void didFailToLoadUrl(String url) {
		adsManagerAndroid.adFailedEvent(crazyBelts, "Chartboost", "Interstitial");
		
		// Resumes the game here as well, so a failed URL does not leave it paused.
		crazyBelts.resume();
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "FAILED URL!"); 
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return true;
	}

	@Override
	public void didDismissMoreApps() {
		
	}

	@Override
	public void didCloseInterstitial(String location) {
		crazyBelts.resume();
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "CLOSED!");
	}

	@Override
	public void didClickMoreApps() {
		
	}

	@Override
	public void didCloseMoreApps() {
		
	}

	@Override
	public void didShowMoreApps() {
		
	}

	@Override
	public void didFailToLoadInterstitial(String location) {
		// The failure is logged and the game resumed before the fallback. showStartApp then shows
		// an ad only if its connectivity, active and cooldown checks pass.
		adsManagerAndroid.adFailedEvent(crazyBelts, "Chartboost", "Interstitial");
		crazyBelts.resume();
		
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "FAILED TO LOAD!");
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "LAUNCHING APPFLOOD...");
		adsManagerAndroid.adFallbackEvent(crazyBelts, "Chartboost", "StartApp", "Interstitial");
		adsManagerAndroid.showStartApp();
	}


	@Override
	public void didShowInterstitial(String location) {
		// Records that the ad was shown; showChartboost had already logged the call before
		// showing.
		adsManagerAndroid.adShowedEvent(crazyBelts, "Chartboost", "Interstitial");
		
		if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST DELEGATE", "SHOW!");
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
		return true;
	}
}
