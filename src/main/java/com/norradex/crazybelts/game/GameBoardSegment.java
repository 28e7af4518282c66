/*
 * One drawn board piece: its texture index, a start position copied into its own vector, and its
 * drawn width and height.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.math.Vector2;

public class GameBoardSegment {
	public Vector2 pos;
	public Vector2 size;
	public int currentSegment;

	public GameBoardSegment(int currentSegment, Vector2 pos,
			float segment_width, float segment_height) {
		this.pos = new Vector2();
		this.size = new Vector2();
		this.currentSegment = currentSegment;
		this.pos.set(pos);
		this.size.set(segment_width, segment_height);
	}
}
