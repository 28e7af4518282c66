/*
 * Offers to revive a failed story level in exchange for miles and a Johnny booster. yesFunction
 * prices the revive from secondTouch and the booster count, then either pays and calls
 * reviveLevelForTime or hands over to the need-more-miles menu. noFunction goes to the fail menu.
 * addMenu refreshes miles, booster and texts each time the dialog is shown. Both handlers cast the
 * screen to GameScreenNormal.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.boosters.BoosterJohnny;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.support.ElasticScreen;

public class MenuReviveByTime implements Menu{
	private CrazyBelts crazyBelts;
	private ElasticScreen screen;
	private Label label;
	private Label plusMilesLabel;
	private Button noButton;
	private Button yesButton;
	private Table buttonsTable;
	/**
	 * Booster widget shown in the dialog, refreshed after each paid revive. Its change listener is
	 * empty.
	 */
	private BoosterJohnny boosterJohnny;
	/**
	 * Shared miles box from the game. It is both shown at the bottom of the dialog and charged in
	 * yesFunction.
	 */
	private MilesBox milesBox;
	
	/**
	 * False means the next revive costs half of milesPerJohnny; once true the full price applies.
	 * reset() brings the half price back for a new level.
	 */
	private boolean secondTouch;
	
	public MenuReviveByTime(CrazyBelts crazyBelts, ElasticScreen screen){
		this.crazyBelts=crazyBelts;
		this.screen = screen;
		
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		
		// One orange style is shared by both labels.
		Label.LabelStyle labelStyle= new Label.LabelStyle(this.crazyBelts.janda72, new Color(Color.ORANGE));
label = new Label(this.crazyBelts.languageManager.getString("WantToRevive"), labelStyle);
		label.setAlignment(Align.center);
// Starts with the full milesPerJohnny price. changeLanguage, run from addMenu, replaces it with
// the current price before the dialog shows.
plusMilesLabel = new Label("+ "+CrazyBelts.milesPerJohnny+" "+this.crazyBelts.languageManager.getString("Miles"), labelStyle);
		plusMilesLabel.setAlignment(Align.center);

		TextureRegion no_button = new TextureRegion(common.findRegion("menu_cancel_button"));
		TextureRegion no_button_pressed = new TextureRegion(common.findRegion("menu_cancel_button_pressed"));
		noButton = new Button(new SpriteDrawable(new Sprite(no_button)), new SpriteDrawable(new Sprite(no_button_pressed)));
		noButton.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				noFunction();
			}
		});

		TextureRegion yes_button = new TextureRegion(common.findRegion("menu_ok_button"));
		TextureRegion yes_button_pressed = new TextureRegion(common.findRegion("menu_ok_button_pressed"));
		yesButton = new Button(new SpriteDrawable(new Sprite(yes_button)), new SpriteDrawable(new Sprite(yes_button_pressed)));
		yesButton.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				yesFunction();
			}
		});

		buttonsTable = new Table();
		buttonsTable.add(noButton).pad(10,0,0,10);
		buttonsTable.add(yesButton);
		
		boosterJohnny = new BoosterJohnny(crazyBelts, new Vector2(200,200), new ChangeListener(){
		    public void changed (ChangeEvent event, Actor actor) {
		    }}
 		,labelStyle,"boosterJohnny", false, true);

 		milesBox=this.crazyBelts.getMilesBox();
}
	
	/**
	 * Call this when a new level starts so the first revive is half price again.
	 */
	public void reset(){
		secondTouch=false;
	}
	
	private void yesFunction(){
		// The stored booster count is cast to Integer.
		int boosterValue=(Integer)crazyBelts.usersManager.gameStateManager.getField("boosterJohnny");
		int currentMiles = crazyBelts.getMilesBox().getCurrentMiles();
		// Example with milesPerJohnny 100: the first revive with a booster owned costs 50, or 150
		// with none owned. Later revives cost 100, or 200 with no booster. An odd price such as 75
		// truncates 37.5 to 37.
		int neededExtraMiles=(int) ((secondTouch? 1: 0.5f)*CrazyBelts.milesPerJohnny);
		if(boosterValue<=0)neededExtraMiles+=CrazyBelts.milesPerJohnny;
		
		// Game state and the miles box are both lowered by the same amount. One booster is
		// consumed only if at least one is owned.
		if(currentMiles>=neededExtraMiles){
			if(!secondTouch){
				secondTouch=true;
			}
			crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(currentMiles-neededExtraMiles));
			milesBox.addMiles(-neededExtraMiles);
			milesBox.updateMiles();
			if(boosterValue>0)crazyBelts.usersManager.gameStateManager.setField("boosterJohnny",new Integer(boosterValue-1));
			boosterJohnny.updateBooster();
		    ((GameScreenNormal)screen).reviveLevelForTime();
		}else{
			((GameScreenNormal)screen).menuNeedMoreMiles.setLastMenu(this);
			((GameScreenNormal)screen).menuNeedMoreMiles.setTargetMiles(neededExtraMiles);
			((GameScreenNormal)screen).menusStage.setMenu(((GameScreenNormal)screen).menuNeedMoreMiles);
		}
	}
	
	/**
	 * Declining sends the player to the fail menu.
	 */
	private void noFunction(){
	  ((GameScreenNormal)screen).menusStage.setMenu(((GameScreenNormal)screen).menuFail);
	}
	
	
	@Override
	public void changeLanguage() {
		label.setText(crazyBelts.languageManager.getString("WantToRevive"));
		// Recomputes the half-or-full part of the price from secondTouch. For example, with
		// milesPerJohnny 100 it shows "+ 50" before the first paid revive and "+ 100" after.
		int neededExtraMiles=(int) ((secondTouch? 1: 0.5f)*CrazyBelts.milesPerJohnny);

plusMilesLabel.setText("+ "+neededExtraMiles+" "+crazyBelts.languageManager.getString("Miles"));
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		// Counts and price are refreshed on every show, since miles, boosters and secondTouch may
		// have changed since the last one.
		milesBox.updateMiles();
		boosterJohnny.updateBooster();
		changeLanguage();
		Table baseTable = new Table();
		baseTable.center().add(label).center();
		baseTable.row();
		baseTable.add(boosterJohnny.group).center().padTop(30);
		baseTable.row();
		baseTable.add(plusMilesLabel).center();
		baseTable.row();
		baseTable.add(buttonsTable).pad(40, 0, 0, 0);
		
		Table table = menusStage.getTable();
		// The dialog expands vertically and the miles box sits under it at the bottom.
		table.center().add(baseTable).center().expandY();
		table.row();
		table.add(milesBox.getGroup()).center().bottom();
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		
		
	}

}
