/*
 * Builds the level-won screen once per game screen and reuses it. setResults fills the stars and
 * miles text for the latest win. addMenu lays the title, stars, miles and buttons out from the top
 * and shows the ad banner. Replay and next hide that banner and return to the game screen's intro,
 * with next first advancing the global level. Back, and next after an airport's last level, leave
 * through returnFuction, which switches music, screens and loaded assets.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Shown when a story level is won: the stars kept, the miles earned and the buttons back to level
 * selection, replay and next level (the last level of an airport goes back to level selection).
 */
public class MenuSuccess implements Menu {
	private final CrazyBelts crazyBelts;
	private final GameScreenNormal gameScreen;
	private final Label titleLabel, milesLabel;
	private final Image[] starImages = new Image[3];
	private final TextureRegionDrawable starComplete, starEmpty;
	private final Table buttonsTable = new Table();
	/**
	 * Kept so changeLanguage can rebuild the miles text after a language change.
	 */
	private int miles;

	public MenuSuccess(CrazyBelts crazyBelts, GameScreenNormal gameScreen) {
		this.crazyBelts = crazyBelts;
		this.gameScreen = gameScreen;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		titleLabel = new Label("", labelStyle);
		titleLabel.setAlignment(Align.center);
		milesLabel = new Label("", labelStyle);
		starComplete = new TextureRegionDrawable(common.findRegion("star_complete"));
		starEmpty = new TextureRegionDrawable(common.findRegion("star_empty"));
		for (int i = 0; i < starImages.length; i++) {
			starImages[i] = new Image(starEmpty);
		}

		buttonsTable.add(button(common, "menu_back_button", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuSuccess.this.crazyBelts.audioManager.playSound("button_click");
				returnFuction();
			}
		})).pad(0, 0, 0, 20);
		buttonsTable.add(button(common, "reload", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuSuccess.this.crazyBelts.audioManager.playSound("button_click");
				MenuSuccess.this.crazyBelts.adsManager.hideMarioMomentBanner();
				MenuSuccess.this.gameScreen.showIntro();
			}
		})).pad(0, 0, 0, 20);
		buttonsTable.add(button(common, "next", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuSuccess.this.crazyBelts.audioManager.playSound("button_click");
				// Levels come in airports of twelve, so levels 12, 24, 36 and so on end an
				// airport: level 24 goes back to selection, while level 25 moves on to 26.
				if (MenuSuccess.this.crazyBelts.currentLevel % 12 == 0) {
					returnFuction();
				} else {
					MenuSuccess.this.crazyBelts.currentLevel++;
					MenuSuccess.this.crazyBelts.adsManager.hideMarioMomentBanner();
					MenuSuccess.this.gameScreen.showIntro();
				}
			}
		}));
	}

	private Button button(TextureAtlas atlas, String region, ChangeListener listener) {
		// Each button needs two atlas regions: the given name and the name with "_pressed" added.
		Button button = new Button(new SpriteDrawable(atlas.createSprite(region)), new SpriteDrawable(atlas.createSprite(region + "_pressed")));
		button.addListener(listener);
		button.addListener(new ButtonHoverListener(button));
		return button;
	}

	public void setResults(int stars, int miles) {
		this.miles = miles;
		for (int i = 0; i < starImages.length; i++) {
			// A value of 2 stars fills the first two and empties the third; 0 empties all three,
			// and anything above 3 fills all three.
			starImages[i].setDrawable(i < stars ? starComplete : starEmpty);
		}
		// The texts are rebuilt only here and on a language change, so setResults must run before
		// the menu is added.
		changeLanguage();
	}

	/**
	 * Leaves the game for level selection through the splash screen, as the pause menu's options
	 * button does.
	 */
	public void returnFuction() {
		crazyBelts.audioManager.stopMusic("in_game");
		crazyBelts.audioManager.setLoopingMusic("menu", true);
		crazyBelts.audioManager.playMusic("menu");
		// The splash screen is shown while the normal game is unloaded and the menus assets load,
		// and level selection is set as the screen to follow it.
		crazyBelts.setScreen(crazyBelts.splashScreen);
		crazyBelts.setNextScreen(crazyBelts.levelSelectionScreen);
		crazyBelts.unloadGameNormal();
		crazyBelts.chargeLevelSelection();
		crazyBelts.analyticsManager.endLogEvent("StorySession");
		crazyBelts.assetLoader.loadAssets("menus", crazyBelts.assetManager);
		crazyBelts.splashScreen.dontDraw();
	}

	@Override
	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString("LevelCompleted"));
		milesLabel.setText("+ " + miles + " " + crazyBelts.languageManager.getString("Miles"));
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		// The level-completed moment; level selection hides it, as play going on does.
		crazyBelts.adsManager.showMarioMomentBanner();
		// A new stars table is built each time. Adding the star images moves them out of the
		// previous table, since scene2d keeps each actor in a single parent.
		Table starsTable = new Table();
		for (Image star : starImages) {
			starsTable.add(star).size(80).pad(5);
		}
		Table table = menusStage.getTable();
		table.top();
		table.add(titleLabel).padTop(200);
		table.row();
		table.add(starsTable).padTop(30);
		table.row();
		table.add(milesLabel).padTop(30);
		table.row();
		table.add(buttonsTable).padTop(40);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}
}
