/*
 * Confirmation dialog for quitting the app, built on MenuYesNo's yes and no hooks. "No" sends a
 * game screen back to its fail or success menu if the level has ended, and otherwise unpauses it
 * and resumes in-game music. On the main screen, "no" toggles the active dialog instead. "Yes"
 * ends the analytics session of the current game mode, stops all audio and exits the application.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.MainScreen;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.support.ElasticScreen;

public class MenuQuit extends MenuYesNo {

	public MenuQuit(CrazyBelts game, ElasticScreen screen) {
		super(game, screen);
	}

	/**
	 * Empty, so title and text keep the values setTexts assigned.
	 */
	@Override
	public void changeLanguage() {
	}

	@Override
	protected void noFunction() {
		if(screen instanceof GameScreen){
			// A failed level is checked before a won one. Either way the game stays paused behind
			// the result menu.
			if(((GameScreen) screen).isFailed()) ((GameScreen) screen).menusStage.setMenu(((GameScreen) screen).menuFail);
			else if(((GameScreen) screen).isWon()) ((GameScreen) screen).menusStage.setMenu(((GameScreen) screen).menuSuccess);
			else {
				((GameScreen) screen).setPause(false);
				crazyBelts.audioManager.playMusic("in_game");
				crazyBelts.adsManager.hidePauseBanner();
			}
		}else if(screen instanceof MainScreen){
			((MainScreen)screen).changeActiveDialog();
		}
		// The click sound plays for every branch, including screens that are neither game nor main
		// screens.
		crazyBelts.audioManager.playSound("button_click");
	}

	@Override
	protected void yesFunction() {
		if(screen instanceof GameScreenInfinite){
			crazyBelts.analyticsManager.endLogEvent("InfiniteSession");
		}else if(screen instanceof GameScreenNormal){
			crazyBelts.analyticsManager.endLogEvent("StorySession");
		}
		crazyBelts.audioManager.playSound("button_click");
		crazyBelts.audioManager.stopMusic();
		crazyBelts.audioManager.stopSounds();
		// On WebGL the platform-specific exit hook runs before Gdx.app.exit, which is also called
		// on every other platform.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) crazyBelts.platformSpecificFunctions.exitGame();
		Gdx.app.exit();
	}

	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("Quit");
		text = crazyBelts.languageManager.getString("WantToQuit");
	}

	@Override
	protected void customDraw(SpriteBatch batch) {
	}

}
