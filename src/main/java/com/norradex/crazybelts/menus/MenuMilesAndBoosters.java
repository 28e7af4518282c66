/*
 * Gives game menus a shared row of three booster buttons plus the global miles box. A subclass
 * calls initializeBoostersAndMiles once, then addBoostersAndMiles when it lays out its table. Each
 * press runs pressBooster, which spends one stored booster and logs it in the level's usage rates,
 * buys one with miles, or opens the need-more-miles menu; it then refreshes that button. The game
 * screen passed in must be a GameScreenNormal, as pressBooster casts it.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.boosters.BoosterJohnny;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;

/**
 * Game menu with the boosters panel (Johnny, Color, Bullet with their counts) and the shared miles
 * box. A booster with a count is used, one without is bought for its price, or need-more-miles
 * opens with this menu to return to.
 */
public abstract class MenuMilesAndBoosters implements Menu {
	/**
	 * The code relies on the index order: 0 picks the Johnny price and rate, 1 Color, 2 Bullet.
	 */
	private static final String[] BOOSTER_KEYS = { "boosterJohnny", "boosterColor", "boosterBullet" };
	protected CrazyBelts crazyBelts;
	protected GameScreen gameScreen;
	private BoosterJohnny[] boosters;
	private Table boostersTable;

	public MenuMilesAndBoosters(CrazyBelts crazyBelts, GameScreen gameScreen) {
		this.crazyBelts = crazyBelts;
		this.gameScreen = gameScreen;
	}

	protected void initializeBoostersAndMiles() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		boostersTable = new Table();
		boosters = new BoosterJohnny[BOOSTER_KEYS.length];
		for (int i = 0; i < BOOSTER_KEYS.length; i++) {
			final int index = i;
			boosters[i] = new BoosterJohnny(crazyBelts, new Vector2(90, 90), new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					pressBooster(index);
				}
			}, labelStyle, BOOSTER_KEYS[i], true, true);
			boostersTable.add(boosters[i].group).pad(10);
		}
	}

	protected void addBoostersAndMiles(Table table) {
		for (BoosterJohnny booster : boosters) {
			booster.updateBooster();
		}
		// Counts and miles are refreshed before placement, since they may have changed since the
		// menu was last shown.
		crazyBelts.getMilesBox().updateMiles();
		table.row();
		table.add(boostersTable).padTop(20);
		table.row();
		table.add(crazyBelts.getMilesBox().getGroup()).expandY().bottom();
	}

	@SuppressWarnings("unchecked")
	private void pressBooster(int index) {
		crazyBelts.audioManager.playSound("button_click");
		GameScreenNormal screen = (GameScreenNormal) gameScreen;
		String key = BOOSTER_KEYS[index];
		int count = (Integer) crazyBelts.usersManager.gameStateManager.getField(key);
		int price = index == 0 ? CrazyBelts.milesPerJohnny : index == 1 ? CrazyBelts.milesPerColor : CrazyBelts.milesPerBullet;
		int miles = crazyBelts.getMilesBox().getCurrentMiles();
		if (count > 0) {
			// The usage-rate array is indexed by the global level number.
			BoostersUsageRate rate = ((Array<BoostersUsageRate>) crazyBelts.usersManager.gameStateManager
					.getField("boostersUsageRate")).get(crazyBelts.currentLevel);
			if (index == 0) {
				rate.johnnyUsageRate++;
			} else if (index == 1) {
				rate.colorUsageRate++;
			} else {
				rate.bulletUsageRate++;
			}
			crazyBelts.usersManager.gameStateManager.setField(key, count - 1);
			screen.useBooster(key);
		} else if (miles >= price) {
			// Stored miles and the box are changed together, as every purchase does.
			crazyBelts.usersManager.gameStateManager.setField("miles", miles - price);
			// This branch runs only with a count of 0, so a purchase leaves exactly one booster.
			// With 250 miles and a price of 100, the stored miles become 150 and the count becomes
			// 1.
			crazyBelts.usersManager.gameStateManager.setField(key, 1);
			crazyBelts.getMilesBox().addMiles(-price);
			crazyBelts.getMilesBox().updateMiles();
		} else {
			// The need-more-miles menu is given the full price and this menu, so closing it comes
			// back here.
			screen.menuNeedMoreMiles.setLastMenu(this);
			screen.menuNeedMoreMiles.setTargetMiles(price);
			screen.menusStage.setMenu(screen.menuNeedMoreMiles);
		}
		boosters[index].updateBooster();
	}
}
