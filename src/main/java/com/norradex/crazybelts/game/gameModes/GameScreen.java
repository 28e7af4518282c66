/*
 * Runs one board. loadLevel builds a fresh physics world and Level. Each frame, render either
 * advances play (world step, level update, launching queued luggage, collecting delivered luggage)
 * or, while paused, updates only the menu stage. paused is the flag everything shares: setPause
 * flips it together with the rays and the input processor, and removeStar and failLevel do nothing
 * while it is set. Subclasses choose the board and add their own rules through luggageDropped,
 * hudText and endLevel.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.menus.MenuFail;
import com.norradex.crazybelts.menus.MenuPause;
import com.norradex.crazybelts.menus.MenuQuit;
import com.norradex.crazybelts.menus.MenuSuccess;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.ElasticScreen;
import com.norradex.support.Scaler;

/**
 * A board in play: its world and level, the luggage still to drop and on screen, three stars, and
 * the game menus over it. Tapping the launcher drops the next luggage; a luggage leaving the bottom
 * is delivered; a board with nothing left to drop or deliver is won. The level is built only when
 * the screen shows, once the game assets are loaded.
 */
public abstract class GameScreen extends ElasticScreen {
	public MenusStage menusStage;
	public MenuPause menuPause;
	public MenuFail menuFail;
	public MenuSuccess menuSuccess;
	public MenuQuit menuQuit;
	/**
	 * Replaced by every loadLevel and null until the first call.
	 */
	public Level level;

	protected World world;
	/**
	 * Luggage in flight. The same list is handed to Level for the shocks, so it is cleared in
	 * place rather than replaced.
	 */
	protected final Array<Luggage> luggages = new Array<Luggage>();
	/** Types of the luggage still to drop, next one last. */
	protected final Array<String> luggageQueue = new Array<String>();
	/**
	 * stars starts at 3 and falls by one on each counted removeStar; luggageSuccess counts the
	 * luggage removed as delivered.
	 */
	protected int stars, luggageSuccess;
	/** Fail reason when the stars run out. */
	protected String noStarsReason = "Level Failed";
	/**
	 * paused starts true, so nothing moves until a mode calls setPause(false); bulletNext applies
	 * to the next launched luggage only; drawBlackBackground makes the paused overlay opaque.
	 */
	protected boolean paused = true, failed, won, bulletNext, drawBlackBackground;
	private final Label hudLabel;
	/**
	 * Opacity of the fade-in overlay: it is set to 1 by initInBlack and reduced by the frame time
	 * in render, so the fade lasts one second.
	 */
	private float blackAlpha;
	private final Image[] starImages = new Image[3];
	private final TextureRegionDrawable starComplete, starEmpty;
	private final OrthographicCamera camera = new OrthographicCamera();
	private final ShapeRenderer shapeRenderer = new ShapeRenderer();

