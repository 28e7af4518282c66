/*
 * Runs the story intro as pages numbered 0 to PAGES - 1, each showing the region "intro_page" plus
 * page + 1 from the intro atlas and the text "Intro" plus page + 1. show resets to page 0. Every
 * tap on the stage and every back key calls nextPage, which moves on or, after the last page,
 * stores sawIntro and starts the normal game screen.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Story intro shown once before the first level: a few pages of picture and text, a tap turns the
 * page; after the last one sawIntro is stored and the story game starts. Its pictures come from
 * the "intro" asset class, loaded by the level selection before this screen shows.
 */
public class IntroScreen extends MenuBackgroundScreen {
	private static final int PAGES = 3;
	private int page;
	private final Image picture = new Image();
	private final Label text;
	private final Label tapLabel;

	public IntroScreen(CrazyBelts g, float minWidth, float minHeight) {
		super.initialize(g, minWidth, minHeight);

		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		text = new Label("", labelStyle);
		text.setWrap(true);
		text.setAlignment(Align.center);
		// Also set again in changeLanguage, so a language change reaches it.
		tapLabel = new Label(crazyBelts.languageManager.getString("IntroTap"), labelStyle);
		picture.setScaling(Scaling.fit);

		tableRoot.pad(padding);
		tableRoot.add(picture).expand().fill();
		tableRoot.row();
		tableRoot.add(text).width(minWidth - 2 * padding).padTop(padding);
		tableRoot.row();
		tableRoot.add(tapLabel).padTop(padding);

		// The listener sits on the stage rather than on a button, so a tap that the stage receives
		// turns the page.
		stage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				nextPage();
			}
		});
	}

	private void showPage() {
		// Fetched here rather than in the constructor, because the atlas is only loaded before the
		// screen shows; page 0 shows region intro_page1.
		TextureAtlas intro = assetManager.get("data/intro.atlas", TextureAtlas.class);
		picture.setDrawable(new TextureRegionDrawable(intro.findRegion("intro_page" + (page + 1))));
		changeLanguage();
	}

	private void nextPage() {
		crazyBelts.audioManager.playSound("button_click");
		// With PAGES at 3, taps move page to 1 and then 2; the third tap makes it 3, which ends
		// the intro and starts the game.
		if (++page < PAGES) {
			showPage();
		} else {
			crazyBelts.usersManager.gameStateManager.setField("sawIntro", true);
			crazyBelts.setScreen(crazyBelts.gameScreenNormal);
		}
	}

	@Override
	public void notifyConnectionProblem() {
	}

	@Override
	public void changeLanguage() {
		text.setText(crazyBelts.languageManager.getString("Intro" + (page + 1)));
		tapLabel.setText(crazyBelts.languageManager.getString("IntroTap"));
	}

	@Override
	protected void backFunction() {
		// Back does not leave the intro; it turns the page like a tap.
		nextPage();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act(delta);

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		crazyBelts.menuBackground.draw(spriteBatch);
		spriteBatch.end();

		stage.draw();
	}

	@Override
	public void show() {
		super.show();
		// Starts from the first page every time it is shown, then hands input to the stage.
		page = 0;
		showPage();
		Gdx.input.setInputProcessor(stage);
	}
}
