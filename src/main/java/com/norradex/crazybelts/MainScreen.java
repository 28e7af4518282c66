/*
 * Main menu: play, duty-free, config and a top-left button plus a social row sit in tableRoot, and
 * a separate MenusStage shows one modal dialog at a time (quit, tip or connection problem). The
 * menusActive flag, flipped only by changeActiveDialog, decides which stage acts and takes input,
 * and whether the dialog is drawn over a tinted overlay. Each opener sets a menu on menusStage and
 * then calls changeActiveDialog; because that call toggles, dialogs close by calling it again from
 * their own button listeners. promotionAlert either shows a tip whose button grants miles or
 * removes ads, or grants them at once.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuQuit;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.PromotionsManager;
import com.norradex.support.social.FacebookMainButton;

// The main menu screen.  Displays all the primary menu buttons, social buttons, etc.
public class MainScreen extends MenuBackgroundScreen {
	/**
	 * True while a dialog is shown; starts false so the main stage gets input first.
	 */
	private boolean menusActive = false;
	private final MenusStage menusStage;
	private final MenuQuit menuQuit;
	private final MenuJustTip menuStartInfo;
	private final MenuJustTip menuConnectionProblem;

	// Images
	private TextureRegion menu_title;

	// Fonts
	private BitmapFont fontSanchez72;
	private BitmapFont fontSanchez48;

	// Utility variables
	private TextureRegion menu_config_button;
	private TextureRegion menu_config_button_pressed;

	// UI
	private CustomTextButton playButton;
	private CustomTextButton dutyFreeButton;
	private Button topLeftButton;
	
	//SOCIAL
	public FacebookMainButton facebookMainButton;
	private Label contactWithUs;
	private Button facebookButton;
	private Button twitterButton;

	public MainScreen(CrazyBelts g, float minWidth, float minHeight) {
		super.initialize(g, minWidth, minHeight);

		menusStage = new MenusStage(minWidth, minHeight, padding);
		menuQuit = new MenuQuit(crazyBelts, this);
		// This dialog is shared by the game-state alert and promotion tips; its key, text and
		// button listener are replaced each time it is shown.
		menuStartInfo = new MenuJustTip(crazyBelts, "MustResetGameState",
				new Color(Color.ORANGE), new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						MainScreen.this.crazyBelts.audioManager.playSound("button_click");
						changeActiveDialog();
					}
				});
		
		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem",
				new Color(Color.ORANGE), new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						MainScreen.this.crazyBelts.audioManager.playSound("button_click");
						changeActiveDialog();
					}
				});

		// Quit is the default dialog; nothing appears until changeActiveDialog flips menusActive.
		menusStage.setMenu(menuQuit);

		// Textures
		TextureAtlas main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);

		menu_title = main_menu.findRegion("menu_title");

		menu_config_button = common.findRegion("menu_config_button");
		menu_config_button_pressed = common.findRegion("menu_config_button_pressed");

		// Fonts & texts
		fontSanchez72 = crazyBelts.sanchez72;
		fontSanchez48 = crazyBelts.sanchez48;

		playButton = new CustomTextButton(crazyBelts, main_menu_dithering,
				"menu_play_button", new Vector2(420, 141),
				fontSanchez72, new Color(Color.WHITE), "Play",
				new Vector2(),
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event,
							Actor actor) {
						MainScreen.this.crazyBelts
								.setScreen(MainScreen.this.crazyBelts.airportSelectionScreen);
						MainScreen.this.crazyBelts.audioManager.playSound("button_click");
					}
				});

		dutyFreeButton = new CustomTextButton(crazyBelts, main_menu_dithering, "menu_dutyfree_button",
				new Vector2(340,110),
				fontSanchez48, new Color(Color.WHITE), "Duty Free",
				new Vector2(),
				new Vector2(0.56f,0.57f),
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						MainScreen.this.crazyBelts
								.setScreen(MainScreen.this.crazyBelts.dutyFreeScreen);
						MainScreen.this.crazyBelts.audioManager.playSound("button_click");
						MainScreen.this.crazyBelts.analyticsManager.logEvent("DutyFree");
					}
				});

		//SOCIAL
		if(CrazyBelts.EXTERNAL_LINKS){
			// With FACEBOOK a single FacebookMainButton is built; otherwise a contact label and
			// two link buttons, each opening its page only when the platform reports a connection
			// and showing the connection-problem dialog if not.
			if(CrazyBelts.FACEBOOK){
				//Facebook button
				facebookMainButton = new FacebookMainButton(crazyBelts, this, crazyBelts.janda72
						, new Color(Color.WHITE)
						, crazyBelts.janda72
						, new Color(Color.ORANGE));
			}
			else{
				Label.LabelStyle contactLabelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
				contactWithUs = new Label(crazyBelts.languageManager.getString("ContactWithUs"), contactLabelStyle);
				
				facebookButton = new Button(new SpriteDrawable(common.createSprite("menu_facebook_button_simple")));
				facebookButton.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event,Actor actor) {
						if (MainScreen.this.crazyBelts.platformSpecificFunctions.isInternetConnection())
							Gdx.net.openURI("http://links.example/km3g");
						else
							notifyConnectionProblem();
					}
				});
				facebookButton.addListener(new ButtonHoverListener(facebookButton));
				
				// Twitter button
				twitterButton = new Button(new SpriteDrawable(common.createSprite("menu_twitter_button")));
				twitterButton.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event,	Actor actor) {
						if(MainScreen.this.crazyBelts.platformSpecificFunctions.isInternetConnection())
							Gdx.net.openURI("http://links.example/km5a");
						else
							notifyConnectionProblem();
					}
				});
				twitterButton.addListener(new ButtonHoverListener(twitterButton));
			}
		}
		
		// Config button
		Button configButton = new Button(new SpriteDrawable(new Sprite(menu_config_button)), new SpriteDrawable(
				new Sprite(menu_config_button_pressed)));
		configButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainScreen.this.crazyBelts.setScreen(MainScreen.this.crazyBelts.configScreen);
				MainScreen.this.crazyBelts.audioManager.playSound("button_click");
			}
		});
		configButton.addListener(new ButtonHoverListener(configButton));

		// Title
		Image menuTitle = new Image(menu_title);

		// On freemium builds other than WebGL, the top-left button shows more apps, which needs a
		// connection. Otherwise it is a cancel button that toggles whichever dialog was last set
		// on menusStage, the quit menu until another is set.
		if (CrazyBelts.FREEMIUM && Gdx.app.getType() != Application.ApplicationType.WebGL) {
			topLeftButton = new Button(new SpriteDrawable(common.createSprite("menu_arrow")),
					new SpriteDrawable(common.createSprite("menu_arrow_pressed")));
			topLeftButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					MainScreen.this.crazyBelts.audioManager.playSound("button_click");
					if (MainScreen.this.crazyBelts.platformSpecificFunctions.isInternetConnection()) {
						MainScreen.this.crazyBelts.adsManager.showMoreApps();
					} else {
						notifyConnectionProblem();
					}
				}
			});

		} else {
			topLeftButton = new Button(new SpriteDrawable(common.createSprite("menu_cancel_button")),
					new SpriteDrawable(common.createSprite("menu_cancel_button_pressed")));
			topLeftButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					changeActiveDialog();
				}
			});
		}

		tableRoot.top();

		Table topTable = new Table();
		// expandX on the left cell pushes the config button to the right edge.
		topTable.left().add(topLeftButton).left().expandX();
		topTable.add(configButton).right();
		
		tableRoot.add(topTable).expandX().fillX().center();
		tableRoot.row();
		// The title cell is fixed at 580 × 436 whatever the image size.
		tableRoot.add(menuTitle).width(580).height(436);
		tableRoot.row();
		tableRoot.add(playButton.getGroup()).expandX().expandY();
		tableRoot.row();
		tableRoot.add(dutyFreeButton.getGroup()).expandX().expandY().top();
		tableRoot.row();
		
		Table tableSocial = new Table();

		// The social row follows the Facebook button, built only with EXTERNAL_LINKS and FACEBOOK:
		// either that button, with its tip below on freemium builds, or the contact label above the
		// Facebook and Twitter links, pushed to the bottom right.
		if (facebookMainButton != null) {
			tableSocial.add(facebookMainButton.getButton()).center().pad(0, padding, 0, padding);
			if(CrazyBelts.FREEMIUM){
				tableSocial.row();
				tableSocial.add(facebookMainButton.getTip()).center();
			}
			tableRoot.add(tableSocial).fillX().expandY().center().top();
		} else {
			tableSocial.right().add(contactWithUs).right();
			tableSocial.row();
			tableSocial.add(facebookButton).right();
			tableSocial.add(twitterButton).right().padLeft(15);
			tableRoot.add(tableSocial).fillX().expand().right().bottom();
		}
	}

	@Override
	public void notifyConnectionProblem() {
		// Meant to be called while no dialog is open: since changeActiveDialog toggles, calling it
		// with a dialog already active would swap the menu and hand input back to the main stage.
		menusStage.setMenu(menuConnectionProblem);
		changeActiveDialog();
	}
	
	public void gameStateAlert() {
		// A null text clears text left by an earlier promotion. The listener is reset too, because
		// launchPromotionTip installs one that grants rewards.
		menuStartInfo.setTipKey("MustResetGameState", null);
		menuStartInfo.changeLanguage();
		menuStartInfo.setButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainScreen.this.crazyBelts.audioManager.playSound("button_click");
				changeActiveDialog();
			}
		});
		menusStage.setMenu(menuStartInfo);
		changeActiveDialog();
	}

	/**
	 * Three cases. With showTextBatch, a tip is built from localized pieces: with ads removed and
	 * 500 miles, it is PromotionsAdFree + PromotionsAnd + "500" + PromotionsMiles, followed by
	 * PromotionsThanksTo + provider when a provider is given and the text is not empty. Otherwise
	 * a non-empty pushText is shown as it is. With neither, the rewards are granted at once
	 * without a dialog. A milesToAdd of zero or less never adds miles.
	 */
	public void promotionAlert(final int milesToAdd, final boolean disableAds,
							   boolean showTextBatch, String provider, String pushText) {
		CrazyBelts.log("MILES TO ADD : "+milesToAdd);
		CrazyBelts.log("DISABLE ADS : "+disableAds);
		CrazyBelts.log("SHOW TEXT BATCH : "+showTextBatch);

		if(showTextBatch){
			String alertText = "";
			if(disableAds){
				alertText+=crazyBelts.languageManager.getString("PromotionsAdFree");
				if(milesToAdd>0){
					alertText+=crazyBelts.languageManager.getString("PromotionsAnd")+ milesToAdd +
							crazyBelts.languageManager.getString("PromotionsMiles");
				}
			}
			else if(milesToAdd>0){
				alertText+= milesToAdd +
						crazyBelts.languageManager.getString("PromotionsMiles");
			}
			if(provider != null && !provider.equals("") && !alertText.equals(""))
				alertText += crazyBelts.languageManager.getString("PromotionsThanksTo") + provider;
			// Rewards are deferred to the dialog button, so they are granted only once the player
			// confirms.
			launchPromotionTip("PromotionsIntro", alertText, milesToAdd, disableAds);
		}
		else if(pushText != null && !pushText.equals("")){
			CrazyBelts.log("PUSH PROMOTION WITH TEXT");
			launchPromotionTip(null, pushText, milesToAdd, disableAds);
		}
		else{
			CrazyBelts.log("PUSH PROMOTION WITHOUT TEXT");
			if(milesToAdd>0)
				crazyBelts.usersManager.addMiles(milesToAdd);
			if(disableAds)
				crazyBelts.usersManager.disableAds();
		}
	}

	private void launchPromotionTip(String tipKey, String alertText, final int milesToAdd, final boolean disableAds){
		// tipKey is null for push promotions, which carry only the pushed text.
		menuStartInfo.setTipKey(tipKey, alertText);
		menuStartInfo.changeLanguage();
		menuStartInfo.setButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainScreen.this.crazyBelts.audioManager.playSound("button_click");
				// Marks the promotion text as shown before granting the rewards and closing the
				// dialog.
				PromotionsManager.getInstance().textShowedBatch();
				if(milesToAdd>0)
					crazyBelts.usersManager.addMiles(milesToAdd);
				if(disableAds)
					crazyBelts.usersManager.disableAds();
				changeActiveDialog();
			}
		});
		menusStage.setMenu(menuStartInfo);
		changeActiveDialog();
	}

	@Override
	public void changeLanguage() {
		playButton.changeLanguage();

		if(dutyFreeButton != null){
			dutyFreeButton.changeLanguage();
		}
		
		if(facebookMainButton != null)
			facebookMainButton.changeLanguage();
		else
			if(contactWithUs != null)
				contactWithUs.setText(crazyBelts.languageManager.getString("ContactWithUs"));
		menuQuit.changeLanguage();
	}

	@Override
	protected void backFunction() {
		// Back opens the quit dialog; if a dialog is already open the toggle closes it instead.
		menusStage.setMenu(menuQuit);
		changeActiveDialog();
	}

	public void changeActiveDialog() {
		menusActive = !menusActive;
		if (menusActive) {
			// Dialog input goes to menusStage; closing hands input back to the main stage.
			menusStage.setAsInputProcessor();
		} else {
			Gdx.input.setInputProcessor(stage);
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Only the stage in front acts, so main-menu animations pause while a dialog is open.
		if (!menusActive) {
			stage.act(delta);
		} else {
			menusStage.update(delta);
		}

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		{
			crazyBelts.menuBackground.draw(spriteBatch);
		}
		spriteBatch.end();

		stage.draw();

		if (menusActive) {
			// The overlay is drawn after the main stage at 85% opacity, so the menu shows dimmed
			// beneath the dialog.
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}
	}

	@Override
	public void show() {
		super.show();
		// resume re-applies the input processor from menusActive, so a dialog left open keeps
		// receiving input when the screen returns.
		resume();
		
		// Refreshes the button's state each time the screen appears.
		if(facebookMainButton != null)
			this.facebookMainButton.updateState();
	}
	
	@Override
	public void resume() {
		super.resume();
		if (menusActive) {
			this.menusStage.setAsInputProcessor();
		} else {
			Gdx.input.setInputProcessor(stage);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The dialog stage has its own viewport and must be resized along with the main one.
		menusStage.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		menusStage.dispose();
	}
}
