/*
 * The carrousel starts hidden and empty, and the constructor only reads the pack list.
 * updateMilesPacks hands that list to the platform store code, which calls back fillMilesCarrousel
 * with the priced packs or notifyError. Element i of the carrousel is built from packs[i], and the
 * press callback relies on this to pick the pack to buy. update, draw, resize and the visibility
 * calls pass to the HorizontalCarrousel; draw also adds the error text in the carrousel's box.
 */
package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.support.ButtonCommonCallback;
import com.norradex.support.ElasticScreen;
import com.norradex.support.MilesPack;

/**
 * The miles shop: a carrousel of the packs of data/milesPacks.json with the store's prices, or an
 * error text when the store cannot answer. Pressing a pack starts its purchase in the owner's
 * MenuTransaction.
 */
public class MilesCarrousel
{
	public HorizontalCarrousel milesCarrousel;
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private final BitmapFont font;
	private final TextureAtlas dutyFree;
	/**
	 * Replaced by the store's array on each fill; the pressed index is looked up here.
	 */
	private Array<MilesPack> packs = new Array<MilesPack>();
	private final Label buyRemoveAds;
	private boolean error;

	public MilesCarrousel(final CrazyBelts crazyBelts, ElasticScreen screen, BitmapFont font, Vector2 posFraction, Vector2 sizeFraction)
	{
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		this.font = font;
		dutyFree = crazyBelts.assetManager.get("data/dutyFree.atlas", TextureAtlas.class);
		milesCarrousel = new HorizontalCarrousel(crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class), posFraction, sizeFraction,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback()
		{
			@Override
			public void pressed(int pressedIndex)
			{
				crazyBelts.audioManager.playSound("button_click");
				buy(packs.get(pressedIndex));
			}
		}, new ButtonCommonCallback()
		{
			@Override
			public void action()
			{
				crazyBelts.audioManager.playSound("button_click");
			}
		});
		milesCarrousel.setVisible(false);
		// With interpolation on, a press is ignored while the row is still sliding.
		milesCarrousel.setInterpolation(true);

		// The product id is read under the store's own key (googlePlayID on Android)
		String idKey = crazyBelts.platformSpecificFunctions.getInAppProductsStoreName();
		for (JsonValue pack : new JsonReader().parse(Gdx.files.internal("data/milesPacks.json")))
			packs.add(new MilesPack(pack.getString(idKey), pack.getString("name"), pack.getString("price"), pack.getFloat("price"), pack.getInt("miles")));

		buyRemoveAds = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		buyRemoveAds.setFontScale(0.6f);
		buyRemoveAds.setAlignment(Align.center);
	}

	/** Asks the store for the prices; it answers with fillMilesCarrousel or notifyError. */
	public void updateMilesPacks()
	{
		buyRemoveAds.setText(crazyBelts.languageManager.getString("BuyRemoveAds"));
		// The note is rewritten each time prices are asked for, and shown only while the saved ads
		// flag is on.
		buyRemoveAds.setVisible((Boolean)crazyBelts.usersManager.gameStateManager.getField("ads"));
		crazyBelts.platformSpecificFunctions.setCurrentStorePrices(this, packs);
	}

	public void fillMilesCarrousel(Array<MilesPack> packs)
	{
		this.packs = packs;
		error = false;
		// Clearing first keeps element indices equal to pack indices; resetElements then clamps
		// the selection to the new count.
		milesCarrousel.clearCarrousel();
		for (MilesPack pack : packs)
		{
			CarrouselElement element = milesCarrousel.getElement(milesCarrousel.addElement(new SpritePlus(dutyFree, "milesPack", null, null), null));
			// Position fractions and font scales are passed to CarrouselElement as given.
			element.addExtraText(font, pack.name, new Vector2(0.1f, 0.92f), new Color(Color.WHITE), 0.35f);
			element.addExtraText(font, pack.miles + " " + crazyBelts.languageManager.getString("Miles"), new Vector2(0.1f, 0.65f), new Color(Color.ORANGE), 0.5f);
			element.addExtraText(font, pack.priceString, new Vector2(0.1f, 0.3f), new Color(Color.WHITE), 0.45f);
		}
		milesCarrousel.resetElements();
	}

	/** The store is unreachable: an error text in place of the packs. */
	public void notifyError()
	{
		error = true;
		// With no elements, no press can reach buy until a later fill.
		milesCarrousel.clearCarrousel();
	}

	/** Shows the owner's MenuTransaction and starts the purchase. */
	private void buy(MilesPack pack)
	{
		MenuTransaction menuTransaction;
		if (screen instanceof DutyFreeScreen)
		{
			DutyFreeScreen dutyFreeScreen = (DutyFreeScreen)screen;
			menuTransaction = dutyFreeScreen.menuTransaction;
			dutyFreeScreen.menusStage.setMenu(menuTransaction);
			// The screen's own shop is not a menu: the menus are opened (MenuBuyMiles' are already)
			if (dutyFreeScreen.milesCarrousel == this)
				dutyFreeScreen.changeMenusActive();
		}
		else if (screen instanceof AirportSelectionScreen)
		{
			menuTransaction = ((AirportSelectionScreen)screen).menuTransaction;
			((AirportSelectionScreen)screen).menusStage.setMenu(menuTransaction);
		}
		else
		{
			menuTransaction = ((GameScreenNormal)screen).menuTransaction;
			((GameScreenNormal)screen).menusStage.setMenu(menuTransaction);
		}
		// The transaction menu is shown and started before the store call is made.
		menuTransaction.start(pack);
		crazyBelts.platformSpecificFunctions.specificBuyMiles(pack.getMilesObject());
	}

	/** Says that any purchase removes the ads (hidden once they are off). */
	public Actor getBuyRemoveAds()
	{
		return buyRemoveAds;
	}

	public void update(float delta)
	{
		// Input y runs from the top, so on a screen 720 high, y 100 becomes 620 for the carrousel.
		milesCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
	}

	public void draw(SpriteBatch batch)
	{
		milesCarrousel.draw(batch);
		if (error && milesCarrousel.isVisible())
		{
			// Wrapped and centred across the carrousel width, and drawn only while the carrousel
			// is visible.
			GlyphLayout layout = new GlyphLayout(crazyBelts.janda72, crazyBelts.languageManager.getString("StoreError"), new Color(Color.ORANGE),
					milesCarrousel.size.x, Align.center, true);
			// The font draws down from the top of the text. With pos.y 100, size.y 400 and a
			// layout 60 high, the top is at 330 and the text is centred at 300.
			crazyBelts.janda72.draw(batch, layout, milesCarrousel.pos.x, milesCarrousel.pos.y + (milesCarrousel.size.y + layout.height)*0.5f);
		}
	}

	public void resize(int width, int height)
	{
		// Lays the carrousel out again in pixels for the new window size.
		milesCarrousel.resize(width, height);
	}

	public void turnVisible()
	{
		milesCarrousel.turnVisible();
	}

	public boolean isVisible()
	{
		return milesCarrousel.isVisible();
	}
}
