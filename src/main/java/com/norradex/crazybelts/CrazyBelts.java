/*
 * Runs the whole game as a libGDX Game. It owns the platform services handed to the constructor,
 * the shared managers, fonts and assets, and one instance of every screen. Start-up has two steps:
 * create builds the managers, queues the "menus" assets and shows the splash, and the finished
 * loading calls assetsLoaded to build everything else. Afterwards screens switch by setScreen, or
 * through the splash with setNextScreen and the charge and unload helpers. render adds the working
 * arrow and any pending promotion on top of the current screen once initialized.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.game.graphics.WorkingArrow;
import com.norradex.crazybelts.game.graphics.background.MenuBackground;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeObject;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.gamestate.GameStateEncryptor;
import com.norradex.crazybelts.gamestate.LevelState;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.support.AdsManager;
import com.norradex.support.AnalyticsManager;
import com.norradex.support.AssetLoader;
import com.norradex.support.AudioManager;
import com.norradex.support.ElasticScreen;
import com.norradex.support.LanguageManager;
import com.norradex.support.LanguageManagerDefaultLocale;
import com.norradex.support.PlatformSpecificFunctions;
import com.norradex.support.PromotionsManager;
import com.norradex.support.Scaler;
import com.norradex.support.UsersManager;

/**
 * The game. create() starts the managers and the splash screen; once the "menus" assets are loaded
 * the splash calls assetsLoaded(), which builds the fonts, the shared pieces and every screen and
 * shows the main menu. Later loadings through the splash end in the screen given to setNextScreen.
 */
public class CrazyBelts extends Game {
	/**
	 * Game-wide switches read as static fields; ONLINE, PANORAMIC and FORCE_LANGUAGE, for example,
	 * change what the airport selection and resetLanguage do.
	 */
	public static boolean DEBUG = false, FREEMIUM = false, FACEBOOK = false, EXTERNAL_LINKS = true, WALLPAPERS_ACTIVE = true,
			DEMO = false, ONLINE = true, UNLOCKED = false, PANORAMIC = false, FORCE_LANGUAGE = false, setEmail = false,
			inFacebook = false, carrouselShowArrows = true;
	public static int milesPerJohnny = 100, milesPerColor = 100, milesPerBullet = 100, milesPerFacebookInvitation = 50;
	/**
	 * gameDelta is the frame time, read at the start of every render before the screen renders.
	 */
	public static float globalRestitution, objectsVelocityMultiplier = 1, gameDelta;
	public static String customExternalRootDirectory = null;

	public GameStateEncryptor gameStateEncryptor;
	public AdsManager adsManager;
	public AnalyticsManager analyticsManager;
	public PlatformSpecificFunctions platformSpecificFunctions;
	public UsersManager usersManager;
	public AudioManager audioManager;
	public LanguageManager languageManager;
	public AssetManager assetManager;
	public AssetLoader assetLoader;
	public MenuBackground menuBackground;
	public BitmapFont janda72, sanchez72, sanchez48, timerAndLuggages;
	/**
	 * Grey tint for locked pictures, used by the airport carrousel and its locked images.
	 */
	public Color lockedColor = new Color(0.35f, 0.35f, 0.35f, 1f);
	public Array<DutyFreeWallpaper> wallpapers;
	public Array<DutyFreeCostume> costumes;
	/**
	 * Index 0 is the infinite board. Each prefix names an airport's state field, picture region
	 * and language key, and its index is the one used by currentAirport and by the airport price
	 * table.
	 */
	public String[] airportPrefix = { "infinite", "lhr", "jfk", "mad", "syd", "pek" };
	public int currentLevel = 1, currentAirport = 1;

	public SplashScreen splashScreen;
	public IntroScreen introScreen;
	public WorkingArrow workingArrow;
	public MainScreen mainScreen;
	public DutyFreeScreen dutyFreeScreen;
	public LevelSelectionScreen levelSelectionScreen;
	public LeaderboardScreen leaderboardScreen;
	public AirportSelectionScreen airportSelectionScreen;
	public ConfigScreen configScreen;
	public GameScreenNormal gameScreenNormal;
	public GameScreenInfinite gameScreenInfinite;

	private MilesBox milesBox;
	private ShapeRenderer shapeRenderer;
	private Screen nextScreen;
	/**
	 * initialized turns true at the end of the first assetsLoaded; resumeAd decides whether the
	 * next resume shows an ad.
	 */
	private boolean initialized, resumeAd = true;

	public CrazyBelts(GameStateEncryptor gameStateEncryptor, AdsManager adsManager, AnalyticsManager analyticsManager,
			PlatformSpecificFunctions platformSpecificFunctions) {
		this.gameStateEncryptor = gameStateEncryptor;
		this.adsManager = adsManager;
		this.analyticsManager = analyticsManager;
		this.platformSpecificFunctions = platformSpecificFunctions;
	}

	public static void log(String text) {
		if (DEBUG) Gdx.app.log("CrazyBelts", text);
	}

