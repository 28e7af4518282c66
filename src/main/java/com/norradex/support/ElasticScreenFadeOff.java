/*
 * Base for menu screens that end with a fade to black. endScreen starts the fade. The subclass
 * must call drawEnding every frame, which raises a black box's alpha from 0 to 1 over fadeDuration
 * seconds, then runs actionPostFade and resets the fade state.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.MenuBackgroundScreen;
import com.norradex.crazybelts.game.graphics.SpritePlus;

public abstract class ElasticScreenFadeOff extends MenuBackgroundScreen {

	protected boolean ending = false;
	private float totalTime = 0;
	private float fadeDuration = 1.3f;
	private OrthographicCamera fixedCamera;
	private final SpritePlus background;


	public ElasticScreenFadeOff (final CrazyBelts g, float minWidth, float minHeight) {
		super.initialize(g, minWidth, minHeight);

		fixedCamera = new OrthographicCamera(Scaler.getWidth(), Scaler.getHeight());
		fixedCamera.position.set(fixedCamera.viewportWidth * 0.5f, fixedCamera.viewportHeight * 0.5f, 0);
		fixedCamera.update();


		TextureAtlas splash = crazyBelts.assetManager.get("data/splash.atlas", TextureAtlas.class);
		background = new SpritePlus(splash, "whiteBox", null, new Color(0, 0, 0, 0));
		background.setOrigin(0, 0);
		// The scale and the -5 offset make the box overhang each screen edge by 5 units. An
		// 800-wide screen and a 10-wide sprite give scale 81, covering -5 to 805.
		background.setScale((Scaler.getWidth() + 10) / background.getWidth(), (Scaler.getHeight() + 10) / background.getHeight());
		background.setPos(-5, -5);
	}

	public void endScreen() {
		ending = true;
	}

	public void rebootFadeOff() {
		totalTime = 0;
		background.setColorAlpha(0);
		ending = false;
	}


	protected void drawEnding (float delta, SpriteBatch batch) {
		if (ending) {
			totalTime += delta;

			// At 0.65 s the ratio is 0.5; clamping holds alpha at 1 once the time passes the
			// duration.
			background.setColorAlpha(MathUtils.clamp(MiscUtils.lerp(0, 1, totalTime / fadeDuration), 0, 1));

			// The box is drawn with its own camera so the stage camera does not move it; the
			// previous projection is copied and restored for later drawing. The batch must not be
			// between begin and end when this runs.
			Matrix4 lastMatrix = new Matrix4(batch.getProjectionMatrix());
			batch.setProjectionMatrix(fixedCamera.combined);
			batch.begin();
			background.draw(batch);
			batch.end();
			batch.setProjectionMatrix(lastMatrix);

			if (totalTime > fadeDuration) {
				actionPostFade();
				rebootFadeOff();
			}
		}
	}

	@Override
	public void show() {
		super.show();

		rebootFadeOff();

		Gdx.input.setInputProcessor(stage);
	}

	protected abstract void actionPostFade();

}
