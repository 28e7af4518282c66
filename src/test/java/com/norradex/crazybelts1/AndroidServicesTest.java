/*
 * Drives the game end to end and checks what reaches the FlurryAgent event list and the saved game
 * state when billing, Facebook login, ad networks, Batch offers and Parse pushes act. Each test
 * builds a Play, moves through screens with taps and frames, reads private fields through the
 * reflective field helper and reads game-state values by key through state. The shared event list
 * and the PromotionsManager singleton are cleared before every test, and the Facebook flag is
 * reset after it, so the tests do not depend on their order.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.android.vending.billing.StandInBillingService;
import com.badlogic.gdx.utils.Timer;
import com.batch.android.Offer;
import com.batch.android.Resource;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.support.ParsePushReceiver;
import com.norradex.support.PromotionsManager;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing, Facebook, ads, promotions and analytics of MainActivity, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AndroidServicesTest {
	/**
	 * The exact event text logged when a StartApp interstitial is requested; several tests look
	 * for it to tell whether the return-to-app ad has fired yet.
	 */
	private static final String STARTAPP = "Ad Called {Ad Type=Interstitial, Ad Company=StartApp}";
	/**
	 * The list FlurryAgent fills as the game logs events; it is fetched once, cleared before each
	 * test, and compared by contents and order.
	 */
	private final List<String> events = FlurryAgent.getLoggedEvents();

	@Before
	public void clean() throws Exception {
		events.clear();
		// Nulling the static instance makes the next Play build a fresh PromotionsManager, so ads
		// turned off or promotions granted in one test cannot carry into the next.
		Field f = PromotionsManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void logOut() {
		// This flag is static, so a value left by one test would otherwise carry into the next; it
		// is put back to logged-out after each test.
		CrazyBelts.inFacebook = false;
	}

	/**
	 * Reads a private field by name, starting at the object's own class and walking up the
	 * superclasses so inherited fields are found too; if no class in the chain declares the field,
	 * it throws an AssertionError naming it.
	 */
	private static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				// A field missing from this class throws NoSuchFieldException, which the empty
				// catch swallows so the loop moves on to the superclass.
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		throw new AssertionError(name);
	}

	private static Object state(Play play, String key) {
		return play.game.usersManager.gameStateManager.getField(key);
	}

	/**
	 * Opens Duty Free from the main menu and presses entry 1 of the main carrousel, the miles shop
	 * in these tests, then returns the shop's carrousel for the billing assertions.
	 */
	private static MilesCarrousel openShop(Play play) {
		play.tap("Duty Free");
		play.until(play.game.dutyFreeScreen);
		play.press(play.game.dutyFreeScreen.mainCarrousel, 1);
		return play.game.dutyFreeScreen.milesCarrousel;
	}

	private static String transaction(Play play) {
		// Two frames let the transaction menu take the text set by the last purchase step before
		// that text is read from its private field.
		play.frames(2);
		return (String) field(play.game.dutyFreeScreen.menuTransaction, "text");
	}

	/** To the background and back; the pausing frame runs on the view's GL thread, so libGDX's Timer is paused first. */
	private static void resumeApp(Play play) throws Exception {
		// Touches the Timer first so that its static thread field is populated before it is read
		// by reflection below.
		Timer.instance();
		Field thread = Timer.class.getDeclaredField("thread");
		thread.setAccessible(true);
		play.controller.pause();
		// Waits up to about 4 s, one millisecond at a time, until the Timer thread records a pause
		// time; zero means the pause has not reached it yet, and this wait keeps resume from being
		// called before then.
		for (int i = 0; i < 4000 && (Long) field(thread.get(null), "pauseTimeMillis") == 0; i++) Thread.sleep(1);
		play.frames(1);
		play.controller.resume();
		play.frames(2);
	}

	/**
	 * Opens settings through button 1 and returns to the main menu; the adsAtStart test shows that
	 * this return is what brings the first interstitial.
	 */
	private static void configAndBack(Play play) {
		play.tap(play.button(1));
		play.until(play.game.configScreen);
		play.back();
		play.until(play.game.mainScreen);
	}

	private static void push(Play play, String data) {
		// Hands the receiver a Parse push intent carrying the given JSON, as an incoming push
		// would; the tests read the state changes right after this call, with no frame in between.
		new ParsePushReceiver().onReceive(play.activity, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
	}

	@Test
	public void unboundStoreShowsTheShopErrorAndLogsIt() {
		// With no billing service bound, the shop sets its error flag and lists no packs, and the
		// unreachable-store event is logged right after the DutyFree event.
		MilesCarrousel shop = openShop(new Play());
		assertTrue((Boolean) field(shop, "error"));
		assertEquals(0, shop.milesCarrousel.getNumberOfElements());
		assertEquals(Arrays.asList("DutyFree", "MilesPurchasedStoreUnreachable {Store=googlePlayID}"), events);
	}

	@Test
	public void boundStorePricesPacksRefusesUnapprovedPurchasesAndPaysApprovedOnesOnce() {
		Application app = RuntimeEnvironment.getApplication();
		// Makes Robolectric answer a bind to the billing intent with the binder of
		// StandInBillingService, so that the shop finds a store and can price its packs.
		Play play = new Play(() -> shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND"),
				new ComponentName(app, StandInBillingService.class), Robolectric.setupService(StandInBillingService.class).onBind(null)));
		MilesCarrousel shop = openShop(play);
		assertEquals(4, shop.milesCarrousel.getNumberOfElements());
		int miles = (Integer) state(play, "miles");
		play.press(shop.milesCarrousel, 1);
		// Pack 1 is priced at $1.99; this first attempt was not approved, so it ends as cancelled.
		assertEquals("$1.99", play.game.dutyFreeScreen.menuTransaction.getPack().priceString);
		assertEquals("Purchase cancelled", transaction(play));
		play.tap(play.button(-1));
		StandInBillingService.approveNextPurchase();
		play.press(shop.milesCarrousel, 1);
		assertEquals("Please wait...", transaction(play));
		// The purchase intent the game started; it is fed back twice below as a successful result,
		// so the second delivery can be seen to fail instead of paying again.
		Intent purchase = shadowOf(app).getNextStartedActivity();
		play.activity.onActivityResult(1001, Activity.RESULT_OK, purchase);
		assertEquals("Thank you!\nMiles added", transaction(play));
		// An approved purchase of pack 1 adds 1500 miles and also turns ads off.
		assertEquals(miles + 1500, state(play, "miles"));
		assertEquals(false, state(play, "ads"));
		// Replaying the same purchase result is refused as failed and leaves the miles at +1500,
		// so one purchase pays only once.
		play.activity.onActivityResult(1001, Activity.RESULT_OK, purchase);
		assertEquals("Purchase failed", transaction(play));
		assertEquals(miles + 1500, state(play, "miles"));
	}

	@Test
	public void facebookLoginThenInvitesPayOnceAndResetLogsOut() throws Exception {
		Play play = new Play();
		play.tap("Log in");
		// The working arrow shows while the login runs and is hidden once the Invite friends
		// button appears.
		assertTrue((Boolean) field(play.game.workingArrow, "visible"));
		play.until(() -> play.text("Invite friends") != null);
		assertFalse((Boolean) field(play.game.workingArrow, "visible"));
		assertEquals("100000000000001", state(play, "playerId"));
		assertTrue(play.game.usersManager.teakManager.postHighScore(10));
		// The first resume after login logs no StartApp ad and the second one does; the test
		// relies on that order.
		resumeApp(play);
		assertFalse(events.contains(STARTAPP));
		resumeApp(play);
		assertTrue(events.contains(STARTAPP));
		// The expected total after a single invitation reward; the second tap below must not pay
		// again.
		int miles = (Integer) state(play, "miles") + CrazyBelts.milesPerFacebookInvitation;
		play.tap("Invite friends");
		play.tap("Invite friends");
		assertEquals(miles, state(play, "miles"));
		assertEquals(miles, play.game.getMilesBox().getCurrentMiles());
		play.tap(play.button(1));
		play.until(play.game.configScreen);
		// Reset from settings, confirmed with the last button, logs the player out: the Log in
		// button comes back and the active session holds no access token.
		play.tap("Reset");
		play.tap(play.button(-1));
		play.back();
		play.until(play.game.mainScreen);
		assertNotNull(play.text("Log in"));
		assertNull(Session.getActiveSession().getAccessToken());
	}

	@Test
	public void adsAtStartReturnToMenuAndResumeWithTheCooldown() throws Exception {
		Play play = new Play();
		// Starting the game alone logs nothing.
		assertEquals(Arrays.asList(), events);
		configAndBack(play);
		// Coming back from settings calls and then shows an AppLovin interstitial, and logs
		// nothing else.
		assertEquals(Arrays.asList("Ad Called {Ad Type=Interstitial, Ad Company=AppLovin}", "Ad Showed {Ad Type=Interstitial, Ad Company=AppLovin}"), events);
		resumeApp(play);
		assertFalse(events.contains(STARTAPP));
		Thread.sleep(7000); // the cooldown runs on libGDX's Timer, in real time
		// After the cooldown, up to 50 resumes 100 ms apart are tried until StartApp is logged,
		// because the Timer task may fire a little after the 7 s.
		for (int i = 0; i < 50 && !events.contains(STARTAPP); i++) {
			Thread.sleep(100);
			resumeApp(play);
		}
		assertTrue(events.contains(STARTAPP));
	}

	@Test
	public void levelCompletedShowsChartboostAndPauseTheBanner() {
		Play play = new Play();
		play.tap("Play");
		play.until(play.game.airportSelectionScreen);
		// Airport 1 of the carrousel, then level "1", then taps until the intro screen is left.
		play.press((HorizontalCarrousel) field(play.game.airportSelectionScreen, "airportsCarrousel"), 1);
		play.until(play.game.levelSelectionScreen);
		play.tap("1");
		play.until(play.game.introScreen);
		while (play.game.getScreen() == play.game.introScreen) play.gdx.tap(240, 400);
		play.until(play.game.gameScreenNormal);
		play.tap(play.button(-1));
		// Advances up to 2000 frames, tapping the same point every 60th frame, until the level is
		// won; the cap means a level that is never won fails in the assertions below instead of
		// looping forever.
		for (int n = 0; !play.game.gameScreenNormal.isWon() && n < 2000; n++) if (n % 60 == 0) play.gdx.tap(162, 10); else play.gdx.frame();
		assertTrue(events.contains("Ad Showed {Ad Type=Interstitial, Ad Company=Chartboost}"));
		// The banner is the second child of the first view under the content frame, as the
		// activity lays it out.
		View banner = ((ViewGroup) ((ViewGroup) play.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getVisibility()); // the level-completed moment
		play.tap(play.button(-2));
		// Button -2 hides the banner, button -1 and a back press show it again, and the next
		// button -1 hides it once more.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		play.tap(play.button(-1));
		play.back();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(events.contains("Ad Showed {Ad Type=Banner, Ad Company=AppLovin}"));
		play.tap(play.button(-1));
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(events.contains(STARTAPP)); // the return ad waits for the cooldown
	}

	/** Records the calls Chartboost makes to the activity's delegate. */
	private static List<String> spyChartboost() {
		List<String> calls = new ArrayList<>();
		// Keeps the delegate the activity installed, so every call is still passed on to it after
		// being recorded.
		ChartboostDelegate real = (ChartboostDelegate) field(Chartboost.sharedChartboost(), "delegate");
		// A dynamic proxy over ChartboostDelegate records each method name, then invokes the same
		// method with the same arguments on the original delegate and returns its result.
		Chartboost.sharedChartboost().setDelegate((ChartboostDelegate) Proxy.newProxyInstance(ChartboostDelegate.class.getClassLoader(),
				new Class<?>[] {ChartboostDelegate.class}, (p, m, a) -> {
					calls.add(m.getName());
					return m.invoke(real, a);
				}));
		return calls;
	}

	@Test
	public void moreAppsShowAndAChartboostFailureFallsBackToStartApp() {
		Play play = new Play();
		List<String> chartboost = spyChartboost();
		play.tap(play.button(0));
		assertTrue(chartboost.contains("didShowMoreApps"));
		((ChartboostDelegate) field(Chartboost.sharedChartboost(), "delegate")).didFailToLoadInterstitial("Default");
		assertTrue(events.contains("Ad Fallback {Ad Company To=StartApp, Ad Type=Interstitial, Ad Company From=Chartboost}"));
		assertTrue(events.contains(STARTAPP));
	}

	@Test
	public void noAdsOnceTheyAreOffEvenAfterARestart() throws Exception {
		Play play = new Play();
		// The push turns ads off, and the restart checks that the setting is kept in the saved
		// state.
		push(play, "{\"disableAds\":true}");
		play = play.restart();
		List<String> chartboost = spyChartboost();
		resumeApp(play);
		configAndBack(play);
		play.tap(play.button(0));
		// With ads off, neither the resume, the return from settings nor the more-apps button logs
		// any event, and Chartboost never shows more apps.
		assertEquals(Arrays.asList(), events);
		assertFalse(chartboost.contains("didShowMoreApps"));
	}

	private static Offer offer(String store) {
		// An offer that both disables ads and adds 500 miles; only the store differs between the
		// two calls below.
		return new Offer(Map.of("provider", "Norradex Friends", "store", store, "milesToAdd", "500"),
				Arrays.asList(new Resource("DISABLE_ADS", 1), new Resource("ADD_MILES", 1)));
	}

	@Test
	public void batchOfferForThisStoreIsGrantedFromTheMainMenuAndOneForAnotherIsRefused() {
		Play play = new Play();
		int miles = (Integer) state(play, "miles");
		// An offer for another store is ignored, so the main menu stays up with its Play button.
		play.activity.onRedeemAutomaticOffer(offer("Amazon"));
		assertNotNull(play.text("Play"));
		play.activity.onRedeemAutomaticOffer(offer("Google"));
		play.frames(2);
		assertNotNull(play.text("A gift for you!\nThe game is now ad-free and you get 500 miles.\nThanks to Norradex Friends"));
		// The gift dialog shows at once, but the 500 miles are only added when it is closed with
		// the last button.
		assertEquals(miles, state(play, "miles"));
		play.tap(play.button(-1));
		assertEquals(miles + 500, state(play, "miles"));
		assertEquals(false, state(play, "ads"));
	}

	@Test
	public void parsePushIsGrantedAtOnceAndItsAlertReachesTheMainMenu() {
		Play play = new Play();
		int miles = (Integer) state(play, "miles");
		// A push with an alert pays and turns ads off at once, before any frame, while its alert
		// text needs one frame to appear on the main menu.
		push(play, "{\"alert\":\"Happy holidays\",\"milesToAdd\":300,\"disableAds\":true}");
		assertEquals(miles + 300, state(play, "miles"));
		assertEquals(false, state(play, "ads"));
		play.frames(1);
		assertNotNull(play.text("Happy holidays"));
		play.tap(play.button(-1));
		assertNotNull(play.text("Play"));
		assertEquals(miles + 300, state(play, "miles"));
		// After a game-state reset ads are back on, and a push carrying only miles leaves them on
		// because it has no disableAds.
		play.game.usersManager.resetGamestate();
		push(play, "{\"milesToAdd\":100}");
		assertEquals(true, state(play, "ads"));
	}
}
