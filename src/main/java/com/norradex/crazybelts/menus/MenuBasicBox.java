/*
 * Base for dialog menus shown as a single information box. The constructor loads the box image and
 * font, and addMenu centers the box in the stage table. Each frame, draw first asks the subclass
 * for its strings through setTexts, then renders a title and body text over the box, then runs the
 * subclass's customDraw.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;
import com.norradex.support.MiscUtils;

public abstract class MenuBasicBox implements Menu
{
	protected float titleScale = 1.f;
	protected TextureAtlas common;
	protected CrazyBelts crazyBelts;
	protected ElasticScreen screen;
	protected BitmapFont fontSanchez72;
	protected Image box;
	/**
	 * Actor whose position and size anchor the text; it starts as the box, and subclasses can
	 * point it at another actor.
	 */
	protected Actor boxReference;
	protected String title;
	protected String text;
	/**
	 * Fractions of the anchor's width and height. For an anchor at (100,200) sized 500x400, the
	 * title lands at (395,572) and the text at (355,472).
	 */
	protected Vector2 titlePercentage = new Vector2(0.59f,0.93f);
	protected Vector2 textPercentage = new Vector2(0.51f,0.68f);
	
	public MenuBasicBox(CrazyBelts crazyBelts, ElasticScreen screen)
	{
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas common_dithering = crazyBelts.assetManager.get("data/common_dithering.atlas", TextureAtlas.class);
		fontSanchez72 = crazyBelts.sanchez72;
		
		box = new Image(common_dithering.findRegion("information_box"));
		boxReference = box;
	}
	
	abstract protected void setTexts();
	abstract protected void customDraw(SpriteBatch batch);
	
	@Override
	public void addMenu(MenusStage menusStage) 
	{
		Table table = menusStage.getTable();
		table.center();
		table.add(box);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) 
	{
		setTexts();
		// Nothing is drawn, customDraw included, until setTexts has produced both strings. The
		// batch is begun here, so it must not already be active.
		if(title != null && text != null)
		{
			batch.begin();
			// Only the title uses titleScale. The previous scale is saved and restored so the body
			// text and other users of the shared font keep their size.
			float lastScale = fontSanchez72.getScaleX();
			fontSanchez72.getData().setScale(titleScale);
			MiscUtils.drawMultiLineCentered(batch, fontSanchez72, title, boxReference.getX() + boxReference.getWidth()*titlePercentage.x, boxReference.getY() + boxReference.getHeight()*titlePercentage.y,20);
			fontSanchez72.getData().setScale(lastScale);
			MiscUtils.drawMultiLineCentered(batch, fontSanchez72, text,  boxReference.getX() + boxReference.getWidth()*textPercentage.x, boxReference.getY() + boxReference.getHeight()*textPercentage.y,20);
			
			customDraw(batch);
			batch.end();
		}
	}
}
