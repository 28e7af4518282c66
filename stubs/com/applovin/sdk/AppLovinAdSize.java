// Stand-in for the AppLovin SDK's ad sizes.
package com.applovin.sdk;

public class AppLovinAdSize {

	public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
