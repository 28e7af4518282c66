/*
 * Android implementation of the social reporting contract, built on the Carrot client. initialize
 * creates the client once for the activity, and identify hands it the Facebook access token. The
 * post methods forward actions, achievements and high scores and return the client's result.
 * Before initialize, identify does nothing and every post returns false, with a debug log.
 */
package com.norradex.support;

import android.app.Activity;

import com.CarrotInc.Carrot.Carrot;
import com.badlogic.gdx.Gdx;
import com.norradex.crazybelts.CrazyBelts;

import java.util.HashMap;
import java.util.Map;

public class UserTeakManagerAndroid implements UserTeakManagerInterface {
	private final Activity activity;
	/**
	 * Null until initialize; later initialize calls keep the first client even when given other
	 * credentials.
	 */
	private Carrot carrot;
	private CrazyBelts crazyBelts;
		
	public UserTeakManagerAndroid(final Activity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void setCrazyBelts(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
	}
	
	@Override
	public void initialize(String FBAppID, String FBAppToken) {
		if (carrot == null) {
			carrot = new Carrot(activity, FBAppID, FBAppToken);

			if(CrazyBelts.DEBUG) { Gdx.app.log("CARROT", "Carrot created! carrot object : "+carrot); }
		}
	}
		

	@Override
	public void identify(String FBID, String FBToken) {
		// Without a client the token is dropped and no error is raised.
		if (carrot != null) {
			carrot.setAccessToken(FBToken);

			if(CrazyBelts.DEBUG) { Gdx.app.log("CARROT", "Carrot identified! carrot status : "+carrot.getStatus()); }
		}
	}
		

	@Override
	public boolean postAction(String action, String objectType, String objectInstance) {
		// Stays false when no client exists, so callers cannot tell a missing client from a
		// rejected post.
		boolean postAction = false;
		
		if(carrot != null) {
			Map<String,Object> actionProperties = new HashMap<String,Object>();
			// Every action is posted with the explicitly-shared flag set to true.
			actionProperties.put("fb:explicitly_shared", true);
			
			// The client receives the action name, the property map and objectInstance.
			postAction = carrot.postAction(action, actionProperties, objectInstance);			
		} else {
			if(CrazyBelts.DEBUG) { Gdx.app.log("CARROT", "Carrot isn't initialized :(!"); }
		}
		
		
		return postAction;
	}
	
	@Override
	public boolean postAchievement(String name) {
		boolean postAchievement = false;
		
		if(carrot != null) {
			postAchievement = carrot.postAchievement(name);			
		} else {
			if(CrazyBelts.DEBUG) { Gdx.app.log("CARROT", "Carrot isn't initialized :(!"); }
		}
		
		
		return postAchievement;
	}

	@Override
	public boolean postHighScore(int score) {
		boolean postHighScore = false;
		
		if(carrot != null) {
			postHighScore = carrot.postHighScore(score);			
		} else {
			if(CrazyBelts.DEBUG) { Gdx.app.log("CARROT", "Carrot isn't initialized :(!"); }
		}
		
		
		return postHighScore;
	}
}
