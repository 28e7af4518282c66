/*
 * A base for screens that builds, in initialize, the stage, its fill-parent root table and a
 * sprite batch. initialize must run before show, render, resize or dispose, which all use those
 * objects. render only polls the BACK key, so a subclass that overrides render and does not call
 * it loses that handling. show gives the stage the input, and hasInput compares against that.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Base of every screen: a stage that stretches to the screen around a minimum size, its fill-parent
 * root table, a sprite batch, and the Android BACK key handed to backFunction once per press.
 */
public abstract class ElasticScreen implements Screen {
	protected CrazyBelts crazyBelts;
	protected AssetManager assetManager;
	protected Stage stage;
	protected SpriteBatch spriteBatch;
	protected Table tableRoot;
	/**
	 * Always set to 20 in initialize, for subclasses to use in their layout.
	 */
	protected float padding;

	public void initialize(CrazyBelts crazyBelts, float minWidth, float minHeight) {
		this.crazyBelts = crazyBelts;
		assetManager = crazyBelts.assetManager;
		spriteBatch = new SpriteBatch();
		stage = new Stage(new ExtendViewport(minWidth, minHeight));
		tableRoot = new Table();
		tableRoot.setFillParent(true);
		stage.addActor(tableRoot);
		padding = 20;
		// Catching BACK keeps Android from closing the app on it, so backFunction decides what
		// happens.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	public abstract void notifyConnectionProblem();

	public abstract void changeLanguage();

	protected abstract void backFunction();

	/** True while this screen's own stage (no dialog) takes the input. */
	public boolean hasInput() {
		return Gdx.input.getInputProcessor() == stage;
	}

	@Override
	public void render(float delta) {
		// isKeyJustPressed is true only in the frame of the press, so holding the key does not
		// repeat backFunction.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) backFunction();
	}

	@Override
	public void show() {
		// Any dialog that later sets another input processor makes hasInput false until this runs
		// again.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
		// The true argument centres the camera on the new viewport.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		// Both were created in initialize and belong only to this screen.
		stage.dispose();
		spriteBatch.dispose();
	}
}
