/*
 * Contract that each platform launcher implements, so shared game code can reach store prices and
 * purchases, connectivity checks, Facebook login and invites, push installation, PNG writing,
 * logout and exit without depending on one platform.
 */
package com.norradex.support;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;

/**
 * * PLATFORM SPECIFIC FUNCTIONS ====================
 * This public interface will implement every function that 
 * differs among all the platforms, will be re-implemented in 
 * the platform launchers classes.
 * 
 *
 */
public interface PlatformSpecificFunctions {
	public UserTeakManagerInterface getTeakManager();
	
	public void setCurrentStorePrices(MilesCarrousel milesCarrousel, Array<MilesPack> milesArray);
	
	public String getInfoVersion();
	
	public void exitGame();
	
	/**
	 * Asynchronous check that reports through one of the two callbacks, unlike the boolean
	 * overload below, which answers at once.
	 */
	public void isInternetConnection(Callback onInternetResponse, Callback onInternetError);
	
	public boolean isInternetConnection();
	
	/**
	 * The purchase id is typed Object, so each platform decides what identifier it expects.
	 */
	public void specificBuyMiles(Object idObject);
	
	public void specificFacebookLogin();
	
	public void specificFacebookInviteFriends();
	
	public String getParseAndroidInstallationObjectId();
	
	public void initializeParseAndroidInstallation();
	
	public void initializedGameCallback();
	
	/**
	 * WallpapersCustomBanner calls this after preparing the texture's data and releases its pixmap
	 * afterwards.
	 */
	public void writePNG(String fileName, Texture texture);
	
	public void specificLogout();
	
	public String getInAppProductsStoreName();
	
	public String getStoreLink();
}
