/*
 * Wraps a SpriteBatch pass in a shader that blends each sprite's colour toward a fixed aura
 * colour. It also gives a pulsing scale for the caller to draw with. update advances the shared
 * clock. begin and end must bracket the aura draws on a batch that is not already drawing. The mix
 * amount and the scale follow the same sine, so the glow is strongest when the sprite is largest.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

/**
 * Pulsing glow: a shader that mixes the sprites toward a colour, and a scale that swings between
 * auraMinScale and auraMinScale + auraAmplitude. Additive blending when asked.
 */
public class AuraShader {
	public float auraAmplitude = 0.3f;
	public float auraMinScale = 1f;
	/**
	 * Radians per second of the sine, so one pulse lasts 2π/12, about 0.52 s.
	 */
	private float auraSpeed = 12f;
	/**
	 * Keeps growing while updated; only its sine is used.
	 */
	private float time;
	private final Color color;
	private final boolean additive;
	private final ShaderProgram shader;

	private static final String VERTEX = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n"
			+ "void main() {\n v_color = a_color;\n v_texCoords = a_texCoord0;\n gl_Position = u_projTrans * a_position;\n}\n";
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform vec4 u_auraColor;\nuniform float u_auraAmount;\n"
			+ "void main() {\n vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ " gl_FragColor = vec4(mix(c.rgb, u_auraColor.rgb, u_auraAmount), c.a * u_auraColor.a);\n}\n";

	public AuraShader(Color color, boolean additive) {
		this.color = color;
		this.additive = additive;
		shader = new ShaderProgram(VERTEX, FRAGMENT);
	}

	public void update(float deltaTime) {
		time += deltaTime;
	}

	/** Pulse phase from 0 to 1. */
	private float pulse() {
		// Maps sin from -1..1 to 0..1, e.g. 0.5 at time 0.
		return 0.5f + 0.5f * MathUtils.sin(time * auraSpeed);
	}

	public float getAuraScale() {
		// With the defaults the scale runs from 1 to 1.3.
		return auraMinScale + auraAmplitude * pulse();
	}

	/**
	 * Takes an ended batch: sets the shader (and blending) and begins it.
	 */
	public void begin(SpriteBatch batch) {
		batch.setShader(shader);
		if (additive) {
			// Additive: the sprite's colour adds to what lies under it and brightens it.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		// The uniforms are set after begin, because begin binds the shader program that
		// setUniformf writes to.
		batch.begin();
		shader.setUniformf("u_auraColor", color);
		// The mix never goes above one half, so some of the sprite's own colour always shows.
		shader.setUniformf("u_auraAmount", 0.5f * pulse());
	}

	/**
	 * Ends the batch and gives it back its default shader and blending.
	 */
	public void end(SpriteBatch batch) {
		batch.end();
		// null restores SpriteBatch's default shader, and blending returns to standard alpha
		// whether or not additive was used.
		batch.setShader(null);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void dispose() {
		shader.dispose();
	}
}
