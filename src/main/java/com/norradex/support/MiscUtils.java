/*
 * Static helpers for the game's drawing and data: linear interpolation, drawing newline-separated
 * text with a SpriteBatch, and building a random nick. Both text methods split the string on "\n",
 * step each line down by the font's cap height plus extraYSpace, and share the static lineHeight
 * and lineCenter fields.
 */
package com.norradex.support;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

/**
 * Class to include all miscellaneous functions such as 
 * generate random nicks, and other functions
 *
 */
public final class MiscUtils {
	/**
	 * Shared by both draw methods and overwritten on every call, so after a call they hold the
	 * values from that call's text.
	 */
	private static float lineCenter, lineHeight;
	
	/**
	 * Return this value: ( 1-alpha ) * value + target * alpha
	 */
	public static final float lerp(float value, float target, float alpha) {
		// Example: lerp(10, 20, 0.25) = 0.75*10 + 0.25*20 = 12.5; alpha 0 yields value, alpha 1
		// yields target, and alphas outside 0..1 extrapolate past either end.
		return (1-alpha)*value + target*alpha;
	}
		
	public static final void drawMultiLine(SpriteBatch batch, BitmapFont bitmapFont, String multiLineText, float posX, float posY, float extraYSpace) {
		String[] texts = multiLineText.split("\n");
		if(texts == null || texts.length <= 0)
			return;
		// Cap height is used as the line step, so extraYSpace is the only extra gap between lines.
		lineHeight = bitmapFont.getCapHeight(); //all the texts should have the same height
		lineCenter = posX + new GlyphLayout(bitmapFont, texts[0]).width * 0.5f;
		
		for(int i=0; i<texts.length; ++i) {
			if(i == 0)//draw aligned to left the first line of text
				bitmapFont.draw(batch, texts[i], posX, posY - (lineHeight + extraYSpace) * i);
			else//draw centered the next lines of text
				bitmapFont.draw(batch, texts[i], lineCenter - new GlyphLayout(bitmapFont, texts[i]).width * 0.5f, posY - (lineHeight + extraYSpace) * i);
		}
	}
	
	/**
	 * Every line is centered on posX: a 60-wide line at posX 200 starts at x 170, and line i sits
	 * (capHeight + extraYSpace) * i below posY.
	 */
	public static final void drawMultiLineCentered(SpriteBatch batch, BitmapFont bitmapFont, String multiLineText, float posX, float posY, float extraYSpace) {
		String[] texts = multiLineText.split("\n");
		if(texts == null || texts.length <= 0)
			return;
		lineHeight = bitmapFont.getCapHeight(); //all the texts should have the same height
		
		for(int i=0; i<texts.length; ++i) {
			bitmapFont.draw(batch, texts[i], posX - new GlyphLayout(bitmapFont, texts[i]).width * 0.5f, posY - (lineHeight + extraYSpace) * i);
		}
	}
	
	/**
	 * Generates a random nick: "CB" followed by ten random digits
	 */
	public static final String generateRandomNick() {
		return "CB"+MathUtils.random(9)+MathUtils.random(9)+
				MathUtils.random(9)+MathUtils.random(9)+
				MathUtils.random(9)+MathUtils.random(9)+
				MathUtils.random(9)+MathUtils.random(9)+
				MathUtils.random(9)+MathUtils.random(9);
	}
}
