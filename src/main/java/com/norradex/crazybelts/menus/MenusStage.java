/*
 * Owns a stage with an ExtendViewport and one padded, fill-parent table that menus fill. setMenu
 * swaps the current menu in. update acts the stage. draw renders the actors and then lets the menu
 * draw extra sprites in the same coordinates. A menu must be set before draw, because draw calls
 * it without a check.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Stage for the overlay menus: one menu at a time lays itself out in the root table and draws
 * over it in the stage's coordinates.
 */
public class MenusStage {
	private final Stage stage;
	private final Table table = new Table();
	private Menu menu;

	public MenusStage(float minWidth, float minHeight, float padding) {
		stage = new Stage(new ExtendViewport(minWidth, minHeight));
		table.setFillParent(true);
		table.pad(padding);
		stage.addActor(table);
	}

	public Table getTable() {
		return table;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
		table.clearChildren();
		// The table is cleared first, so only the new menu's actors remain.
		menu.addMenu(this);
	}

	public Menu getMenu() {
		return menu;
	}

	public void setAsInputProcessor() {
		Gdx.input.setInputProcessor(stage);
	}

	public void update(float delta) {
		stage.act(delta);
	}

	/** The batch must not be begun; its projection is restored afterwards. */
	public void draw(SpriteBatch batch) {
		stage.draw();
		// Copied, because SpriteBatch.setProjectionMatrix overwrites the batch's own matrix object
		// in place.
		Matrix4 last = new Matrix4(batch.getProjectionMatrix());
		batch.setProjectionMatrix(stage.getCamera().combined);
		// The menu draws with the stage camera, so its sprites line up with the actors.
		menu.draw(batch, this);
		batch.setProjectionMatrix(last);
	}

	public void resize(int width, int height) {
		// The true argument centres the camera on the new viewport.
		stage.getViewport().update(width, height, true);
	}

	public void dispose() {
		stage.dispose();
	}
}
