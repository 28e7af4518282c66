// Stand-in for the AppLovin SDK's interstitial: show() shows nothing and tells the listeners the ad was received, displayed and hidden.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {

	private AppLovinAdLoadListener loadListener;
	private AppLovinAdDisplayListener displayListener;

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		loadListener = listener;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	/** Nobody clicks an ad that is never on screen. */
	public void setAdClickListener(AppLovinAdClickListener listener) {
	}

	public void show() {
		AppLovinAd ad = new AppLovinAd() {
		};
		// Both listeners must be set before show(), or it throws; AppLovin needs neither.
		loadListener.adReceived(ad);
		displayListener.adDisplayed(ad);
		displayListener.adHidden(ad);
	}
}
