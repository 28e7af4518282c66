// Stand-in for the AppLovin SDK's ad: what the listeners are told of.
package com.applovin.sdk;

public interface AppLovinAd {
}
