/*
 * Draws a physics-driven engine object: the GameObjectPhysicGeneric base gets the body settings
 * and does its own drawing, and this class adds three "detail" atlas regions beneath it. Each
 * frame the body's angle in degrees rotates them at 3, 4 and 5 times the body's turn, so the
 * smaller pieces spin faster, and the base drawing goes last on top.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;

public class GameEngine extends GameObjectPhysicGeneric {

    private float angle;
    private TextureRegion detail1, detail2, detail3;

    public GameEngine(float xPos, float yPos, Vector2 toPosition,
                      Float movementSpeed, float size, World world,
					  int ObjectPhysicID, AssetManager assets) {
        super(xPos, yPos, toPosition, movementSpeed, size, world,
                ObjectPhysicID, CrazyBelts.globalRestitution, 100000.0f, 0.15f
                        * CrazyBelts.objectsVelocityMultiplier, "engine",
				"engine", assets);

        TextureAtlas gameAtlas = assets.get("data/game_level.atlas",
                TextureAtlas.class);

        // Regions "detail" 1, 3 and 5 from the level atlas; detail3 is drawn at half the body
        // size, detail2 at a quarter and detail1 at a fifth.
        detail1 = new TextureRegion(gameAtlas.findRegion("detail", 1));
        detail2 = new TextureRegion(gameAtlas.findRegion("detail", 3));
        detail3 = new TextureRegion(gameAtlas.findRegion("detail", 5));

    }

    @Override
    public void internalDraw(SpriteBatch sb, float scaleFactor) {
        angle = MathUtils.radiansToDegrees * gameObjectPhysicBody.getAngle();

        // Each draw puts the origin at the region's centre so it spins in place; detail3's corner
        // at centre minus size/4 centres it on the body, e.g. size 4 at (10, 10) gives an 18-pixel
        // square at (81, 81).
        sb.draw(
                detail3,
                9.0f
                        * (gameObjectPhysicBody.getPosition().x - gameObjectPhysicSize / 4.0f),
                9.0f
                        * (gameObjectPhysicBody.getPosition().y - gameObjectPhysicSize / 4.0f),
                9.0f * (gameObjectPhysicSize / 4.0f),
                9.0f * (gameObjectPhysicSize / 4.0f),
                9.0f * (gameObjectPhysicSize / 2.0f),
                9.0f * (gameObjectPhysicSize / 2.0f), scaleFactor,
                scaleFactor, angle * 3.0f);

        // detail2's centre sits left of the body centre by 5/24 of the size (size/3 minus its
        // half-width size/8) and level with it in y.
        sb.draw(
                detail2,
                9.0f
                        * (gameObjectPhysicBody.getPosition().x - gameObjectPhysicSize / 3.0f),
                9.0f
                        * (gameObjectPhysicBody.getPosition().y - gameObjectPhysicSize / 8.0f),
                9.0f * (gameObjectPhysicSize / 8.0f),
                9.0f * (gameObjectPhysicSize / 8.0f),
                9.0f * (gameObjectPhysicSize / 4.0f),
                9.0f * (gameObjectPhysicSize / 4.0f), scaleFactor,
                scaleFactor, angle * 4.0f);

        // detail1 is centred in x and sits 7/30 of the size below the body centre (size/3 minus
        // its half-height size/10).
        sb.draw(
                detail1,
                9.0f
                        * (gameObjectPhysicBody.getPosition().x - gameObjectPhysicSize / 10.0f),
                9.0f
                        * (gameObjectPhysicBody.getPosition().y - gameObjectPhysicSize / 3.0f),
                9.0f * (gameObjectPhysicSize / 10.0f),
                9.0f * (gameObjectPhysicSize / 10.0f),
                9.0f * (gameObjectPhysicSize / 5.0f),
                9.0f * (gameObjectPhysicSize / 5.0f), scaleFactor,
                scaleFactor, angle * 5.0f);

        // The base drawing comes after the details, so it covers them where they overlap.
        super.internalDraw(sb, scaleFactor);

    }
}
