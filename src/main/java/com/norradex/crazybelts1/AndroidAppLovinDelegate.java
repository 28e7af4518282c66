/*
 * Receives AppLovin interstitial callbacks and reports failures and displays through the ads
 * manager's events. It pauses the game while the ad is on screen and resumes it when the ad is
 * hidden or clicked.
 */
package com.norradex.crazybelts1;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.badlogic.gdx.Gdx;
import com.norradex.crazybelts.CrazyBelts;

public class AndroidAppLovinDelegate implements AppLovinAdClickListener,
		AppLovinAdDisplayListener,
		AppLovinAdLoadListener{

	private final CrazyBelts crazyBelts;
	private final AdsManagerAndroid adsManagerAndroid;
	
	public AndroidAppLovinDelegate(CrazyBelts crazyBelts){
		this.crazyBelts = crazyBelts;
		// crazyBelts.adsManager must already hold an AdsManagerAndroid, or this cast throws.
		adsManagerAndroid = (AdsManagerAndroid) crazyBelts.adsManager;
	}
	
	@Override
	public void adReceived(AppLovinAd ad) {
		if(CrazyBelts.DEBUG) Gdx.app.log("APP LOVIN", "AD RECEIVED!");
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		// Only load failures are reported here; the error code is not used.
		adsManagerAndroid.adFailedEvent(crazyBelts, "AppLovin", "Interstitial");
		
		if(CrazyBelts.DEBUG) Gdx.app.log("APP LOVIN", "AD NOT RECEIVED!");
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		adsManagerAndroid.adShowedEvent(crazyBelts, "AppLovin", "Interstitial");
		// This pause is matched by the resume calls in adHidden and adClicked.
		crazyBelts.pause();
		if(CrazyBelts.DEBUG) Gdx.app.log("APP LOVIN", "AD DISLPAYED!");
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		crazyBelts.resume();
		if(CrazyBelts.DEBUG) Gdx.app.log("APP LOVIN", "AD HIDDEN!");
	}

	@Override
	public void adClicked(AppLovinAd ad) {
		crazyBelts.resume();
		if(CrazyBelts.DEBUG) Gdx.app.log("APP LOVIN", "AD CLICKED!");
	}

}
