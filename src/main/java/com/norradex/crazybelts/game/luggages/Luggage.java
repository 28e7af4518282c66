/*
 * Builds one luggage piece as a Box2D dynamic box with an atlas sprite, and draws the sprite over
 * the body each frame. The constructor creates the body, its single fixture and the sprite. render
 * copies the body's position and angle to the sprite. isDelivered tells the owner when the box has
 * fallen off the bottom, and dispose must then be called with the same world to remove the body.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A piece of luggage dropped by the launcher: a dynamic box whose user data is "luggage_<type>".
 * A bullet one falls straight down fast and collides with nothing.
 */
public class Luggage {
	public static final String[] COLOURS = { "red", "chocolate", "green", "brown" };
	private static final float WIDTH = 6f, HEIGHT = 4.4f;

	public Body actorBody;
	private final String type;
	private final Sprite sprite;

	public Luggage(World world, String type, float x, float y, boolean bullet, AssetManager assets) {
		this.type = type;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		bodyDef.bullet = bullet;
		// A bullet piece also cannot spin, so it drops flat.
		bodyDef.fixedRotation = bullet;
		actorBody = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(WIDTH * 0.5f, HEIGHT * 0.5f);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 1f;
		fd.friction = 0.3f;
		fd.restitution = CrazyBelts.globalRestitution;
		fd.filter.categoryBits = 2;
		// The ternary binds looser than |, so a normal piece gets mask 6 and collides with
		// category 2 (luggage's own category) and category 4, while a bullet gets mask 0 and
		// passes through everything.
		fd.filter.maskBits = (short) (bullet ? 0 : 4 | 2);
		actorBody.createFixture(fd);
		// The fixture keeps its own copy of the shape, so the native shape can be freed here.
		shape.dispose();
		actorBody.setUserData("luggage_" + type);
		if (bullet) {
			actorBody.setLinearVelocity(0, -90f);
		}

		sprite = assets.get("data/game_level.atlas", TextureAtlas.class).createSprite(type + "_luggage");
		// The sprite uses nine pixels per world unit, so the 6 by 4.4 box becomes a 54 by 39.6
		// pixel sprite. Its origin is centred so that rotation turns it about the body centre.
		sprite.setSize(WIDTH * 9f, HEIGHT * 9f);
		sprite.setOriginCenter();
	}

	public boolean isVIP() {
		return type.equals("vip");
	}

	/**
	 * True once the whole box, however turned, is below the bottom of the screen.
	 */
	public boolean isDelivered() {
		return actorBody.getPosition().y + WIDTH < 0;
	}

	public void render(SpriteBatch batch) {
		sprite.setPosition(actorBody.getPosition().x * 9f - sprite.getWidth() * 0.5f,
				actorBody.getPosition().y * 9f - sprite.getHeight() * 0.5f);
		sprite.setRotation(MathUtils.radiansToDegrees * actorBody.getAngle());
		sprite.draw(batch);
	}

	public void dispose(World world) {
		world.destroyBody(actorBody);
	}
}
