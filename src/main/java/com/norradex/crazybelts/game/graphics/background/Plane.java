package com.norradex.crazybelts.game.graphics.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.MiscUtils;

/**
 * A class that represents a flying plane in the background
 */
public class Plane 
{
    // Time in seconds of total live of a plane
    private final float limitTime;
    private float totalTime;
    // The sprite
    private final SpritePlus sprite;
    // Position info
    private final Vector2 initialPos, finalPos;
    
    public Plane(TextureAtlas atlas)
    {
        // Can flip?
        boolean noFlip = MathUtils.randomBoolean();
        // Create a sprite (flipped or normal)
        sprite = new SpritePlus(atlas, noFlip ? "menu_airplane" : "menu_airplane_flip", 
                null, null);
        // Random scale
        sprite.setScale(MathUtils.random(0.2f, 1f));
        
        // Random time between 2 and 5 seconds
        limitTime = MathUtils.random(2, 5);
        
        // Set the position based on the Flip
        initialPos = new Vector2(noFlip ? - sprite.getWidth() : Gdx.graphics.getWidth(), 
                MathUtils.random(200f, Gdx.graphics.getHeight() - sprite.getHeight()));
        // This is true exactly when noFlip is false, since x was assigned this value above.
        if (initialPos.x == Gdx.graphics.getWidth())
        {
            // Very random solution on the final position :)
            finalPos = new Vector2(-sprite.getWidth() - 5, 
                    MathUtils.random(initialPos.y - 100, initialPos.y + 100));
            // The flipped texture already faces left, so the angle comes from start minus end.
            // That vector points roughly rightwards and keeps the tilt small.
            sprite.setRot(initialPos.cpy().sub(finalPos).angle());
        }
        else
        {
            // Final position - Very random solution :)
            finalPos = new Vector2(Gdx.graphics.getWidth() + 5, 
                    MathUtils.random(initialPos.y - 100, initialPos.y + 100));
            sprite.setRot(finalPos.cpy().sub(initialPos).angle());
        }
    }
    
    /**
     * Updates the position
     * @return True If is allive?
     */
    public boolean update(float delta)
    {
        // Update the time
        totalTime += 0.3f * delta;
        // Set new position
        sprite.setPos(
                MiscUtils.lerp(initialPos.x, finalPos.x, totalTime/limitTime), 
                MiscUtils.lerp(initialPos.y, finalPos.y, totalTime/limitTime));
        
        // Returns false once the trip is complete, and the caller then drops the plane.
        return !(totalTime > limitTime);
    }
    
    /**
     * Draws the plane
     * @param batch 
     */
    public void draw(SpriteBatch batch)
    {
        sprite.draw(batch);
    }
}
