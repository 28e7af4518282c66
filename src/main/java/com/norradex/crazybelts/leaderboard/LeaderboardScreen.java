/*
 * Builds and runs the leaderboard screen: a scrolling table of ranked entries framed by a
 * stretched background box, with a back button, a play button that starts infinite mode and,
 * outside demo builds, a change-name or social login button. The constructor builds a three-row
 * layout of top, middle and bottom tables, and the arrow and refresh buttons exist only on desktop
 * and WebGL. Public flags set from outside are consumed on the next render to either rebuild the
 * entry list or show a single status message. menusActive decides whether the scene stage or the
 * menus overlay gets input, updates and drawing, and changeNameDialog flips it.
 */
package com.norradex.crazybelts.leaderboard;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.SelectionScreen;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpriteButton;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.SpritePlusButton;
import com.norradex.crazybelts.game.graphics.SpritePlusButtonAction;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuLeaderboardLogin;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.social.FacebookMainButton;

public class LeaderboardScreen extends SelectionScreen{


	/**
	 * True while the menus overlay owns input and is updated and drawn over the screen; only
	 * changeNameDialog changes it.
	 */
	private boolean menusActive = false;
	
	/**
	 * Index into leaderboardElements of the signed-in player; -1 means none, and it is used only
	 * when it falls inside the list.
	 */
	public int currentUserIndex = -1;
	
	/**
	 * Total extra size added to the background box beyond the middle table; render offsets the box
	 * by half of it on each side.
	 */
	private final float extraBackgroundPadding = 40f;
	
	/**
	 * Requests consumed once by render: fillLeaderboard rebuilds the rows from
	 * leaderboardElements, stateLeaderboard shows stateLeaderboardText instead.
	 */
	public boolean stateLeaderboard, fillLeaderboard;
	public String stateLeaderboardText;
	
	public MenusStage menusStage;
	private Skin skin;
	public MenuLeaderboardLogin menuLeaderboardLogin;
	public MenuJustTip menuConnectionProblem;
	private TextureAtlas main_menu;
	
	private SpritePlus leaderboardBackground;
	
	public Array<LeaderboardElement> leaderboardElements;
	
	private BitmapFont fontJanda72;
	
	private TextureRegion menu_back_button, menu_back_button_pressed;
	
	private Scene2DStageSign titleFix;
	private Image title;

	public Actor loginButton;
	private TextButton playButton;
	
	public Table tableCarrousel;
	private ScrollPane scroll;
	
	private SpritePlusButton up, down, refresh;
	
	/**
	 * Remember whether UP or DOWN was already held, so each key press scrolls only one step.
	 */
	private boolean upPressed, downPressed;
	
	private Table middle;
	
	
	public FacebookMainButton facebookMainButton;
	
