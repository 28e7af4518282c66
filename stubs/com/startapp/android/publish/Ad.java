// Stand-in for the StartApp SDK's Ad: the ad the listeners are told of.
package com.startapp.android.publish;

public class Ad {

	/** The stand-in's ads never fail to load, so there is no error to tell of. */
	public String getErrorMessage() {
		return null;
	}
}
