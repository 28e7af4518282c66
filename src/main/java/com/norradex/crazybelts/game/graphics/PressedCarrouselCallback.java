/*
 * pressedIndex is the element's index in the carrousel, counted from zero.
 */
package com.norradex.crazybelts.game.graphics;

/**
 * Called by a carrousel when its selected (centred) element is pressed.
 */
public interface PressedCarrouselCallback {
	void pressed(int pressedIndex);
}
