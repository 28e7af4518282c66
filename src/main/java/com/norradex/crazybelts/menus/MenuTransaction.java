/*
 * Tracks one miles-store purchase on top of MenuBasicBox's box. start records the pack and
 * registers this menu as the users manager's pending transaction; finish later sets the outcome
 * text and reveals the OK button. The title and text come from setTexts through textKey, so
 * changeLanguage has nothing of its own to do.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.support.ElasticScreen;
import com.norradex.support.MilesPack;

/**
 * A miles purchase in progress: "please wait" until the store answers, then completed, cancelled or
 * failed with an OK button that goes back as the miles shop's back does. Back cannot close it.
 */
public class MenuTransaction extends MenuBasicBox
{
	private final Button okButton;
	private MilesPack pack;
	private String textKey = "TransactionWait";

	public MenuTransaction(CrazyBelts crazyBelts, ElasticScreen screen)
	{
		super(crazyBelts, screen);
		okButton = new Button(new SpriteDrawable(common.createSprite("menu_ok_button")), new SpriteDrawable(common.createSprite("menu_ok_button_pressed")));
		// OK runs the back of the owning screen's miles shop. Any screen that is neither duty-free
		// nor airport selection is taken to be a game screen.
		okButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				(screen instanceof DutyFreeScreen ? ((DutyFreeScreen)screen).menuBuyMiles
						: screen instanceof AirportSelectionScreen ? ((AirportSelectionScreen)screen).menuBuyMiles
						: ((GameScreenNormal)screen).menuBuyMiles).backFunction();
			}
		});
		okButton.setVisible(false);
	}

	public void start(MilesPack pack)
	{
		this.pack = pack;
		// Resetting the key and hiding OK lets one instance be reused for the next purchase.
		textKey = "TransactionWait";
		okButton.setVisible(false);
		crazyBelts.usersManager.pendingTransaction = this;
	}

	public MilesPack getPack()
	{
		return pack;
	}

	public void finish(boolean completed, boolean cancelled)
	{
		// Completed wins over cancelled: (true, true) reads completed, and (false, false) reads
		// failed.
		textKey = completed ? "TransactionCompleted" : cancelled ? "TransactionCancelled" : "TransactionFailed";
		okButton.setVisible(true);
	}

	@Override
	public void addMenu(MenusStage menusStage)
	{
		super.addMenu(menusStage);
		menusStage.getTable().row();
		menusStage.getTable().add(okButton).padTop(20f);
	}

	@Override
	public void changeLanguage() {}

	@Override
	protected void setTexts()
	{
		title = crazyBelts.languageManager.getString("Transaction");
		text = crazyBelts.languageManager.getString(textKey);
	}

	@Override
	protected void customDraw(SpriteBatch batch) {}
}
