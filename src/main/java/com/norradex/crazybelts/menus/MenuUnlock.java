/*
 * Holds the common part of an unlock screen: a title, two stacked pictures in imagesGroup, a star
 * emitter and one button whose meaning changes. The first press calls buttonAction. If that starts
 * an action on lockedImage, the button switches to its Next text and 40 stars burst from the
 * picture centre. Every later press calls buttonNextAction until setImages brings back the first
 * mode for a new pair of pictures. draw only runs the emitter; the subclass places the actors in
 * addMenu.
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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.StarEmitter;
import com.norradex.support.ElasticScreen;

/**
 * Unlock menu: a title, the locked picture over the unlocked one, and a button that runs
 * buttonAction (or buttonNextAction in nextMode). Stars burst out when the lock starts to fade.
 * Subclasses lay the menu out in addMenu.
 */
public abstract class MenuUnlock implements Menu
{
	protected CrazyBelts crazyBelts;
	protected ElasticScreen screen;
	protected Group imagesGroup = new Group();
	protected Actor lockedImage = new Image();
	protected Actor unlockedImage = new Image();
	protected Actor titleLabel;
	protected CustomTextButton unlockButton;
	protected StarEmitter starEmitter;
	/**
	 * False until the unlock has started; it picks which abstract action the button runs and which
	 * text getButtonText returns.
	 */
	protected boolean nextMode;
	protected boolean endLevelCalled;

	public MenuUnlock(CrazyBelts crazyBelts, ElasticScreen screen)
	{
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		titleLabel = new Label(crazyBelts.languageManager.getString("UnlockTitle"), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		starEmitter = new StarEmitter(common.findRegion("star_complete"));
		// getButtonText runs inside this constructor, before any subclass field initializer, so an
		// override must not depend on subclass fields.
		unlockButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), getButtonText(), new Vector2(20, 0), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuUnlock.this.crazyBelts.audioManager.playSound("button_click");
				if (nextMode) {
					buttonNextAction();
				} else if (!lockedImage.hasActions()) {
					// The lock picture only gets an action when the unlock starts; a second press
					// during its fade is ignored.
					buttonAction();
					if (lockedImage.hasActions()) {
						// While the lock fades the button reads Next and leads on at once.
						setNextMode(true);
						// The group's middle in its own coordinates (for a 200x100 group, (100,
						// 50)) is converted to stage coordinates, because the emitter is drawn
						// with the stage camera.
						Vector2 centre = imagesGroup.localToStageCoordinates(new Vector2(imagesGroup.getWidth() * 0.5f, imagesGroup.getHeight() * 0.5f));
						starEmitter.burst(centre.x, centre.y, 40);
					}
				}
			}
		}, true);
	}

	/** Pictures shown before (locked, on top) and after the unlock. */
	public void setImages(Actor lockedImage, Actor unlockedImage)
	{
		// A new pair of pictures starts again with the unlock action and its text.
		setNextMode(false);
		// Removes the previous pair, so the group holds only the two pictures added below.
		imagesGroup.clearChildren();
		this.lockedImage = lockedImage;
		this.unlockedImage = unlockedImage;
		// The group takes the unlocked picture's size, and that size gives the burst centre.
		imagesGroup.setSize(unlockedImage.getWidth(), unlockedImage.getHeight());
		imagesGroup.addActor(unlockedImage);
		// Added last, so it is drawn over the unlocked picture until it fades.
		imagesGroup.addActor(lockedImage);
	}

	private void setNextMode(boolean nextMode)
	{
		this.nextMode = nextMode;
		unlockButton.setTextKey(getButtonText());
	}

	protected abstract void buttonAction();

	protected abstract void buttonNextAction();

	protected abstract String getButtonText();

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage)
	{
		// The emitter advances only while this menu is being drawn, using the game's global delta.
		starEmitter.update(CrazyBelts.gameDelta);
		// MenusStage.draw hands over the batch unbegun and with the stage projection, so it is
		// begun and ended here.
		batch.begin();
		starEmitter.draw(batch);
		batch.end();
	}

	@Override
	public void changeLanguage()
	{
		((Label) titleLabel).setText(crazyBelts.languageManager.getString("UnlockTitle"));
		unlockButton.changeLanguage();
	}
}
