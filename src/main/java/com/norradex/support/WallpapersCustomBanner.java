/*
 * Ad banner that adds a download button for saving the banner image as a PNG wallpaper on external
 * storage. The constructor fixes the target folder from CrazyBelts.customExternalRootDirectory and
 * derives the file name from the image path. A click creates the folder if needed and writes the
 * PNG through the platform functions. A file that already exists is never written again.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

public class WallpapersCustomBanner extends AdsCustomBanner {
	
	private final Button downloadButton;
	private final String directoryPath;
	private final String completePath;
	public WallpapersCustomBanner(final CrazyBelts crazyBelts, String bannerImagePath, String bannerURL, float transitionTime, Vector2 bannerSize) {
		super(crazyBelts, bannerImagePath, bannerURL, transitionTime, bannerSize);
		
		if(CrazyBelts.customExternalRootDirectory == null || CrazyBelts.customExternalRootDirectory.equals("")) {
			// Without a custom root, the path is used directly, relative to the root of
			// Gdx.files.external.
			directoryPath = "/Jemchicomac/CrazyBelts/"+"Wallpapers";
		} else {
			directoryPath = CrazyBelts.customExternalRootDirectory+"/Jemchicomac/CrazyBelts/"+"Wallpapers";
		}
		
		String[] imageNameSplit = bannerImagePath.split("/");
		// Keeps the last path segment up to its first dot: "data/banners/sea.view.jpg" gives
		// "sea", so the file is saved as Wallpapers/sea.png.
		String imageName = imageNameSplit[imageNameSplit.length-1].split("\\.")[0];
		completePath = directoryPath+"/"+imageName+".png";
		
		TextureAtlas commonAtlas = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureRegion download_button = new TextureRegion(commonAtlas.findRegion("download"));
		TextureRegion download_button_pressed = new TextureRegion(commonAtlas.findRegion("download_pressed"));
		 
		downloadButton = new Button(new SpriteDrawable(new Sprite(download_button)), new SpriteDrawable(new Sprite(download_button_pressed)));
		downloadButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				//ensure that the path exists... if not create dirs
				if(!Gdx.files.external(directoryPath).exists()) {
					Gdx.files.external(directoryPath).mkdirs();
				}
				// An existing file is never overwritten, so later clicks do nothing for the same
				// image name.
				if(!Gdx.files.external(completePath).exists()) {					
					// The texture's pixel data is prepared before writing and its pixmap released
					// right after, so the pixels are held only during the write.
					bannerTexture.getTextureData().prepare();
					crazyBelts.platformSpecificFunctions.writePNG(completePath, bannerTexture);
					bannerTexture.getTextureData().disposePixmap();
				}
				
				
			}
			
		});
		downloadButton.addListener(new ButtonHoverListener(downloadButton));
		// Sits at the group's right edge, hanging half its height below the group's bottom.
		downloadButton.setPosition(group.getWidth()-downloadButton.getWidth(), -downloadButton.getHeight()*0.5f);
		
		group.addActor(downloadButton);
	}

	public WallpapersCustomBanner(CrazyBelts crazyBelts, String bannerImagePath, String bannerURL, float transitionTime) {
		// Passes a null banner size to the main constructor.
		this(crazyBelts, bannerImagePath, bannerURL, transitionTime, null);
	}
}
