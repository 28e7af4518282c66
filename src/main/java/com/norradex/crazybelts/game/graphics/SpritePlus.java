/*
 * Holds a public Sprite and passes position, scale, rotation, colour, flip and hit tests through
 * to it, so callers can also reach the Sprite directly. The Sprite keeps its origin at its centre
 * unless setOrigin moves it, and scale and rotation turn around that origin.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A Sprite of an atlas region with short helpers. Position is the bottom-left corner, sizes are
 * unscaled, and setScale(float) returns this so it can be chained.
 */
public class SpritePlus {
	public Sprite sprite;

	/** pos and color may be null (origin of the screen, no tint). */
	public SpritePlus(TextureAtlas atlas, String regionName, Vector2 pos, Color color) {
		sprite = atlas.createSprite(regionName);
		if (pos != null) sprite.setPosition(pos.x, pos.y);
		if (color != null) sprite.setColor(color);
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}

	/**
	 * Sets a uniform scale around the origin; returning this allows new
	 * SpritePlus(...).setScale(0.5f) in one expression.
	 */
	public SpritePlus setScale(float scale) {
		sprite.setScale(scale);
		return this;
	}

	public void setScale(float scaleX, float scaleY) {
		sprite.setScale(scaleX, scaleY);
	}

	public Vector2 getScale() {
		return new Vector2(sprite.getScaleX(), sprite.getScaleY());
	}

	public float getScaleX() {
		return sprite.getScaleX();
	}

	public float getScaleY() {
		return sprite.getScaleY();
	}

	public void setOrigin(float x, float y) {
		sprite.setOrigin(x, y);
	}

	public float getWidth() {
		return sprite.getWidth();
	}

	public float getHeight() {
		return sprite.getHeight();
	}

	public void setPos(float x, float y) {
		sprite.setPosition(x, y);
	}

	public void setPos(Vector2 pos) {
		sprite.setPosition(pos.x, pos.y);
	}

	/** A new vector each call: callers change and keep it. */
	public Vector2 getPos() {
		return new Vector2(sprite.getX(), sprite.getY());
	}

	public float getX() {
		return sprite.getX();
	}

	public float getY() {
		return sprite.getY();
	}

	public void setX(float x) {
		sprite.setX(x);
	}

	public void setY(float y) {
		sprite.setY(y);
	}

	public void addY(float y) {
		sprite.translateY(y);
	}

	public void setRot(float degrees) {
		sprite.setRotation(degrees);
	}

	public float getRot() {
		return sprite.getRotation();
	}

	public void setColor(Color color) {
		sprite.setColor(color);
	}

	/** Grey level, opaque: 1 is untinted. */
	public void setColor(float value) {
		// Example: 0.6 draws the region at 60% brightness in each channel.
		sprite.setColor(value, value, value, 1);
	}

	public Color getColor() {
		return sprite.getColor();
	}

	public void setColorAlpha(float alpha) {
		// Changes only alpha; the tint's red, green and blue stay as they are.
		sprite.setAlpha(alpha);
	}

	public void flipX() {
		// Each call flips the region again, so two calls restore it.
		sprite.flip(true, false);
	}

	public void flipY() {
		sprite.flip(false, true);
	}

	public boolean isFlipX() {
		return sprite.isFlipX();
	}

	/**
	 * Both tests use the axis-aligned box around the scaled and rotated sprite, so for a rotated
	 * sprite the box is larger than the drawn image.
	 */
	public boolean getCollision(Vector2 point) {
		return sprite.getBoundingRectangle().contains(point);
	}

	public boolean getCollision(Rectangle rectangle) {
		return sprite.getBoundingRectangle().overlaps(rectangle);
	}
}
