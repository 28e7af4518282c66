/*
 * Plays infinite mode and the leaderboard against a LeaderboardServer started for each test;
 * UsersManager.serverURL is pointed at it and the real URL is restored afterwards. The call helper
 * posts or reads rows through the game's own ParseQuery, and await keeps drawing frames until a
 * condition holds, because HTTP answers arrive on other threads. The tests seed scores, open the
 * leaderboard through the airport carrousel, play rounds that end in failure, and check the server
 * rows and the record saved in the state, including across a restart.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.support.GameStateManager;
import com.norradex.support.ParseQuery;
import com.norradex.support.ParseQueryResponse;
import com.norradex.support.UsersManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.LeaderboardServer;

/** Infinite mode and the leaderboard from MainActivity, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	private LeaderboardServer server;
	private Play play;
	private LeaderboardScreen board;
	/**
	 * Captured when the instance is built, before startServer replaces it, so that stopServer can
	 * put it back.
	 */
	private final String realServer = UsersManager.serverURL;

	@Before
	public void startServer() throws Exception {
		server = new LeaderboardServer();
		UsersManager.serverURL = server.getURL();
		play = new Play();
		board = play.game.leaderboardScreen;
		// A fixed id, so the player's own rows can be found in the server's answers as playerId
		// me.
		state().setField("playerId", "me");
	}

	@After
	public void stopServer() {
		server.stop();
		UsersManager.serverURL = realServer;
	}

	private GameStateManager state() {
		return play.game.usersManager.gameStateManager;
	}

	/** Frames until the condition holds; HTTP answers come on libGDX's net threads in real time. */
	private void await(BooleanSupplier condition) {
		// Ten seconds of wall-clock time rather than a frame count, because the answers arrive in
		// real time; the assertion fails the test once the time runs out.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("not reached", System.currentTimeMillis() < end);
			play.gdx.frame();
		}
	}

	/** A call to the server through the game's own ParseQuery; returns the answer. */
	private String call(boolean post, String content) {
		// Held in an array so the anonymous callback can set it; null means no answer has come
		// yet, so await keeps going until onload fires.
		String[] answer = {null};
		ParseQuery q = new ParseQuery(new ParseQueryResponse() {
			@Override
			public void onload(String response) {
				answer[0] = response;
			}
		});
		if (post) q.post(UsersManager.serverURL + "/classes/Leaderboard", content);
		else q.get(UsersManager.serverURL + "/classes/Leaderboard", content);
		await(() -> answer[0] != null);
		return answer[0];
	}

	/** Infinite unlocked in the game state, then Play and the infinite entry of the airport carrousel. */
	private void openLeaderboard() throws Exception {
		AirportState infinite = (AirportState) state().getField("infinite");
		infinite.unlocked = true;
		state().setField("infinite", infinite);
		play.tap("Play");
		play.until(play.game.airportSelectionScreen);
		java.lang.reflect.Field f = AirportSelectionScreen.class.getDeclaredField("airportsCarrousel");
		f.setAccessible(true);
		// Entry 0 of the carrousel is the infinite airport once it is unlocked, and pressing it
		// leads to the leaderboard screen.
		play.press((HorizontalCarrousel) f.get(play.game.airportSelectionScreen), 0);
		play.until(board);
	}

	private float y(String text) {
		Actor a = play.text(text);
		assertNotNull(text, a);
		// The stage y of the label, which grows upward, so a row listed higher on the screen has a
		// larger value.
		return a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y;
	}

	@Test
	public void scoresInOrderWithThePlayerMarkedAndPlayStartsInfinite() throws Exception {
		call(true, "{\"name\":\"Bob\",\"score\":5,\"playerId\":\"b\"}");
		call(true, "{\"name\":\"Me\",\"score\":12,\"playerId\":\"me\"}");
		call(true, "{\"name\":\"Ana\",\"score\":20,\"playerId\":\"a\"}");
		openLeaderboard();
		await(() -> play.text("Ana") != null);
		// Higher scores are listed higher on the screen; the player's row is white and the others
		// orange, and "2." is shown, the player's rank with 12 behind Ana's 20.
		assertTrue(y("Ana") > y("Me") && y("Me") > y("Bob"));
		assertEquals(Color.WHITE, ((Label) play.text("Me")).getStyle().fontColor);
		assertEquals(Color.ORANGE, ((Label) play.text("Ana")).getStyle().fontColor);
		assertNotNull(play.text("2."));

		play.tap("Play!");
		play.until(play.game.splashScreen);
		play.until(play.game.gameScreenInfinite);
		GameScreenInfinite game = play.game.gameScreenInfinite;
		// Infinite mode has no time limit: the level time is 0 and the bar counts luggage instead
		// of time.
		assertEquals(0, game.level.time, 0);
		assertNotNull("no clock, the bar counts luggage", play.text("0"));
	}

	/**
	 * n luggage dropped from the launcher, each tapped 100 frames into the 200-frame cycle of board 0's ray so
	 * that it passes the ray while it is off; once they are delivered, the stars run out (what the ray does).
	 */
	private void playAndLose(int n) {
		GameScreenInfinite game = play.game.gameScreenInfinite;
		int goal = game.getLuggageSuccess() + n;
		for (int i = 0; i < n; i++) {
			// 100 frames, then a tap at the launcher's centre 10 pixels from the top, which runs 2
			// frames, then 98 more frames: 200 frames per item, one full cycle of the ray.
			play.frames(100);
			play.gdx.tap(game.level.launcher.getGameLauncherXCenter(), 10);
			play.frames(98);
		}
		play.until(() -> game.getLuggageSuccess() == goal);
		// Taking all three stars forces the failure once the items are counted, so the record
		// equals the number delivered.
		for (int i = 0; i < 3; i++) game.removeStar();
		assertTrue(game.isFailed());
		play.frames(2);
	}

	private int record() {
		return ((AirportState) state().getField("infinite")).levels.get(0).stars;
	}

	@Test
	public void gameOverSavesAndUploadsOnlyAHigherRecordToTheSameRowAfterARestart() throws Exception {
		openLeaderboard();
		// A fixed seed makes the random parts of the round play out the same way on every run.
		MathUtils.random.setSeed(6);
		play.tap("Play!");
		play.until(play.game.gameScreenInfinite);
		playAndLose(2);
		assertEquals(2, record());
		await(() -> call(false, "").contains("\"score\":2,\"playerId\":\"me\""));
		// fifty better players: the leaderboard's list no longer holds the player's row
		for (int i = 0; i < 50; i++) call(true, "{\"name\":\"P" + i + "\",\"score\":9,\"playerId\":\"p" + i + "\"}");
		// A snapshot of the rows, which now hold fifty scores of 9 above the player's 2.
		String rows = call(false, "");

		play = play.restart();
		board = play.game.leaderboardScreen;
		openLeaderboard();
		play.tap("Play!");
		play.until(play.game.gameScreenInfinite);
		playAndLose(1);
		// A round of 1 is below the saved 2: the record stays at 2, and 30 frames later the rows
		// are unchanged, so nothing was uploaded.
		assertEquals(2, record());
		play.frames(30);
		assertEquals(rows, call(false, ""));

		play.tap(play.button(-1)); // reload
		playAndLose(3);
		assertEquals(3, record());
		// A higher record of 3 replaces the player's existing row instead of adding one: the 3
		// appears and the 2 is gone, even though the player's row is outside the listed rows.
		await(() -> call(false, "").contains("\"score\":3,\"playerId\":\"me\""));
		assertFalse(call(false, "").contains("\"score\":2,\"playerId\":\"me\""));
	}

	@Test
	public void nameChangedIsSentAndServerDownShowsTheConnectionText() throws Exception {
		call(true, "{\"name\":\"Me\",\"score\":3,\"playerId\":\"me\"}");
		openLeaderboard();
		await(() -> play.text("Me") != null);
		board.menusStage.setMenu(board.menuLeaderboardLogin); // what the name button does when FACEBOOK is false
		board.changeNameDialog();
		play.gdx.frame();
		((TextField) board.menusStage.getTable().getChildren().get(1)).setText(" Zed ");
		play.tap(play.button(-1)); // OK
		assertEquals("Zed", state().getField("name"));
		await(() -> play.text("Zed") != null);
		String rows = call(false, "");
		assertTrue(rows, rows.contains("\"name\":\"Zed\"") && !rows.contains("Me"));

		// With the server stopped, reopening the leaderboard shows the No connection text instead
		// of rows.
		server.stop();
		play.back();
		play.back();
		play.until(play.game.mainScreen);
		openLeaderboard();
		await(() -> play.text("No connection") != null);
	}
}
