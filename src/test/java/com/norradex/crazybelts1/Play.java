/*
 * Starts MainActivity with Robolectric, then plays the game only through the view and libGDX
 * input. GdxDriver plays frames and delivers taps, and every lookup walks the actor tree of
 * whichever Stage takes input at that moment. Each lookup plays one frame first, so layouts and
 * screen changes are current. Time passes only as frames are played, so tests poll with until()
 * rather than sleeping. Taps on actors are mapped from stage to screen pixels, with y down as in
 * Android touch events.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.carrousel.CarrouselElement;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as Android would and plays the game through GdxDriver: frames, taps on texts. */
public final class Play {
	/**
	 * setup() runs the activity through create, start and resume; game is the activity's own
	 * CrazyBelts instance.
	 */
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final CrazyBelts game;
	public final GdxDriver gdx;

	public Play() {
		this(() -> {});
	}

	/** setUp runs before the activity is built (e.g. to bind a service for it). */
	public Play(Runnable setUp) {
		// Robolectric's MediaPlayer plays any file as an hour of sound: each loop of a looping music there
		// adds events to the next, so frames slow down exponentially once a music has looped a few times.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		setUp.run();
		// setUp has already run, so anything it prepares is in place when the activity is created.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The driver uses 480 by 800 pixels, the size that the tests' fixed coordinates assume,
		// such as the centre 240, 400.
		gdx = new GdxDriver(480, 800);
		game = activity.crazyBelts;
		// Waits up to 600 frames for loading to finish and the main screen to show, and fails with
		// an AssertionError otherwise.
		until(() -> game.isInitialized() && game.getScreen() == game.mainScreen);
	}

	/** The activity ends and a new one starts with the same saved state. */
	public Play restart() {
		// The activity finishes before the pause, stop and destroy calls; the new Play reads the
		// state the old one saved.
		activity.finish();
		controller.pause().stop().destroy();
		return new Play();
	}

	/** The i-th visible Button of the input stage, in the order of the actor tree (from the end when negative). */
	public Button button(int i) {
		// A frame first, so buttons created by the last tap exist; a negative index counts from
		// the end, so with 5 buttons -3 gives index 2.
		gdx.frame();
		Array<Button> buttons = new Array<>();
		buttons(stage().getRoot(), buttons);
		return buttons.get(i < 0 ? buttons.size + i : i);
	}

	/** Swipes the carrousel either way until the entry is centred, then taps it. */
	public void press(HorizontalCarrousel c, int index) {
		// Each pass takes the selected element's centre in screen pixels, flipping y because the
		// stage's y points up. It taps that centre once the wanted index is selected; otherwise it
		// swipes 200 pixels towards the index and plays 20 frames for the carrousel to settle.
		while (true) {
			CarrouselElement e = c.getElement(c.getSelectedElementIndex());
			float x = e.getSelectedX() + e.getSelectedWidth() / 2, y = Gdx.graphics.getHeight() - e.getSelectedY() - e.getSelectedHeight() / 2;
			if (c.getSelectedElementIndex() == index) {
				gdx.tap(x, y);
				return;
			}
			// Dragging from right to left (d positive) moves to a higher index.
			float d = c.getSelectedElementIndex() < index ? 100 : -100;
			drag(x + d, y, x - d, y);
			frames(20);
		}
	}

	private static void buttons(Actor actor, Array<Button> buttons) {
		// A hidden actor's whole subtree is skipped, and a Button's children are not searched, so
		// buttons inside buttons are not counted.
		if (!actor.isVisible()) return;
		if (actor instanceof Button) buttons.add((Button) actor);
		else if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) buttons(child, buttons);
	}

	/** Plays frames until the condition holds (at most 600). */
	public void until(java.util.function.BooleanSupplier condition) {
		// The condition is checked before any frame, so one that already holds costs no frames;
		// after 600 frames a last check decides.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) gdx.frame();
		if (!condition.getAsBoolean()) throw new AssertionError("not reached");
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) gdx.frame();
	}

	/** Plays frames until the screen shows. */
	public void until(Screen screen) {
		until(() -> game.getScreen() == screen);
	}

	/** The stage that takes the input now. */
	public Stage stage() {
		InputProcessor p = Gdx.input.getInputProcessor();
		// With a multiplexer, its first processor is taken as the stage; the cast throws if that
		// is not a Stage.
		if (p instanceof InputMultiplexer) p = ((InputMultiplexer) p).getProcessors().first();
		return (Stage) p;
	}

	/** The actor in the input stage showing this text (a label), or null. */
	public Actor text(String text) {
		gdx.frame(); // lays the stage out
		return find(stage().getRoot(), text);
	}

	private static Actor find(Actor actor, String text) {
		// Depth first in child order, so the first visible label with exactly this text in tree
		// order wins; an invisible group hides its whole subtree.
		if (actor instanceof Label && actor.isVisible() && text.contentEquals(((Label) actor).getText())) return actor;
		if (actor instanceof Group && actor.isVisible())
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, text);
				if (found != null) return found;
			}
		return null;
	}

	/** Taps the centre of the actor showing this text. */
	public void tap(String text) {
		Actor actor = text(text);
		// Fails with the missing text in the message rather than with a NullPointerException
		// later.
		assertNotNull("no " + text, actor);
		tap(actor);
	}

	/** Android BACK pressed and released, a frame after each. */
	public void back() {
		View view = gdx.graphics.getView();
		// The key goes through the view's own dispatch, so the game handles it as it would a
		// device key.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gdx.frame();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		gdx.frame();
	}

	/** A swipe in screen pixels (y down): down, four moves, up, a frame after each. */
	public void drag(float x1, float y1, float x2, float y2) {
		View view = gdx.graphics.getView();
		// One down time is shared by every event of the gesture.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			// Six events, with f at 0, .25, .5, .75, 1 and 1: for example, drag(340, y, 140, y)
			// passes through x 340, 290, 240, 190, 140 and ends with up at 140.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, 4) / 4f;
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
			gdx.frame();
		}
	}

	public void tap(Actor actor) {
		Stage stage = actor.getStage();
		// The actor's centre in its own coordinates, mapped to the stage and then to screen
		// pixels.
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(c);
		gdx.tap(c.x, c.y);
	}

	/** From the main menu (or level selection) to level n of the first airport, past the intro: MenuIntro shows. */
	public GameScreenNormal startLevel(int n) {
		// From the main menu it taps Play and then the airport at carrousel index 1; if level
		// selection already shows, this part is skipped.
		if (game.getScreen() == game.mainScreen) {
			tap("Play");
			until(game.airportSelectionScreen);
			try {
				// The carrousel is a private field, so it is read by reflection.
				Field f = AirportSelectionScreen.class.getDeclaredField("airportsCarrousel");
				f.setAccessible(true);
				press((HorizontalCarrousel) f.get(game.airportSelectionScreen), 1);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		until(game.levelSelectionScreen);
		// A level button's label is its number.
		tap("" + n);
		until(() -> game.getScreen() == game.introScreen || game.getScreen() == game.gameScreenNormal);
		while (game.getScreen() == game.introScreen) gdx.tap(240, 400);
		until(game.gameScreenNormal);
		return game.gameScreenNormal;
	}
}