	public LeaderboardScreen(final CrazyBelts crazyBelts, float worldWidth, float worldHeight){
		super(crazyBelts, worldWidth, worldHeight);
		menusStage = new MenusStage(worldWidth, worldHeight, padding);
		
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));

		menuLeaderboardLogin = new MenuLeaderboardLogin(this.crazyBelts, this, skin);
		
		// The menu's listener calls changeNameDialog, which flips menusActive back off and returns
		// input to the screen stage.
		menuConnectionProblem = new MenuJustTip(this.crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				changeNameDialog();
			}
		});
		
		main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		
		leaderboardBackground = new SpritePlus(main_menu, "empty_box", null, null);
		leaderboardBackground.setOrigin(0, 0);
		
		leaderboardElements = new Array<LeaderboardElement>();
		
		tableRoot.pad(0, padding, padding, padding);
		
		fontJanda72 = this.crazyBelts.janda72;
		
		// fontJanda72 is the same object as crazyBelts.janda72, so this colour change applies to
		// every user of that font.
		fontJanda72.setColor(Color.ORANGE);
		
		menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
        menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		
		titleFix = new Scene2DStageSign(this.crazyBelts, worldWidth, worldHeight,
				padding,
				"Leaderboard Title", new Vector2(0.6f,0.33f),0.9f);
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		title.setVisible(false);
		
		final Button backButton = new Button(new SpriteDrawable(new Sprite(menu_back_button)),
				new SpriteDrawable(new Sprite(menu_back_button_pressed)));
		backButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				LeaderboardScreen.this.crazyBelts.audioManager.playSound("button_click");
				LeaderboardScreen.this.crazyBelts.setScreen(LeaderboardScreen.this.crazyBelts.airportSelectionScreen);
			}
		});
		backButton.addListener(new ButtonHoverListener(backButton));
		
			
			
		TextureRegion commonButton = new TextureRegion(common.findRegion("menu_box_brown"));
		TextureRegion commonButtonPressed = new TextureRegion(common.findRegion("menu_box_green"));
		
		// In demo builds loginButton stays null, which is why the layout, show and changeLanguage
		// all check DEMO or null before touching it.
		if(!CrazyBelts.DEMO){
			
			if(!CrazyBelts.FACEBOOK){

				loginButton = new SpriteButton(commonButton, commonButtonPressed, crazyBelts.languageManager.getString("ChangeName"), fontJanda72, new Color(Color.ORANGE)).getTextButton();
			
			
				loginButton.addListener(new ChangeListener() {
					
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						
						
							LeaderboardScreen.this.crazyBelts.audioManager.playSound("button_click");
						
						
						// The menu is chosen before changeNameDialog toggles menusActive on, so
						// the overlay opens on the login menu.
						LeaderboardScreen.this.menusStage.setMenu(menuLeaderboardLogin);
						
						changeNameDialog();
						
							
						
						
						
					}
				});
			
				loginButton.addListener(new ButtonHoverListener(loginButton));
			}else{
				
				facebookMainButton = new FacebookMainButton(crazyBelts, this, fontJanda72, new Color(Color.WHITE), fontJanda72, new Color(Color.ORANGE));
				
				loginButton = facebookMainButton.getButton();
				
			}
			
		}
		
		playButton = new SpriteButton(commonButton, commonButtonPressed, crazyBelts.languageManager.getString("Play!"), fontJanda72,new Color(Color.ORANGE)).getTextButton();
		
		playButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				// Removing the input processor stops further clicks while the ending transition
				// runs.
				Gdx.input.setInputProcessor(null);
				
				endScreen();
				LeaderboardScreen.this.crazyBelts.currentLevel = 31;
				LeaderboardScreen.this.crazyBelts.chargeInfinite();
				LeaderboardScreen.this.crazyBelts.audioManager.stopMusic("menu");
				LeaderboardScreen.this.crazyBelts.audioManager.playSound("level_selection_click");
				
				LeaderboardScreen.this.crazyBelts.analyticsManager.logEvent("InfiniteSession", true);
				
				
			}
		});
		
		
	
		playButton.addListener(new ButtonHoverListener(playButton));
		
		String lang = crazyBelts.languageManager.getCurrentLanguageCode().substring(0, 2);

		// Shrinks the play label for Japanese and Chinese, to 0.65 and 0.9 of normal size.
		if( lang.equals("jp")){
			playButton.getLabel().setFontScale(0.65f);

		}else if( lang.equals("zh")){
			playButton.getLabel().setFontScale(0.9f);	
		}
		
		tableCarrousel = new Table();
		if(CrazyBelts.DEBUG) tableCarrousel.debug();
		
		scroll = new ScrollPane(tableCarrousel, skin);
		// Only vertical scrolling is allowed, and the scroll bars stay visible.
		scroll.setScrollingDisabled(true, false);
		scroll.setFadeScrollBars(false);
		// The arrow and refresh buttons are created only here; render repeats this platform check
		// before using them, since on other platforms they stay null.
		if(Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.WebGL){
			
			up = new SpritePlusButton(common, "menu_arrow", "menu_arrow_pressed", null, null, false, new SpritePlusButtonAction() {
				
				@Override
				public void action() {
					LeaderboardScreen.this.crazyBelts.audioManager.playSound("button_click");
					// Each press moves 5% of the scroll range; ScrollPane's setScrollPercentY
					// clamps to the 0 to 1 range at the ends.
					scroll.setScrollPercentY(scroll.getScrollPercentY() - 0.05f);
					
				}
			});
			
			up.setRot(90f);
			
			down = new SpritePlusButton(common, "menu_arrow", "menu_arrow_pressed", null, null, false, new SpritePlusButtonAction() {
				
				@Override
				public void action() {
					LeaderboardScreen.this.crazyBelts.audioManager.playSound("button_click");
					scroll.setScrollPercentY(scroll.getScrollPercentY() + 0.05f);
					
				}
			});
			
			down.setRot(-90f);
			
			refresh = new SpritePlusButton(common, "reload", "reload_pressed", null, null, false, new SpritePlusButtonAction() {
				
				@Override
				public void action() {
					LeaderboardScreen.this.crazyBelts.audioManager.playSound("button_click");
					
					
					// Requests a fresh leaderboard with the same arguments show uses.
					LeaderboardScreen.this.crazyBelts.usersManager.fillLeaderboard(50, 0);
					
				}
			});
			
			refresh.setOrigin(0, 0);
			
		}
		
		
		Table top = new Table();
		middle = new Table();
		Table bottom = new Table();
		
		if(CrazyBelts.DEBUG) top.debug();
		
		top.add(backButton).padTop(10f).left().top();
		top.add(title).center().width(461).height(225).expand().padBottom(10).padRight(50);
		
		middle.add(scroll).center();
		
		if(!CrazyBelts.DEMO){
			if(CrazyBelts.FACEBOOK){
				bottom.add(loginButton).center().expand().padTop(10).padLeft(80);
			}else{
				// The text button is shrunk to 80% of its own size; the social button is added at
				// its natural size.
				bottom.add(loginButton).width(loginButton.getWidth() * 0.8f).height(loginButton.getHeight() * 0.8f).center().expand().padTop(10).padLeft(80);
			}
		}
		
		bottom.add(playButton).width(playButton.getWidth() * 0.7f).height(playButton.getHeight() * 0.8f).right();
		
		
		// The root has three rows: the top bar, the middle scroll area that takes the spare space,
		// and the bottom button bar.
		tableRoot.left().add(top).fill();
		tableRoot.row();
		tableRoot.add(middle).expand().fillY().pad(20,20,20,10);
		tableRoot.row();
		tableRoot.add(bottom).fill();
		
		
		
	}
	
	@Override
	public void notifyConnectionProblem(){
		menusStage.setMenu(menuConnectionProblem);
		changeNameDialog();

	}
	
	/**
	 * Each call flips the overlay state, so callers pair an opening call with a closing one. When
	 * opening, the overlay takes input and the name field is pre-filled with the current player's
	 * name if currentUserIndex is valid; when closing, input goes back to the screen stage.
	 */
	public void changeNameDialog(){
		menusActive = !menusActive;
		
		if(menusActive){
			
			if(currentUserIndex > -1 && currentUserIndex < leaderboardElements.size){
				menuLeaderboardLogin.setCurrentName(leaderboardElements.get(currentUserIndex).getName());
			}
			
			
			menusStage.setAsInputProcessor();
		}
		else{
			Gdx.input.setInputProcessor(stage);
		}
		
	}
	
	@Override
	protected void backFunction() {
		// The back action is ignored while an overlay menu is open.
		if(!menusActive)
			crazyBelts.setScreen(crazyBelts.airportSelectionScreen);
	}
	
	@Override
	public void changeLanguage(){
		titleFix.changeLanguage();
		playButton.setText(crazyBelts.languageManager.getString("Play!"));
		
		if(loginButton != null){
			if(!CrazyBelts.FACEBOOK){
				((TextButton)loginButton).setText(crazyBelts.languageManager.getString("ChangeName"));
			}else{
				if(facebookMainButton != null){
					facebookMainButton.changeLanguage();
				}
			}
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);	
		
		// Only one request is handled per frame and filling wins: if both flags are set, the
		// status message waits for a later frame, unless filling is requested again first.
		if(fillLeaderboard){
			fillLeaderboard();
			fillLeaderboard = false;
		}else if( stateLeaderboard){
			stateLeaderboard(stateLeaderboardText);
			
			stateLeaderboard = false;
		}
		
		if(Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.WebGL){
			
			// Mouse position is converted to stage coordinates so it matches where the arrow
			// buttons are drawn.
			Vector2 click = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			click.set(stage.screenToStageCoordinates(click));
			
			up.update(click);
			down.update(click);
			refresh.update(click);
			
			
			// Fires once when the key goes down; the flag is cleared below only after the key is
			// released, so holding the key does not keep scrolling.
			if(Gdx.input.isKeyPressed(Keys.UP) && !upPressed){ 
				crazyBelts.audioManager.playSound("button_click");
				scroll.setScrollPercentY(scroll.getScrollPercentY() - 0.05f);
				upPressed = true;
			}
			
			if(Gdx.input.isKeyPressed(Keys.DOWN) && !downPressed){
				crazyBelts.audioManager.playSound("button_click");
				scroll.setScrollPercentY(scroll.getScrollPercentY() + 0.05f);
				downPressed = true;
			}
			
			if(!Gdx.input.isKeyPressed(Keys.UP)) upPressed = false;
			if(!Gdx.input.isKeyPressed(Keys.DOWN)) downPressed = false;
		}
		
		// Only one of the two stages is advanced per frame, so the screen freezes while a menu is
		// open.
		if(!menusActive){
			stage.act(delta);
		}
		else{
			menusStage.update(delta);		
		}
		
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		Gdx.gl.glClearColor(0, 0 , 0, 1); // fondo negro
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		spriteBatch.begin();
		crazyBelts.menuBackground.draw(spriteBatch);
		spriteBatch.end();
		
		stage.getBatch().begin();
		
		// The box is scaled to the middle table plus 40 units. For example, a 700 by 500 table on
		// a 100 by 100 sprite gives scales 7.4 and 5.4, making a 740 by 540 box.
		leaderboardBackground.setScale(
				(middle.getWidth() + extraBackgroundPadding) / leaderboardBackground.getWidth(),
				(middle.getHeight() + extraBackgroundPadding) / leaderboardBackground.getHeight() 
				);
		
		

		// Shifting by 20, half of extraBackgroundPadding, centres the larger box on the table.
		leaderboardBackground.setPos(middle.getX() - 20f, middle.getY() - 20f);
		leaderboardBackground.draw((SpriteBatch) stage.getBatch());
		
		if(Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.WebGL){
			// Up sits just right of the box, aligned to its top edge; down sits at the same x on
			// the bottom edge; refresh sits 10 units left of the box at the top. All three share
			// the scroll pane's X scale.
			up.setScale( scroll.getScaleX());
			up.setPos(leaderboardBackground.getX() + leaderboardBackground.sprite.getBoundingRectangle().width,
					leaderboardBackground.getY() + leaderboardBackground.sprite.getBoundingRectangle().height - up.sprite.getBoundingRectangle().height);
			up.draw((SpriteBatch) stage.getBatch());
			
			down.setScale(up.getScaleX());
			down.setPos(leaderboardBackground.getX() + leaderboardBackground.sprite.getBoundingRectangle().width,
					leaderboardBackground.getY());
			down.draw((SpriteBatch) stage.getBatch());
			
			refresh.setScale(up.getScaleX());
			refresh.setPos(leaderboardBackground.getX() 
					- refresh.sprite.getBoundingRectangle().width - 10f,
					leaderboardBackground.getY() + leaderboardBackground.sprite.getBoundingRectangle().height - refresh.sprite.getBoundingRectangle().height);
			refresh.draw((SpriteBatch) stage.getBatch());
		}
		
		stage.getBatch().end();
		
		
		try{
			stage.draw();
		}
		catch(ArrayIndexOutOfBoundsException e){
			// If drawing fails with this exception, the batch is ended so that the next frame can
			// begin it again.
			if(stage.getBatch().isDrawing()) stage.getBatch().end();
		}
		
		titleFix.draw();
		
		
		
		// The tinted overlay is drawn after the screen and before the menus, so the menus appear
		// on top of a dimmed screen.
		if(menusActive){
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}
		
		drawEnding(delta, spriteBatch);

	}
	
	@Override
	public void show() {
		super.show();
		// Calling resume picks the input processor according to menusActive.
		resume();
		scroll.setX(0);
		
		crazyBelts.usersManager.fillLeaderboard(50, 0);


		
		if(!CrazyBelts.DEMO){
			if(!CrazyBelts.FACEBOOK){
				// With the setEmail flag set, the change-name button is hidden and cannot be
				// clicked; otherwise it is shown again, since this runs on every show.
				if(CrazyBelts.setEmail){
					loginButton.setTouchable(Touchable.disabled);
					loginButton.setVisible(false);
				}else{
					loginButton.setTouchable(Touchable.enabled);
					loginButton.setVisible(true);
				}
			}else{
				if(facebookMainButton != null){
					facebookMainButton.updateState();
				}
			}
		}
		
	}

	@Override
	public void resume() {
		super.resume();
		if(menusActive)
			menusStage.setAsInputProcessor();
		else
			Gdx.input.setInputProcessor(stage);
	}
	
	/**
	 * Rebuilds the rows from leaderboardElements: the first 50 get ranks 1 to 50 and later ones
	 * get -1. If the player is at index 2, the row is labelled 3 and the Top 50, Top 10 and Top 3
	 * achievements are posted. The achievements are posted again on every rebuild.
	 */
	private void fillLeaderboard(){
		
		
		tableCarrousel.clear();
		
		
		for(int i = 0; i < leaderboardElements.size; i++)
		{
			tableCarrousel.add(leaderboardElements.get(i).getActor(( i < 50 ) ? i+1 : -1));
			
			tableCarrousel.row();
			if(leaderboardElements.get(i).isCurrentPlayer() && i < 50){
				crazyBelts.usersManager.teakManager.postAchievement("Top 50 Infinite Mode");
				if(i < 10){
					crazyBelts.usersManager.teakManager.postAchievement("Top 10 Infinite Mode");
					if(i < 3){
						crazyBelts.usersManager.teakManager.postAchievement("Top 3 Infinite Mode");
						if(i == 0){
							crazyBelts.usersManager.teakManager.postAchievement("Top 1 Infinite Mode");
						}
					}
				}
			}
		}
		
		// The width is fixed at 650 before pack, which then sizes the table to its rows.
		tableCarrousel.setSize(650, tableCarrousel.getHeight());
		tableCarrousel.pack();
		
		
	}
	
	/**
	 * Replaces all rows with one centred orange label in a 720 by 128 cell, used for status text
	 * instead of entries.
	 */
	private void stateLeaderboard(String state){
		tableCarrousel.clear();
		
		LabelStyle labelStyle = new LabelStyle(this.crazyBelts.janda72, new Color(Color.ORANGE));
		
		Label loadLabel = new Label(state, labelStyle);
		loadLabel.setAlignment(Align.center);
		
		tableCarrousel.add(loadLabel).width(650+70).height(128);
		
		tableCarrousel.setSize(650, tableCarrousel.getHeight());
		tableCarrousel.pack();
		
	}

	@Override
	public void resize(int width, int height) {
		// The overlay stage and the title sign keep their own viewports, so each is resized along
		// with the screen.
		super.resize(width, height);
		
		menusStage.resize(width, height);
		titleFix.resize(width, height);
		
	}

	@Override
	protected Screen getNextScreen() {
		// Playing moves to the infinite game screen.
		return crazyBelts.gameScreenInfinite;
	}
	
	@Override
	protected void nextLoad(){
		// Loads the infinite-mode assets, plus the panoramic set when the PANORAMIC flag is on.
		crazyBelts.assetLoader.loadAssets("infinite", assetManager);
		
		if(CrazyBelts.PANORAMIC){
			crazyBelts.assetLoader.loadAssets("panoramicPC", assetManager);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Only the skin and title sign are owned by this screen; the shared font and the atlases
		// from the asset manager are not disposed here.
		skin.dispose();
		titleFix.dispose();
	}

}
