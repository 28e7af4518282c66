/*
 * Creates a kinematic Box2D body with one fixture and spins it at a constant rate. When both a
 * target and a speed are given, it sends the body toward the target, and update then bounces it
 * between start and target through moveObject. Positions and size are in world units, and drawing
 * multiplies them by 9. dispose has to be called with the same world so that the body is removed
 * from it.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Spinning kinematic obstacle: a circle, or a box for "cube", of the given size. With a target and
 * a speed it also shuttles between its start and the target.
 */
public class GameObjectPhysicGeneric extends GameObject {
	protected float gameObjectPhysicSize;
	protected Body gameObjectPhysicBody;
	private final TextureRegion region;
	private Vector2 fromPosition, toPosition;

	public GameObjectPhysicGeneric(float x, float y, Vector2 toPosition, Float velocity, float size, World world,
			int objectPhysicID, float restitution, float density, float angularVelocity, String regionName,
			String shapeName, AssetManager assets) {
		gameObjectPhysicSize = size;
		setGameElementID(objectPhysicID);

		BodyDef bodyDef = new BodyDef();
		// Kinematic: the body moves at its set velocities and is not pushed by collisions or
		// gravity.
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);
		gameObjectPhysicBody = world.createBody(bodyDef);

		Shape shape;
		if (shapeName.equals("cube")) {
			shape = new PolygonShape();
			((PolygonShape) shape).setAsBox(size * 0.5f, size * 0.5f);
		} else {
			shape = new CircleShape();
			shape.setRadius(size * 0.5f);
		}
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = density;
		fd.restitution = restitution;
		fd.friction = 0.5f;
		// Category 4 with mask 2: this fixture only collides with fixtures whose category has bit
		// 2 set.
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2;
		gameObjectPhysicBody.createFixture(fd);
		// The fixture keeps its own copy of the shape, so the shape can be freed once the fixture
		// exists.
		shape.dispose();
		// A String, so the rays' user data cast accepts it.
		gameObjectPhysicBody.setUserData(shapeName);
		gameObjectPhysicBody.setAngularVelocity(angularVelocity);

		// Both are needed; with only one, the object spins in place and toPosition stays null,
		// which also turns off the shuttling in update.
		if (toPosition != null && velocity != null) {
			fromPosition = new Vector2(x, y);
			this.toPosition = toPosition;
			// The velocity points from start to target and has the given length; e.g. start (0,0),
			// target (3,4) and speed 2 give (1.2, 1.6).
			gameObjectPhysicBody.setLinearVelocity(toPosition.cpy().sub(fromPosition).nor().scl(velocity));
		}
		region = assets.get("data/game_level.atlas", TextureAtlas.class).findRegion(regionName);
	}

	/**
	 * Draws the base sprite centred on the body, size × 9 wide and turned with it.
	 */
	public void internalDraw(SpriteBatch batch, float scale) {
		// Position and size are both multiplied by 9, so a body of size 2 is drawn 18 wide, with
		// its corner 9 left of and below its centre.
		float s = gameObjectPhysicSize * 9f;
		// The origin at half width and half height turns the sprite about its centre, and the
		// Box2D angle in radians is converted to the degrees that draw expects.
		batch.draw(region, gameObjectPhysicBody.getPosition().x * 9f - s * 0.5f,
				gameObjectPhysicBody.getPosition().y * 9f - s * 0.5f, s * 0.5f, s * 0.5f, s, s, scale, scale,
				MathUtils.radiansToDegrees * gameObjectPhysicBody.getAngle());
	}

	@Override
	public void update(float deltaTime) {
		if (toPosition != null) {
			moveObject(gameObjectPhysicBody, fromPosition, toPosition);
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		internalDraw(batch, 1);
	}

	@Override
	public void dispose(World world) {
		world.destroyBody(gameObjectPhysicBody);
	}
}
