/*
 * Yes/no confirmation in the duty free shop for the costumes the player has picked.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.support.ElasticScreen;

public class MenuDress extends MenuYesNo
{
	public MenuDress(CrazyBelts crazyBelts, ElasticScreen screen) 
	{
		super(crazyBelts, screen);
	}
	
	@Override
	public void changeLanguage()
	{
		setTexts();
	}
	
	@Override
	protected void noFunction() 
	{		
		((DutyFreeScreen)screen).changeMenusActive();
	}
	
	/**
	 * Confirming saves the equipped costumes to the game state, swaps the costume picker back to
	 * the main carousel and closes the menus. Declining closes them without saving.
	 */
	protected void yesFunction() 
	{
		DutyFreeScreen dutyFreeScreen = (DutyFreeScreen)screen;
		crazyBelts.usersManager.gameStateManager.setField("costumesEquipped",dutyFreeScreen.costumesEquipped);
		dutyFreeScreen.mainCarrousel.turnVisible();
		dutyFreeScreen.costumesTable.setVisible(false);
		dutyFreeScreen.dressButton.setVisible(false);
		
		dutyFreeScreen.changeMenusActive();
		
	}
	
	@Override
	protected void customDraw(SpriteBatch batch) {}
	
	@Override
	protected void setTexts()
	{
		// Strings are looked up again on each call, so a language change shows at once.
		title = crazyBelts.languageManager.getString("Dress");	
		text = crazyBelts.languageManager.getString("IsDressCorrect");
	}

	


}
