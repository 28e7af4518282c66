/*
 * Draws a circular physics object with two decorative details that spin at multiples of the body's
 * rotation, then runs the parent's drawing over them. Detail sizes are fixed fractions of
 * gameObjectPhysicSize, multiplied by 9 once in the constructor and reused every frame.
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

public class GameCircle extends GameObjectPhysicGeneric {
	private final float physicBody1_5;
	private final float physicBody2;
	private final float physicBody3;
	private final float physicBody5;
	private final float physicBody10;
	
	// gfx related
	private TextureRegion detail1;
	private TextureRegion detail2;
	private float angle;

	public GameCircle(float xCenter, float yCenter, Vector2 toPosition,
			Float velocity, float size, World world, int ObjectPhysicID,
			AssetManager manager) {
		super(xCenter, yCenter, toPosition, velocity, size * 2, world,
				ObjectPhysicID, CrazyBelts.globalRestitution, 15f,
				0.15f * CrazyBelts.objectsVelocityMultiplier, "circle",
				"circle", manager);

		// gfx initialization
		TextureAtlas atlas = manager.get("data/game_level.atlas",
				TextureAtlas.class);
		detail1 = new TextureRegion(atlas.findRegion("detail", 1));
		detail2 = new TextureRegion(atlas.findRegion("detail", 2));
                
                // gameObjectPhysicSize divided by 1.5, 2, 3, 5 and 10, then times 9; for a size
                // value of 3, physicBody3 is 9 and physicBody1_5 is 18.
                physicBody1_5 = this.gameObjectPhysicSize / 1.5f * 9f;
                physicBody2 = this.gameObjectPhysicSize / 2f * 9f;
                physicBody3 = this.gameObjectPhysicSize / 3f * 9f;
                physicBody5 = this.gameObjectPhysicSize / 5f * 9f;
                physicBody10 = this.gameObjectPhysicSize / 10f * 9f;
	}

	@Override
	public void internalDraw(SpriteBatch batch, float scale) {
		// gfx part
		{
			angle = MathUtils.radiansToDegrees * gameObjectPhysicBody.getAngle();
			// detail2 is physicBody1_5 wide, and its corner offset and origin are both
			// physicBody3, half that width, so it stays centred on the body while turning at three
			// times its angle.
			batch.draw(detail2,
					this.gameObjectPhysicBody.getPosition().x
							* 9f - physicBody3,
					this.gameObjectPhysicBody.getPosition().y
							* 9f - physicBody3,
					physicBody3,
					physicBody3,
					physicBody1_5,
					physicBody1_5, scale, scale, angle * 3f);
			// detail1 is centred horizontally (offset physicBody10, half its physicBody5 width),
			// its bottom edge sits physicBody2 below the centre, and it turns about its own centre
			// at five times the angle.
			batch.draw(detail1,
					this.gameObjectPhysicBody.getPosition().x
							* 9f - physicBody10,
					this.gameObjectPhysicBody.getPosition().y
							* 9f - physicBody2,
					physicBody10,
					physicBody10,
					physicBody5,
					physicBody5, scale, scale, angle * 5f);
		}
		// Called after the details, so the parent's drawing goes over them.
		super.internalDraw(batch, scale);
	}
}
