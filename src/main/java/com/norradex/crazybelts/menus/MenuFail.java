/*
 * Level-failed menu built on the pause menu, with one of two layouts chosen by the game mode. In a
 * normal game it shows a fail box holding the localized reason as a label, the buttons and, when
 * enabled, boosters and miles. In infinite mode it draws the reason and final score over an
 * information box, and records a new high score when the menu is added. The return button is taken
 * out of the buttons table.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.support.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class MenuFail extends MenuPause
{
	/**
	 * Language key of the reason shown. It defaults to the level-failed text, and the VIP key
	 * changes how the reason is drawn in infinite mode.
	 */
	private String reasonKey = "Level Failed";
	private Label boxLabel;
	private Group boxGroup;
	private final float titleScale;
	private boolean VIPGameOver = false;

	private final SpritePlus record;
	private int infiniteRecord;

	public MenuFail(CrazyBelts crazyBelts, GameScreen gameScreen)
	{
		super(crazyBelts, gameScreen);
		titleScale = 0.95f;

		originalBoxSize =  new Vector2(520,564);
		if(gameScreen instanceof GameScreenInfinite)
		{
			record = new SpritePlus(crazyBelts.assetManager.get("data/newAssets.atlas", TextureAtlas.class),"new_record",null,null);
			record.setScale(1.3f);
		}
		else
			record = null;

		// THERE ARE NO RETURN BUTTON, THE LEVEL HAS BEEN FAILED !!
		buttonsTable.removeActor(returnButton);

	}

	/**
	 * Sets the key and immediately re-resolves the text, so the label shows the new reason.
	 */
	public void setFailReason(String reasonKey)
	{
		this.reasonKey = reasonKey;
		changeLanguage();
	}

	@Override
	public void changeLanguage()
	{
		string = crazyBelts.languageManager.getString(reasonKey);
		if(reasonKey.equals("VIPReason"))
			VIPGameOver = true;
		else
			VIPGameOver = false;
		
		// Only the normal layout has a label; infinite mode draws string each frame instead. x is
		// half the group width minus the whole label width, so a 200-wide label in the 520-wide
		// group sits at 60. y centers the label on 20% of the 564 height, about 112.8.
		if(gameScreen instanceof GameScreenNormal)
		{
			boxLabel.setText(string);
			boxGroup.removeActor(boxLabel);
			boxLabel.setPosition(boxGroup.getWidth()*0.5f - boxLabel.getWidth() , boxGroup.getHeight()*0.2f - boxLabel.getHeight()*0.5f);
			boxGroup.addActor(boxLabel);
		}
	}

	@Override
	protected void setBox() 
	{
		if(gameScreen instanceof GameScreenInfinite)
		{
			final TextureAtlas common_dithering = crazyBelts.assetManager.get("data/common_dithering.atlas", TextureAtlas.class);
			box = new Image(common_dithering.findRegion("information_box"));
			percentage = new Vector2(0.5f,0.4f);
			setFailReason("GameOver");
		}
		else if(gameScreen instanceof GameScreenNormal)
		{

			final TextureAtlas newAssets = crazyBelts.assetManager.get("data/newAssets.atlas", TextureAtlas.class);
			box = new Image(newAssets.findRegion("fail_box"));
			box.setSize(originalBoxSize.x, originalBoxSize.y);

			// The group holds the box with the label on top, so both sit in one table cell.
			boxGroup = new Group();
			boxGroup.setSize(originalBoxSize.x,originalBoxSize.y);

			Label.LabelStyle scoreStyle = new Label.LabelStyle(fontSanchez72,new Color(Color.WHITE));
			boxLabel = new Label("",scoreStyle);
			boxLabel.setAlignment(Align.center);

			// Called only after the group and label exist, because changeLanguage positions the
			// label inside them.
			setFailReason("Level Failed");

			boxGroup.addActor(box);
			boxLabel.setPosition(boxGroup.getWidth()*0.5f - boxLabel.getWidth() , boxGroup.getHeight()*0.2f - boxLabel.getHeight()*0.5f);
			boxGroup.addActor(boxLabel);
		}

	}

	@Override
	protected void setReturnListener() 
	{
		returnButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) 
			{
				crazyBelts.audioManager.playSound("button_click");
				gameScreen.loadLevel();
				gameScreen.setPause(false);
			}
		});
	}

	@Override
	public void addMenu(MenusStage menusStage)
	{
		if(gameScreen instanceof GameScreenNormal)
		{
			Table table = menusStage.getTable();
			table.top();
			table.add(boxGroup).pad(250,0,0,0);
			table.row();
			table.add(buttonsTable).pad(20,0,0,0);
			// Boosters and miles appear only when boosters are active and either the intro flag is
			// set or the level is above 6.
			if((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive") && ((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActiveIntro") || crazyBelts.currentLevel > 6))
				addBoostersAndMiles(table);
		}
		else
		{
			Table table = menusStage.getTable();
			table.top();
			table.add(box).pad(250,0,0,0).width(originalBoxSize.x).height(originalBoxSize.y);
			table.row();
			table.add(buttonsTable).pad(20,0,0,0);
		}


		// Skipped in the demo. The record is stored as the stars of the first level of the
		// infinite state. A score of 55 over a record of 40 replaces it and is posted, while a tie
		// leaves it unchanged.
		if(gameScreen instanceof GameScreenInfinite && !CrazyBelts.DEMO)
		{	
			AirportState state = (AirportState)crazyBelts.usersManager.gameStateManager.getField("infinite");
			infiniteRecord = state.levels.get(0).stars;

			// Every finished infinite run is logged with its score, whether or not it sets a
			// record.
			Map<String,String> eventParameters = new HashMap<String,String>();
			eventParameters.put("Score",""+gameScreen.getLuggageSuccess());
			eventParameters.put("Share", "false");
			crazyBelts.analyticsManager.logEvent("InfiniteData", eventParameters);

			if (gameScreen.getLuggageSuccess() > infiniteRecord)
			{
				infiniteRecord = gameScreen.getLuggageSuccess();
				state.levels.get(0).stars = infiniteRecord;
				crazyBelts.usersManager.teakManager.postHighScore(infiniteRecord);
				crazyBelts.usersManager.setInfiniteRecord(infiniteRecord);

			}
		}

		// Let's remove some unwanted memory
		System.gc();
	}

	@Override
	protected void drawTexts(SpriteBatch batch, MenusStage menusStage) 
	{
		if(gameScreen instanceof GameScreenInfinite)
		{
			float lastScale = fontSanchez72.getScaleX();

			// German VIP text uses the smaller scale 0.76, and the VIP reason is drawn at 550
			// above the box's y instead of 530.
			if(VIPGameOver && crazyBelts.languageManager.getCurrentLanguageCode().equals("de_DE"))
				fontSanchez72.getData().setScale(0.76f);
			else
				fontSanchez72.getData().setScale(titleScale);

			MiscUtils.drawMultiLine(batch, fontSanchez72, string, 145+box.getX(), VIPGameOver?550+box.getY():530+box.getY(),10);

			fontSanchez72.getData().setScale(lastScale);

			// Three lines (first label, the score, second label), centered at the box's horizontal
			// middle and 66% of its height.
			String infiniteResult = crazyBelts.languageManager.getString("RecordInfinite1")+'\n'+gameScreen.getLuggageSuccess()+'\n'+crazyBelts.languageManager.getString("RecordInfinite2");	
			MiscUtils.drawMultiLineCentered(batch, fontSanchez72, infiniteResult, box.getX()+box.getWidth()*0.5f, box.getY()+box.getHeight()*0.66f,30);			
		}
	}
}
