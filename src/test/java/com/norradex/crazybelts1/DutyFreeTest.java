/*
 * Drives the Duty Free screen through real touch input and checks the game state it writes: miles
 * spent, boosters, costumes bought and equipped, wallpapers bought and opened, the one-time share
 * reward, and back navigation. Each test makes a Play, gives miles and opens the screen with open,
 * then reaches carrousel entries with press, which swipes until the wanted index is centred and
 * taps it. Values are read back from GameStateManager by key, and restarts check what is
 * persisted.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.graphics.carrousel.CarrouselElement;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.support.GameStateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Duty free from MainActivity: carrousels swiped and tapped, boosters, costumes, wallpapers, share, back. */
@RunWith(RobolectricTestRunner.class)
public class DutyFreeTest {
	/**
	 * Assigned by each test; the helpers read it, so it must be set before open or press is
	 * called.
	 */
	private Play play;
	private DutyFreeScreen duty;

	private GameStateManager state() {
		return play.game.usersManager.gameStateManager;
	}

	private String lang(String key) {
		return play.game.languageManager.getString(key);
	}

	/** Gives the player miles, then Duty Free on the main menu. */
	private void open(int miles) {
		play.game.usersManager.addMiles(miles);
		play.tap("Duty Free");
		play.until(play.game.dutyFreeScreen);
		duty = play.game.dutyFreeScreen;
	}

	/** Swipes the carrousel until entry index is centred, then taps it. */
	private void press(HorizontalCarrousel c, int index) {
		// Only swipes forward, so index must be at or to the right of the current selection; each
		// leftward drag of 200 pixels plus 20 frames of settling must move the selection by
		// exactly one, or the assertion fails.
		while (c.getSelectedElementIndex() < index) {
			int before = c.getSelectedElementIndex();
			float[] p = centre(c);
			play.drag(p[0] + 100, p[1], p[0] - 100, p[1]);
			play.frames(20);
			assertEquals(before + 1, c.getSelectedElementIndex());
		}
		float[] p = centre(c);
		play.gdx.tap(p[0], p[1]);
	}

	private static float[] centre(HorizontalCarrousel c) {
		CarrouselElement e = c.getElement(c.getSelectedElementIndex());
		// The centre of the selected element; y is flipped with the screen height because the
		// element's coordinates grow upward while taps take screen pixels with y down. For an
		// element at y 100 and height 50 on an 800-high screen, the tap lands at 800 - 100 - 25 =
		// 675.
		return new float[] {e.getSelectedX() + e.getSelectedWidth() / 2, Gdx.graphics.getHeight() - e.getSelectedY() - e.getSelectedHeight() / 2};
	}

	private int miles() {
		return (Integer) state().getField("miles");
	}

