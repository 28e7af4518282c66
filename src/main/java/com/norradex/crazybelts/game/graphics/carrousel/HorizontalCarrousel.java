/*
 * Lays out CarrouselElements and handles input itself by polling. update advances each element and
 * turns a released touch into a swipe, an arrow step or a press. move changes the selected index
 * and calls locate, which places the selected element and then each neighbour outward. All layout
 * is in pixels derived from the fraction fields, so resize and setPos recompute it. With
 * interpolation on, moving stays true from a step until an element calls elementLocated, and
 * presses are ignored meanwhile.
 */
package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.ButtonCommonCallback;

/**
 * A row of CarrouselElements in screen pixels (y up): the selected one centred above the arrows,
 * the others smaller at both sides. A swipe or an arrow moves it, a tap on the selected element
 * calls pressed(index).
 */
public class HorizontalCarrousel
{
	/**
	 * Fractions of the carrousel size: the selected and side scales handed to the elements, the
	 * arrow height, and the swipe distance that counts as a move.
	 */
	private static final float SELECTED_PERCENTAGE = 0.6f, REST_PERCENTAGE = 0.55f, ARROW_PERCENTAGE = 0.12f, SWIPE_PERCENTAGE = 0.08f;
	private final Color backColor = new Color(0.6f, 0.6f, 0.6f, 1f);
	private final Array<CarrouselElement> elements = new Array<CarrouselElement>();
	private final SpritePlus leftArrow, rightArrow;
	private final boolean showArrows;
	private final float spacing;
	private final PressedCarrouselCallback pressedCallback;
	private final ButtonCommonCallback arrowCallback;
	private final Vector2 posFraction, sizeFraction;
	// Pixel position and size (read by MilesCarrousel)
	final Vector2 pos = new Vector2(), size = new Vector2();
	private int screenW, screenH, selected;
	private float arrowHeight;
	private boolean visible = true, interpolation, moving, touching;
	private final Vector2 touchStart = new Vector2();
	private long lastFrame;

	public HorizontalCarrousel(TextureAtlas atlas, Vector2 posFraction, Vector2 sizeFraction, int screenW, int screenH,
			boolean showArrows, float spacing, PressedCarrouselCallback pressedCallback, ButtonCommonCallback arrowCallback)
	{
		this.posFraction = new Vector2(posFraction);
		this.sizeFraction = new Vector2(sizeFraction);
		this.showArrows = showArrows;
		this.spacing = spacing;
		this.pressedCallback = pressedCallback;
		this.arrowCallback = arrowCallback;
		leftArrow = new SpritePlus(atlas, "carrousel_arrow_left", null, null);
		rightArrow = new SpritePlus(atlas, "carrousel_arrow_right", null, null);
		leftArrow.setOrigin(0, 0);
		rightArrow.setOrigin(0, 0);
		resize(screenW, screenH);
	}

	public void resize(int w, int h)
	{
		screenW = w;
		screenH = h;
		// Example: sizeFraction (0.5, 0.4) on a 1280 by 720 screen gives 640 by 288.
		size.set(sizeFraction.x*w, sizeFraction.y*h);
		for (int i = 0; i < elements.size; ++i)
			elements.get(i).setScales(size, SELECTED_PERCENTAGE, REST_PERCENTAGE);
		setPos(posFraction);
	}

	/** Position as a fraction of the screen. */
	public void setPos(Vector2 posFraction)
	{
		this.posFraction.set(posFraction);
		pos.set(posFraction.x*screenW, posFraction.y*screenH);
		// With size.y 400 and an arrow 60 high, arrowScale is 48 / 60 = 0.8.
		float arrowScale = size.y*ARROW_PERCENTAGE/leftArrow.getHeight();
		leftArrow.setScale(arrowScale);
		rightArrow.setScale(arrowScale);
		// Origin (0, 0) anchors scaling at the bottom-left, so the left arrow starts at 10% of the
		// width and the right arrow's scaled right edge ends at 90%.
		leftArrow.setPos(pos.x + size.x*0.1f, pos.y);
		rightArrow.setPos(pos.x + size.x*0.9f - rightArrow.getWidth()*arrowScale, pos.y);
		// The arrows are placed even when hidden; only this height and the input and drawing
		// checks depend on showArrows.
		arrowHeight = showArrows ? size.y*ARROW_PERCENTAGE : 0;
		locate(false);
	}

	public void setInterpolation(boolean interpolation)
	{
		this.interpolation = interpolation;
	}

	public int addElement(SpritePlus sprite, SpritePlus[] extras)
	{
		elements.add(new CarrouselElement(this, sprite, size, SELECTED_PERCENTAGE, REST_PERCENTAGE, extras));
		locate(false);
		return elements.size - 1;
	}

	public CarrouselElement getElement(int index)
	{
		return elements.get(index);
	}

	public int getNumberOfElements()
	{
		return elements.size;
	}

	public int getSelectedElementIndex()
	{
		return selected;
	}

	public void clearCarrousel()
	{
		// Leaves selected unchanged; locate and draw skip the selected element while the index is
		// past the end, and resetElements clamps it.
		elements.clear();
	}

