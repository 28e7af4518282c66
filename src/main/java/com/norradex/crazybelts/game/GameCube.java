/*
 * Draws a square physics object with five decorative details that spin at multiples of the body's
 * rotation, then hands over to the parent's drawing. Every size is a fraction of
 * gameObjectPhysicSize times 9, computed once in the constructor.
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

public class GameCube extends GameObjectPhysicGeneric {
	private final float physicBody;
	private final float physicBody1_5;
	private final float physicBody2;
	private final float physicBody3;
	private final float physicBody5;
	private final float physicBody10;

	// gfx related
	private TextureRegion detail1;
	private TextureRegion detail2;
	private TextureRegion detail3;
	private float angle;

	public GameCube(float xCenter, float yCenter, Vector2 toPosition,
			Float velocity, float size, World world, int ObjectPhysicID,
			AssetManager manager) {
		super(xCenter, yCenter, toPosition, velocity, size, world,
				ObjectPhysicID, CrazyBelts.globalRestitution, 0.25f,
				0.15f * CrazyBelts.objectsVelocityMultiplier, "cube", "cube",
				manager);

		// gfx initialization
		TextureAtlas atlas = manager.get(
				"data/game_level.atlas", TextureAtlas.class);
		detail1 = new TextureRegion(atlas.findRegion("detail", 4));
		detail2 = new TextureRegion(atlas.findRegion("detail", 3));
		detail3 = new TextureRegion(atlas.findRegion("detail", 2));

		// With a size value of 10, physicBody is 90, physicBody2 is 45, physicBody3 is 30,
		// physicBody5 is 18 and physicBody10 is 9.
		physicBody = this.gameObjectPhysicSize * 9f;
		physicBody1_5 = this.gameObjectPhysicSize / 1.5f * 9f;
		physicBody2 = this.gameObjectPhysicSize / 2f * 9f;
		physicBody3 = this.gameObjectPhysicSize / 3f * 9f;
		physicBody5 = this.gameObjectPhysicSize / 5f * 9f;
		physicBody10 = this.gameObjectPhysicSize / 10f * 9f;
	}

	@Override
	public void internalDraw(SpriteBatch batch, float scale) {
		// gfx draw part
		{
			angle = MathUtils.radiansToDegrees
					* gameObjectPhysicBody.getAngle();
			// detail3 fills the whole square centred on the body and turns against the body's
			// rotation at the same rate.
			batch.draw(detail3, this.gameObjectPhysicBody.getPosition().x * 9f
					- physicBody2, this.gameObjectPhysicBody.getPosition().y
					* 9f - physicBody2, physicBody2, physicBody2, physicBody,
					physicBody, scale, scale, -angle);
			// detail1, two thirds of the size, is centred and turns at three times the angle.
			batch.draw(detail1, this.gameObjectPhysicBody.getPosition().x * 9f
					- physicBody3, this.gameObjectPhysicBody.getPosition().y
					* 9f - physicBody3, physicBody3, physicBody3, physicBody1_5,
					physicBody1_5, scale, scale, angle * 3f);
			// Four detail2 pieces, each a fifth of the size and turning about its own centre at
			// minus five times the angle, sit inside the square at the middle of each side, offset
			// along the x and y axes; this one is on the left edge.
			batch.draw(detail2, this.gameObjectPhysicBody.getPosition().x * 9f
					- physicBody2, this.gameObjectPhysicBody.getPosition().y
					* 9f - physicBody10, physicBody10, physicBody10, physicBody5,
					physicBody5, scale, scale, -angle * 5f);
			// Right edge: x is centre + physicBody2 - physicBody5, so the piece's right side meets
			// the square's edge.
			batch.draw(detail2, this.gameObjectPhysicBody.getPosition().x * 9f
					+ physicBody2 - physicBody5, this.gameObjectPhysicBody
					.getPosition().y * 9f - physicBody10, physicBody10,
					physicBody10, physicBody5, physicBody5, scale, scale,
					-angle * 5f);
			// Top edge, horizontally centred.
			batch.draw(detail2, this.gameObjectPhysicBody.getPosition().x * 9f
					- physicBody10, this.gameObjectPhysicBody.getPosition().y
					* 9f + physicBody2 - physicBody5, physicBody10,
					physicBody10, physicBody5, physicBody5, scale, scale, -angle
							* 5f);
			// Bottom edge, horizontally centred.
			batch.draw(detail2, this.gameObjectPhysicBody.getPosition().x * 9f
					- physicBody10, this.gameObjectPhysicBody.getPosition().y
					* 9f - physicBody2, physicBody10, physicBody10, physicBody5,
					physicBody5, scale, scale, -angle * 5f);
		}
		// Called after the details, so the parent's drawing goes over them.
		super.internalDraw(batch, scale);
	}
}
