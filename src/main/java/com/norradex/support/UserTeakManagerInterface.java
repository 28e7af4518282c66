/*
 * Per-platform contract for social reporting: hand over the game instance, create the client with
 * Facebook app credentials, identify the user, then post actions, achievements and high scores.
 * Each post returns whether it was accepted.
 */
package com.norradex.support;

import com.norradex.crazybelts.CrazyBelts;

/**
 * In the Android implementation, posting before initialize returns false and identify before
 * initialize is ignored.
 */
public interface UserTeakManagerInterface {
	
	/**
	 * Some platforms needs a crazyBelts instance to get some functions working
	 * @param crazyBelts
	 */
	public void setCrazyBelts(CrazyBelts crazyBelts);
	
	/**
	 * Initialize the carrot object
	 * @param FBAppID
	 * @param FBAppToken
	 */
	public void initialize(String FBAppID, String FBAppToken);
	/**
	 * Identify the Facebook user to carrot
	 * @param FBID
	 * @param FBToken
	 */
	public void identify(String FBID, String FBToken);
	/**
	 * Post an action (by action id) and contextCode related
	 * @param actionID
	 * @param captionTextID
	 * @param contextCode
	 * @return boolean that tell us if the action was correctly postet ot not
	 */
	public boolean postAction(String actionID, String captionTextID, String contextCode);
	/**
	 * Post an achievement that complies the condition.
	 * @param achievementID
	 * @return boolean that tell us if the achievement was correctly postet ot not
	 */
	public boolean postAchievement(String achievementID);
	
	/**
	 * Post a highscore for a user
	 * @param highScore
	 * @return boolean that tell us if the highscore was correctly postet ot not
	 */
	public boolean postHighScore(int highScore);
	
}
