/*
 * Confirmation dialog for wiping saved progress, shown from the config screen. Both answers cast
 * the screen to ConfigScreen and close the dialog through changeResetDialog. "Yes" first resets
 * game state, logs out, resets the language, re-shows the screen and refreshes Facebook, ads,
 * miles and share-to-earn state.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.ConfigScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class MenuReset extends MenuYesNo {

	public MenuReset(CrazyBelts game, ElasticScreen screen) {
		super(game, screen);
	}

	@Override
	public void changeLanguage() {
		// Reloads the title and text so the dialog follows a language change.
		setTexts();
	}

	@Override
	protected void noFunction() {
		((ConfigScreen) screen).changeResetDialog();
	}

	@Override
	protected void yesFunction() {
		crazyBelts.usersManager.resetGamestate();
		crazyBelts.usersManager.logout();
		crazyBelts.resetLanguage();
		// show runs again after the state and language reset so the screen is set up from the new
		// values.
		screen.show();
		CrazyBelts.inFacebook = false;
		crazyBelts.enableFacebookButtons();
		crazyBelts.updateStatesFacebookButtons();
		// The ads flag is read back from the freshly reset game state and must hold a Boolean.
		if(CrazyBelts.FREEMIUM) crazyBelts.adsManager.setActive((Boolean) crazyBelts.usersManager.gameStateManager.getField("ads"));
		crazyBelts.updateMilesBox();
		if(CrazyBelts.FREEMIUM) crazyBelts.dutyFreeScreen.shareAndEarnMilesTable.reset();
		((ConfigScreen) screen).changeResetDialog();
	}

	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("ResetTitle");
		text = crazyBelts.languageManager.getString("ResetText");
	}

	@Override
	protected void customDraw(SpriteBatch batch) {
	}

}
