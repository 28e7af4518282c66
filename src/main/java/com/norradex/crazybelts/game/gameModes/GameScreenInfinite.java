/*
 * Plays board 0 endlessly: a refill whenever a drop empties the queue keeps GameScreen's win check
 * from firing, so play stops only by failing.
 */
package com.norradex.crazybelts.game.gameModes;

import com.norradex.crazybelts.CrazyBelts;

/**
 * Infinite mode on board 0: no clock, the luggage queue refills as it empties, and the game ends
 * when the stars run out ("GameOver") or a VIP burns; the score is the luggage delivered.
 */
public class GameScreenInfinite extends GameScreen {

	public GameScreenInfinite(CrazyBelts g, float minWidth, float minHeight) {
		super(g, minWidth, minHeight);
		noStarsReason = "GameOver";
	}

	@Override
	protected int getBoard() {
		return 0;
	}

	@Override
	protected void luggageDropped() {
		// Checked after the pop, so the refill comes as the last queued luggage leaves.
		if (luggageQueue.size == 0) {
			fillLuggageQueue();
		}
	}

	@Override
	public void show() {
		super.show();
		// Online, the leaderboard's play button has already started the session.
		if (!CrazyBelts.ONLINE) {
			crazyBelts.analyticsManager.logEvent("InfiniteSession", true);
		}
		initInBlack();
	}
}
