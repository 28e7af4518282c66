/*
 * Plain data carrier with public fields and no behaviour of its own.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.math.Vector2;

/**
 * User data of a board segment body: the previous node's position, the angle in degrees and half
 * the segment length.
 */
public class GameElement {
	public Vector2 position;
	public float angle;
	public float length;
}
