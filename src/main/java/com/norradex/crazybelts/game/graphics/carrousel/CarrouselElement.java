package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.MiscUtils;

/**
 * The element of a carrousel
 */
public class CarrouselElement 
{
    // The carrousel containing the element
    private final HorizontalCarrousel carrousel; 
    // The variables relative to the scale
    public float maxScale, minScale;
    // The image represented by the sprite
    public SpritePlus sprite;
    // Original values (needed for reset)
    private float originalScale; private Vector2 originalOffset; private Color originalColor;
    private Vector2 originalCarrouselSize; private float originalRestPercentage, originalSelectedPercentage;
    // The variables relative to the extra elements if any
    private SpritePlus[] extraElement;
    private Vector2[] extraElementsInitialScale, extraElementsPos;
    
    // Limit of seconds for an interpolation of animation
    private final float interpolationLimit = 0.2f;
    // True if is doing some interpolation animation
    private boolean interpolate;
    // Initial and final values for the sprite and the interpolation
    private float initialScale, nextScale, totalTime = 0;
    private Vector2 initialPos, nextPos;
    private Color initialColor, nextColor;
    
    // The assets to draw as text
    private Array<BitmapFont> font = new Array<BitmapFont>();
    private Array<String> text = new Array<String>();
    private Array<Color> textInitialColor = new Array<Color>();
    private Array<Vector2> textPercentagePosition = new Array<Vector2>();
    private Array<Float> textInitialScale = new Array<Float>();
    private Color textCurrentColor = new Color();
    private Vector2 textCurrentPosition = new Vector2();
    private float textCurrentScale;

    /**
     * Creates a element with the params.
     * @param carrousel
     * @param sprite
     * @param carrouselSize
     * @param selectedPercentage
     * @param restPercentage
     * @param extraElement 
     */
    public CarrouselElement(HorizontalCarrousel carrousel, SpritePlus sprite, Vector2 carrouselSize, 
            float selectedPercentage, float restPercentage, SpritePlus[] extraElement)
    {
        this.carrousel = carrousel;
        // Store the main sprite, set the origin to local mode and store initial position
        this.sprite = sprite;
        // Origin 0,0 makes scaling grow from the bottom-left corner, so setX/setY keep referring
        // to that corner when the scale changes.
        this.sprite.setOrigin(0, 0);
        originalScale = sprite.getScaleX();
        // The offset is stored multiplied by the original scale and divided back in reset(). E.g.
        // pos (10,4) at scale 0.5 is kept as (5,2).
        originalOffset = new Vector2(sprite.getPos().scl(originalScale));
        originalColor = new Color(sprite.getColor());
        originalCarrouselSize = new Vector2(carrouselSize);
        originalRestPercentage = restPercentage;
        originalSelectedPercentage = selectedPercentage;
        
        // Compute both scale values based on the sprite and sizes
        setScales(carrouselSize, selectedPercentage, restPercentage);
        
        // Add all the extra elements in case any
        addExtraElements(extraElement);
    }
    
    /**
     * Resets all the values to the initial ones.
     */
    public void reset()
    {
        sprite.setScale(originalScale);
        sprite.setPos(originalOffset.cpy().scl(1/originalScale));
        sprite.setColor(originalColor);
        interpolate = false;
        setScales(originalCarrouselSize, originalSelectedPercentage, originalRestPercentage);
    }
    
    /**
     * Changes the sprite with the new one
     */
    public void setSprite(SpritePlus sprite)
    {
        this.sprite = sprite;
        originalScale = sprite.getScaleX();
        originalOffset = new Vector2(sprite.getPos().scl(originalScale));
        // maxScale and minScale are not recomputed here; they follow the previous sprite until
        // setScales or reset runs.
        originalColor.set(sprite.getColor());
        this.sprite.setOrigin(0,0);
    }
    
