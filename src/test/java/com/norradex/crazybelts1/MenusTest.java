/*
 * Drives the main menu, its quit and connection dialogs and the config screen through Play,
 * checking both what the stage shows and what GameStateManager stores. Each test starts from the
 * fresh Play built in the field initialiser. restart() replaces it with a new activity that reads
 * the same saved state, so persistence is checked after play is reassigned. Sound and more-apps
 * counts are read through a Robolectric shadow and a Chartboost delegate. offline() removes the
 * active network so that buttons take their offline path.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.chartboost.sdk.Chartboost;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.support.GameStateManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, its dialogs and the config screen, from MainActivity through taps and BACK. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	private Play play = new Play();
	/**
	 * Incremented by the delegate installed in countMoreApps; it stays 0 until that runs.
	 */
	private int moreApps;

	private GameStateManager state() {
		return play.game.usersManager.gameStateManager;
	}

	/** Sounds played so far through libGDX's SoundPool (Robolectric records them). */
	private int soundsPlayed() {
		// Reads libGDX's private SoundPool and its shadow's list of played sounds by reflection,
		// so a count taken before and after a tap shows whether a sound played.
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
	}

	/** Counts the more-apps pages Chartboost shows from now on. */
	private void countMoreApps() {
		// Replaces the delegate of the shared Chartboost instance; the subclass keeps
		// AndroidChartboostDelegate's other callbacks and only adds counting in didShowMoreApps.
		Chartboost.sharedChartboost().setDelegate(new AndroidChartboostDelegate(play.activity, play.game) {
			@Override
			public void didShowMoreApps() {
				moreApps++;
			}
		});
	}

	private void offline() {
		// With no active network info, the game sees no connection.
		shadowOf((ConnectivityManager) play.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void openConfig() {
		// Button 1 of the main menu stage is the config button here; until() waits for the screen
		// change that the tap starts.
		play.tap(play.button(1));
		play.until(play.game.configScreen);
	}

	@Test
	public void mainMenuButtonsReachTheirScreensAndConfigReturns() {
		play.tap("Play");
		play.until(play.game.airportSelectionScreen);
		play.game.setScreen(play.game.mainScreen);
		play.tap("Duty Free");
		play.until(play.game.dutyFreeScreen);
		play.game.setScreen(play.game.mainScreen);
		openConfig();
		assertNotNull(play.text(play.game.platformSpecificFunctions.getInfoVersion()));
		// On the config screen, button 0 returns to the main menu.
		play.tap(play.button(0));
		play.until(play.game.mainScreen);
		openConfig();
		play.back();
		play.until(play.game.mainScreen);
		assertNotNull(play.text("Play"));
	}

	@Test
	public void topLeftButtonShowsMoreAppsOnlineElseTheConnectionTip() {
		countMoreApps();
		// Online, button 0 opens more apps exactly once, and input goes back to the main menu.
		play.tap(play.button(0));
		assertEquals(1, moreApps);
		assertTrue(play.game.mainScreen.hasInput());

		offline();
		// Offline, the count stays at 1 and the connection tip shows instead; the tip's button 0
		// closes it.
		play.tap(play.button(0));
		assertEquals(1, moreApps);
		assertNotNull(play.text(play.game.languageManager.getString("ConnectionProblem")));
		play.tap(play.button(0));
		assertTrue(play.game.mainScreen.hasInput());
	}

	@Test
	public void backOpensQuitWhoseNoClosesAndYesEndsTheApp() {
		play.back();
		// BACK on the main menu opens the quit dialog, which takes input from the main screen;
		// button 0 is No and button 1 is Yes.
		assertFalse(play.game.mainScreen.hasInput());
		play.tap(play.button(0));
		assertTrue(play.game.mainScreen.hasInput());
		assertFalse(play.activity.isFinishing());
		play.back();
		play.tap(play.button(1));
		// Two frames let the exit reach finish() and stop the menu music.
		play.frames(2);
		assertTrue(play.activity.isFinishing());
		assertFalse(play.game.assetManager.get("data/music/menu.wav", Music.class).isPlaying());
	}

	@Test
	public void soundOffIsStoredAndSilencesPlaySound() {
		openConfig();
		int played = soundsPlayed();
		// The toggle's own click still sounds, because sound was on when it was tapped; after
		// that, neither playSound nor the music toggle adds to the count, so it stays at played +
		// 1.
		play.tap("Sound: On");
		assertEquals(played + 1, soundsPlayed());
		assertNotNull(play.text("Sound: Off"));
		// Sound off is stored as the Float 0.
		assertEquals(0f, (Float) state().getField("sound"), 0);
		play.game.audioManager.playSound("button_click");
		play.tap("Music: On");
		assertEquals(played + 1, soundsPlayed());
		// state() reads through the field, so from here on it reads the new activity's saved
		// state.
		play = play.restart();
		assertEquals(0f, (Float) state().getField("sound"), 0);
	}

	@Test
	public void musicOffSilencesTheMenuMusic() {
		Music menu = play.game.assetManager.get("data/music/menu.wav", Music.class);
		assertTrue(menu.isPlaying());
		assertEquals(1f, menu.getVolume(), 0);
		openConfig();
		play.tap("Music: On");
		assertEquals(0f, (Float) state().getField("music"), 0);
		// Music off sets the menu music's volume to 0 while it keeps playing; turning it back on
		// restores the volume to 1.
		assertEquals(0f, menu.getVolume(), 0);
		play.tap("Music: Off");
		assertEquals(1f, menu.getVolume(), 0);
	}

	@Test
	public void languageChangeRelabelsTheMainMenuAndSurvivesARestart() {
		openConfig();
		// Tapping the language label switches to Spanish; labels are rebuilt at once, even the
		// leaderboard's private title, which is read by reflection.
		play.tap("Language: English");
		assertNotNull(play.text("Idioma: Español"));
		assertEquals("Clasificación", ((Scene2DStageSign) ReflectionHelpers.getField(play.game.leaderboardScreen, "titleFix")).titleLabel.getText().toString());
		play.back();
		play.until(play.game.mainScreen);
		assertNotNull(play.text("Jugar"));
		assertNotNull(play.text("Tienda"));
		// No visible label reads Play any more, so the English label was replaced rather than
		// joined by the Spanish one.
		assertNull(play.text("Play"));
		offline();
		play.tap(play.button(0));
		// Offline, the connection tip also appears in Spanish, line breaks included.
		assertNotNull(play.text("Sin conexión.\nRevisa tu conexión\ne inténtalo de nuevo."));
		play = play.restart();
		// The Spanish locale code is what was saved and read back after the restart.
		assertEquals("es_ES", state().getField("language"));
		assertNotNull(play.text("Jugar"));
	}

	@Test
	public void resetAfterProgressRestoresDefaults() {
		play.game.usersManager.addMiles(500);
		play.game.usersManager.disableAds();
		// The changed AirportState is written back through setField, so the reset has stored
		// progress to clear.
		AirportState london = (AirportState) state().getField("lhr");
		london.levels.get(0).stars = 3;
		london.levels.get(1).unlocked = true;
		state().setField("lhr", london);
		state().setField("sound", 0f);
		openConfig();
		play.tap("Music: On");
		play.tap("Language: English");
		// Reiniciar is the Spanish reset label; the first tap opens a confirmation that takes the
		// input, and its button 0 cancels.
		play.tap("Reiniciar");
		assertFalse(play.game.configScreen.hasInput());
		play.tap(play.button(0));
		assertTrue(play.game.configScreen.hasInput());
		play.tap("Reiniciar");
		// BACK also closes the confirmation without resetting: the screen and the 500 miles stay.
		play.back();
		assertTrue(play.game.configScreen.hasInput());
		assertEquals(play.game.configScreen, play.game.getScreen());
		assertEquals(500, state().getField("miles"));
		play.tap("Reiniciar");
		// Button 1 confirms: miles, stars, unlocks, sound, music volume, language and ads all
		// return to their defaults, and the screen reads English again.
		play.tap(play.button(1));
		assertTrue(play.game.configScreen.hasInput());
		assertEquals(0, state().getField("miles"));
		assertEquals(0, play.game.getMilesBox().getCurrentMiles());
		london = (AirportState) state().getField("lhr");
		assertEquals(0, london.levels.get(0).stars);
		assertFalse(london.levels.get(1).unlocked);
		assertEquals(1f, (Float) state().getField("sound"), 0);
		assertEquals(1f, play.game.assetManager.get("data/music/menu.wav", Music.class).getVolume(), 0);
		assertEquals("en_UK", state().getField("language"));
		assertNotNull(play.text("Sound: On"));
		assertEquals(true, state().getField("ads"));
		play.back();
		// After the reset, the main menu's button 0 opens more apps once again.
		countMoreApps();
		play.tap(play.button(0));
		assertEquals(1, moreApps);
	}
}