	@Override
	public void create() {
		// Scaler gets the window size before any screen is built.
		Scaler.setCurrent_res(new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		assetManager = new AssetManager();
		assetLoader = new AssetLoader("data/assets.xml");
		languageManager = new LanguageManager("UTF-8");
		audioManager = new AudioManager(this);
		usersManager = new UsersManager(this);
		// The user state must exist before this line, because the language and the ad setting are
		// read from it.
		languageManager.setLanguage((String) usersManager.gameStateManager.getField("language"));
		adsManager.setActive((Boolean) usersManager.gameStateManager.getField("ads"));
		PromotionsManager.getInstance().setCrazyBelts(this);
		platformSpecificFunctions.initializeParseAndroidInstallation();
		shapeRenderer = new ShapeRenderer();
		splashScreen = new SplashScreen(this, 720, 1280);
		// Queue, then show: the splash's render drives the loading and calls assetsLoaded when it
		// is done.
		assetLoader.loadAssets("menus", assetManager);
		setScreen(splashScreen);
	}

	/** Called by the splash screen when the AssetManager has loaded everything queued. */
	public void assetsLoaded() {
		// After the first run, a finished loading is a switch through the splash, so it only shows
		// the screen stored by setNextScreen.
		if (initialized) {
			setScreen(nextScreen);
			return;
		}
		// The fonts are read first, because the screens built below use them, for example janda72
		// in their labels.
		sanchez72 = assetManager.get("data/fonts/sanchez72.fnt", BitmapFont.class);
		sanchez48 = assetManager.get("data/fonts/sanchez48.fnt", BitmapFont.class);
		janda72 = assetManager.get("data/fonts/janda72.fnt", BitmapFont.class);
		timerAndLuggages = assetManager.get("data/fonts/timerAndLuggages.fnt", BitmapFont.class);
		menuBackground = new MenuBackground(assetManager);
		milesBox = new MilesBox(this);
		workingArrow = new WorkingArrow(this);
		// Every screen is built here once. changeLanguage and the other helpers that touch screens
		// assume all of them exist, so they must not run before this point. The menu screens use
		// 720 by 1280 as their minimum size and the game screens 480 by 800.
		mainScreen = new MainScreen(this, 720, 1280);
		dutyFreeScreen = new DutyFreeScreen(this, 720, 1280);
		levelSelectionScreen = new LevelSelectionScreen(this, 720, 1280);
		leaderboardScreen = new LeaderboardScreen(this, 720, 1280);
		airportSelectionScreen = new AirportSelectionScreen(this, 720, 1280);
		configScreen = new ConfigScreen(this, 720, 1280);
		introScreen = new IntroScreen(this, 720, 1280);
		gameScreenNormal = new GameScreenNormal(this, 480, 800);
		gameScreenInfinite = new GameScreenInfinite(this, 480, 800);
		// Set before the main menu shows, so render starts drawing the working arrow and checking
		// promotions.
		initialized = true;
		setScreen(mainScreen);
		audioManager.setLoopingMusic("menu", true);
		audioManager.playMusic("menu");
		platformSpecificFunctions.initializedGameCallback();
		adsManager.showOnStart();
		// If the stored state had to be dropped, the main menu tells the player.
		if (usersManager.gameStateManager.stateDropped) mainScreen.gameStateAlert();
	}

	@Override
	public void render() {
		// Read before super.render, so the screen and the arrow use the same frame time.
		gameDelta = Gdx.graphics.getDeltaTime();
		super.render();
		// Before the first assetsLoaded, the arrow and the main screen do not exist yet.
		if (!initialized) return;
		workingArrow.draw(gameDelta);
		// A pending promotion goes to the main menu once, when no dialog is up there.
		PromotionsManager promotions = PromotionsManager.getInstance();
		String pushText = promotions.getPushText();
		boolean push = pushText != null && !pushText.equals("");
		// A push text counts only when it is non-empty. The alert waits until the main menu is
		// shown and has input, then takes every pending item at once.
		if (getScreen() == mainScreen && mainScreen.hasInput()
				&& (promotions.getShowTextBatch() || promotions.shouldAddMiles() || promotions.shouldDisableAds() || push)) {
			// The push text is cleared before the alert, so the same text does not trigger it
			// again next frame.
			if (push) promotions.setPushText("");
			// consumeDisableAds is called only when shouldDisableAds is true, through the
			// short-circuit, so nothing is consumed when nothing is pending.
			boolean disableAds = promotions.shouldDisableAds() && promotions.consumeDisableAds();
			mainScreen.promotionAlert(promotions.consumeMilesToAdd(), disableAds, promotions.getShowTextBatch(), promotions.getProvider(), pushText);
		}
	}

	/** Coming back to the main menu from another screen is an ad moment (its first showing is the start). */
	@Override
	public void setScreen(Screen screen) {
		// Computed before super.setScreen changes getScreen. Coming from the splash does not
		// count, so the first main menu after start-up, and any return through a loading, show no
		// return ad.
		boolean returnToMainMenu = screen == mainScreen && getScreen() != mainScreen && getScreen() != splashScreen;
		super.setScreen(screen);
		if (returnToMainMenu) adsManager.showOnReturntoMainMenu();
	}

	@Override
	public void resume() {
		super.resume();
		// The flag is set back to true after every resume, so dontShowResumeAd skips exactly one
		// resume ad.
		if (resumeAd) adsManager.showOnResume();
		resumeAd = true;
	}

	public void showResumeAd() {
		resumeAd = true;
	}

	public void dontShowResumeAd() {
		resumeAd = false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** A StartApp ad arrived in the cache: the start ad can show now. */
	public void InitialAdInCache() {
		// Before initialized, the start ad is left to assetsLoaded, which calls showOnStart
		// itself.
		if (initialized) adsManager.showOnStart();
	}

	public MilesBox getMilesBox() {
		return milesBox;
	}

	// Splash flow: charge… queues the asset classes of the screen that follows, unload… drops the game's.
	public void setNextScreen(Screen screen) {
		nextScreen = screen;
	}

	public void chargeLevelSelection() {
		// Both the level selection and the leaderboard need the "menus" asset class again.
		assetLoader.loadAssets("menus", assetManager);
	}

	public void chargeLeaderboard() {
		assetLoader.loadAssets("menus", assetManager);
	}

	public void chargeInfinite() {
		assetLoader.loadAssets("infinite", assetManager);
	}

	public void unloadGameNormal() {
		assetLoader.unloadAssets("normal", assetManager);
	}

	public void unloadGameInfinite() {
		assetLoader.unloadAssets("infinite", assetManager);
	}

	/** A full-screen quad of that colour, blended over what is drawn. */
	public void drawOverlay(Color color) {
		// Blending is turned on for the quad's alpha and off again afterwards. The projection is
		// reset to window pixels on every call, so the quad covers the whole window whatever
		// camera drew before; with alpha 0.85, 15 percent of the scene shows through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(shapeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);
		shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	public void updateCostumesList() {
		costumes = unlockByLevel("costumes");
	}

	public void updateWallpapersList() {
		wallpapers = unlockByLevel("wallpapers");
	}

	/** The stored list, each object unlocked when its unlockLevel is at most the highest unlocked level. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Array unlockByLevel(String key) {
		// Finds the highest nLevel among unlocked levels of all airports, 0 when none is unlocked.
		// For example, with levels unlocked up to nLevel 7, objects with unlockLevel 7 or less
		// unlock and one at 8 stays locked; with none unlocked, only unlockLevel 0 or below
		// unlocks.
		int highest = 0;
		for (AirportState airport : usersManager.gameStateManager.gameState.airports)
			for (LevelState level : airport.levels)
				if (level.unlocked) highest = Math.max(highest, level.nLevel);
		Array<DutyFreeObject> objects = (Array<DutyFreeObject>) usersManager.gameStateManager.getField(key);
		// Writes unlocked on each object both ways, so a lower highest level locks objects again.
		for (DutyFreeObject object : objects) object.unlocked = object.unlockLevel <= highest;
		return objects;
	}

	public void updateMilesBox() {
		// Adds only the difference between the stored miles and the box's count: 1500 stored and
		// 1200 shown adds 300, and a lower stored value adds a negative amount.
		milesBox.addMiles((Integer) usersManager.gameStateManager.getField("miles") - milesBox.getCurrentMiles());
		milesBox.updateMiles();
	}

	public void updateStatesFacebookButtons() {
		// Acts only when FACEBOOK is set; the main screen's button may be null, while the
		// leaderboard's is used directly.
		if (FACEBOOK) {
			if (mainScreen.facebookMainButton != null) mainScreen.facebookMainButton.updateState();
			leaderboardScreen.facebookMainButton.updateState();
		}
	}

	public void enableFacebookButtons() {
		if (FACEBOOK) {
			if (mainScreen.facebookMainButton != null) mainScreen.facebookMainButton.getButton().setTouchable(Touchable.enabled);
			leaderboardScreen.facebookMainButton.getButton().setTouchable(Touchable.enabled);
		}
	}

	/** Back to the device language (or the default one), stored and shown on every screen. */
	public void resetLanguage() {
		// FORCE_LANGUAGE skips the device language; otherwise the default is used only if
		// setLanguage refuses the device one.
		if (FORCE_LANGUAGE || !languageManager.setLanguage(new LanguageManagerDefaultLocale().get()))
			languageManager.setLanguage(LanguageManager.DEFAULT_LANGUAGE);
		// Stored so that create picks the same language at the next start.
		usersManager.gameStateManager.setField("language", languageManager.getCurrentLanguageCode());
		changeLanguage();
	}

	/** Every screen reads its texts again in the current language. */
	public void changeLanguage() {
		// The splash is not listed because it has no texts; every listed screen must already be
		// built, that is, after assetsLoaded.
		for (ElasticScreen screen : new ElasticScreen[] { mainScreen, dutyFreeScreen, levelSelectionScreen, leaderboardScreen,
				airportSelectionScreen, configScreen, introScreen, gameScreenNormal, gameScreenInfinite })
			screen.changeLanguage();
	}
}
