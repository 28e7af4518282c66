/*
 * Shows interstitials from three ad networks and pause banners for the game, and sends cache
 * requests to Chartboost. Each interstitial path checks connectivity, the active flag and three
 * shared cooldown flags. Showing an ad clears that network's flag for a few seconds, and a libGDX
 * Timer sets it back. While any flag is clear, no network can show an ad. Game screens reach these
 * paths through the AdsManager hooks. The setters must run first so the SDK objects and delegates
 * exist.
 */
package com.norradex.crazybelts1;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.chartboost.sdk.Chartboost;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.AdsManager;
import com.startapp.android.publish.StartAppAd;

public class AdsManagerAndroid extends AdsManager{

	private AppLovinSdk appLovinSdk;
	private StartAppAd startAppAd;
	private Chartboost chartboost;
	private AndroidAppLovinDelegate androidAppLovinDelegate;
	private AndroidStartAppDelegate androidStartAppDelegate;
	
	/**
	 * When false, every show and cache call does nothing. The banner methods still write their log
	 * lines.
	 */
	private boolean active = true;
	
	/**
	 * Cooldown length in seconds, passed to Timer.scheduleTask.
	 */
	private final float resumeAdDelay = 7f;
	/**
	 * Cooldown flags, one per network, all true at rest. Every interstitial path needs all three
	 * to be true, so one shown ad also blocks the other networks. For example, after a Chartboost
	 * ad at 0 s, a StartApp request at 3 s does nothing, while one at 7.5 s goes through.
	 */
	private boolean resumeAdStartApp = true; 
	private boolean resumeAdChartboost = true;
	private boolean resumeAdAppLovin = true;
	
	private final Activity activity;
	private final AndroidFunctions androidFunctions;
	
	public AdsManagerAndroid(Activity activity){
		this.activity = activity;
		// The activity must be a MainActivity whose androidFunctions is already set, because this
		// final field keeps the value it reads now.
		androidFunctions = ((MainActivity)activity).androidFunctions;
	}
	
	/**
	 * Call this only after the game's adsManager holds this object, because the delegate casts
	 * crazyBelts.adsManager to AdsManagerAndroid in its constructor.
	 */
	public void setAppLovin(CrazyBelts crazyBelts){
		appLovinSdk = AppLovinSdk.getInstance(activity);
		androidAppLovinDelegate = new AndroidAppLovinDelegate(crazyBelts);
	}
	
	public void setStartAppAd(StartAppAd _startAppAd, CrazyBelts crazyBelts){
		startAppAd = _startAppAd;
		androidStartAppDelegate = new AndroidStartAppDelegate(crazyBelts); 
	}
	
	public void setChartboost(Chartboost _chartboost){
		chartboost = _chartboost;
		
		// Starts caching the More Apps page right away. The call only takes effect if active is
		// still true.
		cacheMoreApps();
	}

	@Override
	public void initialize() {
		
	}

	/**
	 * The AppLovin path, reached on return to the main menu. Each call builds a new dialog,
	 * attaches the shared delegate for load, display and click events, and shows it. The delegate
	 * pauses the game when the ad is displayed, not this method.
	 */
	private void showAppLovinAdFullscreen(){
		if(androidFunctions.isInternetConnection()){
			if(active)
				if(resumeAdStartApp && resumeAdChartboost && resumeAdAppLovin){
					// The call is logged before the ad is known to load. If loading fails, the
					// delegate logs that separately.
					adCalledEvent(((MainActivity)activity).crazyBelts, "AppLovin", "Interstitial");
					resumeAdAppLovin = false;
						
					Timer timer = new Timer();
					timer.scheduleTask(new Timer.Task() {

						@Override
						public void run() {
							resumeAdAppLovin = true;
						}
					}, resumeAdDelay);
					
					AppLovinInterstitialAdDialog appLovinInterstitial = AppLovinInterstitialAd.create(appLovinSdk, activity);
					appLovinInterstitial.setAdLoadListener(androidAppLovinDelegate);
					appLovinInterstitial.setAdDisplayListener(androidAppLovinDelegate);
					appLovinInterstitial.setAdClickListener(androidAppLovinDelegate);
					appLovinInterstitial.show();
				}
		}
	}
	