	public GameScreen(CrazyBelts g, float minWidth, float minHeight) {
		super.initialize(g, minWidth, minHeight);
		// The board camera covers Scaler's base size with y pointing up, matching the fixed
		// viewport set in render.
		camera.setToOrtho(false, Scaler.getWidth(), Scaler.getHeight());

		// The menus are laid out in the 720x1280 world of the menu screens; the board keeps 480x800.
		menusStage = new MenusStage(720, 1280, padding);
		// menuSuccess is not created here; GameScreenNormal creates it.
		menuQuit = new MenuQuit(crazyBelts, this);
		menuPause = new MenuPause(crazyBelts, this);
		menuFail = new MenuFail(crazyBelts, this);

		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		Button pauseButton = new Button(new SpriteDrawable(common.createSprite("pause_button")),
				new SpriteDrawable(common.createSprite("pause_button_pressed")));
		pauseButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameScreen.this.crazyBelts.audioManager.playSound("button_click");
				pauseGame();
			}
		});
		pauseButton.addListener(new ButtonHoverListener(pauseButton));
		// A copy of ORANGE, so changing this label's colour leaves the shared constant alone.
		hudLabel = new Label("", new Label.LabelStyle(crazyBelts.timerAndLuggages, new Color(Color.ORANGE)));
		starComplete = new TextureRegionDrawable(common.findRegion("star_complete"));
		starEmpty = new TextureRegionDrawable(common.findRegion("star_empty"));
		Table starsTable = new Table();
		// All three stars start full; render shows starEmpty for each star lost.
		for (int i = 0; i < starImages.length; i++) {
			starImages[i] = new Image(starComplete);
			starsTable.add(starImages[i]).size(40);
		}
		// The launcher sits at the top, so the bar is at the bottom, out of its way.
		tableRoot.bottom().add(pauseButton).left().pad(10);
		tableRoot.add(hudLabel).expandX();
		tableRoot.add(starsTable).right().pad(10);
	}

	/** Board of levels.json that this mode plays. */
	protected abstract int getBoard();

	/**
	 * Builds the board afresh in a new world, with a full luggage queue and three stars.
	 */
	public void loadLevel() {
		// Skipped on the first call, when world and level are still null; the objects destroy
		// their bodies while the old world is still alive, and only then is the world freed.
		if (world != null) {
			level.dispose(world);
			world.dispose();
		}
		// Gravity of 40 downward in world units, with sleeping bodies allowed.
		world = new World(new Vector2(0, -40f), true);
		// The old luggage bodies went with the old world, so the list only needs clearing.
		luggages.clear();
		level = new Level(crazyBelts, this, world, luggages, getBoard());
		luggageQueue.clear();
		fillLuggageQueue();
		stars = 3;
		luggageSuccess = 0;
		failed = false;
		won = false;
		bulletNext = false;
	}

	/**
	 * Adds the board's luggage count in random order: vip and dogs as many as it says, the rest
	 * plain coloured.
	 */
	protected void fillLuggageQueue() {
		for (int i = 0; i < level.luggages; i++) {
			// Indices below vip become "vip", the next dogs become "dog", and the rest get a
			// random one of the first four COLOURS; e.g. 10 luggages, vip 2 and dogs 1 give 2 vip,
			// 1 dog and 7 coloured. Specials beyond the luggage count are dropped.
			luggageQueue.add(i < level.vip ? "vip" : i < level.vip + level.dogs ? "dog" : Luggage.COLOURS[MathUtils.random(3)]);
		}
		// Shuffled because the loop puts the specials first; each launch pops the last entry.
		luggageQueue.shuffle();
	}

	/** Called after each drop. */
	protected void luggageDropped() {
	}

	/**
	 * false runs the game (rays active, input to the screen's stage); true stops it under the menus.
	 */
	public void setPause(boolean pause) {
		paused = pause;
		// Stopping blocks every ray and gives input to the menus, so touches no longer reach the
		// board's stage.
		if (pause) {
			level.blockRays();
			menusStage.setAsInputProcessor();
		} else {
			level.activateRays();
			Gdx.input.setInputProcessor(stage);
		}
	}

	protected void pauseGame() {
		setPause(true);
		menusStage.setMenu(menuPause);
		crazyBelts.audioManager.stopMusic("in_game");
		crazyBelts.adsManager.showPauseBanner();
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isWon() {
		return won;
	}

	public int getLuggageSuccess() {
		return luggageSuccess;
	}

	/**
	 * A luggage burned by a ray. Penalties count only while the game runs.
	 */
	public void removeStar() {
		// This also makes further burns free once failLevel has paused the game, e.g. several
		// burns in the same frame.
		if (paused) {
			return;
		}
		stars--;
		// <= rather than ==, so the level still fails if stars ever go below zero.
		if (stars <= 0) {
			failLevel(noStarsReason);
		}
	}

	public void failLevel(String reasonKey) {
		// Ignored while paused, so a second fail, or one reported while a menu is up, never
		// replaces the current menu.
		if (paused) {
			return;
		}
		failed = true;
		setPause(true);
		menuFail.setFailReason(reasonKey);
		menusStage.setMenu(menuFail);
		crazyBelts.audioManager.stopSounds();
		crazyBelts.audioManager.stopMusic("in_game");
		crazyBelts.audioManager.playMusic("failure");
	}

	/**
	 * Stops play; a won level shows menuSuccess.
	 */
	public void endLevel(boolean won) {
		// Unlike failLevel, this does not check paused; a lost level only stops play and keeps
		// whatever menu is already shown.
		this.won = won;
		setPause(true);
		crazyBelts.audioManager.stopSounds();
		if (won) {
			menusStage.setMenu(menuSuccess);
		}
	}

	/**
	 * Restarts the board at once, fading in from black.
	 */
	public void initInBlack() {
		// loadLevel runs before setPause(false), so activateRays reaches the new level's shocks.
		loadLevel();
		blackAlpha = 1;
		setPause(false);
		crazyBelts.audioManager.stopMusic("failure");
		crazyBelts.audioManager.playMusic("in_game");
	}

	protected void update(float delta) {
		// 8 velocity and 3 position iterations per step.
		world.step(delta, 8, 3);
		level.update(delta);
		// A drop needs luggage in the queue, a launcher that is not animating and getCollision
		// returning true; doAnimate runs first, so no second drop happens while isAnimate is true.
		if (luggageQueue.size > 0 && !level.launcher.isAnimate() && level.launcher.getCollision()) {
			level.launcher.doAnimate();
			crazyBelts.audioManager.playSound("in_game_click");
			// The launcher's centre is divided by 9 to get world units; the luggage appears at
			// height 76 in world units.
			luggages.add(new Luggage(world, luggageQueue.pop(), level.launcher.getGameLauncherXCenter() / 9f, 76f, bulletNext,
					assetManager));
			// Bullet affects only the luggage just launched.
			bulletNext = false;
			luggageDropped();
		}
		// Walks backwards so that removeIndex never shifts an element still to be visited.
		for (int i = luggages.size - 1; i >= 0; i--) {
			if (luggages.get(i).isDelivered()) {
				// Each delivered luggage leaves the list and has its body destroyed in the same
				// step, and the count rises once for it.
				luggages.removeIndex(i).dispose(world);
				luggageSuccess++;
			}
		}
		// Checked after collection, so the last delivery ends the level in the same frame.
		// endLevel pauses, so this runs only once. In GameScreenInfinite the queue is refilled
		// whenever a drop empties it, so it is never empty there.
		if (luggageQueue.size == 0 && luggages.size == 0) {
			endLevel(true);
		}
	}

	/** Text of the bar at the bottom; the plain game shows the luggage delivered. */
	protected String hudText() {
		return "" + luggageSuccess;
	}

	@Override
	public void show() {
		super.show();
		crazyBelts.audioManager.stopMusic("menu");
		crazyBelts.audioManager.setLoopingMusic("in_game", true);
		crazyBelts.adsManager.cacheInterstitial();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// While paused only the menus animate; the world, level and board stage, with its actions,
		// stay frozen.
		if (paused) {
			menusStage.update(delta);
		} else {
			update(delta);
			stage.act(delta);
		}

		// The whole window is cleared first, so the area outside the fixed viewport starts black.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The board is drawn on the 480x800 base screen, inside the viewport that Scaler fits to the
		// window; touches on the launcher are scaled back the same way.
		Rectangle viewport = Scaler.getFixedViewport();
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		level.render(spriteBatch);
		for (int i = 0; i < luggages.size; i++) {
			luggages.get(i).render(spriteBatch);
		}
		spriteBatch.end();
		Scaler.drawBlackBars(shapeRenderer);

		// Puts back the stage's own viewport after the board's fixed one.
		stage.getViewport().apply();
		hudLabel.setText(hudText());
		for (int i = 0; i < starImages.length; i++) {
			// Stars are redrawn every frame from stars, so removeStar needs no UI call.
			starImages[i].setDrawable(i < stars ? starComplete : starEmpty);
		}
		stage.draw();

		// Drawn over board and HUD; at 60 fps the alpha drops by about 0.017 per frame and reaches
		// 0 after one second.
		if (blackAlpha > 0) {
			crazyBelts.drawOverlay(new Color(0, 0, 0, blackAlpha));
			blackAlpha -= delta;
		}
		if (paused) {
			// Menus draw over a 60% black dim, or over solid black when drawBlackBackground is
			// set.
			crazyBelts.drawOverlay(drawBlackBackground ? new Color(Color.BLACK) : new Color(0, 0, 0, 0.6f));
			menusStage.draw(spriteBatch);
		}
	}

	@Override
	protected void backFunction() {
		// Back only pauses a running game; while paused it does nothing here.
		if (!paused) {
			pauseGame();
		}
	}

	@Override
	public void changeLanguage() {
		menuPause.changeLanguage();
		menuFail.changeLanguage();
		menuQuit.changeLanguage();
	}

	@Override
	public void notifyConnectionProblem() {
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The menu stage has its own 720x1280 world and so needs the window size too.
		menusStage.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		menusStage.dispose();
		shapeRenderer.dispose();
	}
}
