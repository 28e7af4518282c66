// Stand-in for the Batch SDK: keeps the config and the unlock listener; no offer is redeemed by itself (a test calls onRedeemAutomaticOffer as Batch would).
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public class Batch {

	private static Config config;

	public static void setConfig(Config newConfig) {
		config = newConfig;
	}

	// Batch would look for offers to redeem here; the stand-in has no server that grants any.
	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}

	public static class Unlock {
		private static BatchUnlockListener listener;

		public static void setUnlockListener(BatchUnlockListener unlockListener) {
			listener = unlockListener;
		}
	}
}
