/*
 * Shows a loading bar on a black screen while the AssetManager loads whatever is queued, then
 * calls crazyBelts.assetsLoaded; dontDraw hides the bar for one loading.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.norradex.support.ElasticScreen;

/**
 * Loading screen: a progress bar while the AssetManager loads what is queued, then
 * crazyBelts.assetsLoaded() (the first time it builds the game, later it shows the next screen).
 */
public class SplashScreen extends ElasticScreen {
	private final ShapeRenderer shapeRenderer = new ShapeRenderer();
	private boolean dontDraw;

	public SplashScreen(CrazyBelts g, float minWidth, float minHeight) {
		initialize(g, minWidth, minHeight);
	}

	/** The next loading shows a black screen only. */
	public void dontDraw() {
		dontDraw = true;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!dontDraw) {
			stage.getViewport().apply();
			shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
			// The 320 by 30 bar is centred on the stage: on a 720 by 1280 stage it starts at (200,
			// 625).
			float x = stage.getWidth() * 0.5f - 160, y = stage.getHeight() * 0.5f - 15;
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(Color.DARK_GRAY);
			shapeRenderer.rect(x, y, 320, 30);
			shapeRenderer.setColor(Color.ORANGE);
			// The orange part grows with the AssetManager's progress, from none to the full width.
			shapeRenderer.rect(x, y, 320 * assetManager.getProgress(), 30);
			shapeRenderer.end();
		}
		// update spends about 17 milliseconds on loading per frame and returns true once
		// everything queued is loaded. The flag is cleared first, so later loadings draw the bar
		// again.
		if (assetManager.update(17)) {
			dontDraw = false;
			crazyBelts.assetsLoaded();
		}
	}

	@Override
	public void notifyConnectionProblem() {
	}

	@Override
	public void changeLanguage() {
	}

	@Override
	protected void backFunction() {
		// Loading cannot be left.
	}

	@Override
	public void dispose() {
		super.dispose();
		shapeRenderer.dispose();
	}
}
