// Stand-in for the StartApp SDK's interstitial: always loaded; showing it shows nothing and tells the listener it was displayed and hidden.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	// The activity's pause and resume would drive the SDK's return ads, which the stand-in does not have.
	public void onPause() {
	}

	public void onResume() {
	}

	public boolean isReady() {
		// Ready without any load, unlike the SDK.
		return true;
	}

	public boolean showAd(AdDisplayListener listener) {
		listener.adDisplayed(this);
		listener.adHidden(this);
		return true;
	}
}
