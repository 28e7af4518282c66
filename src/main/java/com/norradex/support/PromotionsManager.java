/*
 * Lazily created singleton that queues promotions from push messages (miles, ad removal and alert
 * text) until the game can apply them. The push receiver fills the queue. consumePromotionsByPush
 * applies it through crazyBelts.usersManager only when a CrazyBelts instance is set, it is
 * initialized and no text batch is pending. Otherwise the values wait for a later call. The
 * consume methods return the queued value and reset it, so each promotion is handed out once.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.norradex.crazybelts.CrazyBelts;

public class PromotionsManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PromotionsManager instance = null;
	private CrazyBelts crazyBelts;
	
	//--------------------
	// AUXILIAR VALUES
	private boolean addMiles, disableAds, shouldDisableAds, showTextBatch;
	private String provider = null, pushText;
	
	//--------------------
	// PROMOTIONS VALUES
	private int milesToAdd;
	private PromotionsManager() { }
	
	public static PromotionsManager getInstance()
	{
		if(instance == null)
		{
			instance = new PromotionsManager();
		}
		
		return instance;
	}
	
	public void setCrazyBelts( CrazyBelts crazyBelts )
	{
		this.crazyBelts = crazyBelts;
	}
	
	/**
	 * Add miles to a milesToAdd value. This indicates that will
	 * add to the user the milesToAdd when is consumed
	 */
	public void addMilesToAdd( int milesToAdd )
	{
		if(!addMiles)
			addMiles = true;
		// Amounts accumulate: pushes of 50 and 25 queue 75 until consumed, and a total past the
		// int range wraps.
		this.milesToAdd += milesToAdd;
	}
	
	/**
	 * Add to disableAds value that indicates that the user will get 
	 * the ad free version
	 */
	public void disableAds()
	{
		// Both flags are set so the removal can be checked through shouldDisableAds and handed out
		// by consumeDisableAds.
		disableAds = true;
		shouldDisableAds = true;
		
	}
	
	/**
	 * Retrieves the miles in the queue to be consumed but it doesn't 
	 * add so is up to you to add
	 */
	public int consumeMilesToAdd()
	{
		if( addMiles )
			addMiles = false;
		// Returns the whole queued total and resets it, so an immediate second call returns 0.
		int consumedMiles = milesToAdd;
		milesToAdd = 0;
		return consumedMiles;
	}
	
	/**
	 * Retrieves a boolean with the caught promotion disabled ads
	 * it doesn't do anything to the users logic
	 */
	public boolean consumeDisableAds()
	{
		if( shouldDisableAds )
			shouldDisableAds = false;
		// Several disableAds calls before a consume still yield a single true; the next call
		// returns false.
		boolean consumedDisableAds = disableAds;
		disableAds = false;
		return consumedDisableAds;
	}
	
	/**
	 * Should disable ads to fix the issue of disabling ads but at
	 * same time the initialize game concurrency issue.
	 */
	public boolean shouldDisableAds() {
		// True from disableAds until consumeDisableAds, so callers can see a pending ad removal
		// without consuming it.
		return shouldDisableAds;
	}
	
	public boolean shouldAddMiles() {
		return addMiles;
	}
	
	public String getProvider() {
		return provider;
	}
	
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	public void showTextBatch() {
		showTextBatch = true;
	}
	
	public void textShowedBatch() {
		showTextBatch = false;
	}
	
	public boolean getShowTextBatch() {
		return showTextBatch;
	}
	public void setPushText(String pushText) {
		// Concatenating with "" turns a null argument into the text "null".
		this.pushText = "" + pushText;
		String[] words = this.pushText.split(" ");
		// Texts longer than three space-separated words are reflowed three words per line: "a b c
		// d e" becomes "a b c\nd e " with a trailing space. Texts of up to three words stay
		// unchanged.
		if(words != null && words.length > 3) {
			this.pushText = ""; //flush the memory to reuse it for new text
			for(int i=0; i<words.length; ++i) {
				this.pushText += words[i];
				if((i+1) % 3 == 0)//each 3 words show one line of text
					this.pushText += '\n';
				else
					this.pushText += ' ';
			}
		}
		
		if(CrazyBelts.DEBUG)
			Gdx.app.log("PROMOTIONS MANAGER PUSH TEXT", this.pushText);

	}
	public String getPushText() {
		return this.pushText;
	}
	
	/**
	 * this method consumes the promotions caught from the Parse.com push notifications
	 * If the user omitted or ignored the promotion so it must load it.
	 */
	public void consumePromotionsByPush() {
		// Nothing is applied while a text batch is pending or before the game is set and
		// initialized; queued miles and ad removal wait for the next call.
		if(!getShowTextBatch() && crazyBelts != null && crazyBelts.isInitialized()) {
			CrazyBelts.log("PUSH PROMOTION CONSUMED");
			//try to consume miles to add
			if(milesToAdd > 0)
				crazyBelts.usersManager.addMiles(consumeMilesToAdd());
			//try to consume disable ads
			if(consumeDisableAds())
				crazyBelts.usersManager.disableAds();
		}
	}
	
}