	@Test
	public void boosterBoughtWithEnoughMilesElseNeedMoreMiles() {
		play = new Play();
		open(150);
		// Entry 2 carries extra elements, the boosters carrousel, which stays hidden until
		// boostersActive is true.
		assertTrue(duty.mainCarrousel.getElement(2).hasExtraElements());
		press(duty.mainCarrousel, 2);
		assertFalse("locked until boostersActive", duty.boostersCarrousel.isVisible());
		state().setField("boostersActive", true);
		press(duty.mainCarrousel, 2);
		assertTrue(duty.boostersCarrousel.isVisible());

		// A booster costs 100: the 150 given become 50, boosterJohnny reads 4, and both the miles
		// box and its label follow.
		press(duty.boostersCarrousel, 0);
		assertEquals(4, state().getField("boosterJohnny"));
		assertEquals(50, miles());
		assertEquals(50, play.game.getMilesBox().getCurrentMiles());
		assertNotNull(play.text("50"));

		// A second booster would need 100 with only 50 left, so the need-more-miles menu opens
		// naming the missing 50, and nothing changes.
		press(duty.boostersCarrousel, 0);
		assertEquals(duty.menuNeedMoreMiles, duty.menusStage.getMenu());
		assertNotNull(play.text(lang("NeedMoreMiles") + "\n50 " + lang("Miles")));
		assertEquals(4, state().getField("boosterJohnny"));
		assertEquals(50, miles());
		// Back closes the menu and gives input back to the screen.
		play.back();
		assertTrue(duty.hasInput());
		assertNotNull("the box is back on the screen", play.text("50"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void costumeBoughtEquippedDressedAndKeptAfterRestart() {
		play = new Play();
		open(100);
		play.game.languageManager.iterateLanguages(); // the tip below follows
		play.game.changeLanguage();
		press(duty.mainCarrousel, 3);
		assertTrue(duty.costumesTable.isVisible());
		// The costume rows sit in a Table inside the ScrollPane that is the costumes table's first
		// child; the indexes below follow that row order.
		Table list = (Table) ((ScrollPane) duty.costumesTable.getChildren().first()).getActor();

		play.tap(list.getChildren().get(1)); // santaClausHat opens at level 3
		assertNotNull(play.text(lang("BlockedElement")));
		play.back();
		assertTrue(duty.hasInput());

		play.tap(list.getChildren().get(0)); // strippedHat: bought
		// The first costume costs exactly the 100 given, leaving 0; buying does not equip it, so
		// slot 2 still holds -1, the empty value.
		assertEquals(0, miles());
		assertTrue(((Array<DutyFreeCostume>) state().getField("costumes")).get(0).purchased);
		assertEquals(-1, (int) duty.costumesEquipped.get(2));
		play.tap(list.getChildren().get(0)); // equipped in its slot
		assertEquals(0, (int) duty.costumesEquipped.get(2));

		play.tap(lang("ResetTitle")); // empties every slot, saved
		// Reset writes the empty slot into the saved state too, not only into the screen's own
		// list.
		assertEquals(-1, (int) ((Array<Integer>) state().getField("costumesEquipped")).get(2));
		play.tap(list.getChildren().get(0));
		assertEquals(0, (int) duty.costumesEquipped.get(2));

		// Dress, confirmed with Yes, closes the costumes table and shows the main carrousel again.
		play.tap(lang("Dress"));
		play.tap(play.button(1)); // Yes
		assertTrue(duty.mainCarrousel.isVisible());
		assertFalse(duty.costumesTable.isVisible());

		// After a restart, both the saved list and the screen's list hold costume 0 in slot 2, so
		// the screen loads its equipment from the saved state.
		play = play.restart();
		assertEquals(0, (int) ((Array<Integer>) state().getField("costumesEquipped")).get(2));
		assertEquals(0, (int) play.game.dutyFreeScreen.costumesEquipped.get(2));
		assertTrue(((Array<DutyFreeCostume>) state().getField("costumes")).get(0).purchased);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void wallpaperBoughtThenItsLinkOpened() {
		play = new Play();
		// The object read from the state is changed and then written back with setField before
		// Duty Free is opened.
		AirportState lhr = (AirportState) state().getField("lhr");
		lhr.levels.get(11).unlocked = true; // London's wallpaper opens at level 12
		state().setField("lhr", lhr);
		open(200);
		press(duty.mainCarrousel, 4);
		assertTrue(duty.wallpapersCarrousel.isVisible());

		// The first tap on the London wallpaper buys it for the 200 given and opens nothing.
		press(duty.wallpapersCarrousel, 0);
		// London sits at index 1 of the saved wallpapers list while being entry 0 of the
		// carrousel.
		DutyFreeWallpaper london = ((Array<DutyFreeWallpaper>) state().getField("wallpapers")).get(1);
		assertTrue(london.purchased);
		assertEquals(0, miles());
		assertNull(shadowOf(play.activity).getNextStartedActivity());

		// A second tap on a purchased wallpaper opens its mobile URL with ACTION_VIEW two frames
		// later and charges nothing.
		press(duty.wallpapersCarrousel, 0);
		play.frames(2);
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(london.urlMobile, intent.getDataString());
		assertEquals(0, miles());
	}

	@Test
	public void shareRewardPaidOnceUntilReset() {
		play = new Play();
		open(0);
		press(duty.mainCarrousel, 0);
		assertTrue(duty.shareAndEarnMilesTable.isVisible());
		Actor like = ((Table) duty.shareAndEarnMilesTable.getTable()).getChildren().first();

		ConnectivityManager net = (ConnectivityManager) play.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the like button shows the connection problem text and pays
		// nothing; the saved NetworkInfo is put back afterwards.
		shadowOf(net).setActiveNetworkInfo(null);
		play.tap(like);
		assertNotNull(play.text(lang("ConnectionProblem")));
		assertEquals(0, miles());
		play.back();
		shadowOf(net).setActiveNetworkInfo(online);

		// Online, the like pays 50 once, sets facebookLikeCrazyBelts and opens a VIEW intent; a
		// second tap pays nothing.
		play.tap(like);
		play.frames(2);
		assertEquals(50, miles());
		assertEquals(true, state().getField("facebookLikeCrazyBelts"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(play.activity).getNextStartedActivity().getAction());
		play.tap(like);
		assertEquals(50, miles());

		// After both the game-state reset and the table's own reset, the next tap again leaves 50
		// miles and the flag set.
		play.game.usersManager.resetGamestate();
		duty.shareAndEarnMilesTable.reset();
		play.tap(like);
		assertEquals(50, miles());
		assertEquals(true, state().getField("facebookLikeCrazyBelts"));
	}

	@Test
	public void withoutWallpapersTheFourEntriesOpenTheirPanels() {
		// This flag is static and is restored in finally so later tests see wallpapers even if
		// this one fails; without wallpapers the main carrousel has four entries.
		CrazyBelts.WALLPAPERS_ACTIVE = false;
		try {
			play = new Play();
			open(0);
			assertEquals(4, duty.mainCarrousel.getNumberOfElements());
			press(duty.mainCarrousel, 3);
			assertTrue(duty.costumesTable.isVisible());
		} finally {
			CrazyBelts.WALLPAPERS_ACTIVE = true;
		}
	}

	@Test
	public void arrowsSelectThenBackStepsOutOfASubCarrouselAndToTheMainMenu() {
		play = new Play();
		open(0);
		for (int i = 1; i <= 4; i++) {
			play.gdx.tap(408, 751); // the right arrow, under the main carrousel's right side
			// Twenty frames let the carrousel finish moving before the index is checked.
			play.frames(20);
			assertEquals(i, duty.mainCarrousel.getSelectedElementIndex());
		}
		press(duty.mainCarrousel, 4);
		assertTrue(duty.wallpapersCarrousel.isVisible());
		assertFalse(duty.mainCarrousel.isVisible());

		// The first back leaves the sub-carrousel but stays on Duty Free; the second one returns
		// to the main menu.
		play.back();
		assertFalse(duty.wallpapersCarrousel.isVisible());
		assertTrue(duty.mainCarrousel.isVisible());
		assertEquals(duty, play.game.getScreen());

		play.back();
		play.until(play.game.mainScreen);
	}
}
