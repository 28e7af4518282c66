/*
 * Common base for board objects: subclasses supply per-frame update, drawing and removal from the
 * physics world, and moveObject gives them a shared back-and-forth motion between two points.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Base of every object on a board: the level updates, draws and removes it from the world.
 */
public abstract class GameObject {
	protected int gameElementID;

	public abstract void update(float deltaTime);

	public abstract void render(SpriteBatch batch);

	public abstract void dispose(World world);

	public void setGameElementID(int gameElementID) {
		this.gameElementID = gameElementID;
	}

	/**
	 * Turns the body around once it passes to (moving away from from) or from (moving back), so it
	 * shuttles between them.
	 */
	protected void moveObject(Body body, Vector2 from, Vector2 to) {
		float dx = to.x - from.x, dy = to.y - from.y;
		// Projects the offset from from onto the from-to direction, scaled by the segment length,
		// so it equals the squared length exactly at to; e.g. from (0,0), to (4,0) and body at
		// (5,0) give along 20, which is at least 16.
		float along = (body.getPosition().x - from.x) * dx + (body.getPosition().y - from.y) * dy;
		Vector2 v = body.getLinearVelocity();
		float dir = v.x * dx + v.y * dy;
		// Reversing only while still heading outward past an end stops a body that has just turned
		// from being flipped again on the next step while it is still past that end.
		if ((dir > 0 && along >= dx * dx + dy * dy) || (dir < 0 && along <= 0)) {
			body.setLinearVelocity(-v.x, -v.y);
		}
	}
}
