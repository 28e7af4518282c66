/*
 * Builds the settings screen as a column of four text buttons under a back button, with the
 * version text at the bottom. Music and sound are stored in the game state as 0f or 1f. toggle
 * flips them, applies the music volume and refreshes the texts. The language button steps to the
 * next language and makes every screen read its texts again. The reset button opens MenuReset
 * inside menusStage, and menusActive decides which stage gets input, which one acts and whether
 * the dialog is drawn.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.menus.MenuReset;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.LanguageManager;

/**
 * Settings: music and sound on/off (stored and applied at once), next language, reset of the
 * progress through MenuReset, and the version text. Back returns to the main menu.
 */
public class ConfigScreen extends MenuBackgroundScreen {
	/**
	 * Set while the reset dialog is shown; only changeResetDialog flips it.
	 */
	private boolean menusActive;
	private final MenusStage menusStage;
	private final MenuReset menuReset;
	private final TextButton musicButton, soundButton, languageButton, resetButton;

	public ConfigScreen(CrazyBelts g, float minWidth, float minHeight) {
		super.initialize(g, minWidth, minHeight);
		menusStage = new MenusStage(minWidth, minHeight, padding);
		menuReset = new MenuReset(crazyBelts, this);
		// MenuReset is the only menu this stage ever shows, so it is set once here.
		menusStage.setMenu(menuReset);

		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		Button backButton = new Button(new SpriteDrawable(common.createSprite("menu_back_button")), new SpriteDrawable(common.createSprite("menu_back_button_pressed")));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				backFunction();
			}
		});
		// One style serves all four buttons: a brown box when up, a green box when pressed, and
		// orange janda72 text.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(new SpriteDrawable(common.createSprite("menu_box_brown")),
				new SpriteDrawable(common.createSprite("menu_box_green")), null, crazyBelts.janda72);
		style.fontColor = new Color(Color.ORANGE);
		musicButton = new TextButton("", style);
		musicButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				toggle("music");
			}
		});
		soundButton = new TextButton("", style);
		soundButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				toggle("sound");
			}
		});
		languageButton = new TextButton("", style);
		languageButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				nextLanguage();
			}
		});
		resetButton = new TextButton("", style);
		resetButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				changeResetDialog();
			}
		});
		// The version text comes from the platform functions and is not passed through the
		// language manager.
		Label version = new Label(crazyBelts.platformSpecificFunctions.getInfoVersion(), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.WHITE)));

		tableRoot.pad(0, padding, padding, padding).top();
		tableRoot.add(backButton).padTop(10).left().expandX();
		backButton.addListener(new ButtonHoverListener(backButton));
		// Each button gets the hover listener and its own row, with 40 units of space above it.
		for (Button button : new Button[] { musicButton, soundButton, languageButton, resetButton }) {
			button.addListener(new ButtonHoverListener(button));
			tableRoot.row();
			tableRoot.add(button).padTop(40);
		}
		tableRoot.row();
		// expandY takes the leftover height, which pushes the version text to the bottom edge.
		tableRoot.add(version).expandY().bottom();
		// The buttons are made with empty text, and this call fills them. It must come after
		// menuReset exists, because it refreshes that menu too.
		changeLanguage();
	}

	private boolean isOn(String key) {
		// The stored value is read as a Float and anything above 0 counts as on, so 1f is on and
		// 0f is off.
		return (Float) crazyBelts.usersManager.gameStateManager.getField(key) > 0;
	}

	private void toggle(String key) {
		// Flips the stored value, so music at 1f becomes 0f. The music volume is updated at once,
		// and changeLanguage rewrites "On" or "Off" on the buttons.
		crazyBelts.usersManager.gameStateManager.setField(key, isOn(key) ? 0f : 1f);
		crazyBelts.audioManager.updateMusicVolume();
		changeLanguage();
	}

	private void nextLanguage() {
		// Steps to the next language and stores its code, which create reads at the next start.
		// Then every screen refreshes its texts, this one included.
		crazyBelts.languageManager.iterateLanguages();
		crazyBelts.usersManager.gameStateManager.setField("language", crazyBelts.languageManager.getCurrentLanguageCode());
		crazyBelts.changeLanguage();
	}

	/** Shows or hides the reset dialog, with the input going to it or to the screen. */
	public void changeResetDialog() {
		// Opening and closing both go through this flip, so the flag and the input processor
		// always change together.
		menusActive = !menusActive;
		if (menusActive) menusStage.setAsInputProcessor();
		else Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void changeLanguage() {
		LanguageManager language = crazyBelts.languageManager;
		musicButton.setText(language.getString("Music") + ": " + language.getString(isOn("music") ? "On" : "Off"));
		soundButton.setText(language.getString("Sound") + ": " + language.getString(isOn("sound") ? "On" : "Off"));
		languageButton.setText(language.getString("Language") + ": " + language.getCurrentLanguageName());
		resetButton.setText(language.getString("ResetTitle"));
		menuReset.changeLanguage();
	}

	@Override
	public void notifyConnectionProblem() {
	}

	@Override
	protected void backFunction() {
		// With the dialog open, back only closes it.
		if (menusActive) {
			changeResetDialog();
		} else {
			crazyBelts.setScreen(crazyBelts.mainScreen);
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Only the stage that has input acts in a frame.
		if (menusActive) menusStage.update(delta);
		else stage.act(delta);

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		crazyBelts.menuBackground.draw(spriteBatch);
		spriteBatch.end();
		stage.draw();
		if (menusActive) {
			// A translucent full-window tint sets the reset dialog apart from the buttons behind
			// it.
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}
	}

	@Override
	public void show() {
		super.show();
		// Stored settings can change while this screen is hidden, so each show applies the volume
		// and rebuilds the texts.
		crazyBelts.audioManager.updateMusicVolume();
		changeLanguage();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		menusStage.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		menusStage.dispose();
	}
}
