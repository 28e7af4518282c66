/*
 * Lets the player type a new leaderboard name over the leaderboard screen. addMenu fills the text
 * field with the stored name each time the dialog is shown. Either button then plays the click
 * sound and calls the screen's changeNameDialog through close; OK first passes a non-blank,
 * trimmed name to the users manager. The screen passed in must be a LeaderboardScreen, because
 * close casts it.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.support.ElasticScreen;

/**
 * Leaderboard name change: a text field with the player's name, cancel and OK (stores and sends
 * the new name).
 */
public class MenuLeaderboardLogin implements Menu {
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private final Label label;
	private final TextField nameField;
	private final Table buttonsTable;

	public MenuLeaderboardLogin(CrazyBelts crazyBelts, ElasticScreen screen, Skin skin) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);

		label = new Label(crazyBelts.languageManager.getString("ChangeName"), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		nameField = new TextField("", skin);

		Button noButton = new Button(new SpriteDrawable(common.createSprite("menu_cancel_button")), new SpriteDrawable(common.createSprite("menu_cancel_button_pressed")));
		noButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				close();
			}
		});
		Button yesButton = new Button(new SpriteDrawable(common.createSprite("menu_ok_button")), new SpriteDrawable(common.createSprite("menu_ok_button_pressed")));
		yesButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String name = nameField.getText().trim();
				// Leading and trailing spaces are dropped. A name made only of spaces is ignored
				// and the old name kept, but the dialog still closes.
				if(name.length() > 0)
					MenuLeaderboardLogin.this.crazyBelts.usersManager.changeName(name);
				close();
			}
		});
		buttonsTable = new Table();
		// Padding of 10 above and 10 to the right separates cancel from OK.
		buttonsTable.add(noButton).pad(10, 0, 0, 10);
		buttonsTable.add(yesButton);
	}

	private void close() {
		crazyBelts.audioManager.playSound("button_click");
		((LeaderboardScreen) screen).changeNameDialog();
	}

	public void setCurrentName(String name) {
		nameField.setText(name);
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		// Each showing starts from the stored name, so text typed and then cancelled earlier is
		// discarded.
		nameField.setText(crazyBelts.usersManager.getName());
		Table table = menusStage.getTable();
		table.center().add(label).center();
		table.row();
		table.add(nameField).width(400).pad(30, 0, 0, 0);
		table.row();
		table.add(buttonsTable).pad(40, 0, 0, 0);
	}

	/**
	 * All widgets are stage actors, so nothing is drawn here.
	 */
	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}

	@Override
	public void changeLanguage() {
		label.setText(crazyBelts.languageManager.getString("ChangeName"));
	}
}
