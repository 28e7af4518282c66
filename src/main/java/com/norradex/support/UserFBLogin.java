/*
 * Stub login implementation: it keeps the app id, does nothing on login or invite, and returns
 * empty strings for both tokens and the user id, so callers always see no Facebook session.
 */
package com.norradex.support;

import com.norradex.crazybelts.CrazyBelts;

public class UserFBLogin implements UserFBLoginInterface {
	
	private String FBAppID; 
	public UserFBLogin(String FBAppID) {
		this.FBAppID = FBAppID;
	}
	
	@Override
	public void doLogin() {
	}
	
	@Override
	public String getJS_FBInternTokenIfExist() {
		return "";
	}

	@Override
	public String getJS_FBInternIDIfExist() {
		return "";
	}

	@Override
	public String getJS_FBExternTokenIfExist() {
		return "";
	}
	
	@Override
	public void doInvite(CrazyBelts crazyBelts) {
	}
}