    /**
     * Adds a new array of extra elements to the existing values.
     * @param extraElement 
     */
    public void addExtraElements(SpritePlus[] extraElement)
    {
        // Store the values
        this.extraElement = extraElement;
        // Null means no extra elements; the position and scale arrays exist only when it isn't
        // null.
        if (this.extraElement != null)
        {
            extraElementsPos = new Vector2[this.extraElement.length];
            extraElementsInitialScale = new Vector2[this.extraElement.length];
            for (int i = 0; i < this.extraElement.length; ++i)
            {
                this.extraElement[i].setOrigin(0, 0);
                // Each extra element's own x,y is kept as a fraction of the main sprite's bounds
                // and applied in locateExtraElements. E.g. 0.5,0 puts it at the bottom middle.
                extraElementsPos[i] = new Vector2(this.extraElement[i].getX(), 
                        this.extraElement[i].getY());
                extraElementsInitialScale[i] = new Vector2(this.extraElement[i].getScale());
            }
        }
    }
    public boolean hasExtraElements()
    {
        return extraElement != null;
    }
    public void clearExtraElements()
    {
        extraElement = null;
        extraElementsPos = null;
        extraElementsInitialScale = null;
    }
    
    /**
     * Adds a Bitmap font to print a text over the main sprite (and extra elements as well).
     * param font The fond to draw the text
     * param text The String to draw
     * param textPercentagePosition The position of the text, in relation of the percentageSize of the main sprite (0 start - 1 end)
     * param textInitialColor The color for the text
     * param textInitialScale The scale for the text
     */
    public void addExtraText(BitmapFont font, String text, Vector2 textPercentagePosition, 
            Color textInitialColor, float textInitialScale)
    {
        // The five lists are parallel: entry i of each describes one text, and they are matched by
        // index when drawing.
        this.font.add(font);
        setExtraText(text);
        this.textPercentagePosition.add(textPercentagePosition);
        this.textInitialColor.add(textInitialColor);
        this.textInitialScale.add(textInitialScale);
    }
    /**
     * Adds the text on the queue to draw, for addExtraText, which adds its font. If you want to change the text, you should call the clearExtraTexts and then addExtraText
     */
    public void setExtraText(String text)
    {
        this.text.add(text);
    }
    /**
     * Clears all the extra texts to be removed from the element
     */
    public void clearExtraTexts()
    {
        font.clear();
        text.clear();
        textPercentagePosition.clear();
        textInitialColor.clear();
        textInitialScale.clear();
    }
    
    /**
     * The carrousel will automatically call this method, in case of needing any update, should be done here! :)
     * In this case only updates the pan movement.
     * @param delta 
     */
    public void update(float delta)
    {
        // Interpolating?
        if (interpolate)
        {
            totalTime += delta;
            // On the final frame alpha exceeds 1 and the lerps overshoot slightly. The finish
            // block below snaps to the exact targets.
            float currentAlpha = (totalTime/interpolationLimit);
            // Scale
            sprite.setScale(MiscUtils.lerp(initialScale, nextScale, currentAlpha));
            // Position
            Vector2 auxPos = new Vector2(initialPos);
            sprite.setPos(auxPos.lerp(nextPos, currentAlpha));
            // Color
            Color auxColor = new Color(initialColor);
            sprite.setColor(auxColor.lerp(nextColor, currentAlpha));
            
            // Finish?
            if (totalTime > interpolationLimit)
            {
                interpolate = false;
                sprite.setScale(nextScale);
                sprite.setPos(nextPos);
                sprite.setColor(nextColor);
                // elementLocated is called here and also on every update while idle, so the
                // carrousel receives it repeatedly.
                carrousel.elementLocated();
            }
        }
        else
        {
            // This is just to confirm the element is in the required position when the user decides to "force" the carrousel to finish 
            // the animation. In case this happenned, we will forcely set the element and finish the pan doing the callback of elementLocated
            carrousel.elementLocated();
        }
    }
    
    /**
     * Computes the scale to be used in the sprite (max and min), based on its size, dimensions and percentage.
     */
    public void setScales(Vector2 carrouselSize, float selectedPercentage, float restPercentage)
    {
        // The selected height is selectedPercentage of the carrousel height. E.g. height 400, 0.5,
        // originalScale 1 and a sprite 100 tall give maxScale 2; restPercentage 0.5 then gives
        // minScale 1.
        maxScale = (carrouselSize.y * selectedPercentage * originalScale)/sprite.getHeight();
        minScale = maxScale * restPercentage;
    }
    
