/*
 * Builds a grid of luggage buttons for the levels of the airport at crazyBelts.currentAirport,
 * using the game state, with star images on unlocked levels and a total-stars counter beneath. The
 * constructor lays out the back button, the grid and the counter in tableRoot once. show then
 * refreshes the counter and rebuilds the grid each time the screen appears, so new unlocks and
 * stars appear. Tapping an unlocked level goes through ChangeListenerLevel. The nextLoad and
 * getNextScreen overrides both branch on the sawIntro flag, so the intro assets are loaded exactly
 * when the intro screen will follow.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.changeListeners.ChangeListenerLevel;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpriteButton;
import com.norradex.crazybelts.game.graphics.TotalStarsCounter;
import com.norradex.crazybelts.gamestate.AirportState;

//The global level selection screen.  Displays the levels of the selected airport to choose from.
public class LevelSelectionScreen extends SelectionScreen {
	/**
	 * Colour prefixes picked by levelIndex % rows (rows is 4), so luggage colours repeat every
	 * four levels: level number 6 gives 6 % 4 = 2, so it uses "green_luggage".
	 */
	private String[] luggagePrefix = { "red", "chocolate", "green", "brown" };

	// Images
	private TextureAtlas main_menu;
	private TextureAtlas common;

	// Other
	private Scene2DStageSign titleFix;

	// Utility variables
	private TextureRegion menu_back_button;
	private TextureRegion menu_back_button_pressed;

	private Table levelsTable;
	private TotalStarsCounter totalStarsCounter;

	public LevelSelectionScreen(CrazyBelts g, float minWidth, float minHeight) {
		super(g, minWidth, minHeight);

		// Top padding is zero so the back button can sit against the top edge; the other sides
		// keep the inherited padding.
		tableRoot.pad(0, padding, padding, padding);

		// Textures & texts
		main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		common = assetManager.get("data/common.atlas", TextureAtlas.class);

		titleFix = new Scene2DStageSign(crazyBelts, minWidth, minHeight, padding, "Level Selection",
				new Vector2(0.6f, 0.34f), 1);
		// Back button
		menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
		menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		Button backButton = new Button(new SpriteDrawable(new Sprite(menu_back_button)), new SpriteDrawable(new Sprite(
				menu_back_button_pressed)));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				LevelSelectionScreen.this.crazyBelts.audioManager.playSound("button_click");
				// Same target as backFunction, but this path also plays the click sound.
				LevelSelectionScreen.this.crazyBelts.setScreen(LevelSelectionScreen.this.crazyBelts.airportSelectionScreen);
			}
		});
		backButton.addListener(new ButtonHoverListener(backButton));

		levelsTable = new Table();
		// Built here so the table has content at layout time; show rebuilds it with the current
		// state.
		addLevels();
		
		totalStarsCounter = new TotalStarsCounter(crazyBelts);
		
		tableRoot.top().add(backButton).padTop(10).top().left().expandX();
		tableRoot.row();
		tableRoot.add(levelsTable).center().expand().fill().padBottom(40);
		tableRoot.row();
		tableRoot.add(totalStarsCounter.getGroup()).bottom().left().expandX();
	}

	@Override
	public void notifyConnectionProblem() {
	}

	/**
	 * Reads the AirportState stored under the current airport's prefix and fills a 4×3 grid in
	 * row-major order, so the level list must hold at least 12 entries. The table is cleared
	 * first, so repeated calls replace the cells rather than append to them.
	 */
	private void addLevels() {
		AirportState airportState = (AirportState) crazyBelts.usersManager.gameStateManager
				.getField(crazyBelts.airportPrefix[crazyBelts.currentAirport]);

		int rows = 4;
		int columns = 3;
		// The global level number of the first cell. It grows by one per cell whatever the later
		// nLevel values are: a first nLevel of 13 gives cells 13 to 24.
		int levelIndex = airportState.levels.get(0).nLevel;
		levelsTable.clear();
		for (int j = 0; j < rows; ++j) {
			levelsTable.row();
			for (int i = 0; i < columns; ++i) {
				TextButton luggageButton;
				// List index j * columns + i; the label shows that index plus one (1 to 12 within
				// each airport), while colour and listener use the global levelIndex.
				if (airportState.levels.get(j * columns + i).unlocked) {
					luggageButton = new SpriteButton(
							new TextureRegion(main_menu.findRegion(luggagePrefix[levelIndex % rows] + "_luggage")), ""
									+ (j * columns + i + 1), crazyBelts.timerAndLuggages).getTextButton();

					// The listener receives levelIndex - 1, so the first nLevel of 13 passes 12.
					luggageButton.addListener(new ChangeListenerLevel(crazyBelts, levelIndex - 1));
					luggageButton.addListener(new ButtonHoverListener(luggageButton));
					luggageButton.getLabel().setColor(Color.ORANGE);
					luggageButton.getLabel().setAlignment(Align.center);
					
					luggageButton.setSize(157, 151);
					// A plain Group instead of a table cell lets the star images overlay the
					// button at fixed positions, since a Group does no layout of its children.
					Group tmpGroup = new Group();
					tmpGroup.addActor(luggageButton);
					
					int completedStars = airportState.levels.get(j * columns + i).stars;
					
					// Completed stars take slots 0 to completedStars - 1 and the next loop fills
					// the rest up to three, each 50 px wide at x = k * 50. With 2 stars, filled
					// stars sit at 0 and 50 and an empty one at 100.
					for (int k = 0; k < completedStars; ++k) {
						Image tmpImage = new Image(new TextureRegion(common.findRegion("star_complete")));
						tmpImage.setWidth(50);
						tmpImage.setHeight(50);
						tmpImage.setPosition(k*50, 0);
						// Disabled so taps on a star fall through to the luggage button below it.
						tmpImage.setTouchable(Touchable.disabled);
						tmpGroup.addActor(tmpImage);
					}
					
					for (int k = completedStars; k < 3; ++k) {
						Image tmpImage = new Image(new TextureRegion(common.findRegion("star_empty")));
						tmpImage.setWidth(50);
						tmpImage.setHeight(50);
						tmpImage.setPosition(k*50, 0);
						tmpImage.setTouchable(Touchable.disabled);
						tmpGroup.addActor(tmpImage);
					}
					
					// A Group does not size itself from its children, so its size is copied from
					// the button for the table cell to use.
					tmpGroup.setSize(luggageButton.getWidth(), luggageButton.getHeight());

					levelsTable.add(tmpGroup).left().pad(15, 15, 15, 15);
				} else {
					// Locked levels get the empty luggage and no level listener, so they cannot be
					// opened; their size is set on the cell instead.
					luggageButton = new SpriteButton(new TextureRegion(main_menu.findRegion("empty_luggage")),
							"" + (j * columns + i + 1), crazyBelts.timerAndLuggages).getTextButton();
					
					luggageButton.getLabel().setColor(Color.ORANGE);
					luggageButton.getLabel().setAlignment(Align.center);
					levelsTable.add(luggageButton).left().pad(15, 15, 15, 15).width(154).height(148);
				}
				// Also advanced for locked cells, so colour and listener index stay aligned with
				// the grid position.
				levelIndex++;
			}
		}
	}

	@Override
	public void changeLanguage() {
		titleFix.changeLanguage();
	}

	@Override
	protected void backFunction() {
		crazyBelts.setScreen(crazyBelts.airportSelectionScreen);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Once the inherited ending flag is set, the stage stops acting but is still drawn under
		// the ending effect.
		if (!ending)
			stage.act(delta);

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		{
			crazyBelts.menuBackground.draw(spriteBatch);
		}
		spriteBatch.end();

		stage.draw();

		titleFix.draw();

		drawEnding(delta, spriteBatch);
	}

	@Override
	protected void nextLoad() {
		// Always loads the "normal" group, adds "panoramicPC" on desktop and WebGL, and adds
		// "intro" only while the intro has not been seen.
		crazyBelts.assetLoader.loadAssets("normal", assetManager);

		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				|| Gdx.app.getType() == Application.ApplicationType.WebGL)
			crazyBelts.assetLoader.loadAssets("panoramicPC", assetManager);

		if (!(Boolean) crazyBelts.usersManager.gameStateManager.getField("sawIntro"))
			crazyBelts.assetLoader.loadAssets("intro", assetManager);
	}

	@Override
	protected Screen getNextScreen() {
		return !(Boolean) crazyBelts.usersManager.gameStateManager.getField("sawIntro") ? crazyBelts.introScreen
				: crazyBelts.gameScreenNormal;
	}

	@Override
	public void show() {
		super.show();
		// Reused so that each time the screen appears the stage becomes the input processor again.
		resume();

		crazyBelts.adsManager.hideMarioMomentBanner();
		crazyBelts.adsManager.hidePauseBanner();

		totalStarsCounter.updateLabel();
		addLevels();
	}

	@Override
	public void resume() {
		super.resume();

		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();

		titleFix.dispose();
	}
}