	/** Puts every element back to its original values and lays the row out again. */
	public void resetElements()
	{
		// Example: selected 5 after a refill of 3 elements becomes 2; with no elements, min gives
		// -1 and max brings it to 0.
		selected = Math.max(0, Math.min(selected, elements.size - 1));
		for (int i = 0; i < elements.size; ++i)
		{
			elements.get(i).reset();
			elements.get(i).setScales(size, SELECTED_PERCENTAGE, REST_PERCENTAGE);
		}
		locate(false);
	}

	public void turnVisible()
	{
		setVisible(!visible);
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		// Dropping touching means a press held while hiding or showing is never released as a tap
		// or a swipe.
		touching = false;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** Called by the elements once they reach their place. */
	public void elementLocated()
	{
		moving = false;
	}

	/** touch: the pointer in screen pixels, y from the bottom. */
	public void update(float delta, Vector2 touch)
	{
		for (int i = 0; i < elements.size; ++i)
			elements.get(i).update(delta);
		// A touch counts only if it was followed frame by frame (not across a menu or hidden time)
		long frame = Gdx.graphics.getFrameId();
		// Example: a last call at frame 100 and this one at 105 cancel the press; if the press is
		// still held, touchStart restarts at the current point.
		if (frame != lastFrame + 1)
			touching = false;
		lastFrame = frame;
		if (Gdx.input.isTouched())
		{
			if (!touching)
				touchStart.set(touch);
			touching = true;
		}
		else if (touching)
		{
			touching = false;
			released(touch);
		}
	}

	private void released(Vector2 touch)
	{
		// A gesture counts only when it starts inside the carrousel box and there is a selected
		// element.
		if (selected >= elements.size || !new Rectangle(pos.x, pos.y, size.x, size.y).contains(touchStart))
			return;
		float dx = touch.x - touchStart.x;
		// Example: size.x 640 sets the threshold at 51.2, so dragging 80 to the left selects the
		// next element to the right.
		if (Math.abs(dx) > size.x*SWIPE_PERCENTAGE)
			move(dx < 0 ? 1 : -1);
		else if (showArrows && leftArrow.sprite.getBoundingRectangle().contains(touch))
		{
			// Arrows are tested at the release point, and the sound callback runs only when the
			// step was possible.
			if (move(-1))
				arrowCallback.action();
		}
		else if (showArrows && rightArrow.sprite.getBoundingRectangle().contains(touch))
		{
			if (move(1))
				arrowCallback.action();
		}
		else if (!moving)
		{
			CarrouselElement element = elements.get(selected);
			Rectangle bounds = new Rectangle(element.getSelectedX(), element.getSelectedY(), element.getSelectedWidth(), element.getSelectedHeight());
			// Both ends of the tap must be on the selected element, and only once the slide has
			// finished.
			if (bounds.contains(touchStart) && bounds.contains(touch))
				pressedCallback.pressed(selected);
		}
	}

	private boolean move(int direction)
	{
		if (selected + direction < 0 || selected + direction >= elements.size)
			return false;
		selected += direction;
		// Without interpolation moving never turns true, so presses are accepted at once.
		moving = interpolation;
		locate(interpolation);
		return true;
	}

	/** Selected element centred, the rest chained to its left and right (a refill keeps the index). */
	private void locate(boolean animate)
	{
		if (selected >= elements.size)
			return;
		CarrouselElement element = elements.get(selected);
		if (animate)
			element.interpolateToSelected(pos, size, arrowHeight);
		else
			element.locateAsSelected(pos, size, arrowHeight);
		float centerY = element.getSelectedY() + element.getSelectedHeight()*0.5f;
		float lastX = element.getSelectedX();
		// Each left neighbour is placed from the edge the previous one reports, so the spacing
		// chains outward from the selected element.
		for (int i = selected - 1; i >= 0; --i)
		{
			element = elements.get(i);
			if (animate)
				element.interpolateToLeft(lastX, spacing, centerY, backColor);
			else
				element.locateAsLeft(lastX, spacing, centerY, backColor);
			lastX = element.getLeftLastX();
		}
		element = elements.get(selected);
		lastX = element.getSelectedX() + element.getSelectedWidth();
		for (int i = selected + 1; i < elements.size; ++i)
		{
			element = elements.get(i);
			if (animate)
				element.interpolateToRight(lastX, spacing, centerY, backColor);
			else
				element.locateAsRight(lastX, spacing, centerY, backColor);
			lastX = element.getRightLastX();
		}
	}

	/** Inside a begun batch; nothing while invisible. */
	public void draw(SpriteBatch batch)
	{
		if (!visible)
			return;
		for (int i = 0; i < elements.size; ++i)
			if (i != selected)
				elements.get(i).draw(batch, false, backColor);
		if (selected < elements.size)
			elements.get(selected).draw(batch, true, backColor);
		if (showArrows)
		{
			// Each arrow is shown only when there is an element on its side.
			if (selected > 0)
				leftArrow.draw(batch);
			if (selected < elements.size - 1)
				rightArrow.draw(batch);
		}
	}
}
