/*
 * Plays airport and level selection from MainActivity through Play, checking the saved airport and
 * level state along with what the screens show. press() taps Play when needed and reaches the
 * private airport carrousel by reflection. It keeps the selection screen and the carrousel in
 * fields that later asserts use, so after a restart it must be called again to refresh them. The
 * last test points the static server URL at an unused local port, and the @After method restores
 * the value saved when the test instance was made.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuBuyAirport;
import com.norradex.support.GameStateManager;
import com.norradex.support.UsersManager;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Airport and level selection from MainActivity: buying airports, choosing levels, the intro, the infinite entry, back. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	private Play play;
	private AirportSelectionScreen airports;
	private HorizontalCarrousel carrousel;
	/**
	 * Read when the test instance is made, before any test changes the static value.
	 */
	private final String serverURL = UsersManager.serverURL;

	@After
	public void restoreServer() {
		UsersManager.serverURL = serverURL;
	}

	private GameStateManager state() {
		return play.game.usersManager.gameStateManager;
	}

	private AirportState airport(String name) {
		return (AirportState) state().getField(name);
	}

	private String lang(String key) {
		return play.game.languageManager.getString(key);
	}

	/** Play on the main menu, then the airport at index pressed in the carrousel. */
	private void press(int index) throws Exception {
		if (play.game.getScreen() == play.game.mainScreen) {
			play.tap("Play");
			play.until(play.game.airportSelectionScreen);
		}
		airports = play.game.airportSelectionScreen;
		Field f = AirportSelectionScreen.class.getDeclaredField("airportsCarrousel");
		f.setAccessible(true);
		carrousel = (HorizontalCarrousel) f.get(airports);
		play.press(carrousel, index);
		// Two frames after the tap let the screen open its menu or begin its change.
		play.frames(2);
	}

	/** Level n of the shown airport tapped, then frames until the intro or the story game shows. */
	private void level(String n) {
		play.tap(n);
		// Either screen is accepted, because the intro shows only while it has not been seen.
		play.until(() -> play.game.getScreen() == play.game.introScreen || play.game.getScreen() == play.game.gameScreenNormal);
	}

	@Test
	public void airportBoughtWithEnoughMilesOpensItAndSixLevels() throws Exception {
		play = new Play();
		// 1500 miles leave 500 after the unlock, so this airport costs 1000.
		play.game.usersManager.addMiles(1500);
		press(2);
		assertTrue(airports.menusStage.getMenu() instanceof MenuBuyAirport);
		play.tap("Unlock");
		assertEquals(500, state().getField("miles"));
		assertEquals(500, play.game.getMilesBox().getCurrentMiles());
		assertNotNull(play.text("500"));
		play.tap(lang("Next"));
		assertTrue(airports.hasInput());
		AirportState jfk = airport("jfk");
		assertTrue(jfk.unlocked);
		// Six levels, at indices 0 to 5, open with the airport; the seventh stays locked.
		assertTrue(jfk.levels.get(5).unlocked);
		assertFalse(jfk.levels.get(6).unlocked);
		// The carrousel is rebuilt after the purchase: element 2 loses its extra elements, while
		// element 3, still locked, keeps them.
		assertFalse("no stamp after the rebuild", carrousel.getElement(2).hasExtraElements());
		assertTrue(carrousel.getElement(3).hasExtraElements());

		play = play.restart();
		press(2);
		play.until(play.game.levelSelectionScreen);
		// The selected airport index and the level reached both survive the restart, and
		// currentLevel 14 is asserted for this airport's level 2.
		assertEquals(2, play.game.currentAirport);
		level("2");
		assertEquals(14, play.game.currentLevel);
	}

	@Test
	public void tooFewMilesAsksForMoreAndItsShopReturnsToTheAirport() throws Exception {
		play = new Play();
		play.game.usersManager.addMiles(300);
		press(3);
		MenuBuyAirport buy = (MenuBuyAirport) airports.menusStage.getMenu();
		play.tap("Unlock");
		assertEquals(airports.menuNeedMoreMiles, airports.menusStage.getMenu());
		// The need-more-miles text, with its figure, is matched exactly, and the stored miles are
		// left untouched.
		assertNotNull(play.text(lang("NeedMoreMiles") + "\n1700 " + lang("Miles")));
		assertEquals(300, state().getField("miles"));
		play.tap(lang("BuyMoreMiles"));
		assertEquals(airports.menuBuyMiles, airports.menusStage.getMenu());
		// Button 0 of the buy-miles menu returns to the same buy-airport menu, with the airport
		// still locked.
		play.tap(play.button(0));
		assertEquals(buy, airports.menusStage.getMenu());
		assertFalse(airport("mad").unlocked);
		// BACK closes the menu and gives input back to the selection screen.
		play.back();
		assertTrue(airports.hasInput());
	}

	@Test
	public void levelStartsTheStoryGameAfterTheIntroOnceAndBackLeadsOut() throws Exception {
		play = new Play();
		press(1);
		play.until(play.game.levelSelectionScreen);
		// Level 7 is locked, so 100 frames later level selection still shows.
		play.tap("7");
		play.frames(100);
		assertEquals("locked", play.game.levelSelectionScreen, play.game.getScreen());
		level("1");
		assertEquals(play.game.introScreen, play.game.getScreen());
		while (play.game.getScreen() == play.game.introScreen) play.gdx.tap(240, 400);
		assertEquals(play.game.gameScreenNormal, play.game.getScreen());
		assertEquals(1, play.game.currentLevel);
		// Having seen the intro is saved, so after the restart level 1 goes straight to the game.
		assertEquals(true, state().getField("sawIntro"));

		play = play.restart();
		press(1);
		play.until(play.game.levelSelectionScreen);
		// Each BACK goes up one screen: from levels to airports, then to the main menu.
		play.back();
		assertEquals(play.game.airportSelectionScreen, play.game.getScreen());
		play.back();
		assertEquals(play.game.mainScreen, play.game.getScreen());
		press(1);
		play.until(play.game.levelSelectionScreen);
		level("1");
		assertEquals("no intro the second time", play.game.gameScreenNormal, play.game.getScreen());
	}

	@Test
	public void infiniteEntryOpensOnceLevel12IsWonAndLeadsToTheLeaderboard() throws Exception {
		UsersManager.serverURL = "http://127.0.0.1:9"; // nothing listens: the leaderboard stays offline
		play = new Play();
		press(0);
		// Index 0 is the infinite entry; while it is locked, pressing it changes no screen within
		// 60 frames.
		play.frames(60);
		assertEquals("locked", play.game.airportSelectionScreen, play.game.getScreen());
		assertTrue(airports.hasInput());
		// Marking the intro as seen and unlocking level 12 directly reaches that level without
		// winning levels 1 to 11.
		state().setField("sawIntro", true);
		airport("lhr").levels.get(11).unlocked = true;
		press(1);
		play.until(play.game.levelSelectionScreen);
		level("12");
		// endLevel(true) ends level 12 as won without playing it; the result menu's third button
		// from the end leads back to level selection.
		play.game.gameScreenNormal.endLevel(true);
		play.tap(play.button(-3));
		play.until(play.game.levelSelectionScreen);
		play.back();
		press(0);
		// Winning level 12 unlocked the infinite entry, which now opens the leaderboard even
		// though the server cannot be reached.
		play.until(play.game.leaderboardScreen);
	}
}
