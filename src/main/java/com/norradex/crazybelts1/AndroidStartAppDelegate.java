/*
 * Forwards StartApp interstitial callbacks to the game. A failed load records a failure event and
 * resumes the game. A received ad marks the initial ad as cached. Showing an ad records a show
 * event and pauses the game until the ad is hidden or clicked.
 */
package com.norradex.crazybelts1;

import com.badlogic.gdx.Gdx;
import com.norradex.crazybelts.CrazyBelts;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;

public class AndroidStartAppDelegate implements AdEventListener, AdDisplayListener {

	private final CrazyBelts crazyBelts;
	private final AdsManagerAndroid adsManagerAndroid;

	public AndroidStartAppDelegate(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		// The cast holds only when the game was built with an AdsManagerAndroid as its adsManager,
		// as MainActivity does; otherwise this constructor throws ClassCastException.
		this.adsManagerAndroid = (AdsManagerAndroid) crazyBelts.adsManager;
	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
		adsManagerAndroid.adFailedEvent(crazyBelts, "StartApp", "Interstitial");
		crazyBelts.resume();
		if (CrazyBelts.DEBUG) {
			Gdx.app.log("START APP LOAD", "FAILED TO RECEIVE");
			Gdx.app.log("START APP LOAD", "" + ad.getErrorMessage());
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		crazyBelts.InitialAdInCache();
		if (CrazyBelts.DEBUG) {
			Gdx.app.log("START APP LOAD", "RECEIVED!");
		}		
	}

	@Override
	public void adClicked(Ad ad) {
		crazyBelts.resume();
		if (CrazyBelts.DEBUG) {
			Gdx.app.log("START APP SHOW", "CLICKED!");
		}
	}

	@Override
	public void adDisplayed(Ad ad) {
		adsManagerAndroid.adShowedEvent(crazyBelts, "StartApp", "Interstitial");
		crazyBelts.pause();
		if (CrazyBelts.DEBUG) {
			Gdx.app.log("START APP SHOW", "DISPLAYED!");
		}
	}

	@Override
	public void adHidden(Ad ad) {
		crazyBelts.resume();
		if (CrazyBelts.DEBUG) {
			Gdx.app.log("START APP SHOW", "HIDDEN!");
		}		
	}
}
