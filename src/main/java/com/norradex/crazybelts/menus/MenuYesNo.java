/*
 * Adds a No button and a Yes button side by side, 80 units apart, under the content MenuBasicBox
 * lays out. Each press calls the matching abstract callback. The two buttons are built once and
 * added again each time addMenu runs.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.ElasticScreen;

/**
 * Information box with a No and a Yes button under it, which call noFunction and yesFunction.
 */
public abstract class MenuYesNo extends MenuBasicBox {
	private final Table buttons = new Table();

	public MenuYesNo(CrazyBelts crazyBelts, ElasticScreen screen) {
		super(crazyBelts, screen);
		buttons.add(button("menu_cancel_button", false)).padRight(80);
		buttons.add(button("menu_ok_button", true));
	}

	private Button button(String region, final boolean yes) {
		// Both the region and its "_pressed" variant must exist in the common atlas.
		Button button = new Button(new SpriteDrawable(common.createSprite(region)), new SpriteDrawable(common.createSprite(region + "_pressed")));
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The yes flag, captured for each button, picks the callback.
				if (yes) yesFunction();
				else noFunction();
			}
		});
		button.addListener(new ButtonHoverListener(button));
		return button;
	}

	protected abstract void noFunction();

	protected abstract void yesFunction();

	@Override
	public void addMenu(MenusStage menusStage) {
		super.addMenu(menusStage);
		// A new row puts the buttons below the box rather than beside it.
		menusStage.getTable().row();
		menusStage.getTable().add(buttons).padTop(20);
	}
}
