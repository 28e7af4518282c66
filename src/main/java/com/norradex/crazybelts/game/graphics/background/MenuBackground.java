package com.norradex.crazybelts.game.graphics.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.SpritePlus;

/**
 * Menu background, easy!
 */
public class MenuBackground 
{
    // Atlas containing the textures needed
    private TextureAtlas main_menu;
    // Sprite of the menu
    private SpritePlus background_top, background_bottom, cities, world;
    // Variable to do the fade transitions
    private boolean interpolate;
    private Color origin, destination;
    private float interpolationTime, totalTime;
    private Camera camera;
    // Array with all airplanes flying around
    private Array<Plane> planes;

    public MenuBackground(AssetManager assets)
    {
        // All three atlases must already be loaded in the AssetManager, because get does not load
        // them.
        main_menu = assets.get("data/main_menu.atlas", TextureAtlas.class);
        TextureAtlas main_menu565 = assets.get("data/main_menu_565.atlas", TextureAtlas.class);
        TextureAtlas main_menu_dithering = assets.get("data/main_menu_dithering.atlas", TextureAtlas.class);
        
        background_top = new SpritePlus(main_menu565, "menu_background", null, null); // Top is normal
        background_top.sprite.setOrigin(0, 0);
        
        background_bottom = new SpritePlus(main_menu565, "menu_background", null, null); // Bottom should be fliped
        background_bottom.sprite.setOrigin(0, 0);
        background_bottom.flipY();
        
        cities = new SpritePlus(main_menu_dithering, "menu_cities", null, null);
        cities.sprite.setOrigin(0, 0);
        
        world = new SpritePlus(main_menu_dithering, "menu_world", null, null);
        
        camera = new OrthographicCamera();
        // This must run after every sprite is created, since resize positions all of them.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        
        // Create the planes
        planes = new Array<Plane>();
        for (int i = 0; i < 4; i++)
        {
            planes.add(new Plane(main_menu));
        }
    }
    
    /**
     * Makes a transition on the background color with a specified time in seconds.
     */
    public void interpolateColor(Color destination, float time)
    {
        interpolate = true;
        // Starts from the colour currently shown, so a transition begun mid-fade continues from
        // where the previous one stopped.
        origin = new Color(background_top.getColor());
        this.destination = destination;
        interpolationTime = time;
        totalTime = 0f;
    }

    /**
     * Updates the background. The param delta is usually the elapsedTime between frames.
     */
    public void update(float delta)
    {
        if (interpolate) // Is interpolating any color?
        {
            totalTime += delta;
            
            // Set the new colors to the image
            Color newColor = new Color(origin);
            newColor.lerp(destination, Math.min(totalTime/interpolationTime, 1f));
            background_top.setColor(newColor);
            background_bottom.setColor(newColor);
            
            // Does it finish
            if (totalTime > interpolationTime)
            {
                interpolate = false;
            }
        }
        
        // Update the planes
        boolean addPlane = false;
        for (int i = 0; i < planes.size; i++)
        {
            // Are they done yet?
            if (!planes.get(i).update(delta))
            {
                // Stepping i back after removeIndex keeps the element that slid into slot i from
                // being skipped.
                planes.removeIndex(i);
                --i;
                addPlane = true;
            }
        }
        // At most one plane is added per call, however many planes finished this frame.
        if (addPlane) // If any plane dissapeared, add a new one
        {
            planes.add(new Plane(main_menu));
        }
    }
    
    /**
     * Draws the background
     * @param batch 
     */
    public void draw(SpriteBatch batch)
    {
        // Set the effects projection matrix
        Matrix4 lastMatrix = new Matrix4(batch.getProjectionMatrix());
        // The matrix is copied because setProjectionMatrix writes into the batch's own matrix. A
        // bare reference would already hold the camera's values by the time it is restored below.
        batch.setProjectionMatrix(camera.combined);
        
        // Draw them bad boys
        background_top.draw(batch);
        background_bottom.draw(batch);
        // Draw order sets the layers: both halves, then the globe, then the planes, with the
        // cities last so planes pass behind them.
        world.draw(batch);
        
        // Draw the planes
        for (int i = 0; i < planes.size; i++)
        {
            planes.get(i).draw(batch);
        }
        cities.draw(batch);
        
        batch.setProjectionMatrix(lastMatrix);
    }
    
