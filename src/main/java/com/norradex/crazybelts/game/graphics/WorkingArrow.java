/*
 * Draws with its own SpriteBatch in window pixels, apart from the screens' cameras; draw does
 * nothing until show is called.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Busy indicator: an arrow turning in the middle of the screen over everything while shown
 * (e.g. while a Facebook login runs).
 */
public class WorkingArrow {
	private final Sprite arrow;
	private final SpriteBatch batch = new SpriteBatch();
	private boolean visible;

	public WorkingArrow(CrazyBelts crazyBelts) {
		arrow = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class).createSprite("menu_arrow");
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	public void draw(float delta) {
		if (!visible) return;
		// Set on every frame so that a window resize moves the arrow to the new centre.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		arrow.setCenter(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
		// A negative angle turns it clockwise, one full turn per second; the angle only advances
		// while the arrow is visible.
		arrow.rotate(-360 * delta);
		batch.begin();
		arrow.draw(batch);
		batch.end();
	}
}
