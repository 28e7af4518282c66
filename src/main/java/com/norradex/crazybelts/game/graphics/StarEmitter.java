/*
 * burst adds particles to one shared list, update moves and ages them and drops the dead ones, and
 * draw renders what is left. Only update removes particles, so drawing alone never ends a burst.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * A burst of star sprites thrown out from a point; they fall, spin and fade out over LIFE seconds.
 */
public class StarEmitter {
	private static final float LIFE = 1.2f, SIZE = 40, GRAVITY = 500;
	private final TextureRegion star;
	// Each particle is x, y, speed x, speed y, rotation, time left.
	private final Array<float[]> particles = new Array<float[]>();

	public StarEmitter(TextureRegion star) {
		this.star = star;
	}

	public void burst(float x, float y, int count) {
		for (int i = 0; i < count; i++) {
			// Example: angle 90 and speed 300 start the star straight up at 300 units per second.
			float angle = MathUtils.random(360f), speed = MathUtils.random(150f, 450f);
			particles.add(new float[] { x, y, MathUtils.cosDeg(angle) * speed, MathUtils.sinDeg(angle) * speed, MathUtils.random(360f), LIFE });
		}
	}

	public void update(float delta) {
		// Walks backwards so that removeIndex does not skip the next particle.
		for (int i = particles.size - 1; i >= 0; i--) {
			float[] p = particles.get(i);
			p[0] += p[2] * delta;
			p[1] += p[3] * delta;
			p[3] -= GRAVITY * delta;
			p[4] += 180 * delta;
			p[5] -= delta;
			if (p[5] <= 0)
				particles.removeIndex(i);
		}
	}

	/** Draws inside a begun batch. */
	public void draw(SpriteBatch batch) {
		// Copied, since setColor below changes the batch's own colour.
		Color last = batch.getColor().cpy();
		for (float[] p : particles) {
			// Alpha follows the time left, so 0.6 of 1.2 seconds draws the star at half opacity.
			batch.setColor(1, 1, 1, p[5] / LIFE);
			batch.draw(star, p[0] - SIZE / 2, p[1] - SIZE / 2, SIZE / 2, SIZE / 2, SIZE, SIZE, 1, 1, p[4]);
		}
		batch.setColor(last);
	}

	public void clearParticles() {
		particles.clear();
	}
}
