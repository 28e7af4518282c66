/*
 * Builds a booster widget: a button showing the booster's atlas sprite with a hover effect, and a
 * count label pinned to the bottom-right corner, grouped so callers can add group to a stage. The
 * count is read from the game state under the key. It only refreshes when updateBooster is called,
 * so callers must call it after the stored count changes.
 */
package com.norradex.crazybelts.game.boosters;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Booster widget: the booster's icon as a button with the given listener and the count stored under
 * its game-state key ("boosterJohnny", "boosterColor" or "boosterBullet").
 */
public class BoosterJohnny {
	public Actor group;
	private final CrazyBelts crazyBelts;
	private final String gameStateKey;
	private final Label countLabel;

	public BoosterJohnny(CrazyBelts crazyBelts, Vector2 size, ChangeListener listener, Label.LabelStyle labelStyle,
			String gameStateKey, boolean touchable, boolean showCount) {
		this.crazyBelts = crazyBelts;
		this.gameStateKey = gameStateKey;

		// "boosterJohnny" is drawn with the duty-free region "booster_johnny".
		TextureAtlas dutyFree = crazyBelts.assetManager.get("data/dutyFree.atlas", TextureAtlas.class);
		// substring(7) drops the first seven characters of the key, e.g. "boosterBullet" becomes
		// "Bullet" and so the region "booster_bullet".
		Button button = new Button(new SpriteDrawable(dutyFree.createSprite("booster_" + gameStateKey.substring(7).toLowerCase())));
		button.setSize(size.x, size.y);
		button.addListener(listener);
		button.addListener(new ButtonHoverListener(button));

		countLabel = new Label("", labelStyle);
		countLabel.setVisible(showCount);

		Group boosterGroup = new Group();
		boosterGroup.setSize(size.x, size.y);
		boosterGroup.addActor(button);
		boosterGroup.addActor(countLabel);
		// childrenOnly lets the button get touches while the group itself does not; disabled
		// blocks the button too, for a display-only widget.
		boosterGroup.setTouchable(touchable ? Touchable.childrenOnly : Touchable.disabled);
		group = boosterGroup;
		// Must come after group is assigned, because the label is placed against the group's
		// width.
		updateBooster();
	}

	public void updateBooster() {
		countLabel.setText("x" + crazyBelts.usersManager.gameStateManager.getField(gameStateKey));
		countLabel.pack();
		// pack sizes the label to its text first, so subtracting its width right-aligns it; e.g. a
		// 60-wide group and a 20-wide "x3" put the label at x 40.
		countLabel.setPosition(group.getWidth() - countLabel.getWidth(), 0);
	}
}
