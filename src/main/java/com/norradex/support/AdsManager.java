/*
 * Defines the contract that an ad provider implementation fills in: setup and activation, caching
 * and showing interstitials and more-apps pages, banners, and hooks for game moments such as
 * start, resume, level completion and pause. The concrete methods are shared analytics helpers
 * that report ad calls, displays, failures and fallbacks between providers through the game's
 * analytics manager.
 */
package com.norradex.support;

import com.norradex.crazybelts.CrazyBelts;

import java.util.HashMap;
import java.util.Map;

public abstract class AdsManager {

	public abstract void initialize();

	public abstract void setActive(boolean activated);

	/**
	 * Returns a boolean, unlike the other show hooks; each implementation decides its meaning.
	 */
	public abstract boolean showOnLevelCompleted();

	public abstract void showInterstitial();

	public abstract void cacheInterstitial();

	public abstract void showMarioMomentBanner();

	public abstract void hideMarioMomentBanner();

	public abstract void cacheMoreApps();

	public abstract void showMoreApps();

	public abstract void showOnStart();

	public abstract void showOnResume();

	public abstract void showOnReturntoMainMenu();

	public abstract void showOnReturnFromPause();

	public abstract void dispose();

	//Event logging
	public void adCalledEvent(CrazyBelts crazyBelts, String adCompany, String adType) {
		Map<String, String> eventParameters = new HashMap<String, String>();
		// Concatenating with an empty string turns a null company into the text "null", so the
		// logged map never holds null values.
		eventParameters.put("Ad Company", "" + adCompany);
		eventParameters.put("Ad Type", "" + adType);
		crazyBelts.analyticsManager.logEvent("Ad Called", eventParameters);
	}

	public void adShowedEvent(CrazyBelts crazyBelts, String adCompany, String adType) {
		Map<String, String> eventParameters = new HashMap<String, String>();
		eventParameters.put("Ad Company", "" + adCompany);
		eventParameters.put("Ad Type", "" + adType);
		crazyBelts.analyticsManager.logEvent("Ad Showed", eventParameters);
	}

	public void adFailedEvent(CrazyBelts crazyBelts, String adCompany, String adType) {
		Map<String, String> eventParameters = new HashMap<String, String>();
		eventParameters.put("Ad Company", "" + adCompany);
		eventParameters.put("Ad Type", "" + adType);
		crazyBelts.analyticsManager.logEvent("Ad Failed", eventParameters);
	}

	/**
	 * Reports a switch from one ad provider to another for the same ad type under the "Ad
	 * Fallback" event.
	 */
	public void adFallbackEvent(CrazyBelts crazyBelts, String adCompanyFrom, String adCompanyTo, String adType) {
		Map<String, String> eventParameters = new HashMap<String, String>();
		eventParameters.put("Ad Company From", "" + adCompanyFrom);
		eventParameters.put("Ad Company To", "" + adCompanyTo);
		eventParameters.put("Ad Type", "" + adType);
		crazyBelts.analyticsManager.logEvent("Ad Fallback", eventParameters);
	}

	public abstract void showPauseBanner();

	public abstract void hidePauseBanner();
}
