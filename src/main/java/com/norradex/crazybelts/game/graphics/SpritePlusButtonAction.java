/*
 * Runs from within SpritePlusButton.update, during that frame's update.
 */
package com.norradex.crazybelts.game.graphics;

/**
 * What a SpritePlusButton does when pressed.
 */
public interface SpritePlusButtonAction {
	void action();
}
