/*
 * Builds the box as a Button holding the icon and a label, and keeps the mile count in memory
 * beside the saved field. Callers change the count with addMiles and then call updateMiles,
 * because the label is only rewritten there and at construction. setScreen must be called before a
 * press does anything. openShop works out the menus stage and miles menus from the screen's type,
 * and does nothing for other screens or for none.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.menus.Menu;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuIntro;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.ElasticScreen;

/**
 * The shared miles box (icon and count). Its count is a copy of the saved "miles" that callers keep
 * in step; pressing it opens the miles shop of the screen it was last given.
 */
public class MilesBox {
	private final CrazyBelts crazyBelts;
	private final Button group;
	private final Label label;
	/**
	 * Read once from the saved state; later changes only show up here through addMiles.
	 */
	private int currentMiles;
	private ElasticScreen screen;

	public MilesBox(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		currentMiles = (Integer) crazyBelts.usersManager.gameStateManager.getField("miles");
		label = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		label.setFontScale(0.7f);
		group = new Button(new TextureRegionDrawable(common.findRegion("miles_box")));
		group.add(new Image(common.findRegion("miles_icon"))).padRight(10f);
		group.add(label);
		group.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				openShop();
			}
		});
		updateMiles();
	}

	public int getCurrentMiles() {
		return currentMiles;
	}

	public void addMiles(int miles) {
		// Negative values take miles away; the label keeps the old number until updateMiles runs.
		currentMiles += miles;
	}

	public void updateMiles() {
		label.setText(String.valueOf(currentMiles));
	}

	public Actor getGroup() {
		return group;
	}

	public void setScreen(ElasticScreen screen) {
		this.screen = screen;
	}

	/** Shows the screen's MenuBuyMiles; from a menu, its back returns to that menu. */
	private void openShop() {
		MenusStage menusStage;
		MenuBuyMiles menuBuyMiles;
		MenuNeedMoreMiles menuNeedMoreMiles = null;
		if(screen instanceof DutyFreeScreen) {
			menusStage = ((DutyFreeScreen) screen).menusStage;
			menuBuyMiles = ((DutyFreeScreen) screen).menuBuyMiles;
		} else if(screen instanceof AirportSelectionScreen) {
			menusStage = ((AirportSelectionScreen) screen).menusStage;
			menuBuyMiles = ((AirportSelectionScreen) screen).menuBuyMiles;
			menuNeedMoreMiles = ((AirportSelectionScreen) screen).menuNeedMoreMiles;
		} else if(screen instanceof GameScreenNormal) {
			menusStage = ((GameScreenNormal) screen).menusStage;
			menuBuyMiles = ((GameScreenNormal) screen).menuBuyMiles;
			menuNeedMoreMiles = ((GameScreenNormal) screen).menuNeedMoreMiles;
		} else {
			return;
		}
		// inMenu tells whether the box currently sits inside the menus table rather than on the
		// screen itself.
		Menu current = menusStage.getMenu();
		boolean inMenu = group.isDescendantOf(menusStage.getTable());
		// Only DutyFreeScreen shows the box outside its menus (its MenuBuyMiles' back closes them)
		if(inMenu ? current == menuBuyMiles : !(screen instanceof DutyFreeScreen)) {
			// So a press inside the MenuBuyMiles itself does nothing, and outside the menus only a
			// DutyFreeScreen reacts.
			return;
		}
		crazyBelts.audioManager.playSound("button_click");
		// The menu showing now is stored in menuNeedMoreMiles. When menuNeedMoreMiles is itself
		// the one showing, the menu it stored before is kept.
		if(inMenu && menuNeedMoreMiles != null && current != menuNeedMoreMiles) {
			menuNeedMoreMiles.setLastMenu(current);
			// MenuBuyMiles' back turns the black background on again for MenuIntro
			if(current instanceof MenuIntro) {
				((GameScreenNormal) screen).turnDrawBlackBackground();
			}
		}
		// Outside the menus the shop menu is set first, and then changeMenusActive opens the menus
		// on the DutyFreeScreen.
		menusStage.setMenu(menuBuyMiles);
		if(!inMenu) {
			((DutyFreeScreen) screen).changeMenusActive();
		}
	}
}
