/*
 * Contract every menu follows to lay out, draw and relocalize itself.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Menu 
{
	void addMenu(MenusStage menusStage);
	void draw(SpriteBatch batch, MenusStage menusStage);
	void changeLanguage();
	
}
