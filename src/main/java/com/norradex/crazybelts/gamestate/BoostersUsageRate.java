/*
 * Keeps one integer counter per booster kind; clear() resets all three to zero.
 */
package com.norradex.crazybelts.gamestate;

public class BoostersUsageRate {
	public int bulletUsageRate;
	public int colorUsageRate;
	public int johnnyUsageRate;
	public void clear() {
		bulletUsageRate = 0;
		colorUsageRate = 0;
		johnnyUsageRate = 0;
	}
	
}
