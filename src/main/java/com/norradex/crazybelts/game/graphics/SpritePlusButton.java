/*
 * Polls the input each frame instead of listening for events. The caller must call update once per
 * frame with the pointer position, and whatever draws the sprite shows the region that update
 * picked.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * SpritePlus that works as a button: update() shows the pressed region while it is touched and runs
 * the action on release over it, or on every touched frame when continuous.
 */
public class SpritePlusButton extends SpritePlus {
	private final TextureRegion up, pressed;
	private final boolean continuous;
	private final SpritePlusButtonAction action;
	private boolean wasPressed;

	public SpritePlusButton(TextureAtlas atlas, String upRegion, String pressedRegion, Vector2 pos, Color color, boolean continuous, SpritePlusButtonAction action) {
		super(atlas, upRegion, pos, color);
		up = atlas.findRegion(upRegion);
		pressed = atlas.findRegion(pressedRegion);
		this.continuous = continuous;
		this.action = action;
	}

	/** touch: the pointer in the coordinates the button is drawn in. */
	public void update(Vector2 touch) {
		boolean over = getCollision(touch);
		boolean isPressed = over && Gdx.input.isTouched();
		// setRegion keeps the sprite's size, so the pressed region is drawn in the up region's
		// box.
		sprite.setRegion(isPressed ? pressed : up);
		// Trace when not continuous: a frame touched over the button sets wasPressed, and the next
		// untouched frame over it runs the action once. Sliding off first clears wasPressed, so
		// nothing runs.
		if (continuous ? isPressed : wasPressed && over && !Gdx.input.isTouched()) action.action();
		wasPressed = isPressed;
	}
}
