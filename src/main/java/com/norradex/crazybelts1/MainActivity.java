/*
 * Hosts the libGDX game on Android and connects it to the ad, analytics, billing, Facebook and
 * Batch libraries. onCreate builds the ads manager and the game, initialises each library, binds
 * the billing service and lays the AppLovin banner over the game view. The lifecycle overrides
 * then pass start, stop, pause, resume, destroy and activity results on to those libraries.
 * Purchases come back through onActivityResult, Facebook logins through onSessionStateChange and
 * Batch offers through onRedeemAutomaticOffer, and each reports back into the game's managers.
 */
package com.norradex.crazybelts1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Config;
import com.batch.android.Offer;
import com.batch.android.Resource;
import com.chartboost.sdk.Chartboost;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.PromotionsManager;
import com.norradex.support.UsersManager;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements BatchUnlockListener {

	/**
	 * Store name compared with a Batch offer's "store" parameter in onRedeemAutomaticOffer; offers
	 * that name any other non-empty store are ignored.
	 */
	private static final String versionName = "Google";

	private AdsManagerAndroid adsManagerAndroid;
	private Chartboost chartboost;
	/**
	 * Null until the billing service connects and again after it disconnects; onActivityResult
	 * uses it to consume purchases.
	 */
	public IInAppBillingService iInAppBillingService;
	public AndroidFunctions androidFunctions;
	public CrazyBelts crazyBelts;
	public Session currentFacebookSession;
	/**
	 * Set asynchronously when the Facebook me request completes, so it stays null until then.
	 */
	public String facebookUserID;

	private UiLifecycleHelper uiLifecycleHelper;

	private StartAppAd startAppAd;
	private AppLovinAdView appLovinAdView;

	/**
	 * Passed to UiLifecycleHelper so that every Facebook session change reaches
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	public final int IAP_VERSION = 3;
	/**
	 * Request code checked in onActivityResult to pick purchase results out from other activity
	 * results.
	 */
	public final int IAP_ACTIVITY_RESULT = 1001;
	/**
	 * Holds the billing binding made in onCreate and released in onDestroy.
	 */
	private ServiceConnection iapServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			iInAppBillingService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iInAppBillingService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Keeps the device screen from sleeping while the game runs.
		cfg.useWakelock = true;

		//helper functions
		androidFunctions = new AndroidFunctions(this);
		// Created before the game because the game's constructor takes it; later it receives each
		// ad library instance.
		adsManagerAndroid = new AdsManagerAndroid(this);

		//layout
		RelativeLayout layout = new RelativeLayout(this);

		//status bar off        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag hides the status bar, and clearing FLAG_FORCE_NOT_FULLSCREEN stops
		// that flag from overriding it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		//game initialization
		CrazyBelts.FREEMIUM = true;
		CrazyBelts.FACEBOOK = true;
		// The game receives the MD5 encryptor, the ads, the analytics and the helper objects, and
		// the FREEMIUM and FACEBOOK flags set just above are already in place when it is built.
		crazyBelts = new CrazyBelts(new GameStateEncryptorAndroid(), adsManagerAndroid, new AnalyticsManagerAndroid(), androidFunctions);
		// Hands the game to libGDX and gets back the view that renders it; that view goes into the
		// layout below.
		View gameView = initializeForView(crazyBelts, cfg);

		//chartboost initialization        
		chartboost = Chartboost.sharedChartboost();
		chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", null);
		// The delegate needs the game instance, so Chartboost is set up only after the game
		// exists.
		chartboost.setDelegate(new AndroidChartboostDelegate(this, crazyBelts));
		adsManagerAndroid.setChartboost(chartboost);

		//start app
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		startAppAd = new StartAppAd(this);
		adsManagerAndroid.setStartAppAd(startAppAd, crazyBelts);

		//applovin initialization
		AppLovinSdk.initializeSdk(this);
		adsManagerAndroid.setAppLovin(crazyBelts);
		// The banner starts invisible and unclickable; showBanner and hideBanner switch it later.
		appLovinAdView = new AppLovinAdView(AppLovinSdk.getInstance(this), AppLovinAdSize.BANNER, this);
		appLovinAdView.setClickable(false);
		appLovinAdView.setVisibility(View.INVISIBLE);

		//facebook helper
		uiLifecycleHelper = new UiLifecycleHelper(this, callback);
		// Restores Facebook session state from the saved bundle.
		uiLifecycleHelper.onCreate(savedInstanceState);

		//iap initialization
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), iapServiceConnection, Context.BIND_AUTO_CREATE);

		//batch setup
		if (CrazyBelts.DEBUG) Batch.setConfig(new Config("YOUR_BATCH_DEV_API_KEY"));
		else Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));

		//game view first, the applovin banner is added on top of it
		layout.addView(gameView);
		layout.addView(appLovinAdView);

		// setContentView comes after requestWindowFeature above, as Android requires.
		setContentView(layout);

		hideBanner();
	}

	public void showBanner() {
		// Posted to the UI thread so the view changes run there whatever thread calls this; each
		// call counts as a banner show event and loads a fresh ad.
		runOnUiThread(new Runnable() {
			public void run() {
				adsManagerAndroid.adShowedEvent(crazyBelts, "AppLovin", "Banner");
				appLovinAdView.loadNextAd();
				appLovinAdView.setClickable(true);
				appLovinAdView.setVisibility(View.VISIBLE);
				if (CrazyBelts.DEBUG) Gdx.app.log("APPLOVIN BANNER", "SHOW");
			}
		});
	}

	public void hideBanner() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Does nothing and logs nothing when the banner is already hidden and unclickable,
				// so repeated calls have no effect.
				if (appLovinAdView.isClickable() || (appLovinAdView.getVisibility() == View.VISIBLE)) {
					appLovinAdView.setClickable(false);
					appLovinAdView.setVisibility(View.INVISIBLE);
					if (CrazyBelts.DEBUG) Gdx.app.log("APPLOVIN BANNER", "HIDE");
				}
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		chartboost.onStart(this);
		chartboost.startSession();
		// Registers this activity so that redeemed Batch offers reach onRedeemAutomaticOffer.
		Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			if (CrazyBelts.DEBUG) Gdx.app.log("FACEBOOK SESSION", "Logged in...");

			List<String> sessionPermissions = session.getPermissions();

			// Collects each required read permission that the session lacks; for example, required
			// {a, b} with a session holding {a} gives [b], which is then requested.
			String[] readPermissions = androidFunctions.getReadPermissions();
			List<String> missingReadPermissions = new ArrayList<String>();
			for (int i = 0; i < readPermissions.length; i++) {
				if (!sessionPermissions.contains(readPermissions[i])) missingReadPermissions.add(readPermissions[i]);
			}

			if (CrazyBelts.DEBUG) for (String permission : sessionPermissions) Gdx.app.log("SESSION", permission);
			if (CrazyBelts.DEBUG) for (String permission : missingReadPermissions) Gdx.app.log("MISSING", permission);

			if (missingReadPermissions.size() > 0) {
				session.requestNewReadPermissions(new Session.NewPermissionsRequest(this, missingReadPermissions));	    
			}

			// The session is stored whether or not permissions were missing, and the me request
			// below uses it.
			currentFacebookSession = session;

			// Fetches the user's profile asynchronously; the callback stores the ID and starts the
			// game's Facebook setup with the session token.
			Request request = Request.newMeRequest(currentFacebookSession, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null) {
						facebookUserID = user.getId();
						if (CrazyBelts.DEBUG) Gdx.app.log("FB USER ID", facebookUserID);
						UsersManager.initiateFacebook();
						// Skips the game-side setup if the game or its users manager is still null
						// when the callback runs.
						if (crazyBelts != null && crazyBelts.usersManager != null) {
							crazyBelts.usersManager.initializeFacebook(currentFacebookSession.getAccessToken(), facebookUserID);
						}
					}
				}	
			});
			Request.executeBatchAsync(request);
		}
		else if (state.isClosed()) {
			if (CrazyBelts.DEBUG) Gdx.app.log("FACEBOOK SESSION", "Logged out...");
		}
	}

	@Override
	protected void onStop()
	{
		Batch.onStop(this);
		super.onStop();
		FlurryAgent.onEndSession(this);
		chartboost.onStop(this);    
		uiLifecycleHelper.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		Batch.onDestroy(this);
		super.onDestroy();
		if (iapServiceConnection != null) {
			unbindService(iapServiceConnection);
		}
		chartboost.onDestroy(this);        
		uiLifecycleHelper.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		// Chartboost gets the back press first; the default back action runs only when it returns
		// false.
		if (!chartboost.onBackPressed()) 
		{
			super.onBackPressed();    
		}
	}

	@Override
	protected void onPause() {
		startAppAd.onPause();
		super.onPause();
		uiLifecycleHelper.onPause();
	}
	@Override
	protected void onResume() {
		// Any exception from these calls is caught; if startAppAd.onResume throws, the two calls
		// after it do not run, and stack traces print only in debug builds.
		try {
			startAppAd.onResume();
			super.onResume();
			uiLifecycleHelper.onResume();
		} catch (Exception e) {
			if (CrazyBelts.DEBUG) e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IAP_ACTIVITY_RESULT) { 
			// Missing data leaves purchaseData null, which makes the JSONObject constructor throw,
			// and that ends in a failed transaction.
			String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
			if (CrazyBelts.DEBUG) Gdx.app.log("IAP ACTIVITY RESULT CODE", "" + resultCode);
			if (resultCode == RESULT_OK) {
				try {
					// The purchase token is read into sku and used to consume the purchase so that
					// it can be bought again; a null billing service or bad JSON throws into the
					// catch below.
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("purchaseToken");
					int CONSUME_RESPONSE = iInAppBillingService.consumePurchase(IAP_VERSION, getPackageName(), sku);
					if (CrazyBelts.DEBUG) Gdx.app.log("IAP CONSUME RESPONSE", "" + CONSUME_RESPONSE);
					// Completion needs a non-empty token and a consume response of 0; any nonzero
					// response calls callbackTransactionFailed(false).
					if (sku != null && !sku.equals("") && (CONSUME_RESPONSE == 0)) {
						crazyBelts.usersManager.callbackTransactionCompleted();
					}
					else {
						crazyBelts.usersManager.callbackTransactionFailed(false);
					}
				}
				catch (Exception e) {
					crazyBelts.usersManager.callbackTransactionFailed(false);
					if (CrazyBelts.DEBUG) Gdx.app.log("IAP", "Failed to purchase!");
					if (CrazyBelts.DEBUG) e.printStackTrace();
				}
			}
			else {
				// Any result code other than RESULT_OK, including a cancelled purchase, is
				// reported as a failed transaction.
				crazyBelts.usersManager.callbackTransactionFailed(false);
				if (CrazyBelts.DEBUG) Gdx.app.log("IAP", "Failed to parse purchase data!");
			}
		}
		// Runs for every request code, so the Facebook helper still receives its own login
		// results.
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Lets the Facebook helper save session state for onCreate to restore.
		uiLifecycleHelper.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Batch sees the new intent before the superclass does.
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onRedeemAutomaticOffer(Offer mOffer)
	{
		// Reads provider, store and milesToAdd from the offer's extra parameters; a missing or
		// non-numeric milesToAdd stays 0, because parseInt also throws NumberFormatException on
		// null.
		Map<String, String> customParameters = mOffer.getOfferAdditionalParameters();
		String providerSN = null;
		String providerM = null;
		int milesToAdd = 0;
		if (customParameters != null) {
			providerSN = customParameters.get("provider");
			providerM = customParameters.get("store");
			try {
				milesToAdd = Integer.parseInt(customParameters.get("milesToAdd"));
			} catch (NumberFormatException e) {
				if (CrazyBelts.DEBUG) e.printStackTrace();
				milesToAdd = 0;
			}
		}
		
		String currentStore = versionName;
		// Applies the offer when no store is named or when it names this build's store; for
		// example, store "Google" applies, while any other non-empty store skips everything.
		if (providerM == null || providerM.equals("") || providerM.equals(currentStore)) {
			if (providerSN != null && !providerSN.equals("")) PromotionsManager.getInstance().setProvider(providerSN);
			PromotionsManager.getInstance().showTextBatch();
			// Each resource is checked on its own: DISABLE_ADS with a positive quantity turns ads
			// off, and ADD_MILES also needs milesToAdd > 0; for example, milesToAdd "50" with an
			// ADD_MILES quantity of 1 adds 50.
			for (Resource resource : mOffer.getResources()) {
				if (resource.getReference().equals("DISABLE_ADS")) {
					if (resource.getQuantity() > 0) {
						if (CrazyBelts.DEBUG) System.out.println(resource.getReference() + " promotion detected!");
						PromotionsManager.getInstance().disableAds();
					}
				}
				if (resource.getReference().equals("ADD_MILES")) {
					if (resource.getQuantity() > 0 && milesToAdd > 0) {
						if (CrazyBelts.DEBUG) System.out.println(resource.getReference() + " promotion detected!");
						PromotionsManager.getInstance().addMilesToAdd(milesToAdd);
					}
				}				
			}
		}
	}	
}