    /**
     * Resizes the background and the camera
     */
    public void resize(float width, float height)
    {
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        // Centering the camera on half the viewport puts 0,0 at the bottom-left corner, so the
        // positions below are in screen pixels.
        camera.position.set(camera.viewportWidth*0.5f, camera.viewportHeight*0.5f, 0);
        camera.update();
        
        if (width > height)
        {
            // Resize the background
            background_top.setScale(width/background_top.getWidth());
            background_top.setX(0);
            background_top.setY(height * 0.5f);
            
            background_bottom.setScale(width/background_bottom.getWidth());
            background_bottom.setX(0);
            // The bottom half's top edge meets the screen middle, where the top half starts.
            background_bottom.setY(height * 0.5f - background_bottom.sprite.getBoundingRectangle().height);
            
            // Resize the ciries
            cities.setScale(width/cities.getWidth());
            // Cities stay within the lower 60% of the screen. If they are taller, they are pushed
            // down so their top sits at 0.6 * height. E.g. height 480 with cities 400 tall gives y
            // = 288 - 400 = -112.
            if (cities.sprite.getBoundingRectangle().height > height*0.6f)
            {
                cities.setPos(0,height*0.6f - cities.sprite.getBoundingRectangle().height);
            }
            else
            {
                cities.setPos(0,0);
            }
        }
        else
        {
            // Resize the background
            background_top.setScale(height * 0.5f / background_top.getHeight());
            background_top.setX(width * 0.5f - background_top.sprite.getBoundingRectangle().width * 0.5f);
            background_top.setY(Gdx.graphics.getHeight() * 0.5f);
            
            background_bottom.setScale(height * 0.5f / background_bottom.getHeight());
            background_bottom.setX(width * 0.5f - background_bottom.sprite.getBoundingRectangle().width * 0.5f);
            background_bottom.setY(0);
            
            // Resize the ciries
            cities.setScale(height * 0.3f / cities.getHeight());
            cities.setPos(width * 0.5f - cities.sprite.getBoundingRectangle().width * 0.5f, 0);
        }
        
        // These checks are for the case of really big resolutions, where we give priority to the buildings on the bottom
        
        // Check also if the buildings are centered
        if (cities.getWidth() * cities.getScaleX() < width)
        {
            cities.setScale(width/cities.getWidth());
            cities.setX(width * 0.5f - cities.sprite.getBoundingRectangle().width * 0.5f);
            
            // Resize the background too
            background_bottom.setScale(width/background_bottom.getWidth());
            background_bottom.setX(width * 0.5f - background_bottom.sprite.getBoundingRectangle().width * 0.5f);
            
            background_top.setScale(background_bottom.getScaleX());
            background_top.setY(background_bottom.getHeight() * background_bottom.getScaleY());
            background_top.setX(background_bottom.getX());
        }
        
        // Rescale and center the background texture if it doesn't cover half of the screen height
        if (background_top.getHeight() * background_top.getScaleY() < height * 0.5f)
        {
            background_bottom.setScale(height * 0.5f / background_bottom.getHeight());
            background_bottom.setX(width * 0.5f - background_bottom.sprite.getBoundingRectangle().width * 0.5f);
            
            background_top.setScale(background_bottom.getScaleX());
            background_top.setY(height * 0.5f);
            background_top.setX(background_bottom.getX());
        }
        
        // Lifts the bottom half 7 units, so it overlaps the top half by that much where they meet.
        background_bottom.addY(7);
        
        // Position the world texture
        world.setScale(background_bottom.getScaleX() * 0.5f);
        world.setPos(width * 0.5f - world.getWidth() * 0.5f, height * 0.5f - world.getHeight() * 0.5f);
    }
}
