/*
 * Replaces Robolectric's check on implicit service intents: the check runs only when the
 * application targets Lollipop or later, and otherwise the intent is let through.
 */
package com.norradex.crazybelts1;

import android.content.Intent;
import android.os.Build;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android refuses an implicit service intent only for apps that target Lollipop or later; Robolectric
 * refuses it always. Registered in robolectric.properties so the manifest's target decides, as on a device.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowTargetSdkContext extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		// The target SDK comes from the application info that Robolectric built from the manifest.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
