/*
 * Base for selection screens whose fade ends in a loading; subclasses say what to load and which
 * screen follows.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Screen;
import com.norradex.support.ElasticScreenFadeOff;

/**
 * Selection screen that fades out, queues the assets of the next screen with nextLoad and shows the
 * splash screen, which switches to getNextScreen once they are loaded.
 */
public abstract class SelectionScreen extends ElasticScreenFadeOff {

	public SelectionScreen(CrazyBelts g, float minWidth, float minHeight) {
		super(g, minWidth, minHeight);
	}

	protected abstract void nextLoad();

	protected abstract Screen getNextScreen();

	@Override
	protected void actionPostFade() {
		// Assets are queued before the splash shows, and the next screen is stored right after,
		// still before the splash's first render can call assetsLoaded.
		nextLoad();
		crazyBelts.setScreen(crazyBelts.splashScreen);
		crazyBelts.setNextScreen(getNextScreen());
	}
}
