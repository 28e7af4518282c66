package com.norradex.crazybelts1;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.crazybelts.CrazyBelts;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as Android would and plays the game through GdxDriver: frames, taps on texts. */
public final class Play {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final CrazyBelts game;
	public final GdxDriver gdx;

	public Play() {
		// Robolectric's MediaPlayer plays any file as one second of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		gdx = new GdxDriver(480, 800);
		game = activity.crazyBelts;
		until(() -> game.isInitialized() && game.getScreen() == game.mainScreen);
	}

	/** Plays frames until the condition holds (at most 600). */
	public void until(java.util.function.BooleanSupplier condition) {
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
		if (p instanceof InputMultiplexer) p = ((InputMultiplexer) p).getProcessors().first();
		return (Stage) p;
	}

	/** The actor in the input stage showing this text (a label), or null. */
	public Actor text(String text) {
		gdx.frame(); // lays the stage out
		return find(stage().getRoot(), text);
	}

	private static Actor find(Actor actor, String text) {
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
		assertNotNull("no " + text, actor);
		tap(actor);
	}

	public void tap(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(c);
		gdx.tap(c.x, c.y);
	}
}
