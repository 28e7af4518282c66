/*
 * Restarts MainActivity through Play.restart and checks what the saved game state keeps. Changed
 * miles and airport levels reload with no reset alert. A saved JSON edited by hand is refused and
 * reset to zero miles, and an alert announces it and blocks the main menu until dismissed.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.support.GameStateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved game state across new starts of MainActivity: kept when intact, dropped with the alert when tampered. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
	/**
	 * JUnit makes a new instance for each test method, so each test starts with its own fresh
	 * Play.
	 */
	private Play play = new Play();

	private GameStateManager state() {
		return play.game.usersManager.gameStateManager;
	}

	private String alert() {
		return play.game.languageManager.getString("MustResetGameState");
	}

	@Test
	public void changedFieldsSurviveANewStart() {
		play.game.usersManager.addMiles(1234);
		AirportState london = (AirportState) state().getField("lhr");
		london.levels.get(0).stars = 3;
		london.levels.get(1).unlocked = true;
		state().setField("lhr", london);
		play = play.restart();
		assertEquals(1234, state().getField("miles"));
		london = (AirportState) state().getField("lhr");
		assertEquals(3, london.levels.get(0).stars);
		assertTrue(london.levels.get(1).unlocked);
		assertNull(play.text(alert()));
		assertTrue(play.game.mainScreen.hasInput());
	}

	@Test
	public void aTamperedSavedStateIsDroppedWithTheAlert() {
		play.game.usersManager.addMiles(1234);
		SharedPreferences saved = play.activity.getSharedPreferences("CrazyBelts", Context.MODE_PRIVATE);
		// The state is stored as a string under gameState in the CrazyBelts preferences; replacing
		// 1234 keeps it readable but no longer matching what the game saved, which the game
		// detects on restart.
		String json = saved.getString("gameState", "");
		assertTrue(json.contains("1234"));
		saved.edit().putString("gameState", json.replace("1234", "9999")).commit();
		play = play.restart();
		assertEquals(0, state().getField("miles"));
		assertFalse(play.game.mainScreen.hasInput());
		assertNotNull(play.text(alert()));
		// Dismissing the alert with button 0 gives input back, and the next restart shows no
		// alert, so the reset state was saved.
		play.tap(play.button(0));
		assertTrue(play.game.mainScreen.hasInput());
		assertNotNull(play.text("Play"));
		play = play.restart();
		assertNull(play.text(alert()));
	}
}
