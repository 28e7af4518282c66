/*
 * Holds one leaderboard entry and builds a fresh three-column table row for it on each getActor
 * call, so the same element can be laid out again with a different rank.
 */
package com.norradex.crazybelts.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;

/**
 * One leaderboard row: rank, name and score. The player's own row is drawn in white, the others
 * in orange.
 */
public class LeaderboardElement {
	private final CrazyBelts crazyBelts;
	private final String name;
	private final int score;
	private final boolean currentPlayer;

	public LeaderboardElement(CrazyBelts crazyBelts, String name, int score, boolean currentPlayer) {
		this.crazyBelts = crazyBelts;
		this.name = name;
		this.score = score;
		this.currentPlayer = currentPlayer;
	}

	public String getName() {
		return name;
	}

	public boolean isCurrentPlayer() {
		return currentPlayer;
	}

	/** A rank of -1 leaves the rank column empty. */
	public Actor getActor(int rank) {
		// The colour is copied, so the style does not share the Color constant.
		LabelStyle style = new LabelStyle(crazyBelts.janda72, new Color(currentPlayer ? Color.WHITE : Color.ORANGE));
		Table row = new Table();
		// Any rank of zero or less shows nothing, and rank 3 shows "3.". The columns are 110, 400
		// and 140 wide, 650 in all.
		row.add(new Label(rank > 0 ? rank + "." : "", style)).width(110);
		row.add(new Label(name, style)).width(400);
		Label scoreLabel = new Label("" + score, style);
		scoreLabel.setAlignment(Align.right);
		row.add(scoreLabel).width(140);
		return row;
	}
}
