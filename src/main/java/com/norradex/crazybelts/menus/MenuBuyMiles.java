/*
 * Shop menu that lists miles packs in a carousel, with a back button and the player's miles box.
 * addMenu refreshes the miles and packs before laying them out, and draw advances and renders the
 * carousel every frame. The back button returns to a destination chosen by the type of the current
 * screen.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.support.ElasticScreen;

public class MenuBuyMiles implements Menu
{
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private Button backButton;
	private final MilesCarrousel milesCarrousel;
	private MilesBox milesBox;

	public MenuBuyMiles(CrazyBelts crazyBelts, final ElasticScreen screen)
	{
		this.crazyBelts = crazyBelts;
		this.screen = screen;

		milesCarrousel = new MilesCarrousel(crazyBelts,screen,crazyBelts.timerAndLuggages,new Vector2(0.f,0.01f),new Vector2(1.f,0.5f));
		milesCarrousel.turnVisible();
		milesCarrousel.milesCarrousel.setPos(new Vector2(0.f,0.15f));

		final TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureRegion raw = new TextureRegion(common.findRegion("menu_back_button"));
		TextureRegion pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		backButton = new Button(new SpriteDrawable(new Sprite(raw)),new SpriteDrawable(new Sprite(pressed)));
		backButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) 
			{
				MenuBuyMiles.this.backFunction();
			}
		});

		milesBox = crazyBelts.getMilesBox();		
	}

	public void backFunction() 
	{
		crazyBelts.audioManager.playSound("button_click");
		// In a normal game it restores the menu saved as lastMenu and turns the black background
		// back on when that menu is the intro. On airport selection it also restores lastMenu. In
		// the duty free shop it just closes the menus. On any other screen only the click sound
		// plays.
		if(screen instanceof GameScreenNormal)
		{
			((GameScreenNormal)screen).menusStage.setMenu(((GameScreenNormal) screen).menuNeedMoreMiles.lastMenu);
			if(((GameScreenNormal) screen).menuNeedMoreMiles.lastMenu instanceof MenuIntro)
				((GameScreenNormal) screen).turnDrawBlackBackground();
		}
		else if(screen instanceof AirportSelectionScreen)
			((AirportSelectionScreen)screen).menusStage.setMenu(((AirportSelectionScreen) screen).menuNeedMoreMiles.lastMenu);
		else if(screen instanceof DutyFreeScreen)
			((DutyFreeScreen)screen).changeMenusActive();
	}
	
	@Override
	public void changeLanguage(){}
	
	@Override
	public void addMenu(MenusStage menusStage) 
	{
		// Miles and packs are refreshed each time the menu is shown, before the table is filled.
		milesBox.updateMiles();
		milesCarrousel.updateMilesPacks();
		
		Table table = menusStage.getTable();
		table.top();
		table.add(backButton).expandX().top().left();
		table.row();
		table.center().add(milesCarrousel.getBuyRemoveAds()).top().padTop(10).expand();
		table.row();
		table.add(milesBox.getGroup()).bottom().padTop(15);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) 
	{
		// The carousel is updated with the game's frame delta before drawing. The batch is begun
		// here, so it must not already be active.
		milesCarrousel.update(CrazyBelts.gameDelta);
		batch.begin();
		milesCarrousel.draw(batch);
		batch.end();
	}

	/**
	 * Passes the new screen size on to the carousel.
	 */
	public void resize(int width, int height)
	{
		milesCarrousel.resize(width,height);
	}

}
