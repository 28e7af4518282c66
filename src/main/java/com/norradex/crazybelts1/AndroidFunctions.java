/*
 * Implements the game's platform hooks on Android: connectivity checks, PNG export, Parse
 * installation tracking, Facebook login, invites and logout, Google Play in-app billing and
 * version text. It keeps a LoginButton with publish permissions for login. A Handler created on
 * the constructing thread is used to post the invite dialog there. Facebook flows call
 * dontShowResumeAd before leaving the game, and the invite flow calls showResumeAd again when it
 * finishes or fails. Billing calls go through the activity's iInAppBillingService and report back
 * to the miles carousel or the users manager.
 */
package com.norradex.crazybelts1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.support.Callback;
import com.norradex.support.MilesPack;
import com.norradex.support.PlatformSpecificFunctions;
import com.norradex.support.UserTeakManagerAndroid;
import com.norradex.support.UserTeakManagerInterface;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AndroidFunctions implements PlatformSpecificFunctions{

	private ParseInstallation parseInstallation;
	/**
	 * Publish permissions are applied to the login button in the constructor. Read permissions are
	 * only handed out by their getter.
	 */
	private final String[] publishPermissions = { "publish_actions" };
	private final String[] readPermissions = { "read_insights", "user_location","user_status","email" };
	
	private final MainActivity activity;
	private final LoginButton loginButton; 
	private final Handler handler;
	
	public AndroidFunctions(MainActivity activity){
		this.activity = activity;
		// Handler() binds to the looper of the thread that runs this constructor, and invite
		// dialogs are posted to that thread.
		handler = new Handler();
		loginButton = new LoginButton(this.activity);
		loginButton.setPublishPermissions(publishPermissions);
	}
	
	//GETTERS
	
	public String[] getPublishPermissions(){
		return publishPermissions;
	}
	
	public String[] getReadPermissions(){
		return readPermissions;
	}
	
	@Override
	public boolean isInternetConnection(){
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	
	@Override
	public void isInternetConnection(Callback onconnect, Callback ondisconnect){
		if(isInternetConnection())
			onconnect.exec();
		else
			ondisconnect.exec();
	}
	
	@Override
	public String getStoreLink(){
		return "https://play.google.com/store/apps/details?id=com.norradex.crazybelts1";
	}
	
	@Override
	public void writePNG(String filePath, Texture texture){
		// The path is taken relative to external storage. consumePixmap supplies the texture's
		// pixel data that gets written.
		PixmapIO.writePNG(Gdx.files.external(filePath), texture.getTextureData().consumePixmap());
	}
	
	@Override
	public void initializeParseAndroidInstallation(){
		parseInstallation = ParseInstallation.getCurrentInstallation();
		parseInstallation.saveInBackground();
		  
		// Call the Parse Mobile Analytics method called trackAppOpened
		ParseAnalytics.trackAppOpened(new Intent());
	}
	
	@Override
	public String getParseAndroidInstallationObjectId(){
		return parseInstallation.getObjectId();
	}
	
	@Override
	public void specificFacebookLogin(){
		// Paired with the showResumeAd calls in the invite flow's completion and error paths.
		activity.crazyBelts.dontShowResumeAd();
		loginButton.performClick();
	}
	
	@Override
	public void specificFacebookInviteFriends(){ 
		activity.crazyBelts.dontShowResumeAd();
		// Posted so the dialog is built and shown on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
			    params.putString("message", "Invite your friends to Crazy Belts!");
			    
			    WebDialog requestsDialog;
				try {
					
					requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params))
					    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
					    	
					        @Override
					        public void onComplete(Bundle values,
					            FacebookException error) {
					            
					        	CrazyBelts crazyBelts = activity.crazyBelts;
					        	crazyBelts.showResumeAd(); 
					        	// The facebookInvitation field limits the miles reward to the
					        	// first completed invite.
					        	if (!(Boolean)crazyBelts.usersManager.gameStateManager.getField("facebookInvitation")) {
					        		// first invitation: reward the user with miles
					        		crazyBelts.usersManager.gameStateManager.setField("facebookInvitation",true);
					        		crazyBelts.usersManager.gameStateManager.setField("wasInFacebook",true);
					        		// The stored miles are computed from the current count before
					        		// addMiles runs, so the two end up equal. For example, with
					        		// 100 miles and a reward of 50, the field becomes 150, and
					        		// addMiles then brings the box to 150.
					        		crazyBelts.usersManager.gameStateManager.setField("miles",
					        				crazyBelts.getMilesBox().getCurrentMiles() + CrazyBelts.milesPerFacebookInvitation);
					        		crazyBelts.getMilesBox().addMiles(CrazyBelts.milesPerFacebookInvitation);
					        		crazyBelts.updateMilesBox();
					        		crazyBelts.updateStatesFacebookButtons();
					        	}
					        }

							
					    })
					    .build();
					requestsDialog.show();
				} catch (FacebookException e) {
					// If building the dialog throws, the resume ad is turned back on so it does
					// not stay off.
					activity.crazyBelts.showResumeAd();
					if(CrazyBelts.DEBUG)
						e.printStackTrace();
				}
			}
		});
	} 
	
	@Override
	public void initializedGameCallback(){
		// With no current session, the token stays null and only the user ID is passed on.
		String accessToken = null;
		if(activity.currentFacebookSession != null)
			accessToken = activity.currentFacebookSession.getAccessToken();
		activity.crazyBelts.usersManager.initializeFacebook(accessToken, activity.facebookUserID);
	}
	
	@Override
	public void specificLogout(){
		Session.getActiveSession().closeAndClearTokenInformation();
		activity.crazyBelts.workingArrow.hide();
	}
	
	//IN APP PURCHASE
	
	@Override
	public String getInAppProductsStoreName(){
		return "googlePlayID";
	}
	
	@Override
	public void setCurrentStorePrices(MilesCarrousel milesCarrousel, Array<MilesPack> milesPacks){ 
		ArrayList<String> skuList = new ArrayList<String> ();
		for(int i=0;i<milesPacks.size;i++){
			skuList.add((String)milesPacks.get(i).getMilesObject());
		}
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			Bundle skuDetails;
			if(activity.iInAppBillingService != null)
				skuDetails = activity.iInAppBillingService.getSkuDetails(3, getClass().getPackage().getName(), "inapp", querySkus);
			else{
				CrazyBelts.log("GOOGLE PLAY IAP SERVICE NOT READY");
				milesCarrousel.notifyError();
				Map<String, String> eventParameters = new HashMap<String, String>();
				eventParameters.put("Store",activity.crazyBelts.platformSpecificFunctions.getInAppProductsStoreName());
			    activity.crazyBelts.analyticsManager.logEvent("MilesPurchasedStoreUnreachable", eventParameters);
				return;
			}
			int response = skuDetails.getInt("RESPONSE_CODE");
			// In the billing API, response code 0 means success. Any other code makes the carousel
			// show an error.
			if (response == 0) {
			   ArrayList<String> responseList
			      = skuDetails.getStringArrayList("DETAILS_LIST");
			   
			   for (String thisResponse : responseList) {
			      JSONObject object = new JSONObject(thisResponse);
			      String sku = object.getString("productId");
			      String price = object.getString("price");
			      
			      // Each returned product is matched to the first pack with the same ID. Packs
			      // with no match keep their old price text.
			      for(int i=0;i<milesPacks.size;i++)
			    	  if(sku.equals((String)milesPacks.get(i).getMilesObject())){
			    		  milesPacks.get(i).priceString = price;
			    		  break;
			    	  }
			   }
			   milesCarrousel.fillMilesCarrousel(milesPacks);
			}else{
				milesCarrousel.notifyError();
			}
		} catch (Exception e) {
			milesCarrousel.notifyError();
			if(CrazyBelts.DEBUG) e.printStackTrace();
		}
	}
	
	@Override
	public void specificBuyMiles(Object milesObject){
		try {
			Bundle buyIntentBundle = activity.iInAppBillingService.getBuyIntent(3, 
					getClass().getPackage().getName(), (String)milesObject, "inapp", "CBIAP");
					int RESPONSE_CODE = buyIntentBundle.getInt("RESPONSE_CODE");
					if(CrazyBelts.DEBUG) com.badlogic.gdx.Gdx.app.log("BUY INTENT RESPONSE", ""+RESPONSE_CODE);
					switch(RESPONSE_CODE){
					case 0:
					PendingIntent pendingIntent = buyIntentBundle
			    		  .getParcelable("BUY_INTENT");
			      activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, 
			    		  new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
			      break;
					case 1:
						activity.crazyBelts.usersManager.callbackTransactionFailed(true);
						CrazyBelts.log("IAP CANCELLED!");
						break;
						
					default:
						activity.crazyBelts.usersManager.callbackTransactionFailed(false);
						CrazyBelts.log("IAP FAILED!");
						break;
					}
		} catch (Exception e) {
			activity.crazyBelts.usersManager.callbackTransactionFailed(false);
			if(CrazyBelts.DEBUG) e.printStackTrace();
		}
	}
	
	@Override
	public UserTeakManagerInterface getTeakManager(){
		// Builds a new manager on every call.
		return new UserTeakManagerAndroid(activity);
	}
	
	@Override
	public void exitGame() {
	}

	@Override
	public String getInfoVersion() {
		PackageInfo pInfo;
		String versionInfo;
		try {
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionInfo = "Android Google Play v. "+pInfo.versionName+"("+pInfo.versionCode+")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionInfo = "-1";
		}
		
		return versionInfo;
	}

}
