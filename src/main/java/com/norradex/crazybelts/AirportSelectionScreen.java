/*
 * Builds the airport selection screen: a horizontal carrousel with one picture for each entry of
 * crazyBelts.airportPrefix, sitting under a title sign whose label names the entry now selected. A
 * locked airport's picture is dimmed and carries a stamp. A press on an entry goes through
 * airportPressed, which switches screen, starts the fade into the infinite game, or opens the buy
 * menu inside menusStage. The flag menusActive is shared by input routing, updating, drawing and
 * the back key: while it is set, only menusStage acts and gets input. show rebuilds the carrousel
 * every time, because lock states can change between visits.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuBuyAirport;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.ButtonCommonCallback;

/**
 * Airport selection: a carrousel of the infinite board and the airports. An unlocked airport leads
 * to its levels, a locked one to MenuBuyAirport; the infinite entry, once unlocked, leads to the
 * leaderboard (ONLINE) or fades straight into the infinite game.
 */
public class AirportSelectionScreen extends SelectionScreen {
	// Price of each airport, in airportPrefix order (the infinite board is not bought).
	private static final int[] airportMiles = { 0, 0, 1000, 2000, 3000, 4000 };

	/**
	 * True while a menu in menusStage is open. Only changeMenusActive flips it, and render, resume
	 * and backFunction read it to choose which stage gets input and updates.
	 */
	private boolean menusActive;
	public MenusStage menusStage;
	public MenuNeedMoreMiles menuNeedMoreMiles;
	public MenuBuyMiles menuBuyMiles;
	public MenuTransaction menuTransaction;
	/**
	 * Filled with price, index and images on each press of a locked airport, then set as
	 * menusStage's menu.
	 */
	private final MenuBuyAirport menuBuyAirport;

	/**
	 * Atlas holding the airport pictures, each named "airport_" plus its airportPrefix entry.
	 */
	private final TextureAtlas main_menu;
	private final TextureAtlas airportsStamps;
	private final HorizontalCarrousel airportsCarrousel;
	private final Scene2DStageSign titleFix;
	private final Label airportLabel;

	public AirportSelectionScreen(CrazyBelts g, float minWidth, float minHeight) {
		super(g, minWidth, minHeight);

		// Every menu receives this screen, and all of them exist before any press can open one or
		// changeLanguage and resize reach them.
		menusStage = new MenusStage(minWidth, minHeight, padding);
		menuTransaction = new MenuTransaction(crazyBelts, this);
		menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
		menuBuyMiles = new MenuBuyMiles(crazyBelts, this);
		menuBuyAirport = new MenuBuyAirport(crazyBelts, this);

		main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		airportsStamps = assetManager.get("data/airportsStamps.atlas", TextureAtlas.class);
		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);

		titleFix = new Scene2DStageSign(crazyBelts, minWidth, minHeight, padding, "AirportSelection", new Vector2(0.6f, 0.34f), 1);
		airportLabel = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		// The airport name label goes on a new row of the title sign's table, below the title;
		// render sets its text every frame.
		titleFix.table.row();
		titleFix.table.add(airportLabel).center().padTop(15f);

