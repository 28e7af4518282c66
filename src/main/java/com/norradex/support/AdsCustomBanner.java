/*
 * Shows a promotional image banner inside a scene2d table and animates it in and out by scaling.
 * The constructor builds one transformable group: the image, an invisible click-catching button of
 * the same size, and a close button at the top-right corner. initBanner puts that group into a
 * table and grows the image. A banner click opens the URL when external links are enabled; either
 * button then runs finishBanner, which shrinks the image and clears the flags on a libGDX Timer
 * task after the same transition time.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

public class AdsCustomBanner {

	private final CrazyBelts crazyBelts;
	private final float transitionTime;

	/**
	 * showed is true from initBanner until the closing timer fires; ending blocks repeated
	 * finishBanner calls during that wait.
	 */
	private boolean showed;
	private boolean ending;

	protected final String bannerURL;
	protected final Texture bannerTexture;
	private Image bannerImage;
	private Button exitButton;
	protected Group group;

	public AdsCustomBanner(final CrazyBelts crazyBelts, String bannerImagePath, String bannerURL, float transitionTime, Vector2 bannerSize) {
		this.crazyBelts = crazyBelts;
		this.transitionTime = transitionTime;
		this.bannerURL = bannerURL;

		// RGB565 without mipmaps stores no alpha channel; this class owns the texture and releases
		// it in dispose.
		bannerTexture = new Texture(Gdx.files.internal(bannerImagePath), Pixmap.Format.RGB565, false);

		bannerImage = new Image(bannerTexture);
		if (bannerSize != null) {
			bannerImage.setSize(bannerSize.x, bannerSize.y);
		}
		// A centred origin makes the scale animations grow and shrink the image about its middle;
		// it is set after the optional resize so it uses the final size.
		bannerImage.setOrigin(bannerImage.getWidth() * 0.5f, bannerImage.getHeight() * 0.5f);

		final TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		final Button bannerButton = new Button(new SpriteDrawable(common.createSprite("config")));
		bannerButton.setSize(bannerImage.getWidth(), bannerImage.getHeight());
		bannerButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				bannerClicked();
			}
		});
		// Alpha 0 hides the atlas sprite, but the button still takes clicks over the whole image
		// area.
		bannerButton.setColor(1, 1, 1, 0);
		bannerButton.setTransform(true);

		TextureRegion no_button = new TextureRegion(common.findRegion("menu_cancel_button"));
		TextureRegion no_button_pressed = new TextureRegion(common.findRegion("menu_cancel_button_pressed"));
		exitButton = new Button(new SpriteDrawable(new Sprite(no_button)), new SpriteDrawable(new Sprite(no_button_pressed)));
		exitButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				finishBanner();
			}
		});
		exitButton.addListener(new ButtonHoverListener(exitButton));

		group = new Group();
		// The group reaches half the close button's size past the image on the right and top. A
		// 400x200 image with a 60x60 button gives a 430x230 group, and the button sits at
		// (370,170), half over the image corner.
		group.setSize(bannerImage.getWidth() + exitButton.getWidth() * 0.5f, bannerImage.getHeight() + exitButton.getHeight() * 0.5f);

		exitButton.setPosition(group.getWidth() - exitButton.getWidth(), group.getHeight() - exitButton.getHeight());

		group.addActor(bannerImage);
		group.addActor(bannerButton);
		group.addActor(exitButton);

		group.setTransform(true);
	}

	public AdsCustomBanner(CrazyBelts crazyBelts, String bannerImagePath, String bannerURL, float transitionTime) {
		this(crazyBelts, bannerImagePath, bannerURL, transitionTime, null);
	}

	public boolean isShowed() {
		return showed;
	}

	public float getEndingTime() {
		return transitionTime;
	}

	public void initBanner(Table table) {
		// Only the image scales; the invisible button and the close button stay at full size
		// during the animation.
		bannerImage.setScale(0);

		table.clear();
		table.center().add(group).center().fill();
		bannerImage.addAction(Actions.scaleTo(1, 1, transitionTime));

		showed = true;
	}

	public void bannerClicked() {
		if (CrazyBelts.EXTERNAL_LINKS) {
			Gdx.net.openURI(bannerURL);
		}

		finishBanner();
	}

	public void finishBanner() {
		// Stops a second click from scheduling another timer while the closing animation runs.
		if (ending) {
			return;
		}
		ending = true;

		bannerImage.addAction(Actions.scaleTo(0, 0, transitionTime));

		// The delay equals the shrink duration in seconds, so the flags reset once the image has
		// reached zero scale.
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				showed = false;
				ending = false;

				if (CrazyBelts.EXTERNAL_LINKS) {
					crazyBelts.gameScreenNormal.menuSuccess.returnFuction();
				}
			}
		}, (getEndingTime()));
	}

	public void dispose() {
		bannerTexture.dispose();
	}
}
