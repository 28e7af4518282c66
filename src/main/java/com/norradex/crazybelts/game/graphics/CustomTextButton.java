/*
 * Builds a button with a language-keyed label laid over it, and keeps the two sized and placed
 * together in one group. The public constructors all feed the private one, which fills in
 * defaults: the up region as the down region, the centre as textPosition, or the button's
 * preferred size as size. changeLanguage does all the layout. It runs at construction, on
 * setTextKey and whenever callers switch language, so any change to the text or to size only shows
 * through it.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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

/**
 * A button image with a translated text over it, both in one group for the tables. The text centre
 * sits at textPosition (fractions of the button size) moved by textOffset; with fitText the button
 * widens so the text plus textOffset on each side fits.
 */
public class CustomTextButton {
	private final CrazyBelts crazyBelts;
	private final Group group = new Group();
	private final Button button;
	private final Label label;
	private String textKey;
	/**
	 * size is kept as given, not copied, and is the base size; fitText only ever widens the button
	 * from it.
	 */
	private final Vector2 size, textOffset, textPosition;
	private final boolean fitText;

	public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String region, Vector2 size, BitmapFont font, Color color,
			String textKey, Vector2 textOffset, ChangeListener listener) {
		this(crazyBelts, atlas, region, size, font, color, textKey, textOffset, new Vector2(0.5f, 0.5f), listener);
	}

	public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String region, Vector2 size, BitmapFont font, Color color,
			String textKey, Vector2 textOffset, Vector2 textPosition, ChangeListener listener) {
		this(crazyBelts, atlas, region, region, size, font, color, textKey, textOffset, textPosition, listener, false);
	}

	public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String upRegion, String downRegion, BitmapFont font, Color color,
			String textKey, Vector2 textOffset, ChangeListener listener, boolean fitText) {
		this(crazyBelts, atlas, upRegion, downRegion, null, font, color, textKey, textOffset, new Vector2(0.5f, 0.5f), listener, fitText);
	}

	private CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String upRegion, String downRegion, Vector2 size, BitmapFont font,
			Color color, String textKey, Vector2 textOffset, Vector2 textPosition, ChangeListener listener, boolean fitText) {
		this.crazyBelts = crazyBelts;
		this.textKey = textKey;
		this.textOffset = textOffset;
		this.textPosition = textPosition;
		this.fitText = fitText;
		button = new Button(new SpriteDrawable(atlas.createSprite(upRegion)), new SpriteDrawable(atlas.createSprite(downRegion)));
		// With no size given, the up drawable's preferred size becomes the base, so the button
		// starts at its image size.
		this.size = size != null ? size : new Vector2(button.getPrefWidth(), button.getPrefHeight());
		button.addListener(listener);
		button.addListener(new ButtonHoverListener(button));
		label = new Label("", new Label.LabelStyle(font, color));
		// Disabled so that a press on the text falls through to the button under it.
		label.setTouchable(Touchable.disabled);
		group.addActor(button);
		group.addActor(label);
		changeLanguage();
	}

	public Actor getGroup() {
		return group;
	}

	public void changeLanguage() {
		label.setText(crazyBelts.languageManager.getString(textKey));
		label.pack();
		// Example with fitText: size.x 200, text 250 wide and textOffset.x 20 give max(200, 290) =
		// 290, and the text centred with no offset then has 20 on each side.
		float width = fitText ? Math.max(size.x, label.getWidth() + 2 * textOffset.x) : size.x;
		button.setSize(width, size.y);
		group.setSize(width, size.y);
		// Example without fitText: width 300, height 100, text 100 by 40, textPosition (0.5, 0.5)
		// and textOffset (10, 5) place the label at (110, 35).
		Vector2 offset = fitText ? Vector2.Zero : textOffset;
		label.setPosition(width * textPosition.x - label.getWidth() * 0.5f + offset.x, size.y * textPosition.y - label.getHeight() * 0.5f + offset.y);
	}

	public void setTextKey(String textKey) {
		this.textKey = textKey;
		changeLanguage();
	}

	public void setVisible(boolean visible) {
		group.setVisible(visible);
	}
}