	/**
	 * Public so the Chartboost delegate can fall back to it. The call is logged and the cooldown
	 * starts even when startAppAd is not ready, and in that case nothing is shown.
	 */
	public void showStartApp(){
		if(active)
			if(androidFunctions.isInternetConnection()){
				if(resumeAdStartApp  && resumeAdChartboost && resumeAdAppLovin){
					adCalledEvent(((MainActivity)activity).crazyBelts, "StartApp", "Interstitial");
					resumeAdStartApp = false;
					
					Timer timer = new Timer();
					timer.scheduleTask(new Timer.Task() {
						
						@Override
						public void run() {
							resumeAdStartApp = true;
						}
					}, resumeAdDelay);
					
					if(startAppAd.isReady())
						startAppAd.showAd(androidStartAppDelegate);
				}
			}
	}
	
	/**
	 * Also needs an interstitial already cached by Chartboost. If none is cached, or any other
	 * check fails, the method only logs in debug builds.
	 */
	private void showChartboost(){
			
		if(active && androidFunctions.isInternetConnection() && chartboost != null && chartboost.hasCachedInterstitial()
				&& resumeAdStartApp  && resumeAdChartboost && resumeAdAppLovin){
			adCalledEvent(((MainActivity)activity).crazyBelts, "Chartboost", "Interstitial");
			
			resumeAdChartboost = false;
			
			Timer timer = new Timer();
			timer.scheduleTask(new Timer.Task() {

				@Override
				public void run() {
					resumeAdChartboost = true;
				}
			}, resumeAdDelay);
			
			((MainActivity)activity).crazyBelts.pause();
			// The game is paused before the ad is shown. AndroidChartboostDelegate resumes it when
			// the ad closes or fails.
			chartboost.showInterstitial();
		}else{
			if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST INTERSTITIAL", "NOT LANCHUNED!");
		}
	}
	
	//LISTENERS
	
	
	@Override
	public void showOnStart() {
	}

	@Override
	public void showOnReturnFromPause() {
		// Both resume hooks lead to the StartApp path.
		showStartApp();
	}

	@Override
	public void showOnResume() {
		showStartApp();
	}
	
	
	
	
	@Override
	public void showOnReturntoMainMenu() { 
		showAppLovinAdFullscreen();
	}

	@Override
	public boolean showOnLevelCompleted() {
		// Returns true whether or not an ad was actually shown.
		showInterstitial();
		
		return true;
	}
	
	
	@Override
	public void showPauseBanner() {
		// When inactive, the activity's banner is left alone, but the log line is written in every
		// build.
		if(active)
			((MainActivity)activity).showBanner();
		Gdx.app.log("PAUSE BANNER", "SHOW");
	}

	@Override
	public void hidePauseBanner() {
		if(active)
			((MainActivity)activity).hideBanner();
		Gdx.app.log("PAUSE BANNER", "HIDE");
	}

	@Override
	public void showMarioMomentBanner() {
		if(active)
			((MainActivity)activity).showBanner();
		Gdx.app.log("MARIO MOMENT BANNER", "SHOW");
	}

	@Override
	public void hideMarioMomentBanner() {
		if(active)
			((MainActivity)activity).hideBanner();
		Gdx.app.log("MARIO MOMENT BANNER", "HIDE");
	}
	
	@Override
	public void cacheInterstitial(){
		// Loads a Chartboost interstitial ahead of time, since showChartboost only shows one that
		// is already cached.
		if(chartboost != null && active){
			if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST", "CACHE INTERSTITIAL...");
			chartboost.cacheInterstitial();
		}else{
			if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST CACHE INTERSTITIAL", "NOT INITIALIZED!");
		}
	}
	
	@Override
	public void showInterstitial(){
		showChartboost();
	}
	
	@Override
	public void cacheMoreApps() {
		if(chartboost != null && active)
			chartboost.cacheMoreApps();
		else
			if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST CACHE MORE APPS", "NOT INITIALIZED!");
	}

	@Override
	public void showMoreApps() {
		if(chartboost != null && active)
			chartboost.showMoreApps();
		else
			if(CrazyBelts.DEBUG) Gdx.app.log("CHARTBOOST MORE APPS", "NOT INITIALIZED!");
	}


	@Override
	public void setActive(boolean active) {
		this.active = active;
	}
	
	@Override
	public void dispose() {
		
	}

}
