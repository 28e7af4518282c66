/*
 * Purchase dialog for a locked airport, reusing the unlock layout and adding a back button and the
 * player's miles box. The caller sets the airport's price and index. Pressing unlock either spends
 * the miles and, once the lock image has faded, marks the airport and its levels unlocked, or
 * hands off to the need-more-miles menu. screen must be an AirportSelectionScreen, since the back,
 * purchase and shortage paths all cast it.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.support.ElasticScreen;

public class MenuBuyAirport extends MenuUnlock
{
	private MilesBox milesBox;
	private Button backButton;
	private int airportMiles;
	private int airportIndex;
	
	public MenuBuyAirport(CrazyBelts crazyBelts, ElasticScreen screen)
	{
		super(crazyBelts,screen);
		
	    unlockButton.setVisible(true);
	    
	    final TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
	    TextureRegion raw = new TextureRegion(common.findRegion("menu_back_button"));
		 TextureRegion pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		 backButton = new Button(new SpriteDrawable(new Sprite(raw)),new SpriteDrawable(new Sprite(pressed)));
		backButton.addListener(new ChangeListener()
			{
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) 
				{
					MenuBuyAirport.this.backFunction();
				}
			});
			  
		milesBox = crazyBelts.getMilesBox();	
		
	} 
	
	private void backFunction()
	{
		((AirportSelectionScreen)screen).changeMenusActive();
	}
	
	/**
	 * Price in miles that buttonAction checks and deducts; it must be set before the unlock button
	 * is used.
	 */
	public void setAirportMiles(int airportMiles)
	{
		this.airportMiles = airportMiles;
	}
	
	public void setAirportIndex(int airportIndex)
	{
		this.airportIndex = airportIndex;
	}
	
	@Override
	protected void buttonAction() 
	{
		int milesValue = milesBox.getCurrentMiles();
		// Example: with 500 miles and a price of 300, the stored field becomes 200 and the miles
		// box is reduced by 300. With 200 miles, the need-more-miles menu opens instead, with this
		// menu recorded as the one to return to.
		if(milesValue >= airportMiles)
		{
			crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(milesValue-airportMiles));
			
			// The unlock is committed only after the lock image's one-second fade ends.
			lockedImage.addAction(Actions.sequence(Actions.fadeOut(1.f),Actions.run( new Runnable()
			{
				public void run()
				{
					nextMode = false;
					buttonNextAction();
					starEmitter.clearParticles();
				}
					
			})));
			crazyBelts.getMilesBox().addMiles(-airportMiles);
			crazyBelts.getMilesBox().updateMiles();
		}
		else // SHOW MENU NEED MILES
		{
			AirportSelectionScreen airports = (AirportSelectionScreen)screen;
			airports.menuNeedMoreMiles.setLastMenu(this);
			airports.menuNeedMoreMiles.setTargetMiles(airportMiles);
			airports.menusStage.setMenu(airports.menuNeedMoreMiles);
		}
	}
	
	protected void buttonNextAction()
	{
		// The flag, reset in addMenu, makes the unlock apply once per showing even if this runs
		// again.
		if(!endLevelCalled)
		{
			endLevelCalled = true;
			AirportState state = (AirportState)crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[airportIndex]);
			state.unlocked = true;
			// Unlocks the first six levels, so the airport's level list needs at least six
			// entries.
			for(int i = 0; i < 6; i++)
			{
				state.levels.get(i).unlocked = true;
			}
			crazyBelts.usersManager.gameStateManager.setField(crazyBelts.airportPrefix[airportIndex], state);

			AirportSelectionScreen airports = (AirportSelectionScreen)screen;
			airports.createAirportsCarrousel();
			airports.changeMenusActive();
		}
	}
	
	protected String getButtonText()
	{
		if(!nextMode)
			return "Unlock";
		else
			return "Next";
	}
	
	@Override
	public void addMenu(MenusStage menusStage)
	{
		endLevelCalled = false;
		
		// Removing and re-adding both images keeps the locked image above the unlocked one, so
		// fading it out reveals the unlocked art.
		imagesGroup.removeActor(lockedImage); 	
		imagesGroup.removeActor(unlockedImage); 	
		imagesGroup.addActor(unlockedImage); 	
		imagesGroup.addActor(lockedImage); 	 
		 
		Table table = menusStage.getTable();
		// The table is rebuilt from scratch: back button top-left, optional title, images, unlock
		// button, then the miles box pushed to the bottom.
		table.clear();
		table.top().add(backButton).top().left().expandX();
		if(titleLabel!=null)
		{
			table.row();
			table.add(titleLabel).center().padTop(20);
		}
		table.row();
		table.add(imagesGroup).padTop(20);
		table.row();
		table.add(unlockButton.getGroup()).padTop(30);
		table.row();
		milesBox.updateMiles();
		table.add(milesBox.getGroup()).center().bottom().expandY();
	}
	
}
