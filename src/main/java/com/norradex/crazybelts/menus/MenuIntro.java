/*
 * Builds the pre-level widgets once and lays them out on each addMenu, with the booster panel and
 * miles box inherited from MenuMilesAndBoosters. The constructor must call
 * initializeBoostersAndMiles before addMenu can add that panel. addMenu and every draw call
 * refresh the texts through changeLanguage, and the play button hands control to the game screen's
 * play.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Shown before a story level, over a black background: the level number within its airport, the
 * time, the boosters panel and the play button that starts the level.
 */
public class MenuIntro extends MenuMilesAndBoosters {
	private final Label levelLabel, timeLabel;
	private final Button playButton;

	public MenuIntro(CrazyBelts crazyBelts, final GameScreenNormal screen) {
		super(crazyBelts, screen);
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		levelLabel = new Label("", labelStyle);
		timeLabel = new Label("", labelStyle);

		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		playButton = new Button(new SpriteDrawable(common.createSprite("next")), new SpriteDrawable(common.createSprite("next_pressed")));
		playButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuIntro.this.crazyBelts.audioManager.playSound("button_click");
				screen.play();
			}
		});
		playButton.addListener(new ButtonHoverListener(playButton));
		// Creates the booster widgets that addBoostersAndMiles later places; the booster array
		// stays null until this runs.
		initializeBoostersAndMiles();
	}

	@Override
	public void changeLanguage() {
		// Shows the level within its airport of twelve: global level 14 gives (13 % 12) + 1 = 2,
		// and level 12 gives 12. The time is truncated, so 45.7 s shows as 45 s.
		levelLabel.setText(crazyBelts.languageManager.getString("Level") + " " + ((crazyBelts.currentLevel - 1) % 12 + 1));
		timeLabel.setText(crazyBelts.languageManager.getString("Time") + " " + (int) ((GameScreenNormal) gameScreen).getTime() + " s");
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		changeLanguage();
		Table table = menusStage.getTable();
		table.top();
		table.add(levelLabel).padTop(200);
		table.row();
		table.add(timeLabel).padTop(20);
		table.row();
		table.add(playButton).padTop(40);
		// Same rule as the pause and fail menus.
		if ((Boolean) crazyBelts.usersManager.gameStateManager.getField("boostersActive")
				&& ((Boolean) crazyBelts.usersManager.gameStateManager.getField("boostersActiveIntro") || crazyBelts.currentLevel > 6)) {
			// Once shown, the boosters are offered on levels 1-6 too.
			crazyBelts.usersManager.gameStateManager.setField("boostersActiveIntro", true);
			// addBoostersAndMiles refreshes each booster count and the miles box before placing
			// them under the play button.
			addBoostersAndMiles(table);
		}
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		// A Johnny booster used here adds time, so the time shown follows the clock.
		changeLanguage();
	}
}