		Button backButton = new Button(new SpriteDrawable(new Sprite(common.findRegion("menu_back_button"))),
				new SpriteDrawable(new Sprite(common.findRegion("menu_back_button_pressed"))));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AirportSelectionScreen.this.crazyBelts.audioManager.playSound("button_click");
				AirportSelectionScreen.this.crazyBelts.setScreen(AirportSelectionScreen.this.crazyBelts.mainScreen);
			}
		});
		backButton.addListener(new ButtonHoverListener(backButton));
		tableRoot.pad(0, padding, padding, padding);
		tableRoot.top().add(backButton).padTop(10).top().left().expandX();

		// The size is in window pixels, read once here and changed later through resize. The first
		// callback gets the index of the pressed element, which equals its airportPrefix index
		// because createAirportsCarrousel adds the elements in that order.
		airportsCarrousel = new HorizontalCarrousel(common, new Vector2(0, 0.08f), new Vector2(1, 0.5f), Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback() {
					@Override
					public void pressed(int pressedIndex) {
						airportPressed(pressedIndex);
					}
				}, new ButtonCommonCallback() {
					@Override
					public void action() {
						AirportSelectionScreen.this.crazyBelts.audioManager.playSound("button_click");
					}
				});
		airportsCarrousel.setInterpolation(true);
		// Fills the carrousel once so it has elements before the first show; show fills it again.
		createAirportsCarrousel();
	}

	private AirportState getAirport(int index) {
		// Reads the stored state under the airport's prefix key; the cast requires an AirportState
		// there for every airportPrefix entry.
		return (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[index]);
	}

	/**
	 * Index 0 is the infinite board. While it is locked a press is ignored; otherwise it opens the
	 * leaderboard when ONLINE, or else begins the fade that SelectionScreen turns into loading and
	 * showing the infinite game. Any other unlocked index sets currentAirport and opens the level
	 * selection. A locked one opens the buy menu priced at airportMiles[index], so pressing index
	 * 3 asks for 2000 miles.
	 */
	private void airportPressed(int index) {
		crazyBelts.audioManager.playSound("button_click");
		boolean unlocked = getAirport(index).unlocked;
		if (index == 0) {
			if (!unlocked)
				return;
			if (CrazyBelts.ONLINE) {
				crazyBelts.setScreen(crazyBelts.leaderboardScreen);
			} else {
				// Input is cut off so no press can act while the fade runs. endScreen starts that
				// fade, and actionPostFade later calls nextLoad and getNextScreen.
				Gdx.input.setInputProcessor(null);
				endScreen();
				crazyBelts.currentLevel = 0;
				crazyBelts.audioManager.stopMusic("menu");
				crazyBelts.audioManager.playSound("level_selection_click");
				crazyBelts.analyticsManager.logEvent("InfiniteSession", true);
			}
		} else if (unlocked) {
			crazyBelts.currentAirport = index;
			crazyBelts.setScreen(crazyBelts.levelSelectionScreen);
		} else {
			menuBuyAirport.setAirportMiles(airportMiles[index]);
			menuBuyAirport.setAirportIndex(index);
			// The buy menu gets two pictures of the airport: the dimmed, stamped one and a plain
			// one.
			menuBuyAirport.setImages(createLockedImage(index), new Image(main_menu.findRegion("airport_" + crazyBelts.airportPrefix[index])));
			menusStage.setMenu(menuBuyAirport);
			// This toggle opens the menu: input moves to menusStage, and render stops updating the
			// stage and the carrousel.
			changeMenusActive();
		}
	}

	/**
	 * Builds the locked look as one actor: the picture tinted with lockedColor and the locked
	 * stamp centred on it, in a Group sized to the picture so layouts treat it like the picture.
	 * For example, a 400 by 300 picture and a 200 by 100 stamp put the stamp at (100, 100).
	 */
	private Actor createLockedImage(int index) {
		Image picture = new Image(main_menu.findRegion("airport_" + crazyBelts.airportPrefix[index]));
		picture.setColor(crazyBelts.lockedColor);
		Image stamp = new Image(airportsStamps.findRegion("locked_stamp"));
		stamp.setPosition((picture.getWidth() - stamp.getWidth()) * 0.5f, (picture.getHeight() - stamp.getHeight()) * 0.5f);
		Group locked = new Group();
		locked.setSize(picture.getWidth(), picture.getHeight());
		locked.addActor(picture);
		locked.addActor(stamp);
		return locked;
	}

	/** Fills the carrousel again from the airports' lock states. */
	public void createAirportsCarrousel() {
		// Clearing first keeps elements from piling up, since this runs on every show. Element i
		// must be airport i, because airportPressed and the label in render index airportPrefix
		// with it.
		airportsCarrousel.clearCarrousel();
		for (int i = 0; i < crazyBelts.airportPrefix.length; i++) {
			boolean unlocked = getAirport(i).unlocked;
			// A locked entry gets the lockedColor tint and one extra sprite, the stamp at 1.5
			// scale; an unlocked one gets null for both.
			airportsCarrousel.addElement(new SpritePlus(main_menu, "airport_" + crazyBelts.airportPrefix[i], null, unlocked ? null : crazyBelts.lockedColor),
					unlocked ? null : new SpritePlus[] { new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f) });
		}
		airportsCarrousel.resetElements();
	}

	/** A toggle, like DutyFreeScreen.changeMenusActive. */
	public void changeMenusActive() {
		// Used both to open and to close a menu. The flag and the input processor always change
		// together, so input never goes to a stage that is not in front.
		menusActive = !menusActive;
		if (menusActive) {
			menusStage.setAsInputProcessor();
		} else {
			Gdx.input.setInputProcessor(stage);
		}
	}

	@Override
	public void notifyConnectionProblem() {
	}

	@Override
	public void changeLanguage() {
		// Refreshes the title and every menu. The airport label needs no call, because render sets
		// it each frame.
		titleFix.changeLanguage();
		menuBuyAirport.changeLanguage();
		menuNeedMoreMiles.changeLanguage();
		menuBuyMiles.changeLanguage();
		menuTransaction.changeLanguage();
	}

	@Override
	protected void backFunction() {
		// With a menu up, back closes it, except while a MenuTransaction is shown, which back
		// leaves open. With no menu and no fade running, back goes to the main menu; during the
		// fade it does nothing.
		if (menusActive) {
			if (!(menusStage.getMenu() instanceof MenuTransaction))
				changeMenusActive();
		} else if (!ending) {
			crazyBelts.audioManager.playSound("button_click");
			crazyBelts.setScreen(crazyBelts.mainScreen);
		}
	}

	@Override
	protected void nextLoad() {
		// Queues the infinite game's assets, plus the panoramic ones when PANORAMIC is set, for
		// the splash screen to load.
		crazyBelts.assetLoader.loadAssets("infinite", assetManager);
		if (CrazyBelts.PANORAMIC)
			crazyBelts.assetLoader.loadAssets("panoramicPC", assetManager);
	}

	@Override
	protected Screen getNextScreen() {
		return crazyBelts.gameScreenInfinite;
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Only one side acts in a frame, so while a menu is open the carrousel keeps its position.
		if (menusActive) {
			menusStage.update(delta);
		} else if (!ending) {
			stage.act(delta);
			// The carrousel counts y from the bottom of the screen.
			airportsCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
		}
		// The label follows the carrousel's selected element, so it changes while swiping; its
		// string key is "Airport_" plus the prefix.
		airportLabel.setText(crazyBelts.languageManager.getString("Airport_" + crazyBelts.airportPrefix[airportsCarrousel.getSelectedElementIndex()]));

		// The whole window is set as viewport and cleared before drawing, so a viewport left by a
		// stage does not limit this pass.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Background and carrousel go through spriteBatch; the stage, title sign, overlay and
		// menus draw over them in that order.
		spriteBatch.begin();
		crazyBelts.menuBackground.draw(spriteBatch);
		airportsCarrousel.draw(spriteBatch);
		spriteBatch.end();

		stage.draw();
		titleFix.draw();

		if (menusActive) {
			// A translucent full-window tint sets the open menu apart from the screen behind it.
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}

		// Drawn last, so the fade covers everything else.
		drawEnding(delta, spriteBatch);
	}

	@Override
	public void show() {
		super.show();
		// Lock states change with purchases, won levels and resets.
		createAirportsCarrousel();
		// resume is reused to pick the input processor from menusActive, so a menu left open gets
		// input again on return.
		resume();
		// The shared miles box is told which screen now shows it.
		crazyBelts.getMilesBox().setScreen(this);
	}

	@Override
	public void resume() {
		super.resume();
		if (menusActive)
			menusStage.setAsInputProcessor();
		else
			Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		menusStage.resize(width, height);
		// menuBuyMiles is resized on its own, besides the stage that holds the menus.
		menuBuyMiles.resize(width, height);
		airportsCarrousel.resize(width, height);
		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Only menusStage and titleFix are disposed here; the atlases come from the shared
		// AssetManager.
		menusStage.dispose();
		titleFix.dispose();
	}
}
