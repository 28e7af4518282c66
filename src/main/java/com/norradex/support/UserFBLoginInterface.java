/*
 * Contract for a platform's Facebook login: start a login, read the internal and external tokens
 * and the user id, and open a friend-invite view for the game.
 */
package com.norradex.support;

import com.norradex.crazybelts.CrazyBelts;

public interface UserFBLoginInterface {
	/**
	 * Initialize the login
	 */
	public void doLogin();
	
	/**
	 * Returns the internal facebook token
	 */
	public String getJS_FBInternTokenIfExist();
	
	/**
	 * Returns the internal facebook user id
	 */
	public String getJS_FBInternIDIfExist();
	
	/**
	 * Returns de external facebook token
	 */
	public String getJS_FBExternTokenIfExist();
	
	/**
	 * Opens the frame relative to invite some friends to play
	 */
	public void doInvite(CrazyBelts JS_CrazyBelts);
}
