/*
 * Wraps libGDX TextButton construction: the regions become drawables of a new style. The short
 * constructor passes no pressed region and no font colour.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds a TextButton drawn with an up (and optionally a pressed) region and a plain text.
 */
public class SpriteButton {
	private final TextButton textButton;

	public SpriteButton(TextureRegion up, String text, BitmapFont font) {
		this(up, null, text, font, null);
	}

	public SpriteButton(TextureRegion up, TextureRegion down, String text, BitmapFont font, Color color) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(new TextureRegionDrawable(up),
				down == null ? null : new TextureRegionDrawable(down), null, font);
		style.fontColor = color;
		textButton = new TextButton(text, style);
	}

	public TextButton getTextButton() {
		return textButton;
	}
}
