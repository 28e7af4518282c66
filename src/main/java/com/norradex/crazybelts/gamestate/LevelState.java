/*
 * Plain mutable record of one level's saved progress. It is filled either by the constructor,
 * which sets the number and lock state and leaves the other fields at zero or false, or by set,
 * which overwrites all six fields.
 */
package com.norradex.crazybelts.gamestate;

/**
 * Progress of one level: its global number (0 infinite, 1..60), best stars, miles and time, and
 * whether it is unlocked and its tutorials were shown. For level 0 the stars hold the infinite record.
 */
public class LevelState {
	public int nLevel;
	public int stars;
	public int miles;
	public float time;
	public boolean unlocked;
	public boolean shownTutorials;

	public LevelState(int nLevel, boolean unlocked) {
		this.nLevel = nLevel;
		this.unlocked = unlocked;
	}

	public void set(int nLevel, int stars, int miles, float time, boolean unlocked, boolean shownTutorials) {
		this.nLevel = nLevel;
		this.stars = stars;
		this.miles = miles;
		this.time = time;
		this.unlocked = unlocked;
		this.shownTutorials = shownTutorials;
	}
}
