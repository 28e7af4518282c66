/*
 * Shows the launcher sprite at the top of the screen, centred on an x given in world units times
 * 9, and reports taps on it. doAnimate starts a short horizontal shake that update plays and ends
 * by itself; isAnimate tells callers whether it is still running.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.Scaler;

public class GameLauncher extends GameObject {

	/**
	 * The shake offset is sin(animationTime) * 3, with animationTime growing 30 radians per
	 * second, so one full swing takes about 0.21 s.
	 */
	private float animationTime = 0, animationVelocity = 30, animationAmplitude = 3;
	private float animationTotalTime = 0, animationDuration = 0.5f;
	private boolean animate = false;
	private float gameLauncherXCenter, d;

	private final SpritePlus launcherSprite;

	public GameLauncher(float gameLauncherXCenter, AssetManager assets) {
		this.gameLauncherXCenter = gameLauncherXCenter * 9;

		 launcherSprite = new SpritePlus(assets.get("data/game_level.atlas",
				 TextureAtlas.class), "launcher", null, null);
		 launcherSprite.setPos(this.gameLauncherXCenter - launcherSprite.getWidth() * 0.5f,
				 Scaler.getHeight() - launcherSprite.getHeight());
		 launcherSprite.setScale(1.2f, 1);
	 }

	 public void doAnimate() {
		animate = true;
	}

	public boolean isAnimate() {
		return animate;
	}

	/**
	 * True only on the frame a new touch starts and lands on the sprite; the screen point goes
	 * through Scaler.scale first.
	 */
	public boolean getCollision() {
		if (Gdx.input.justTouched()) {
			return launcherSprite.getCollision(Scaler.scale(Gdx.input.getX(),
					Gdx.input.getY()));
		}

		return false;
	}

     @Override
     public void update(float deltaTime) {
         if (animate) {
         	animationTotalTime += deltaTime;
         	animationTime += animationVelocity * deltaTime;

         	d = (MathUtils.sin(animationTime) * animationAmplitude);
         	launcherSprite.setX(gameLauncherXCenter + d);

         	// The shake stops only after 0.5 s, at a moment when the offset is within 0.1 of zero,
         	// so it ends near the rest position rather than mid-swing.
         	if (animationTotalTime > animationDuration
                    && d < 0.1f && d > -0.1f) {
         		launcherSprite.setX(gameLauncherXCenter);
         		animationTime = 0;
         		animationTotalTime = 0;
         		animate = false;
         	}

			 // setX above put the sprite's left edge on the centre line, so shifting by half the
			 // width centres it on gameLauncherXCenter + d.
			 launcherSprite.setX(launcherSprite.getX()
                     - launcherSprite.getWidth() * 0.5f);
         }
     }

     @Override
     public void render(SpriteBatch spriteBatch) {
		 launcherSprite.draw(spriteBatch);
     }

	public float getGameLauncherXCenter() {
		return gameLauncherXCenter;
	}

	/**
	 * Stores the value as given, without the *9 from the constructor, so it takes the same units
	 * the getter returns.
	 */
	public void setGameLauncherXCenter(float gameLauncherXCenter) {
		this.gameLauncherXCenter = gameLauncherXCenter;
	}

     /**
      * No Box2D body is created here, so there is nothing to remove from the world.
      */
     @Override
     public void dispose(World world) {
     }
 }
