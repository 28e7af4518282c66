/*
 * Shows the miles shortfall for a purchase above the shared miles box, with a button to the miles
 * shop and a close button. Callers must set the target miles before the menus stage adds this
 * menu, because addMenu builds the text from them; outside the duty-free screen they must also set
 * the last menu. Both buttons dispatch on the concrete type of the owning screen: duty-free,
 * airport selection or a normal game. Any other screen only gets the click sound.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.support.ElasticScreen;

/**
 * Tells how many miles are missing for a purchase and leads to the owning screen's MenuBuyMiles.
 * Closing returns to lastMenu (the duty-free screen just closes its menus).
 */
public class MenuNeedMoreMiles implements Menu
{
	/**
	 * Public and also settable through setLastMenu. Closing on the airport selection and game
	 * screens returns to it.
	 */
	public Menu lastMenu;
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private int targetMiles;
	private final Label label;
	private final CustomTextButton buyButton;
	private final Button closeButton;
	private final MilesBox milesBox;

	public MenuNeedMoreMiles(CrazyBelts crazyBelts, ElasticScreen screen)
	{
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		label = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		label.setAlignment(Align.center);
		buyButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "BuyMoreMiles", new Vector2(20, 0), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buyFunction();
			}
		}, true);
		closeButton = new Button(new SpriteDrawable(new Sprite(common.findRegion("menu_cancel_button"))), new SpriteDrawable(new Sprite(common.findRegion("menu_cancel_button_pressed"))));
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				closeFunction();
			}
		});
		milesBox = crazyBelts.getMilesBox();
	}

	public void setLastMenu(Menu lastMenu)
	{
		this.lastMenu = lastMenu;
	}

	public void setTargetMiles(int targetMiles)
	{
		this.targetMiles = targetMiles;
	}

	private void buyFunction()
	{
		crazyBelts.audioManager.playSound("button_click");
		// Each screen keeps its own MenuBuyMiles and menus stage, so the cast picks the right one.
		// A game screen reached from MenuIntro also calls turnDrawBlackBackground first, paired
		// with the shop's back.
		if (screen instanceof DutyFreeScreen)
			((DutyFreeScreen) screen).menusStage.setMenu(((DutyFreeScreen) screen).menuBuyMiles);
		else if (screen instanceof AirportSelectionScreen)
			((AirportSelectionScreen) screen).menusStage.setMenu(((AirportSelectionScreen) screen).menuBuyMiles);
		else if (screen instanceof GameScreenNormal) {
			// MenuBuyMiles' back turns the black background on again when it returns to MenuIntro.
			if (lastMenu instanceof MenuIntro)
				((GameScreenNormal) screen).turnDrawBlackBackground();
			((GameScreenNormal) screen).menusStage.setMenu(((GameScreenNormal) screen).menuBuyMiles);
		}
	}

	private void closeFunction()
	{
		crazyBelts.audioManager.playSound("button_click");
		// The duty-free screen closes its menus instead of going back, so lastMenu is not used
		// there.
		if (screen instanceof DutyFreeScreen)
			((DutyFreeScreen) screen).changeMenusActive();
		else if (screen instanceof AirportSelectionScreen)
			((AirportSelectionScreen) screen).menusStage.setMenu(lastMenu);
		else if (screen instanceof GameScreenNormal)
			((GameScreenNormal) screen).menusStage.setMenu(lastMenu);
	}

	@Override
	public void addMenu(MenusStage menusStage)
	{
		changeLanguage();
		milesBox.updateMiles();
		Table table = menusStage.getTable();
		table.center();
		// Spare height is split between the label, pushed down, and the close button, pushed up.
		// This keeps the text and buttons grouped in the middle, with the miles box at the bottom.
		table.add(label).center().expandY().bottom();
		table.row();
		table.add(buyButton.getGroup()).padTop(40);
		table.row();
		table.add(closeButton).padTop(30).expandY().top();
		table.row();
		table.add(milesBox.getGroup()).center().bottom();
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage)
	{
	}

	@Override
	public void changeLanguage()
	{
		// The shortfall is the target minus the miles the box currently shows: a target of 300
		// with 120 miles shows 180. The buy button's text is translated too.
		label.setText(crazyBelts.languageManager.getString("NeedMoreMiles") + "\n" + (targetMiles - milesBox.getCurrentMiles()) + " "
				+ crazyBelts.languageManager.getString("Miles"));
		buyButton.changeLanguage();
	}
}
