/*
 * Holds one airport's name, its unlock flag and its list of LevelState entries; both constructors
 * start levels as an empty libGDX Array.
 */
package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.utils.Array;

public class AirportState {
	public Array<LevelState> levels;
	public String name;
	public boolean unlocked;
	public AirportState() {
		this.name = null;
		this.levels = new Array<LevelState>();
	}
	public AirportState(String name, boolean unlocked)
	{
		this.name = name;
		this.unlocked = unlocked;
		this.levels = new Array<LevelState>();
	}
}
