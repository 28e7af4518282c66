/*
 * Wallpaper shop item that extends DutyFreeObject with three URL strings, each empty by default.
 */
package com.norradex.crazybelts.gamestate;

public class DutyFreeWallpaper extends DutyFreeObject{
	
	public String urlMobile = "";
	public String urlDesktop = "";
	public String urlTablet = "";
	

	public DutyFreeWallpaper(){
	}

	public DutyFreeWallpaper(String key){
		super(key);	
	}
	
	/**
	 * Sets every field except urlTablet, which keeps its empty default; urlDesktop comes before
	 * urlMobile in the parameters.
	 */
	public DutyFreeWallpaper(String key, String urlDesktop, String urlMobile,
			int milesValue, int unlockLevel, boolean unlocked, boolean purchased){
		super(key);
		this.urlDesktop = urlDesktop;
		this.urlMobile = urlMobile;
		this.milesValue = milesValue;
		this.unlockLevel = unlockLevel;
		this.unlocked = unlocked;
		this.purchased = purchased;
	}

}
