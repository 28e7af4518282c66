/*
 * Sums the stars of each level in the saved AirportState of every airport after the first in
 * airportPrefix. It shows them out of three times the level count. The sum is only rebuilt by
 * updateLabel, so callers run it after stars change.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.LevelState;

/**
 * A star and the count of stars won in every story level, out of three per level.
 */
public class TotalStarsCounter {
	private final CrazyBelts crazyBelts;
	private final Table group = new Table();
	private final Label label;

	public TotalStarsCounter(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		label = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		// The star is fixed at 60 by 60 and spaced 10 from the count.
		group.add(new Image(common.findRegion("star_complete"))).size(60, 60).padRight(10);
		group.add(label);
		updateLabel();
	}

	public Actor getGroup() {
		return group;
	}

	public void updateLabel() {
		int stars = 0, maxStars = 0;
		// Airport 0 is the infinite board, whose LevelState keeps the infinite record, not stars.
		for (int i = 1; i < crazyBelts.airportPrefix.length; i++) {
			AirportState airport = (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[i]);
			for (LevelState level : airport.levels) {
				stars += level.stars;
				// Example: two airports of ten levels each give maxStars 60, however many stars
				// are won.
				maxStars += 3;
			}
		}
		label.setText(stars + "/" + maxStars);
	}
}
