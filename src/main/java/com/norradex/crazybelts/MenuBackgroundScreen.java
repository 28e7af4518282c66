/*
 * Base for menu screens that keeps the shared animated background updated every frame and sized to
 * the window.
 */
package com.norradex.crazybelts;

import com.norradex.support.ElasticScreen;

/**
 * Screen drawn over the shared animated menu background, which it updates and resizes.
 */
public abstract class MenuBackgroundScreen extends ElasticScreen {

	@Override
	public void render(float delta) {
		super.render(delta);
		// Subclasses still draw it themselves.
		crazyBelts.menuBackground.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		crazyBelts.menuBackground.resize(width, height);
	}
}
