/*
 * Owns a Stage with an ExtendViewport of the given minimum size, holding one full-screen table
 * whose first cell is the sign group of board and title. Screens add their own rows after the sign
 * and call resetTable to drop them. draw, resize and dispose pass straight to the stage.
 * changeLanguage rereads the title key, and setText overrides the title until then.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Title sign at the top of a screen, on its own Stage: the screen_navigation board with a title
 * from a language key, and a table whose rows under the title the screen fills.
 */
public class Scene2DStageSign {
	public Label titleLabel;
	public Table table;
	private final CrazyBelts crazyBelts;
	private final Stage stage;
	/**
	 * Sized to the board by hand, since a plain Group has no preferred size for the table cell to
	 * use.
	 */
	private final Group sign = new Group();
	private final String titleKey;

	/**
	 * titlePosition is the centre of the title as a fraction of the board's size; scale is the
	 * title's font scale.
	 */
	public Scene2DStageSign(CrazyBelts crazyBelts, float w, float h, float padding, String titleKey, Vector2 titlePosition, float scale) {
		this.crazyBelts = crazyBelts;
		this.titleKey = titleKey;
		stage = new Stage(new ExtendViewport(w, h));

		TextureAtlas dithering = crazyBelts.assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		Image board = new Image(dithering.findRegion("screen_navigation"));
		sign.setSize(board.getWidth(), board.getHeight());
		sign.addActor(board);

		titleLabel = new Label(crazyBelts.languageManager.getString(titleKey), new Label.LabelStyle(crazyBelts.sanchez72, new Color(Color.WHITE)));
		titleLabel.setFontScale(scale);
		titleLabel.setAlignment(Align.center);
		// A label as large as the board, moved so that its centre is at titlePosition, keeps any
		// text centred there.
		titleLabel.setSize(board.getWidth(), board.getHeight());
		// Example: a board of 400 by 200 and titlePosition (0.5, 0.6) put the label at (0, 20), so
		// its centre falls at (200, 120).
		titleLabel.setPosition((titlePosition.x - 0.5f) * board.getWidth(), (titlePosition.y - 0.5f) * board.getHeight());
		sign.addActor(titleLabel);

		table = new Table();
		table.setFillParent(true);
		// No top pad, so the sign sits exactly the 10 units of padTop that resetTable gives below
		// the top edge.
		table.pad(0, padding, padding, padding);
		stage.addActor(table);
		resetTable();
	}

	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString(titleKey));
	}

	public void setText(String text) {
		titleLabel.setText(text);
	}

	public void resetTable() {
		// clear removes every row, the sign included, so the sign is added back as the first cell.
		table.clear();
		table.top().add(sign).size(sign.getWidth(), sign.getHeight()).padTop(10);
	}

	public void draw() {
		// Applied on every draw because other stages may have set the GL viewport in between.
		stage.getViewport().apply();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	public void dispose() {
		stage.dispose();
	}
}
