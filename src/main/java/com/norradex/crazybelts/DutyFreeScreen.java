/*
 * Builds and runs the duty free screen. A main carrousel opens sub views for sharing to earn
 * miles, buying miles packs, buying boosters, dressing the luggage with costumes and getting
 * wallpapers. The first three exist only when CrazyBelts.FREEMIUM is set, and wallpapers only when
 * CrazyBelts.WALLPAPERS_ACTIVE is set. Presses spend miles read from the shared miles box and
 * write the results to the game state manager; when miles are short or an item is locked, a pop-up
 * menu opens on a separate MenusStage. The flag menusActive decides whether render updates the
 * carrousels or the menus and which stage gets input, while an open wallpaper banner on its own
 * stage comes first in render. resetScene rebuilds the layout around whichever sub view is
 * visible, and show reloads lock states, wallpapers and costumes each time the screen appears.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuDress;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.ButtonCommonCallback;
import com.norradex.support.CostumesChangeListener;
import com.norradex.support.WallpapersCustomBanner;
import com.norradex.support.social.ShareAndEarnMilesTable;

import java.util.HashMap;
import java.util.Map;

public class DutyFreeScreen extends MenuBackgroundScreen {

	/**
	 * True while a pop-up menu on menusStage is open. Only changeMenusActive flips it, so every
	 * caller that opens a menu relies on it being false beforehand. It selects the update path in
	 * render, the input processor and what backFunction closes.
	 */
	private boolean menusActive;
	
	/**
	 * Created on a wallpaper press when external links are off and no banner is showing. It stays
	 * non-null after the banner closes, so each check also asks isShowed.
	 */
	private WallpapersCustomBanner wallpapersCustomBanner;
	
	private TextureAtlas airportsStamps;
	/**
	 * Exists only when external links are off and wallpapers are on, which is the only case in
	 * which a banner is opened into wallpapersTable.
	 */
	private Stage wallpapersStage;
	private Table wallpapersTable;

	public MenusStage menusStage;
	
	public MenuTransaction menuTransaction;
	public MenuNeedMoreMiles menuNeedMoreMiles;
	public MenuBuyMiles menuBuyMiles;
	private MenuJustTip blockedTip;
	private MenuDress menuDress;
	private MenuJustTip menuConnectionProblem;

	private BitmapFont fontJanda72;

	private Scene2DStageSign titleFix;

	private Image title;

	private TextureRegion menu_back_button;
	private TextureRegion menu_back_button_pressed;

	// Carrousels
	// Main carrousel
	public HorizontalCarrousel mainCarrousel;
	
	/**
	 * Positions of these entries in mainCarrousel, as returned by addElement. The boosters index
	 * is set only in the freemium build and the wallpapers index only when wallpapers are active;
	 * otherwise they keep 0.
	 */
	private int boostersCarrouselIndex;
	private int costumesCarrouselIndex;
	private int wallpapersCarrouselIndex;
	
	/**
	 * Index 0 holds the screen title and index k+1 holds the name of main carrousel element k, so
	 * the array is one longer than the carrousel. For example, the freemium build with wallpapers
	 * has five elements and six names.
	 */
	private final String[] mainCarrouselNames;
	/**
	 * The same names with line breaks replaced by spaces, used for the single-line sub menu label
	 * that render rewrites every frame.
	 */
	private final String[] mainCarrouselNamesNoEnter;
	
	public ShareAndEarnMilesTable shareAndEarnMilesTable;

	// Boosters carrousel
	public HorizontalCarrousel boostersCarrousel;
	private Label boostersTutorialLabel;

	// Miles Packs carrousel
	public MilesCarrousel milesCarrousel;

	// Wallpapers carrousel
	public HorizontalCarrousel wallpapersCarrousel;
	private Array<DutyFreeWallpaper> wallpapers;

	// Costumes
	private TextureAtlas costumeAtlas;
	private Array<DutyFreeCostume> costumes;
	/**
	 * One entry per costume slot, indexed by a costume's height field. Each entry holds the index
	 * into costumes of the equipped costume, or -1 for an empty slot.
	 */
	public Array<Integer> costumesEquipped;
	/**
	 * Images currently placed on luggageForCostume, parallel to costumesEquipped. Reset removes
	 * them from the group without clearing these entries.
	 */
	private Image[] costumesEquippedImages;

	private Table costumesList;
	private ScrollPane costumesScrollPane;

	/**
	 * A group sized to the doubled luggage image. The luggage image is its child at position 0,
	 * and equipped costume images are inserted above it.
	 */
	private Group luggageForCostume;

	public CustomTextButton dressButton;
	public CustomTextButton resetButton;

	/**
	 * Scroll arrows for the costume list. They are created only on Desktop and stay null
	 * elsewhere, which is why costumesTable adds them only on Desktop.
	 */
	private Button right;
	private Button left;

	private Label subMenuLabel; 
	
	public Table costumesTable;

	private Table topTable;

	/**
	 * Order matters here. Every main carrousel element must be added before mainCarrouselNames is
	 * sized. The slot arrays must exist before fillCostumes and the equip loop. topTable,
	 * costumesTable and subMenuLabel must exist before the final resetScene.
	 */
	public DutyFreeScreen(CrazyBelts g, float w, float h) {
		super.initialize(g, w, h);

		airportsStamps = assetManager.get("data/airportsStamps.atlas", TextureAtlas.class);
		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);

		//################################### MENUS & CO ###################################
		if(!CrazyBelts.EXTERNAL_LINKS && CrazyBelts.WALLPAPERS_ACTIVE) {
			wallpapersStage = new Stage(new ExtendViewport(w, h));
			wallpapersTable = new Table();
			wallpapersTable.setFillParent(true);
			wallpapersTable.setWidth(wallpapersStage.getWidth());
			wallpapersTable.setHeight(wallpapersStage.getHeight());
			wallpapersTable.pad(0, padding, padding, padding);
			if(CrazyBelts.DEBUG) wallpapersTable.debug();
			wallpapersStage.addActor(wallpapersTable);
		}		

		// The menus stage starts holding menuTransaction but stays inactive until
		// changeMenusActive is called.
		menusStage = new MenusStage(w, h, padding);

		menuTransaction = new MenuTransaction(crazyBelts, this);
		menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
		menuBuyMiles = new MenuBuyMiles(crazyBelts,this);
		// Closing the blocked tip flips menusActive back off, which restores stage input and
		// rebuilds the layout.
		blockedTip = new MenuJustTip(crazyBelts, "BlockedElement", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				changeMenusActive();
			}
		});
		menuDress = new MenuDress(crazyBelts, this);
		// Closing the connection tip plays a click and then flips menusActive off.
		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				changeMenusActive();
			}
		});
		
		menusStage.setMenu(menuTransaction);

		tableRoot.pad(0, padding, padding, padding);
		//################################### DISPLAY ###################################
		fontJanda72 = crazyBelts.janda72;

		titleFix = new Scene2DStageSign(crazyBelts, w, h, padding, "Duty Free2", new Vector2(0.6f, 0.35f), 0.9f);

		// The title image is built but kept hidden; it still fills the expanding center cell of
		// topTable.
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		title.setVisible(false);

		menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
		menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));

		Button backButton = new Button(new SpriteDrawable(new Sprite(menu_back_button)), new SpriteDrawable(new Sprite(menu_back_button_pressed)));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backFunction();
			}
		});

		backButton.addListener(new ButtonHoverListener(backButton));

		// Main carrousel
		mainCarrousel = new HorizontalCarrousel(common, new Vector2(0, 0.02f), new Vector2(1, 0.68f), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback() {
			// Handles a press on main carrousel element pressedIndex. The indices match the
			// addElement order below: freemium uses 0 share, 1 buy miles, 2 boosters, 3 costumes,
			// 4 wallpapers, and other builds use 0 costumes and 1 wallpapers. Each branch calls
			// turnVisible on the main carrousel and on one sub view, the same pair backFunction
			// calls to come back.
			@Override
			public void pressed(int pressedIndex) {
				crazyBelts.audioManager.playSound("button_click");
				boolean changeTitle = false;
				if(CrazyBelts.FREEMIUM) {
					if(pressedIndex == 0) {
						mainCarrousel.turnVisible();
						shareAndEarnMilesTable.turnVisible();
						changeTitle = true;
					} else if(pressedIndex == 1) {
						// On WebGL, buy miles ignores the press; its element carries the locked
						// stamp there.
						if(Gdx.app.getType() != ApplicationType.WebGL){
							mainCarrousel.turnVisible();
							milesCarrousel.turnVisible();
							milesCarrousel.updateMilesPacks();
							changeTitle = true;
						}
					} else if(pressedIndex == 2 && (Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
						mainCarrousel.turnVisible();
						boostersCarrousel.turnVisible();
						changeTitle = true;
					} else if(pressedIndex == 3 && !mainCarrousel.getElement(costumesCarrouselIndex).hasExtraElements()) {
						mainCarrousel.turnVisible();
						costumesTable.setVisible(true);
						dressButton.setVisible(true);
						changeTitle = true;
					} else if(pressedIndex == 4 && !mainCarrousel.getElement(wallpapersCarrouselIndex).hasExtraElements() && CrazyBelts.WALLPAPERS_ACTIVE) {
						mainCarrousel.turnVisible();
						wallpapersCarrousel.turnVisible();
						changeTitle = true;
					}
				} else {
					if(pressedIndex == 0 && !mainCarrousel.getElement(costumesCarrouselIndex).hasExtraElements()) {
						mainCarrousel.turnVisible();
						costumesTable.setVisible(true);
						dressButton.setVisible(true);
						changeTitle = true;
					} else if(pressedIndex == 1 && !mainCarrousel.getElement(wallpapersCarrouselIndex).hasExtraElements() && CrazyBelts.WALLPAPERS_ACTIVE) {
						mainCarrousel.turnVisible();
						wallpapersCarrousel.turnVisible();
						changeTitle = true;
					}
				}

				// The layout is rebuilt after every press, even when nothing was opened.
				resetScene();

				if(changeTitle) {
					// Title text is the selected element's name, taken one past its index because
					// slot 0 holds the screen title.
					titleFix.setText(mainCarrouselNames[mainCarrousel.getSelectedElementIndex()+1]);
					
					// Only the first element's title, in fr_FR, is shrunk to 0.6 scale, and every
					// other case restores 1. The inequality checks skip setting a scale that is
					// already in place.
					if(mainCarrousel.getSelectedElementIndex()+1 == 1 && crazyBelts.languageManager.getCurrentLanguageCode().equals("fr_FR")) { 
						if(titleFix.titleLabel.getFontScaleX() != 0.6f) {
							titleFix.titleLabel.setFontScale(0.6f);
						}
					} else {
						if(titleFix.titleLabel.getFontScaleX() != 1f) {
							titleFix.titleLabel.setFontScale(1f);
						}
					}
				}
			}
		}, new ButtonCommonCallback() {
			@Override
			public void action() {
				crazyBelts.audioManager.playSound("button_click");
			}
		});
		mainCarrousel.setInterpolation(true);

		TextureAtlas dutyFree = assetManager.get("data/dutyFree.atlas", TextureAtlas.class);
		// The order of elements here fixes the indices the press callback tests. On WebGL the buy
		// miles element is tinted with lockedColor and stamped.
		if(CrazyBelts.FREEMIUM) {
			mainCarrousel.addElement(new SpritePlus(dutyFree, "shareAndWin", null, null), null);
			if(Gdx.app.getType() == ApplicationType.WebGL) {
				mainCarrousel.addElement(new SpritePlus(dutyFree, "buyMiles", null, crazyBelts.lockedColor), new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
			} else {
				mainCarrousel.addElement(new SpritePlus(dutyFree, "buyMiles", null, null), null);
			}

			// While boosters are inactive, the element gets the locked stamp. Desktop draws locked
			// art, and other platforms draw tinted unlocked art. show later removes or adds the
			// stamp when boostersActive changes.
			if(!(Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
				if(Gdx.app.getType() == ApplicationType.Desktop) {
					boostersCarrouselIndex = mainCarrousel.addElement(new SpritePlus(airportsStamps, "boosters_locked", null, null), new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
				} else {
					boostersCarrouselIndex = mainCarrousel.addElement(new SpritePlus(airportsStamps, "boosters_unlocked", null, crazyBelts.lockedColor), new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
				}
			} else {
				boostersCarrouselIndex = mainCarrousel.addElement(new SpritePlus(airportsStamps, "boosters_unlocked", null, null), null);
			}
		}
		costumesCarrouselIndex = mainCarrousel.addElement(new SpritePlus(assetManager.get("data/wallpapers.atlas", TextureAtlas.class), "customize_unlocked", null, null), null);
		if(CrazyBelts.WALLPAPERS_ACTIVE) {
			wallpapersCarrouselIndex = mainCarrousel.addElement(new SpritePlus(dutyFree, "wallpapers_unlocked", null, null), null);
		}

		// The array is sized only after every element is added, so each element has a name slot.
		mainCarrouselNames = new String[mainCarrousel.getNumberOfElements()+1];
		mainCarrouselNamesNoEnter = new String[mainCarrouselNames.length];
		mainCarrouselNames[0] = crazyBelts.languageManager.getString("Duty Free2");
		setMainCarrouselNames();

		//################################### Share and Win MILES ###################################
		if(CrazyBelts.FREEMIUM) {
			shareAndEarnMilesTable = new ShareAndEarnMilesTable(crazyBelts, this);
			shareAndEarnMilesTable.setVisible(false);
		}
		
		//################################### BOOSTERS ###################################
		if(CrazyBelts.FREEMIUM) {
			// Booster elements 0, 1 and 2 are Johnny, Color and Bullet. A press shows that
			// booster's tutorial text and tries to buy one.
			boostersCarrousel = new HorizontalCarrousel(common, new Vector2(0, 0.015f), new Vector2(1, 0.6f), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback() {
				@Override
				public void pressed(int pressedIndex) {
					crazyBelts.audioManager.playSound("button_click");
					if(pressedIndex == 0) {
						boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialJohnny"));
						buyBoosters(CrazyBelts.milesPerJohnny, "boosterJohnny");
					} else if(pressedIndex == 1) {
						boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialColor"));
						buyBoosters(CrazyBelts.milesPerColor, "boosterColor");
					} else if(pressedIndex == 2) {
						boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialBullet"));
						buyBoosters(CrazyBelts.milesPerBullet, "boosterBullet");
					}
				}

				// Buys one booster when the miles box holds at least boosterMiles. The miles field
				// is set to the reduced total, the booster's count field rises by one and the
				// labels are redrawn, then the miles box applies the same change. For example, 120
				// miles and a cost of 50 store 70 and turn a count of 3 into 4. Otherwise the
				// need-more-miles menu opens with the cost as its target.
				private void buyBoosters(int boosterMiles, String boosterName) {
					int miles = crazyBelts.getMilesBox().getCurrentMiles();
					if(miles >= boosterMiles) {
						crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(miles - boosterMiles));
						int currentValue = (Integer)crazyBelts.usersManager.gameStateManager.getField(boosterName);
						crazyBelts.usersManager.gameStateManager.setField(boosterName, new Integer(currentValue+1));
						updateBoostersCarrouselValues();
						crazyBelts.getMilesBox().addMiles(-boosterMiles);
						crazyBelts.getMilesBox().updateMiles();
					} else {
						menuNeedMoreMiles.setTargetMiles(boosterMiles);
						menusStage.setMenu(menuNeedMoreMiles);
						changeMenusActive();
					}
				}
			}, new ButtonCommonCallback() {
				@Override
				public void action() {
					crazyBelts.audioManager.playSound("button_click");
				}
			});
			boostersCarrousel.setVisible(false);
			boostersCarrousel.setInterpolation(true);
			boostersCarrousel.addElement(new SpritePlus(dutyFree, "booster_johnny", null, null), null);
			boostersCarrousel.addElement(new SpritePlus(dutyFree, "booster_color", null, null), null);
			boostersCarrousel.addElement(new SpritePlus(dutyFree, "booster_bullet", null, null), null);

			// Counts are drawn now from the game state fields, before the first show.
			updateBoostersCarrouselValues();

			boostersTutorialLabel = new Label(crazyBelts.languageManager.getString("TutorialJohnny"), new Label.LabelStyle(fontJanda72, new Color(Color.ORANGE)));
			boostersTutorialLabel.setAlignment(Align.center);
			boostersTutorialLabel.setFontScale(0.9f);
		}

		//################################### MILES PACKS ###################################
		if(CrazyBelts.FREEMIUM) {
			// Created only in the freemium build; elsewhere milesCarrousel stays null, which
			// resetScene and resetCarrousels check.
			milesCarrousel = new MilesCarrousel(crazyBelts, this, crazyBelts.timerAndLuggages, new Vector2(0, 0.09f), new Vector2(1, 0.48f));
		}

		//################################### WALLPAPERS ###################################
		if(CrazyBelts.WALLPAPERS_ACTIVE) {
			wallpapersCarrousel = new HorizontalCarrousel(common, new Vector2(0, 0.02f), new Vector2(1, 0.68f), Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback() {
				// Handles a press on a wallpapers carrousel element. It first reloads the
				// wallpaper list, so purchases and unlocks are read fresh.
				@Override
				public void pressed(int pressedIndex) {
					crazyBelts.audioManager.playSound("button_click");
					crazyBelts.updateWallpapersList();
					wallpapers = crazyBelts.wallpapers;
					//check if the wallpaper is unlocked
					int i = 0;
					// fillWallpapersCarrousel adds wallpapers 1 to size-1 first and wallpaper 0
					// last, so element k maps to wallpaper k+1 and the last element maps to
					// wallpaper 0. With four wallpapers, elements 0, 1 and 2 give wallpapers 1, 2
					// and 3, and element 3 gives wallpaper 0.
					if(pressedIndex<wallpapers.size-1) {
						i = pressedIndex+1;
					}

					// Locked wallpapers ignore the press.
					if(wallpapers.get(i).unlocked) {
						if(CrazyBelts.FREEMIUM) {
							// In the freemium build, a purchased wallpaper opens its mobile URL
							// and logs a WallClick event named by its airport prefix, or SPACE for
							// wallpaper 0. An unpurchased one is bought with miles when enough are
							// held, otherwise the need-more-miles menu opens.
							if(wallpapers.get(i).purchased) {
								Gdx.net.openURI(wallpapers.get(i).urlMobile);
								Map<String, String> eventParameters = new HashMap<String, String>();
								eventParameters.put("wallpaperName", i != 0 ? crazyBelts.airportPrefix[i].toUpperCase() : "SPACE");
								crazyBelts.analyticsManager.logEvent("WallClick", eventParameters );
							} else {
								int miles = crazyBelts.getMilesBox().getCurrentMiles();
								if(miles >= wallpapers.get(i).milesValue) {
									crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(miles - wallpapers.get(i).milesValue));
									wallpapers.get(i).purchased = true;
									crazyBelts.usersManager.gameStateManager.setField("wallpapers", wallpapers);
									// The carrousel is rebuilt so the bought element switches to
									// its unlocked look.
									fillWallpapersCarrousel();
									crazyBelts.getMilesBox().addMiles(-wallpapers.get(i).milesValue);
									crazyBelts.getMilesBox().updateMiles();
								} else {
									menuNeedMoreMiles.setTargetMiles(wallpapers.get(i).milesValue);
									menusStage.setMenu(menuNeedMoreMiles);
									changeMenusActive();
								}
							} 
						} else {
							// Outside freemium, a wallpaper opens its desktop URL when external
							// links are on. Otherwise it loads data/walls/<key>.jpg into a banner
							// on wallpapersStage, which then takes input; no second banner is
							// created while one is showing.
							if(CrazyBelts.EXTERNAL_LINKS) {
								Gdx.net.openURI(wallpapers.get(i).urlDesktop);
							} else {
								if (wallpapersCustomBanner == null || !wallpapersCustomBanner.isShowed()) {
									wallpapersCustomBanner = new WallpapersCustomBanner(crazyBelts, "data/walls/"+ wallpapers.get(i).key + ".jpg", "", 0.9f, new Vector2(1152, 648));
									wallpapersCustomBanner.initBanner(wallpapersTable);
									Gdx.input.setInputProcessor(wallpapersStage);
								}
							}
						}
					}

				}
			}, new ButtonCommonCallback() {
				// The common callback also closes any banner that exists.
				@Override
				public void action() {
					crazyBelts.audioManager.playSound("button_click");
					if(wallpapersCustomBanner != null) {
						wallpapersCustomBanner.finishBanner();
					}
				}
			});
			wallpapers = crazyBelts.wallpapers;

			fillWallpapersCarrousel();
			wallpapersCarrousel.setVisible(false);
			wallpapersCarrousel.setInterpolation(true);
		}

		//################################### COSTUMES ###################################
		costumeAtlas = assetManager.get("data/costumes.atlas", TextureAtlas.class);
		costumes = crazyBelts.costumes;
		// The slot array is read from the game state; its size fixes both the number of slots and
		// the number of equipped images.
		costumesEquipped = (Array<Integer>) crazyBelts.usersManager.gameStateManager.getField("costumesEquipped");
		costumesEquippedImages = new Image[costumesEquipped.size];

		costumesList = new Table();

		fillCostumes();

		costumesScrollPane = new ScrollPane(costumesList);
		costumesScrollPane.setFadeScrollBars(false);

		luggageForCostume = new Group();
		Image luggageForCostumeImage = new Image(dutyFree.findRegion("luggageForCostume"));
		// The luggage image is shown at twice its region size, and the group takes that size,
		// which costume positions are fractions of.
		luggageForCostumeImage.setSize(luggageForCostumeImage.getWidth()*2, luggageForCostumeImage.getHeight()*2);
		luggageForCostume.setSize(luggageForCostumeImage.getWidth(), luggageForCostumeImage.getHeight());
		luggageForCostume.addActor(luggageForCostumeImage);

		// Restores the saved outfit by drawing every slot that is not -1.
		for(int i=0; i<costumesEquipped.size; i++) {
			if(costumesEquipped.get(i) != -1) {
				addCostumeToLuggageForCostume(costumes.get(costumesEquipped.get(i)));
			}
		}

		// Dress opens menuDress as a pop-up.
		dressButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", fontJanda72, new Color(Color.ORANGE), "Dress", new Vector2(20.0f, 0.f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				menusStage.setMenu(menuDress);
				changeMenusActive();
			}
		}, true);

		resetButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", fontJanda72, new Color(Color.ORANGE), "ResetTitle", new Vector2(20.0f, 0.f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");

				// Reset removes every equipped image from the luggage, marks all slots empty with
				// -1 and writes the slots back to the game state.
				for(int i=0; i<costumesEquipped.size; i++) {
					luggageForCostume.removeActor(costumesEquippedImages[i]);
					costumesEquipped.set(i, -1);
				}

				crazyBelts.usersManager.gameStateManager.setField("costumesEquipped", costumesEquipped);
			}
		}, true);


		Table buttonsTable = new Table();
		buttonsTable.add(dressButton.getGroup());
		buttonsTable.add(resetButton.getGroup()).padLeft(40f);

		if (Gdx.app.getType() == ApplicationType.Desktop) {
			right = new Button(new SpriteDrawable(common.createSprite("menu_arrow")), new SpriteDrawable(common.createSprite("menu_arrow_pressed")));
			right.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Each arrow press moves the costume list by 0.4 of its scroll range.
					costumesScrollPane.setScrollPercentX(costumesScrollPane.getScrollPercentX()+0.4f);
				}
			});

			right.addListener(new ButtonHoverListener(right));

			// The left arrow reuses the right arrow art turned 180 degrees.
			Sprite spriteArrow = common.createSprite("menu_arrow");
			spriteArrow.setRotation(180);
			Sprite spriteArrowPressed = common.createSprite("menu_arrow_pressed");
			spriteArrowPressed.setRotation(180);
			left = new Button(new SpriteDrawable(spriteArrow), new SpriteDrawable(spriteArrowPressed));
			left.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					costumesScrollPane.setScrollPercentX(costumesScrollPane.getScrollPercentX()-0.4f);
				}
			});

			left.addListener(new ButtonHoverListener(left));
		}

		Label.LabelStyle labelStyle = new Label.LabelStyle(fontJanda72, new Color(Color.ORANGE));
		// Starts with the first element's name; render replaces it every frame.
		subMenuLabel = new Label(mainCarrouselNames[1], labelStyle);
		titleFix.table.row();
		titleFix.table.add(subMenuLabel).center().padTop(15f);
		
		costumesTable = new Table();

		if(CrazyBelts.DEBUG) costumesTable.debug();
		costumesTable.top().add(costumesScrollPane).top();
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			costumesTable.row();
			costumesTable.add(left).left();
			costumesTable.add(right).right();
		}
		costumesTable.row();
		costumesTable.add(luggageForCostume).top().center().padTop(100.0f);
		costumesTable.row();
		costumesTable.add(buttonsTable).center().padTop(20f).expand();
		// Hidden until the costumes entry is pressed.
		costumesTable.setVisible(false);

		topTable = new Table();
		topTable.add(backButton).left().top().padTop(10f);
		topTable.add(title).center().expand();

		// Builds the initial layout around the main carrousel view.
		resetScene();
	}
	
	/**
	 * Shows the connection problem tip as a pop-up; its listener flips menusActive back off when
	 * closed.
	 */
	@Override
	public void notifyConnectionProblem() {
		menusStage.setMenu(menuConnectionProblem);
		changeMenusActive();
	}

	/**
	 * Fills the names from the current language, in the same order as the main carrousel elements,
	 * then derives the single-line copies. changeLanguage calls it again so titles follow a
	 * language switch.
	 */
	private void setMainCarrouselNames() {
		mainCarrouselNames[0] = crazyBelts.languageManager.getString("Duty Free2");

		if(CrazyBelts.FREEMIUM) {
			mainCarrouselNames[1] = crazyBelts.languageManager.getString("ShareEarnMiles");
			mainCarrouselNames[2] = crazyBelts.languageManager.getString("buyMiles");
			mainCarrouselNames[3] = crazyBelts.languageManager.getString("boosters");
			mainCarrouselNames[4] = crazyBelts.languageManager.getString("customize");
			if(CrazyBelts.WALLPAPERS_ACTIVE) {
				mainCarrouselNames[5] = crazyBelts.languageManager.getString("wallpapers");
			}
		} else {
			mainCarrouselNames[1] = crazyBelts.languageManager.getString("customize");
			if(CrazyBelts.WALLPAPERS_ACTIVE) {
				mainCarrouselNames[2] = crazyBelts.languageManager.getString("wallpapers");
			}
		}
		
		for(int i=0; i<mainCarrouselNamesNoEnter.length; i++) {
			mainCarrouselNamesNoEnter[i] = mainCarrouselNames[i].replace('\n', ' ');
		}
	}

	/**
	 * Reloads costumes and wallpapers and sets the lock state of their main carrousel entries. An
	 * entry stays open if at least one item is unlocked. Otherwise it gets the locked stamp, with
	 * locked art on Desktop or unlocked art tinted with lockedColor elsewhere. The main press
	 * callback tests for this stamp through hasExtraElements. An empty list counts as locked.
	 */
	private void checkCostumesAndWallpapersBlock() {
		// Check for Costumes blocked
		crazyBelts.updateCostumesList();
		costumes = crazyBelts.costumes;
		// Clearing first keeps repeated calls from show from stacking stamps.
		mainCarrousel.getElement(costumesCarrouselIndex).clearExtraElements();
		boolean costumesUnlocked = false;
		for(DutyFreeCostume costume : crazyBelts.costumes) {
			costumesUnlocked |= costume.unlocked;
			if(costumesUnlocked) {
				break;
			}
		}

		if(!costumesUnlocked) {
			mainCarrousel.getElement(costumesCarrouselIndex).addExtraElements(new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
			if(Gdx.app.getType() == ApplicationType.Desktop) {
				mainCarrousel.getElement(costumesCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/wallpapers.atlas", TextureAtlas.class), "customize_locked", null, null));
			} else {
				mainCarrousel.getElement(costumesCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/wallpapers.atlas", TextureAtlas.class), "customize_unlocked", null, crazyBelts.lockedColor));
			}
		} else {
			mainCarrousel.getElement(costumesCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/wallpapers.atlas", TextureAtlas.class), "customize_unlocked", null, null));
		}

		if(CrazyBelts.WALLPAPERS_ACTIVE) {
			crazyBelts.updateWallpapersList();
			wallpapers = crazyBelts.wallpapers;
			// Check for wallpapers blocked
			mainCarrousel.getElement(wallpapersCarrouselIndex).clearExtraElements();
			boolean wallpapersUnlocked = false;
			for(DutyFreeWallpaper wallpaper : crazyBelts.wallpapers) {
				wallpapersUnlocked |= wallpaper.unlocked;
				if(wallpapersUnlocked) {
					break;
				}
			}

			if(!wallpapersUnlocked) {
				mainCarrousel.getElement(wallpapersCarrouselIndex).addExtraElements(new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
				if(Gdx.app.getType() == ApplicationType.Desktop) {
					mainCarrousel.getElement(wallpapersCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/dutyFree.atlas", TextureAtlas.class), "wallpapers_locked", null, null));
				} else {
					mainCarrousel.getElement(wallpapersCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/dutyFree.atlas", TextureAtlas.class), "wallpapers_unlocked", null, crazyBelts.lockedColor));
				}
			} else {
				mainCarrousel.getElement(wallpapersCarrouselIndex).setSprite(new SpritePlus(assetManager.get("data/dutyFree.atlas", TextureAtlas.class), "wallpapers_unlocked", null, null));
			}
		}	
	}

	/**
	 * Rebuilds one button per costume from the refreshed list. Each listener keeps its costume
	 * index through CostumesChangeListener, so rebuilding from show keeps indices matched to the
	 * current list.
	 */
	private void fillCostumes() {
		crazyBelts.updateCostumesList();
		costumes = crazyBelts.costumes;
		costumesList.clear();
		for(int i=0; i<costumes.size; i++) {
			Button costumeButton = new Button(new SpriteDrawable(costumeAtlas.createSprite(costumes.get(i).key)));
			costumeButton.addListener(new CostumesChangeListener(i){
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					DutyFreeCostume currentCostume = costumes.get(costumeIndex);
					// In the freemium build, a press on an unlocked but unpurchased costume only
					// buys it, and equipping takes a further press. A purchased costume, or any
					// unlocked costume outside freemium, is equipped.
					if(currentCostume.unlocked) {
						if(!currentCostume.purchased && CrazyBelts.FREEMIUM) {
							int miles = crazyBelts.getMilesBox().getCurrentMiles();
							if(miles >= costumes.get(costumeIndex).milesValue) {
								crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(miles - costumes.get(costumeIndex).milesValue));
								costumes.get(costumeIndex).purchased = true;
								crazyBelts.usersManager.gameStateManager.setField("costumes", costumes);
								crazyBelts.getMilesBox().addMiles(-costumes.get(costumeIndex).milesValue);
								crazyBelts.getMilesBox().updateMiles();
							} else if(CrazyBelts.FREEMIUM) {
								menuNeedMoreMiles.setTargetMiles(costumes.get(costumeIndex).milesValue);
								menusStage.setMenu(menuNeedMoreMiles);
								changeMenusActive();
							}
						} else {
							// Equipping replaces whatever occupies the costume's slot, given by
							// its height field, then stores the costume index in that slot.
							if(costumesEquippedImages[currentCostume.height] != null) {
								luggageForCostume.removeActor(costumesEquippedImages[currentCostume.height]);
							}
							costumesEquipped.set(currentCostume.height, costumeIndex);
							addCostumeToLuggageForCostume(currentCostume);
						}
					} else {
						// Locked costumes play the in-game click and show the blocked tip.
						crazyBelts.audioManager.playSound("in_game_click");
						menusStage.setMenu(blockedTip);
						changeMenusActive();
					}
				}
			});
			// Locked buttons are tinted black at half alpha.
			if(!costumes.get(i).unlocked) {
				costumeButton.setColor(0.0f, 0.0f, 0.0f, 0.5f);
			}
			costumesList.add(costumeButton).padLeft(20f);
		}
	}

	/**
	 * Rebuilds tableRoot with topTable first, then a body chosen by visibility: the share table,
	 * the miles carrousel, the boosters carrousel, or otherwise the costumes table. The carrousels
	 * draw themselves with the sprite batch in render, so their body is an empty expanding cell
	 * and their extra widget goes under the title. titleFix.resetTable runs before rows are added
	 * to titleFix.table.
	 */
	public void resetScene() {
		tableRoot.clear();
		tableRoot.center().add(topTable).fill().top();
		tableRoot.row();
		titleFix.resetTable();
		if(shareAndEarnMilesTable != null && shareAndEarnMilesTable.isVisible()) {
			tableRoot.add(shareAndEarnMilesTable.getTable()).fill().expand();
		} else if(milesCarrousel != null && milesCarrousel.isVisible()) {
			titleFix.table.row();
			titleFix.table.add(milesCarrousel.getBuyRemoveAds()).top().padTop(20f);
			tableRoot.add().top().expand().padTop(20f);
		} else if(boostersCarrousel != null && boostersCarrousel.isVisible()) {
			titleFix.table.row();
			titleFix.table.add(boostersTutorialLabel).center().padTop(5f);
			tableRoot.add().top().expand().padTop(20f);
		} else {
			// In the main view, the sub menu label goes back under the title and the title returns
			// to the screen name. The costumes table is still added but stays hidden.
			if(mainCarrousel.isVisible()) {
				titleFix.table.row();
				titleFix.table.add(subMenuLabel).center().padTop(15f);
				titleFix.setText(mainCarrouselNames[0]);
			}
			tableRoot.add(costumesTable).top().center().fill().expand().padTop(120f);
		}
		// The shared miles box goes at the bottom in the freemium build; changeMenusActive relies
		// on this to take it back from a menu.
		if(CrazyBelts.FREEMIUM) {
			tableRoot.row();
			tableRoot.add(crazyBelts.getMilesBox().getGroup()).center();
		}
	}

	/**
	 * Clears and refills the wallpapers carrousel with wallpaper 0 last, the order the press
	 * callback maps back. An element looks unlocked when its wallpaper is unlocked and the build
	 * is either not freemium or the wallpaper is purchased. Otherwise Desktop uses the _locked
	 * art, and other platforms tint the _unlocked art with lockedColor. Only wallpapers that are
	 * not unlocked get the stamp, so an unlocked but unpurchased one looks locked without a stamp.
	 * Wallpaper 0 is read directly, so the list needs at least one entry.
	 */
	private void fillWallpapersCarrousel() {
		crazyBelts.updateWallpapersList();
		wallpapers = crazyBelts.wallpapers;
		TextureAtlas wallpapersAtlas = assetManager.get("data/wallpapers.atlas", TextureAtlas.class);
		// One stamp array is shared by every locked element.
		SpritePlus[] locked = new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null)};
		locked[0].setScale(1.5f);
		wallpapersCarrousel.clearCarrousel();
		for(int i=1; i<wallpapers.size; i++) {
			if(Gdx.app.getType() == ApplicationType.Desktop) {
				wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpapers.get(i).key + (wallpapers.get(i).unlocked && (!CrazyBelts.FREEMIUM || wallpapers.get(i).purchased) ? "_unlocked" : "_locked"), null, null), wallpapers.get(i).unlocked ? null : locked);
			} else {
				wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpapers.get(i).key + "_unlocked", null, wallpapers.get(i).unlocked && (!CrazyBelts.FREEMIUM || wallpapers.get(i).purchased) ? null : crazyBelts.lockedColor), wallpapers.get(i).unlocked ? null : locked);
			}
		}
		if(Gdx.app.getType() == ApplicationType.Desktop) {
			wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpapers.get(0).key + (wallpapers.get(0).unlocked && (!CrazyBelts.FREEMIUM || wallpapers.get(0).purchased) ? "_unlocked" : "_locked"), null, null), !wallpapers.get(0).unlocked ? locked : null);
		} else {
			wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpapers.get(0).key + "_unlocked", null, wallpapers.get(0).unlocked && (!CrazyBelts.FREEMIUM || wallpapers.get(0).purchased) ? null : crazyBelts.lockedColor), !wallpapers.get(0).unlocked ? locked : null);
		}
		wallpapersCarrousel.resetElements();
	}

	/**
	 * Builds the image for a costume in its slot. It is positioned at posDutyFree as fractions of
	 * the luggage group: with a 200 by 160 group and position (0.5, 0.25), it lands at (100, 40).
	 * It is sized by scaleDutyFree and inserted at child position height+1, above the luggage
	 * image at position 0.
	 */
	private void addCostumeToLuggageForCostume(DutyFreeCostume currentCostume) {
		costumesEquippedImages[currentCostume.height] = new Image(costumeAtlas.findRegion(currentCostume.key));
		costumesEquippedImages[currentCostume.height].setPosition(luggageForCostume.getWidth()*currentCostume.posDutyFree.x, luggageForCostume.getHeight()*currentCostume.posDutyFree.y);
		costumesEquippedImages[currentCostume.height].setSize(costumesEquippedImages[currentCostume.height].getWidth()*currentCostume.scaleDutyFree, costumesEquippedImages[currentCostume.height].getHeight()*currentCostume.scaleDutyFree);
		luggageForCostume.addActorAt(currentCostume.height+1, costumesEquippedImages[currentCostume.height]);
	}

	/**
	 * Redraws the x count beside each booster element from the game state, reading elements 0 to 2
	 * in Johnny, Color, Bullet order. boostersCarrousel exists only in the freemium build, where
	 * every call shown here is made.
	 */
	public void updateBoostersCarrouselValues() {
		for(int i=0; i<boostersCarrousel.getNumberOfElements(); i++) {
			// Old texts are cleared first, so each refresh replaces the counts instead of adding
			// more.
			boostersCarrousel.getElement(i).clearExtraTexts();
		}
		boostersCarrousel.getElement(0).addExtraText(fontJanda72, "x" + crazyBelts.usersManager.gameStateManager.getField("boosterJohnny"), new Vector2(0.75f, 0.65f), new Color(Color.ORANGE), 1f);
		boostersCarrousel.getElement(1).addExtraText(fontJanda72, "x"+crazyBelts.usersManager.gameStateManager.getField("boosterColor"), new Vector2(0.75f, 0.65f), new Color(Color.ORANGE), 1f);
		boostersCarrousel.getElement(2).addExtraText(fontJanda72, "x"+crazyBelts.usersManager.gameStateManager.getField("boosterBullet"), new Vector2(0.75f, 0.65f), new Color(Color.ORANGE), 1f);
	}

	/**
	 * Toggles the pop-up menus. Turning them on gives input to menusStage; turning them off gives
	 * input back to the screen stage and rebuilds the layout. Callers set the menu first with
	 * setMenu.
	 */
	public void changeMenusActive() {
		menusActive = !menusActive;
		if(menusActive) {
			menusStage.setAsInputProcessor();
		} else {
			Gdx.input.setInputProcessor(stage);
			// Menus take the shared miles box into their table: the layout gets it back.
			resetScene();
		}
	}

	/**
	 * Refreshes translated texts. The boosters tutorial label and sub menu label need nothing
	 * here, because render rewrites them every frame.
	 */
	@Override
	public void changeLanguage() {
		setMainCarrouselNames();
		dressButton.changeLanguage();
		resetButton.changeLanguage();
		titleFix.changeLanguage();
	}

	/**
	 * Back closes the innermost layer in this order: a showing wallpaper banner, then an open
	 * menu, then a sub view, which returns to the main carrousel. An open MenuTransaction is left
	 * in place. From the main carrousel, back leaves for the main screen. After closing a sub view
	 * the layout is rebuilt.
	 */
	@Override
	protected void backFunction() {
		if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCustomBanner != null && wallpapersCustomBanner.isShowed()) {
			wallpapersCustomBanner.finishBanner();
		} else if(menusActive) {
			if(!(menusStage.getMenu() instanceof MenuTransaction)) {
				changeMenusActive();
			}
		} else {
			if(mainCarrousel.isVisible()) {
				crazyBelts.setScreen(crazyBelts.mainScreen);
				crazyBelts.audioManager.playSound("button_click");
			} else if(CrazyBelts.FREEMIUM && shareAndEarnMilesTable.isVisible()) {
				mainCarrousel.turnVisible();
				shareAndEarnMilesTable.turnVisible();
			} else if(CrazyBelts.FREEMIUM && milesCarrousel.isVisible()) {
				mainCarrousel.turnVisible();
				milesCarrousel.turnVisible();
			}   else if(CrazyBelts.FREEMIUM && boostersCarrousel.isVisible()) {
				mainCarrousel.turnVisible();
				boostersCarrousel.turnVisible();
			} else if(costumesTable.isVisible()) {
				mainCarrousel.turnVisible();
				costumesTable.setVisible(false);
				dressButton.setVisible(false);
			} else if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCarrousel.isVisible()) {
				mainCarrousel.turnVisible();
				wallpapersCarrousel.turnVisible();
			}

			resetScene();
		}
	}

	/**
	 * Each frame updates either the visible carrousels or the menus, clears the screen and draws
	 * the background and carrousels with the sprite batch. It then draws the stage, the title, any
	 * showing banner, and finally the menus over a tinted overlay.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);

		if(!menusActive) {
			stage.act(delta);

			if(mainCarrousel.isVisible()) {
				// Pointer y is flipped because input y counts from the top and drawing y from the
				// bottom: on a 720-pixel-high window, a touch at y 20 becomes 700.
				mainCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
			}
			if(CrazyBelts.FREEMIUM && boostersCarrousel.isVisible()) {
				boostersCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
			}
			if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCarrousel.isVisible()) {
				wallpapersCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
			}
			if(CrazyBelts.FREEMIUM && milesCarrousel.isVisible()) {
				milesCarrousel.update(delta);
			}
		} else {
			menusStage.update(delta);
		}

		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();

		crazyBelts.menuBackground.draw(spriteBatch);

		mainCarrousel.draw(spriteBatch);
		if(CrazyBelts.FREEMIUM) {
			boostersCarrousel.draw(spriteBatch);
		}
		if(CrazyBelts.FREEMIUM) {
			milesCarrousel.draw(spriteBatch);
		}
		if(CrazyBelts.WALLPAPERS_ACTIVE) {
			wallpapersCarrousel.draw(spriteBatch);
		}

		spriteBatch.end();

		stage.draw();

		titleFix.draw();
		
		// Input routing is reasserted every frame while this is the current screen: banner first,
		// then menus, then the stage. Any processor set elsewhere is overridden on the next frame.
		if(crazyBelts.getScreen() == this) {
			if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCustomBanner != null && wallpapersCustomBanner.isShowed()) {
				wallpapersStage.act();
				wallpapersStage.draw();
				Gdx.input.setInputProcessor(wallpapersStage);
			} else if(menusActive) {
				menusStage.setAsInputProcessor();
			} else {
				Gdx.input.setInputProcessor(stage);
			}
		}
		
		if(menusActive) {
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}

		// Labels are refreshed every frame from the current selection, which also keeps them in
		// the current language.
		subMenuLabel.setText(mainCarrouselNamesNoEnter[mainCarrousel.getSelectedElementIndex()+1]);
		if(boostersCarrousel != null) {
			switch(boostersCarrousel.getSelectedElementIndex()) {
			case 0:
				boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialJohnny"));
				break;
			case 1:
				boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialColor"));
				break;
			case 2:
				boostersTutorialLabel.setText(crazyBelts.languageManager.getString("TutorialBullet"));
				break;
			}
		}
	}

	/**
	 * Runs each time the screen appears. resume sets input, and the boosters entry's stamp is
	 * brought in line with boostersActive. Lock states, wallpapers and costumes are then reloaded
	 * from the game state, the carrousels are reset, and the miles box is pointed at this screen.
	 */
	@Override
	public void show() {
		super.show();
		resume();
		if(CrazyBelts.FREEMIUM) {
			updateBoostersCarrouselValues();
			// The stamp is removed only when boosters have become active, and added only when they
			// are inactive and unstamped, so repeated shows never stack stamps.
			if(mainCarrousel.getElement(boostersCarrouselIndex).hasExtraElements()) {
				if((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
					mainCarrousel.getElement(boostersCarrouselIndex).clearExtraElements();
					mainCarrousel.getElement(boostersCarrouselIndex).setSprite(new SpritePlus(airportsStamps, "boosters_unlocked", null, null));
				}
			} else {
				if(!(Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
					mainCarrousel.getElement(boostersCarrouselIndex).addExtraElements(new SpritePlus[]{new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null).setScale(1.5f)});
				}
			}

			// Miles packs are refreshed here only when their carrousel is showing; pressing buy
			// miles refreshes them on entry.
			if(milesCarrousel.isVisible()) {
				milesCarrousel.updateMilesPacks();
			}
		}

		checkCostumesAndWallpapersBlock();	
		if(CrazyBelts.WALLPAPERS_ACTIVE) {
			fillWallpapersCarrousel();		
		}
		fillCostumes();

		resetCarrousels();

		crazyBelts.getMilesBox().setScreen(this);
	}

	/**
	 * Routes input like render does, but here an active menu is checked before the banner.
	 */
	@Override
	public void resume() {
		super.resume();

		if(menusActive) {
			menusStage.setAsInputProcessor();
		} else {
			if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCustomBanner != null && wallpapersCustomBanner.isShowed()) {
				Gdx.input.setInputProcessor(wallpapersStage);
			} else {
				Gdx.input.setInputProcessor(stage);
			}
		}
	}

	/**
	 * Resets every carrousel that exists; for the miles carrousel, its inner carrousel is reset.
	 */
	public void resetCarrousels() {
		mainCarrousel.resetElements();

		if(milesCarrousel != null) {
			milesCarrousel.milesCarrousel.resetElements();
		}
		if(boostersCarrousel != null)  {
			boostersCarrousel.resetElements();
		}
		if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCarrousel != null) {
			wallpapersCarrousel.resetElements();
		}
	}

	/**
	 * Forwards the new size to the menus stage, the carrousels and the title. The banner stage's
	 * viewport is updated with its camera centred.
	 */
	@Override
	public void resize(int w, int h) {
		super.resize(w, h);
		menusStage.resize(w, h);
		mainCarrousel.resize(w, h);
		if(CrazyBelts.FREEMIUM) {
			boostersCarrousel.resize(w, h);
			milesCarrousel.resize(w, h);
		}
		if(CrazyBelts.WALLPAPERS_ACTIVE && wallpapersCarrousel != null) {
			wallpapersCarrousel.resize(w, h);
		}
		titleFix.resize(w, h);
		if(wallpapersStage != null && wallpapersTable != null) {
			wallpapersStage.getViewport().update(w, h, true);
		}
	}

	/**
	 * Disposes the title sign, any banner and the banner stage after the base class.
	 */
	@Override
	public void dispose () {
		super.dispose();
		titleFix.dispose();
		if(wallpapersCustomBanner != null) {
			wallpapersCustomBanner.dispose();
		}
		if(wallpapersStage != null) {
			wallpapersStage.dispose();
		}
	}
}
