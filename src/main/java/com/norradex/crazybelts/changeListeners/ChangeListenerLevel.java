/*
 * Turns a press on a level button into the start of that level. It stores which level to play on
 * the shared game object, stops the menu music and plays a click, then leaves the rest to the
 * selection screen's fade-out.
 */
package com.norradex.crazybelts.changeListeners;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Level button listener: selects level levelIndex + 1 and fades the level selection screen out,
 * which then loads and starts it.
 */
public class ChangeListenerLevel extends ChangeListener {
	private final CrazyBelts crazyBelts;
	private final int levelIndex;

	public ChangeListenerLevel(CrazyBelts crazyBelts, int levelIndex) {
		this.crazyBelts = crazyBelts;
		this.levelIndex = levelIndex;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// No more presses reach the stage while the screen fades out.
		Gdx.input.setInputProcessor(null);
		// levelIndex counts from 0 and currentLevel counts from 1, so the button with index 0
		// selects level 1.
		crazyBelts.currentLevel = levelIndex + 1;
		crazyBelts.audioManager.stopMusic("menu");
		crazyBelts.audioManager.playSound("level_selection_click");
		crazyBelts.levelSelectionScreen.endScreen();
	}
}
