/*
 * Builds a table of five rows, each a button and a two-line label. The index of a row links the
 * parallel arrays: rows 0 to 3 use STATE_KEYS and URLS, and all five use TEXT_KEYS. A press on
 * rows 0 to 3 opens the page, saves the row's flag, pays MILES_PER_SHARE and disables the row
 * through reset. Row 4 only starts the platform's invitation and is never disabled here. reset
 * reads every flag and text again, and setVisible calls it before showing the table.
 */
package com.norradex.support.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Duty free's share-and-earn panel: Facebook likes and Twitter follows (each opens its page and pays
 * miles once), and the Facebook invitation (paid once by the platform code).
 */
public class ShareAndEarnMilesTable {
	/**
	 * Miles paid the first time each of rows 0 to 3 is used.
	 */
	private static final int MILES_PER_SHARE = 50;
	// Rows 0..3 open a page and are rewarded once under their game-state key; row 4 invites friends
	private static final String[] STATE_KEYS = {"facebookLikeCrazyBelts", "facebookLikeJemchicomac", "twitterLikeCrazyBelts", "twitterLikeJemchicomac"};
	/**
	 * Each entry belongs to the row with the same index in STATE_KEYS.
	 */
	private static final String[] URLS = {"http://links.example/km3g", "http://links.example/km3s", "http://links.example/km5a", "http://links.example/km5s"};
	/**
	 * Holds one more entry than STATE_KEYS; that last index, 4, is the invitation row, and the
	 * buttons and labels are sized from this array.
	 */
	private static final String[] TEXT_KEYS = {"ShareFacebookGame", "ShareFacebookStudio", "ShareTwitterGame", "ShareTwitterStudio", "ShareInvite"};

	private final CrazyBelts crazyBelts;
	private final DutyFreeScreen screen;
	private final Table table = new Table();
	private final Button[] buttons = new Button[TEXT_KEYS.length];
	private final Label[] labels = new Label[TEXT_KEYS.length];

	public ShareAndEarnMilesTable(CrazyBelts crazyBelts, DutyFreeScreen screen) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		for(int i=0; i<TEXT_KEYS.length; i++) {
			// A final copy of the index for the listener, because i keeps changing.
			final int row = i;
			// Rows 2 and 3 use the Twitter image; all other rows use the plain Facebook image.
			buttons[i] = new Button(new SpriteDrawable(common.createSprite(i == 2 || i == 3 ? "menu_twitter_button" : "menu_facebook_button_simple")));
			buttons[i].addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					share(row);
				}
			});
			buttons[i].addListener(new ButtonHoverListener(buttons[i]));
			labels[i] = new Label("", labelStyle);
			labels[i].setFontScale(0.6f);
			table.add(buttons[i]).pad(10f);
			// The label hugs the left and expandX lets it take the width the button leaves.
			table.add(labels[i]).left().expandX();
			table.row();
		}
		// Sets the first texts and disabled states before the table is ever shown.
		reset();
	}

	private void share(int row) {
		crazyBelts.audioManager.playSound("button_click");
		if(!crazyBelts.platformSpecificFunctions.isInternetConnection()) {
			screen.notifyConnectionProblem();
		} else if(row == STATE_KEYS.length) {
			crazyBelts.platformSpecificFunctions.specificFacebookInviteFriends();
		} else {
			Gdx.net.openURI(URLS[row]);
			// The flag is saved before the miles, and reset then disables the row, so a disabled
			// button no longer fires and the reward is paid once.
			crazyBelts.usersManager.gameStateManager.setField(STATE_KEYS[row], true);
			crazyBelts.usersManager.addMiles(MILES_PER_SHARE);
			reset();
		}
	}

	/** Re-reads the texts and enables every like or follow not rewarded yet. */
	public void reset() {
		for(int i=0; i<TEXT_KEYS.length; i++) {
			// The index check runs first, so row 4 never reads the game state and stays enabled;
			// rows 0 to 3 are done when their flag is true.
			boolean done = i < STATE_KEYS.length && (Boolean) crazyBelts.usersManager.gameStateManager.getField(STATE_KEYS[i]);
			buttons[i].setDisabled(done);
			// Rewarded rows are dimmed to 40% alpha.
			buttons[i].setColor(1f, 1f, 1f, done ? 0.4f : 1f);
			// For example, row 0 reads "<ShareFacebookGame>\n+ 50 <Miles>", and row 4 shows
			// milesPerFacebookInvitation in place of 50.
			labels[i].setText(crazyBelts.languageManager.getString(TEXT_KEYS[i]) + "\n+ "
					+ (i < STATE_KEYS.length ? MILES_PER_SHARE : CrazyBelts.milesPerFacebookInvitation) + " " + crazyBelts.languageManager.getString("Miles"));
		}
	}

	public void setVisible(boolean visible) {
		if(visible) {
			// Re-reading on show picks up flags or a language changed while the table was hidden.
			reset();
		}
		table.setVisible(visible);
	}

	public boolean isVisible() {
		return table.isVisible();
	}

	public void turnVisible() {
		setVisible(!isVisible());
	}

	public Actor getTable() {
		return table;
	}
}
