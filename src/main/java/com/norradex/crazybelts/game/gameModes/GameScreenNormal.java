/*
 * Runs a timed story level on top of GameScreen. show loads the level and pauses behind MenuIntro,
 * and play unpauses. update counts the clock down and pauses into the revive menu at zero.
 * endLevel writes the result into the airport's saved state before the base class shows
 * menuSuccess. Boosters change the clock, the next drop or the queue; those chosen on the fail
 * menu are kept in retryBoosters and replayed by the next loadLevel.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.LevelState;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuIntro;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuReviveByTime;
import com.norradex.crazybelts.menus.MenuSuccess;
import com.norradex.crazybelts.menus.MenuTransaction;

/**
 * Story level crazyBelts.currentLevel: MenuIntro first, then the clock counts down the board's
 * time; at 0 a revive is offered. Winning saves the level's best result, unlocks the next level
 * and adds 10 miles per delivered luggage.
 */
public class GameScreenNormal extends GameScreen {
	private static final int MILES_PER_LUGGAGE = 10;
	public MenuIntro menuIntro;
	public MenuReviveByTime menuReviveByTime;
	public MenuNeedMoreMiles menuNeedMoreMiles;
	public MenuBuyMiles menuBuyMiles;
	public MenuTransaction menuTransaction;
	/**
	 * time is the clock left in seconds; playedTime counts the seconds actually played, across
	 * revives, and is saved as the level time on a win.
	 */
	private float time, playedTime;
	/** Boosters used in menuFail, for the retried level. */
	private final Array<String> retryBoosters = new Array<String>();

	public GameScreenNormal(CrazyBelts g, float minWidth, float minHeight) {
		super(g, minWidth, minHeight);
		menuSuccess = new MenuSuccess(crazyBelts, this);
		menuIntro = new MenuIntro(crazyBelts, this);
		menuReviveByTime = new MenuReviveByTime(crazyBelts, this);
		menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
		menuBuyMiles = new MenuBuyMiles(crazyBelts, this);
		menuTransaction = new MenuTransaction(crazyBelts, this);
	}

	@Override
	protected int getBoard() {
		return crazyBelts.currentLevel;
	}

	public float getTime() {
		return time;
	}

	@Override
	public void loadLevel() {
		super.loadLevel();
		// Every reload restarts both clocks and resets the revive menu.
		time = level.time;
		playedTime = 0;
		menuReviveByTime.reset();
		// Replayed after super.loadLevel has cleared failed and time has been refilled, so
		// isFailed is false and the boosters act on the new queue instead of being stored again.
		for (String key : retryBoosters) {
			useBooster(key);
		}
		retryBoosters.clear();
	}

	@Override
	public void show() {
		super.show();
		crazyBelts.analyticsManager.logEvent("StorySession", true);
		crazyBelts.getMilesBox().setScreen(this);
		showIntro();
	}

	/**
	 * Loads the current level and shows MenuIntro over a black background.
	 */
	public void showIntro() {
		loadLevel();
		// Paused, so the clock and rays wait for play.
		setPause(true);
		drawBlackBackground = true;
		menusStage.setMenu(menuIntro);
	}

	/** MenuIntro's play button: the clock starts and the rays are activated. */
	public void play() {
		drawBlackBackground = false;
		setPause(false);
		crazyBelts.audioManager.playMusic("in_game");
	}

	public void turnDrawBlackBackground() {
		drawBlackBackground = !drawBlackBackground;
	}

	/**
	 * Johnny adds 15 s, Bullet makes the next luggage fall straight down, Color turns the luggage
	 * still to drop into plain coloured ones. Used while the level is failed, they apply to its retry.
	 */
	public void useBooster(String key) {
		// isFailed also counts a clock at zero, so while the revive menu is up, a booster is
		// stored for the retry rather than applied.
		if (isFailed()) {
			retryBoosters.add(key);
		} else if (key.equals("boosterJohnny")) {
			time += 15;
		} else if (key.equals("boosterBullet")) {
			bulletNext = true;
		} else {
			// Rewrites every queued entry, vip and dog ones included, with a random one of the
			// first four COLOURS.
			for (int i = 0; i < luggageQueue.size; i++) {
				luggageQueue.set(i, Luggage.COLOURS[MathUtils.random(3)]);
			}
		}
	}

	public void reviveLevelForTime() {
		// The clock was clamped to 0, so play resumes with exactly 15 s left.
		time += 15;
		setPause(false);
		crazyBelts.audioManager.playMusic("in_game");
	}

	@Override
	public boolean isFailed() {
		// A clock at zero counts as failed even before menuFail is shown.
		return super.isFailed() || time <= 0;
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		// super.update may have won the level and paused; the clock must then neither tick nor
		// bring up the revive menu.
		if (paused) {
			return;
		}
		time -= delta;
		playedTime += delta;
		if (time <= 0) {
			// Clamped so the HUD shows 0:00.
			time = 0;
			setPause(true);
			// The revive menu's "no" shows menuFail with this reason.
			menuFail.setFailReason("TimeReason");
			menusStage.setMenu(menuReviveByTime);
			crazyBelts.audioManager.stopMusic("in_game");
		}
	}

	@Override
	protected String hudText() {
		// Rounded up, so 59.2 s left shows "1:00" and 0.4 s shows "0:01"; the number of queued
		// luggage follows.
		return (int) Math.ceil(time) / 60 + ":" + String.format("%02d", (int) Math.ceil(time) % 60) + "   x" + luggageQueue.size;
	}

	/**
	 * A win keeps the best stars, miles and (shortest) time in the LevelState, unlocks the next
	 * level of the airport (level 12 also the infinite board, level 6 the boosters), and adds the
	 * miles.
	 */
	@Override
	public void endLevel(boolean won) {
		if (won) {
			// E.g. 7 delivered give 70 miles.
			int miles = luggageSuccess * MILES_PER_LUGGAGE;
			int n = crazyBelts.currentLevel;
			AirportState airport = (AirportState) crazyBelts.usersManager.gameStateManager
					.getField(crazyBelts.airportPrefix[(n - 1) / 12 + 1]);
			int index = (n - 1) % 12;
			LevelState state = airport.levels.get(index);
			state.stars = Math.max(state.stars, stars);
			state.miles = Math.max(state.miles, miles);
			// A stored time of 0 means no time yet, so the first win records playedTime and later
			// wins keep the shorter time.
			state.time = state.time == 0 ? playedTime : Math.min(state.time, playedTime);
			// The last level of an airport unlocks nothing here.
			if (index + 1 < airport.levels.size) {
				airport.levels.get(index + 1).unlocked = true;
			}
			if (n == 12) {
				((AirportState) crazyBelts.usersManager.gameStateManager.getField("infinite")).unlocked = true;
			}
			if (n == 6) {
				crazyBelts.usersManager.gameStateManager.setField("boostersActive", true);
			}
			// Saves the state with the changes above.
			crazyBelts.usersManager.addMiles(miles);
			menuSuccess.setResults(stars, miles);
			crazyBelts.adsManager.showOnLevelCompleted();
		}
		// Called last, after menuSuccess has its results, so the menu it shows is up to date.
		super.endLevel(won);
	}

	@Override
	public void changeLanguage() {
		super.changeLanguage();
		menuSuccess.changeLanguage();
		menuIntro.changeLanguage();
		menuReviveByTime.changeLanguage();
		menuNeedMoreMiles.changeLanguage();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		menuBuyMiles.resize(width, height);
	}
}
