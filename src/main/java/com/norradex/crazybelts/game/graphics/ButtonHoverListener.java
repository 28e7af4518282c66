/*
 * Scene2D input listener that tints its own actor: enter keeps a copy of the colour the actor has,
 * then darkens that colour in place, and exit puts the kept copy back.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Darkens the actor while the mouse or a finger is over it, and restores its colour after.
 */
public class ButtonHoverListener extends InputListener {
	private final Actor actor;
	private final Color color = new Color();

	public ButtonHoverListener(Actor actor) {
		this.actor = actor;
	}

	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		color.set(actor.getColor());
		// Multiplying by 0.8 keeps alpha unchanged, so plain white becomes a grey of 0.8.
		actor.getColor().mul(0.8f, 0.8f, 0.8f, 1);
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		actor.setColor(color);
	}
}