    // Methods to locate past the global position of the carrousel a selected and the other smaller elements
    public void locateAsSelected(Vector2 carrouselPos, Vector2 carrouselSize, float arrowHeight)
    {
        sprite.setScale(maxScale);
        // Centred horizontally in the carrousel and placed just above the arrow, plus the stored
        // offset.
        sprite.setX(carrouselPos.x + carrouselSize.x*0.5f - sprite.sprite.getBoundingRectangle().width*0.5f + originalOffset.x);
        sprite.setY(carrouselPos.y + arrowHeight + originalOffset.y);
        sprite.setColor(originalColor);
    }
    public void locateAsLeft(float lastElementX, float elementsSpacing, float centerY, Color backColor)
    {
        locateAsBack(centerY, backColor);
        // locateAsBack runs first so the bounding width already reflects minScale.
        sprite.setX(lastElementX - elementsSpacing - sprite.sprite.getBoundingRectangle().width);
    }
    public void locateAsRight(float lastElementX, float elementsSpacing, float centerY, Color backColor)
    {
        locateAsBack(centerY, backColor);
        sprite.setX(lastElementX + elementsSpacing);
    }
    private void locateAsBack(float centerY, Color backColor)
    {
        sprite.setScale(minScale);
        sprite.setY(centerY - sprite.sprite.getBoundingRectangle().getHeight()*0.5f);
        // Back elements are tinted by multiplying their own colour by backColor.
        sprite.setColor(originalColor.cpy().mul(backColor));
    }
    
    /**
     * Resets all the values needed for interpolating scroll animation.
     */
    private void resetInterpolationValues()
    {
        interpolate = true;
        totalTime = 0;
        initialPos = sprite.getPos();
        initialScale = sprite.getScaleX();
        initialColor = new Color(sprite.getColor());
    }
    /**
     * Interpolates if needed to go to selected
     */
    public void interpolateToSelected(Vector2 carrouselPos, Vector2 carrouselSize, float arrowHeight)
    {
        resetInterpolationValues();
        nextScale = maxScale;
        // Uses the unscaled width times maxScale, not the bounding box, because the sprite is
        // still at its current scale when the target is computed.
        nextPos = new Vector2(carrouselPos.x + carrouselSize.x*0.5f - sprite.getWidth()*maxScale*0.5f + originalOffset.x,
                carrouselPos.y + arrowHeight + originalOffset.y);
        nextColor = new Color(originalColor);
    }
    /**
     * Interpolates if needed to go to left
     */
    public void interpolateToLeft(float lastElementX, float elementsSpacing, float centerY, Color backColor)
    {
        // interpolateToBack must run first, because it creates nextPos, whose x is then replaced.
        interpolateToBack(centerY, backColor);
        // Uses the width at minScale, since the sprite has not reached that scale yet.
        nextPos.x = lastElementX - elementsSpacing - sprite.getWidth()*minScale;
    }
    /**
     * Interpolates if needed to go to right
     */
    public void interpolateToRight(float lastElementX, float elementsSpacing, float centerY, Color backColor)
    {
        interpolateToBack(centerY, backColor);
        nextPos.x = lastElementX + elementsSpacing;
    }
    /**
     * Interpolates if needed to go to back
     */
    private void interpolateToBack(float centerY, Color backColor)
    {
        resetInterpolationValues();
        nextScale = minScale;
        nextPos = new Vector2(0f, centerY - sprite.getHeight()*minScale*0.5f);
        nextColor = new Color(originalColor.cpy().mul(backColor));
    }
    
