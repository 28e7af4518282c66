/*
 * Builds the in-game pause overlay: a localized title inside a box, a row of exit, options, reload
 * and return buttons, and boosters and miles on story-mode screens. The constructor creates every
 * widget once, and addMenu places them into the stage's shared table each time the menu is shown.
 * draw either renders the centred title or, after return is pressed, runs a three-second countdown
 * before unpausing. The return listener and draw share returnToGame, totalTime and mainTable.
 * setBox and setReturnListener are protected hooks called from the constructor, so subclasses can
 * replace the box, title and return behaviour.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.MiscUtils;

public class MenuPause extends MenuMilesAndBoosters {
	/**
	 * Countdown length in seconds. draw compares the accumulated game delta against it, and
	 * ceil(returnLimit - totalTime) picks which digit shows.
	 */
	private float returnLimit = 3;
	/**
	 * Fractions of the box's width and height at which drawTexts centres the title. setBox fills
	 * it in.
	 */
	protected Vector2 percentage;
	/**
	 * Seconds elapsed since return was pressed. It is set back to 0 when the countdown completes.
	 */
	private float totalTime;
	/**
	 * True while the countdown runs. draw skips the title text during that time.
	 */
	private boolean returnToGame;
	/**
	 * The stage table captured in addMenu. The return listener clears and refills it, so addMenu
	 * must run before return can be pressed.
	 */
	private Table mainTable;
	private Button optionsButton;
	private Button reloadButton;
	private Button exitButton;
	protected Button returnButton;
	private Group countdown;
	private Image one, two, three;
	protected Table buttonsTable;
	protected Image box;
	/**
	 * Fixed width and height forced on the box cell in addMenu, whatever size the atlas region
	 * has.
	 */
	protected Vector2 originalBoxSize = new Vector2(500, 508);
	protected BitmapFont fontSanchez72;
	protected String string;

	public MenuPause(CrazyBelts game, GameScreen screen) {
		super(game, screen);

		// AssetManager.get throws if this atlas has not finished loading, so the menu must be
		// built after the common assets load.
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		this.fontSanchez72 = crazyBelts.sanchez72;

		// Runs before any button is built and sets box, string and percentage, which addMenu and
		// drawTexts read later.
		setBox();

		TextureRegion exit_button = new TextureRegion(common.findRegion("menu_cancel_button"));
		TextureRegion exit_button_pressed = new TextureRegion(common.findRegion("menu_cancel_button_pressed"));
		exitButton = new Button(new SpriteDrawable(new Sprite(exit_button)), new SpriteDrawable(new Sprite(exit_button_pressed)));
		// Shows the quit confirmation on top of the pause without unpausing. MenuQuit's "no"
		// answer handles resuming.
		exitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuPause.this.crazyBelts.audioManager.playSound("button_click");
				MenuPause.this.gameScreen.menusStage.setMenu(MenuPause.this.gameScreen.menuQuit);
			}
		});
		exitButton.addListener(new ButtonHoverListener(exitButton));

		TextureRegion options_button = new TextureRegion(common.findRegion("config"));
		TextureRegion options_button_pressed = new TextureRegion(common.findRegion("config_pressed"));
		optionsButton = new Button(new SpriteDrawable(new Sprite(options_button)), new SpriteDrawable(new Sprite(options_button_pressed)));
		// Leaves the level: it stops failure and in-game music, calls loadLevel, clears the pause,
		// starts looping menu music and shows the splash screen. It then picks the screen that
		// follows by game mode.
		optionsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuPause.this.crazyBelts.audioManager.playSound("button_click");
				MenuPause.this.crazyBelts.audioManager.stopMusic("failure");
				MenuPause.this.crazyBelts.audioManager.stopMusic("in_game");
				MenuPause.this.gameScreen.loadLevel();
				MenuPause.this.gameScreen.setPause(false);
				MenuPause.this.crazyBelts.audioManager.setLoopingMusic("menu", true);
				MenuPause.this.crazyBelts.audioManager.playMusic("menu");
				MenuPause.this.crazyBelts.setScreen(MenuPause.this.crazyBelts.splashScreen);
				// Story mode goes on to level selection, and infinite mode goes to the leaderboard
				// when ONLINE, otherwise to airport selection. Each branch unloads its own mode's
				// assets and ends its own analytics session. A screen of neither type gets no next
				// screen set.
				if (MenuPause.this.gameScreen instanceof GameScreenNormal) {
					MenuPause.this.crazyBelts.setNextScreen(MenuPause.this.crazyBelts.levelSelectionScreen);
					MenuPause.this.crazyBelts.unloadGameNormal();
					MenuPause.this.crazyBelts.chargeLevelSelection();
					MenuPause.this.crazyBelts.analyticsManager.endLogEvent("StorySession");
				} else if (MenuPause.this.gameScreen instanceof GameScreenInfinite) {
					if (CrazyBelts.ONLINE) {
						MenuPause.this.crazyBelts.setNextScreen(MenuPause.this.crazyBelts.leaderboardScreen);
						MenuPause.this.crazyBelts.chargeLeaderboard();
					} else {
						MenuPause.this.crazyBelts.setNextScreen(MenuPause.this.crazyBelts.airportSelectionScreen);
					}
					MenuPause.this.crazyBelts.unloadGameInfinite();
					MenuPause.this.crazyBelts.analyticsManager.endLogEvent("InfiniteSession");
				}
				// Menu assets are queued for every mode, after the mode-specific unloading above.
				MenuPause.this.crazyBelts.assetLoader.loadAssets("menus", MenuPause.this.crazyBelts.assetManager);
				MenuPause.this.crazyBelts.splashScreen.dontDraw();
				MenuPause.this.crazyBelts.adsManager.hidePauseBanner();
			}
		});
		optionsButton.addListener(new ButtonHoverListener(optionsButton));

		TextureRegion reload_button = new TextureRegion(common.findRegion("reload"));
		TextureRegion reload_button_pressed = new TextureRegion(common.findRegion("reload_pressed"));
		reloadButton = new Button(new SpriteDrawable(new Sprite(reload_button)), new SpriteDrawable(new Sprite(reload_button_pressed)));
		// Restarts the current level in place: it ends the level as not won, reinitialises it in
		// black, and reactivates the level's rays. Only infinite mode shows an ad on this path.
		reloadButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuPause.this.crazyBelts.audioManager.playSound("button_click");
				MenuPause.this.crazyBelts.audioManager.stopMusic("in_game");
				MenuPause.this.crazyBelts.adsManager.hidePauseBanner();
				MenuPause.this.gameScreen.endLevel(false);
				MenuPause.this.gameScreen.initInBlack();
				if(MenuPause.this.gameScreen instanceof GameScreenInfinite){
					MenuPause.this.crazyBelts.adsManager.showOnLevelCompleted();
				}
				MenuPause.this.gameScreen.level.activateRays();
			}
		});
		reloadButton.addListener(new ButtonHoverListener(reloadButton));

		TextureRegion return_button = new TextureRegion(common.findRegion("next"));
		TextureRegion return_button_pressed = new TextureRegion(common.findRegion("next_pressed"));
		returnButton = new Button(new SpriteDrawable(new Sprite(return_button)), new SpriteDrawable(new Sprite(return_button_pressed)));
		// Must come after returnButton is created because it attaches a listener to it. Subclasses
		// override it to change what return does.
		setReturnListener();
		returnButton.addListener(new ButtonHoverListener(returnButton));

		buttonsTable = new Table();
		// On iOS the exit button is never added, so the row holds three buttons. The top pads of
		// 30, 20 and 10 stagger the buttons vertically.
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			buttonsTable.add(exitButton).pad(30, 0, 0, 10);
		}
		buttonsTable.add(optionsButton).pad(20, 0, 0, 10);
		buttonsTable.add(reloadButton).pad(10, 0, 0, 10);
		buttonsTable.add(returnButton);

		// Booster and miles widgets are built only for story screens, and addMenu checks the same
		// type before adding them.
		if (gameScreen instanceof GameScreenNormal) {
			initializeBoostersAndMiles();
		}

		// Three digit images stacked at the centre of a 92x136 group. Only "three" starts visible,
		// and draw swaps in "two" and then "one".
		countdown = new Group();
		Sprite oneSprite = common.createSprite("one");
		Sprite twoSprite = common.createSprite("two");
		Sprite threeSprite = common.createSprite("three");
		oneSprite.setColor(new Color(Color.ORANGE));
		twoSprite.setColor(new Color(Color.ORANGE));
		threeSprite.setColor(new Color(Color.ORANGE));
		one = new Image(new SpriteDrawable(oneSprite));
		one.setVisible(false);
		two = new Image(new SpriteDrawable(twoSprite));
		two.setVisible(false);
		three = new Image(new SpriteDrawable(threeSprite));
		countdown.setSize(92, 136);
		// Centres each digit in the group. For example, an image 60 wide gets x = 92 * 0.5 - 30 =
		// 16.
		one.setPosition(countdown.getWidth() * 0.5f - one.getWidth() * 0.5f, countdown.getHeight() * 0.5f - one.getHeight() * 0.5f);
		countdown.addActor(one);
		two.setPosition(countdown.getWidth() * 0.5f - two.getWidth() * 0.5f, countdown.getHeight() * 0.5f - two.getHeight() * 0.5f);
		countdown.addActor(two);
		three.setPosition(countdown.getWidth() * 0.5f - three.getWidth() * 0.5f, countdown.getHeight() * 0.5f - three.getHeight() * 0.5f);
		countdown.addActor(three);
		countdown.setColor(new Color(Color.ORANGE));
	}

	@Override
	public void changeLanguage() {
		// Only the title text is refreshed. The box and percentage stay as setBox left them.
		string = crazyBelts.languageManager.getString("Level Pause");
	}
	
	protected void setBox() {
		TextureAtlas newAssets = crazyBelts.assetManager.get("data/newAssets.atlas", TextureAtlas.class);
		box = new Image(newAssets.findRegion("pause_box"));
		string = crazyBelts.languageManager.getString("Level Pause");
		// Title anchor at 60% of the box width and 28% of its height.
		percentage = new Vector2(0.6f, 0.28f);
	}
	
	protected void setReturnListener() {
		// Resumes in-game music and swaps ad banners. It then sets returnToGame and replaces the
		// table content with the countdown group. The game stays paused until draw's countdown
		// runs out.
		returnButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuPause.this.crazyBelts.audioManager.playSound("button_click");
				MenuPause.this.crazyBelts.audioManager.playMusic("in_game");
				MenuPause.this.crazyBelts.adsManager.hidePauseBanner();
				MenuPause.this.crazyBelts.adsManager.showOnReturnFromPause();
				returnToGame = true;
				mainTable.clear();
				mainTable.center().add(countdown).center();
			}
		});
	}

	public void addMenu(MenusStage menusStage) {
		mainTable = menusStage.getTable();
		mainTable.top();
		// The box cell is forced to originalBoxSize and pushed 250 units down from the top of the
		// table.
		mainTable.add(box).pad(250, 0, 0, 0).width(originalBoxSize.x).height(originalBoxSize.y);
		mainTable.row();
		mainTable.add(buttonsTable).pad(20, 0, 0, 0);
		// Boosters and miles are added only on story screens when "boostersActive" is true and
		// either "boostersActiveIntro" is true or the current level is above 6. Both fields are
		// cast to Boolean, so they must hold Boolean values.
		if ((gameScreen instanceof GameScreenNormal)&&((Boolean) crazyBelts.usersManager.gameStateManager.getField("boostersActive"))&&((Boolean) crazyBelts.usersManager.gameStateManager.getField("boostersActiveIntro") || crazyBelts.currentLevel>6)) {
			addBoostersAndMiles(mainTable);
		}
	}

	public void draw(SpriteBatch batch, MenusStage menusStage) {
		batch.begin();

		if (returnToGame) {
			totalTime += CrazyBelts.gameDelta;
			// Trace with returnLimit 3: at totalTime 0.5, ceil(2.5) = 3 matches no case and
			// "three" stays. At 1.2, ceil(1.8) = 2 shows "two". At 2.4, ceil(0.6) = 1 shows "one".
			// Past 3 the value is 0 or less and matches no case.
			switch (MathUtils.ceil(returnLimit - totalTime)) {
			case 1:
				three.setVisible(false);
				two.setVisible(false);
				one.setVisible(true);
				break;
			case 2:
				three.setVisible(false);
				two.setVisible(true);
				break;
			}
			// When the countdown ends, the digits are put back to their starting state with only
			// "three" visible, so the next pause counts down in full.
			if (totalTime > returnLimit) {
				totalTime = 0;
				returnToGame = false;
				one.setVisible(false);
				two.setVisible(false);
				three.setVisible(true);
				gameScreen.setPause(false);
			}
		} else {
			drawTexts(batch, menusStage);
		}
		batch.end();
	}
	
	protected void drawTexts(SpriteBatch batch, MenusStage menusStage) {
		// Centres the title at a fraction of the box size. For example, a 500x508 box at (0, 0)
		// puts the centre at (300, 142.24).
		MiscUtils.drawMultiLineCentered(batch, fontSanchez72, string, box.getX() + box.getWidth() * percentage.x, box.getY() + box.getHeight() * percentage.y, 5);
	}

}
