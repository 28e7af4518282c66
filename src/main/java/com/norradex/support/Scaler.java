/*
 * Static letterboxing for a fixed base resolution, 480x800 by default, on the real screen.
 * setCurrent_res computes one uniform scale, the offset of the fitted viewport and the black bar
 * rectangles. scale then maps screen positions into base coordinates with y flipped, and
 * drawBlackBars fills the bars. All state is static and shared. The bar array starts empty, so
 * drawBlackBars draws nothing until setCurrent_res has run.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public final class Scaler {
	//Base resolution screen
	private static Vector2 base_res = new Vector2(480,800);
	/**
	 * Derived once at class load; setBase_res recomputes it.
	 */
	private static float base_aspectRatio = base_res.x/base_res.y;
	
	//Current screen resolution
	private static float current_aspectRatio = base_aspectRatio;
	/**
	 * Screen pixels per base unit along the axis the fitted viewport fills.
	 */
	private static float scale = 1;
	
	//Screen sizes adjustments
	private static Vector2 proportion = new Vector2();
	/**
	 * Screen-pixel rectangle where the base area is drawn, centered with bars on the other axis.
	 */
	private static Rectangle fixedViewport = new Rectangle(0, 0, 0, 0);
	
	private static Camera blackBarsCamera;
	private static Rectangle[] black_bar = new Rectangle[2];
	
	/**
	 * Take a position in base res screen and scale with aspect ratio
	 */
	public static final Vector2 scale(float posX, float posY) {
		// Example on a 960x1200 screen: scale is 1.5 and the viewport x is 120, so a touch at
		// (480, 600) maps to x (480-120)/1.5 = 240 and y 600*(800/1200) = 400, flipped to 800-400
		// = 400.
		Vector2 scaled = new Vector2(posX, posY);
		
		// On the axis that has bars the offset is removed and the scale divided out; on the full
		// axis, multiplying by proportion gives the same ratio.
		if (current_aspectRatio > base_aspectRatio) {
			scaled.x -= fixedViewport.x;
			scaled.x /= scale;
			scaled.y *= getProportion().y;
		} else if (current_aspectRatio < base_aspectRatio) {
			scaled.y -= fixedViewport.y;
			scaled.y /= scale;
			scaled.x *= getProportion().x;
		} else {
			scaled.x *= getProportion().x;
			scaled.y *= getProportion().y;
		}
		
		// Flips y because libGDX screen input grows downward from the top while base coordinates
		// grow upward.
		scaled.y = base_res.y - scaled.y;
		
		return scaled;
	}

	
	/**
	 * The screen is fitted by its limiting axis: a wider one gets side bars, a taller one gets top
	 * and bottom bars, and an equal ratio gets none. Example: 480x1000 has aspect 0.48, below 0.6,
	 * so scale is 1 and the viewport y is (1000-800)/2 = 100.
	 */
	public static final void setCurrent_res(Vector2 current_res) {
		getProportion().x = base_res.x / current_res.x; 
		getProportion().y = base_res.y / current_res.y; 

		scale = 1;
		current_aspectRatio = current_res.x/current_res.y;

		getFixedViewport().x = 0;
		getFixedViewport().y = 0;
		
		if (current_aspectRatio > base_aspectRatio) {
			//wider than base: bars at the sides
			scale = current_res.y / base_res.y;
			// Example: 960x1200 gives scale 1.5 and a viewport x of (960-720)/2 = 120.
			getFixedViewport().x = (current_res.x - base_res.x*scale)/2;
		} else if (current_aspectRatio < base_aspectRatio) {
			//taller than base: bars at top and bottom
			scale = current_res.x / base_res.x;
			getFixedViewport().y = (current_res.y - base_res.y*scale)/2;
		} else {
			//same aspect ratio
			scale = current_res.x / base_res.x;
		}
		
		getFixedViewport().width = base_res.x*scale;
		getFixedViewport().height = base_res.y*scale;
		
		calculateBlackBars();
	}
	
	/**
	 * Builds a new camera sized to Gdx.graphics on every call, so bars are placed in actual window
	 * pixels.
	 */
	private static final void calculateBlackBars() {
		//calculate black camera
		blackBarsCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		blackBarsCamera.position.set(Gdx.graphics.getWidth()/2f, Gdx.graphics.getHeight()/2f, 0);
		blackBarsCamera.update();
		
		// Only one pair of bars exists, and side bars take precedence; an exact fit sets both
		// entries to null.
		if (fixedViewport.x > 0) {
			black_bar[0] = new Rectangle(0,0,fixedViewport.x, Gdx.graphics.getHeight());
			black_bar[1] = new Rectangle(Gdx.graphics.getWidth()-fixedViewport.x,0,fixedViewport.x, Gdx.graphics.getHeight());
		} else if (fixedViewport.y > 0){
			black_bar[0] = new Rectangle(0,0,Gdx.graphics.getWidth(), fixedViewport.y);
			black_bar[1] = new Rectangle(0,Gdx.graphics.getHeight()-fixedViewport.y,Gdx.graphics.getWidth(), fixedViewport.y);
		} else {
			black_bar[0] = null;
			black_bar[1] = null;
		}
	}
	
	public static final void drawBlackBars(ShapeRenderer shapeRenderer) {
		if(black_bar[0] == null || black_bar[1] == null)
			return;
		
		// Resets the GL viewport to the full window so areas outside the fitted viewport can be
		// drawn. The GL viewport is left at full window size afterwards.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.setProjectionMatrix(blackBarsCamera.combined);
		
		// Opens and closes its own shape batch, so it must not be called while shapeRenderer is
		// already between begin and end.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0,0,0, 1);
		for(int i=0; i<black_bar.length; i++) {
			shapeRenderer.rect(black_bar[i].x, black_bar[i].y, black_bar[i].width, black_bar[i].height);
		}
		
		shapeRenderer.end();
	}
	
	
	
	public static final Vector2 getBase_res() {
		return base_res;
	}
	
	public static final float getWidth() {
		return base_res.x;
	}
	
	public static final float getHeight() {
		return base_res.y;
	}
	
	public static final void setBase_res(Vector2 base_res) {
		// The vector is stored by reference, and scale, viewport and bars are not recomputed; call
		// setCurrent_res afterwards.
		Scaler.base_res = base_res;
		base_aspectRatio = base_res.x/base_res.y;
	}
	
	/**
	 * Returns the live vector that setCurrent_res writes into, not a copy.
	 */
	public static final Vector2 getProportion() {
		return proportion;
	}

	public static final void setProportion(Vector2 proportion) {
		Scaler.proportion = proportion;
	}

	public static final Rectangle getFixedViewport() {
		return fixedViewport;
	}
}