    // Basic Getters, to help getting the position that the element is/is finishing to be located
    // ------------------------------------------------------------------------------------------
    public float getSelectedX()
    {
        // While moving, the target position is reported, so neighbours are laid out against final
        // positions.
        return interpolate ? nextPos.x : sprite.getX();
    }
    public float getSelectedY()
    {
        return interpolate ? nextPos.y : sprite.getY();
    }
    public float getSelectedWidth()
    {
        return sprite.getWidth()*maxScale;
    }
    public float getSelectedHeight()
    {
        return sprite.getHeight()*maxScale;
    }
    public float getLeftLastX()
    {
        return interpolate ? nextPos.x : sprite.getX();
    }
    public float getRightLastX()
    {
        // Right edge of the element at its back scale.
        return (interpolate ? nextPos.x : sprite.getX()) + sprite.getWidth()*minScale;
    }
    
    /**
     * Draws the main sprite, and the extra elements as well.
     * @param batch
     * @param isSelected True if the element is selected, otherwise false
     */
    public void draw(SpriteBatch batch, boolean isSelected, Color backColor)
    {
        sprite.draw(batch);
        // Draw the extra elements
        drawExtraElements(batch, isSelected, backColor);
    }
    
    /**
     * Draws all the extra elements on the main method
     */
    private void drawExtraElements(SpriteBatch pBatch, boolean isSelected, Color backColor)
    {
        // Texts
        for (int i = 0; i < font.size; ++i)
        {
            if (font.get(i) != null && text.get(i) != null)
            {
                // Get the position and color for the text
                locateExtraText(i, isSelected, backColor);
                
                // Set the text & Draw it
                Color lastColor = new Color(font.get(i).getColor());
                // The font's colour and scale are put back after drawing, leaving the BitmapFont
                // as it was for its other users.
                float lastScale = font.get(i).getScaleX();
                font.get(i).setColor(textCurrentColor);
                font.get(i).getData().setScale(textCurrentScale);
                font.get(i).draw(pBatch, text.get(i), textCurrentPosition.x, textCurrentPosition.y);
                font.get(i).setColor(lastColor);
                font.get(i).getData().setScale(lastScale);
            }
        }
        // Textures
        if (extraElement != null)
        {
            for (int i = 0; i < extraElement.length; ++i)
            {
                // Set the position and scale, then draw it
                locateExtraElements(i, isSelected, backColor);
                extraElement[i].draw(pBatch);
            }
        }
    }
    /**
     * Locates the texture extra element based on the selected/unselected values.
     */
    private void locateExtraElements(int i, boolean isSelected, Color backColor)
    {
        if (isSelected)
        {
            // Extra elements scale with the main sprite: their initial scale times maxScale or
            // minScale.
            extraElement[i].setScale(extraElementsInitialScale[i].x * maxScale, 
                    extraElementsInitialScale[i].y * maxScale);
            extraElement[i].setColor(1);
        }
        else
        {
            extraElement[i].setScale(extraElementsInitialScale[i].x * minScale, 
                    extraElementsInitialScale[i].y * minScale);
            extraElement[i].setColor(backColor);
        }
        // Set the position
        extraElement[i].setX(sprite.getX() 
                + extraElementsPos[i].x * sprite.sprite.getBoundingRectangle().width);
        extraElement[i].setY(sprite.getY() 
                + extraElementsPos[i].y * sprite.sprite.getBoundingRectangle().height);
    }
    /**
     * Locates the text extra element based on the selected/unselected values.
     */
    private void locateExtraText(int i, boolean isSelected, Color backColor)
    {
        if (font.get(i) != null)
        {
            if (isSelected)
            {
                textCurrentScale = textInitialScale.get(i) * maxScale;
                textCurrentColor.set(textInitialColor.get(i));
            }
            else
            {
                textCurrentScale = textInitialScale.get(i) * minScale;
                textCurrentColor.set(textInitialColor.get(i).cpy().mul(new Color(backColor)));
            }
            textCurrentPosition.set(sprite.getX() 
                    + textPercentagePosition.get(i).x * sprite.sprite.getBoundingRectangle().width, 
                    sprite.getY() + 
                    textPercentagePosition.get(i).y * sprite.sprite.getBoundingRectangle().height);
        }
    }
}
