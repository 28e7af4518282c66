/*
 * Shows one wrapped, centred message inside an information box, with a single OK button under it.
 * changeLanguage rebuilds the text from the stored key and plain text; it runs at construction and
 * again on every addMenu. Because of this, setTipKey only changes what is shown the next time the
 * menu is added or the language changes. setButtonListener swaps the click action while the hover
 * listener stays.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Information box with one text (a translated key followed by an optional plain text) and one
 * button whose listener can be replaced.
 */
public class MenuJustTip implements Menu {
	private final CrazyBelts crazyBelts;
	private final Table box = new Table();
	private final Label label;
	private final Button button;
	private ChangeListener buttonListener;
	private String tipKey, text;

	public MenuJustTip(CrazyBelts crazyBelts, String tipKey, Color color, ChangeListener buttonListener) {
		this.crazyBelts = crazyBelts;
		this.tipKey = tipKey;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas commonDithering = crazyBelts.assetManager.get("data/common_dithering.atlas", TextureAtlas.class);
		box.setBackground(new TextureRegionDrawable(commonDithering.findRegion("information_box")));
		label = new Label("", new Label.LabelStyle(crazyBelts.sanchez72, color));
		label.setAlignment(Align.center);
		label.setWrap(true);
		// Wrapping needs a width, and expand and fill give the label the box's width minus the
		// 40-pixel padding.
		box.add(label).expand().fill().pad(40);
		button = new Button(new SpriteDrawable(common.createSprite("menu_ok_button")), new SpriteDrawable(common.createSprite("menu_ok_button_pressed")));
		button.addListener(new ButtonHoverListener(button));
		button.addListener(this.buttonListener = buttonListener);
		changeLanguage();
	}

	/** key (translated) and text (as is) may each be null. */
	public void setTipKey(String key, String text) {
		tipKey = key;
		this.text = text;
	}

	public void setButtonListener(ChangeListener buttonListener) {
		// Removing the previous listener first keeps exactly one click action on the button
		// besides the hover listener.
		button.removeListener(this.buttonListener);
		this.buttonListener = buttonListener;
		button.addListener(buttonListener);
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		changeLanguage(); // in the language of the moment it shows
		Table table = menusStage.getTable();
		table.center();
		table.add(box);
		table.row();
		table.add(button).padTop(20);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		// The box, its text and the button are actors, drawn by the menus stage.
	}

	@Override
	public void changeLanguage() {
		// A null key or text adds nothing. A null key with text "5" shows "5", and when both are
		// null nothing is added.
		label.setText((tipKey != null ? crazyBelts.languageManager.getString(tipKey) : "") + (text != null ? text : ""));
	}
}
