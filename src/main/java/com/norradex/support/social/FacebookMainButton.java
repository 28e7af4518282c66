/*
 * Builds a text button and a tip label, both driven by CrazyBelts.inFacebook. Without internet a
 * press asks the screen to report the problem. Logged in, a press opens the invitation. Logged
 * out, a press starts the login, disables the button and shows the working arrow. updateState
 * re-enables the button and rewrites both texts for the current login state, and changeLanguage
 * rewrites only the texts.
 */
package com.norradex.support.social;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.ElasticScreen;

/**
 * Facebook button: logs in while logged out, invites friends once logged in. Its tip says what
 * the press brings; offline it shows the screen's connection problem.
 */
public class FacebookMainButton {
	private final CrazyBelts crazyBelts;
	private final TextButton button;
	private final Label tip;

	public FacebookMainButton(final CrazyBelts crazyBelts, final ElasticScreen screen, BitmapFont font, Color color, BitmapFont tipFont, Color tipColor) {
		this.crazyBelts = crazyBelts;
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextButtonStyle style = new TextButtonStyle(new SpriteDrawable(common.createSprite("menu_facebook_button")),
				new SpriteDrawable(common.createSprite("menu_facebook_button_pressed")), null, font);
		style.fontColor = color;
		button = new TextButton("", style);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				// The connection is tested first, so an offline press never reaches the login or
				// the invitation.
				if(!crazyBelts.platformSpecificFunctions.isInternetConnection())
					screen.notifyConnectionProblem();
				else if(CrazyBelts.inFacebook)
					crazyBelts.platformSpecificFunctions.specificFacebookInviteFriends();
				else{
					// Disabled so that repeated presses do not start more logins while one is
					// running; updateState enables it again.
					button.setTouchable(Touchable.disabled);
					crazyBelts.workingArrow.show();
					crazyBelts.platformSpecificFunctions.specificFacebookLogin();
				}
			}
		});
		button.addListener(new ButtonHoverListener(button));
		tip = new Label("", new Label.LabelStyle(tipFont, tipColor));
		updateState();
	}

	public Actor getButton() {
		return button;
	}

	public Actor getTip() {
		return tip;
	}

	/** Logged-in or logged-out look, and whether the first invitation still pays miles. */
	public void updateState() {
		// Enabling first undoes the disable that a login press set.
		button.setTouchable(Touchable.enabled);
		changeLanguage();
	}

	public void changeLanguage() {
		if(!CrazyBelts.inFacebook){
			button.setText(crazyBelts.languageManager.getString("FacebookLogin"));
			tip.setText(crazyBelts.languageManager.getString("FacebookLoginTip"));
		}else{
			button.setText(crazyBelts.languageManager.getString("FacebookInvite"));
			// Once facebookInvitation is true the tip is empty; before that it reads
			// "<FacebookInviteTip> <milesPerFacebookInvitation> <Miles>".
			tip.setText((Boolean) crazyBelts.usersManager.gameStateManager.getField("facebookInvitation") ? ""
					: crazyBelts.languageManager.getString("FacebookInviteTip") + " " + CrazyBelts.milesPerFacebookInvitation + " " + crazyBelts.languageManager.getString("Miles"));
		}
	}
}
