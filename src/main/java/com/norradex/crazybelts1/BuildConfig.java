package com.norradex.crazybelts1;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
