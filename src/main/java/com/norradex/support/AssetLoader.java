/*
 * Reads an XML manifest that groups asset files under named classes, then queues or releases a
 * whole group on a libGDX AssetManager. The constructor parses the manifest once into a map from
 * group name to file entries. loadAssets maps each entry's class text to a libGDX asset type and
 * queues it, and unloadAssets unloads every path in the group.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class AssetLoader {
	/**
	 * Maps a group name to its file entries; a later class element with the same name replaces the
	 * earlier one.
	 */
	private final HashMap<String, Array<AssetLoaderElement>> assets = new HashMap<String, Array<AssetLoaderElement>>();

	/**
	 * Expects class elements with a name attribute and file children with path and class
	 * attributes. When the file can't be read or parsed the app is asked to exit and the map stays empty.
	 */
	public AssetLoader (String xml_path) {
		try {
			XmlReader reader = new XmlReader();
			XmlReader.Element root = reader.parse(Gdx.files.internal(xml_path).read());
			Array<XmlReader.Element> data = root.getChildrenByName("class");
			for (int i = 0; i < data.size; i++) {
				XmlReader.Element element = data.get(i);
				Array<XmlReader.Element> files = element.getChildrenByName("file");
				Array<AssetLoaderElement> class_assets = new Array<AssetLoaderElement>();
				for (int c = 0; c < files.size; c++) {
					class_assets.add(new AssetLoaderElement(files.get(c).getAttribute("path"), files.get(c).getAttribute("class")));
				}
				assets.put(element.getAttribute("name"), class_assets);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.log("FATAL ERROR", "Asset file couldn't be loaded. Killing the game...");
			Gdx.app.exit();
		}
	}

	/**
	 * This only queues loads: the AssetManager still needs its update or finishLoading calls
	 * before the assets can be fetched. An unknown group name does nothing, and entries whose
	 * class text is not one of the five handled type names are skipped.
	 */
	public void loadAssets (String class_s, AssetManager assets_m) {
		Array<AssetLoaderElement> element = assets.get(class_s);
		if (element != null) {
			for (int i = 0; i < element.size; i++) {
				if (element.get(i).getClassType().equals("TextureAtlas")) {
					assets_m.load(element.get(i).getPath(), TextureAtlas.class);
				} else if (element.get(i).getClassType().equals("BitmapFont")) {
					assets_m.load(element.get(i).getPath(), BitmapFont.class);
				} else if (element.get(i).getClassType().equals("Texture")) {
					assets_m.load(element.get(i).getPath(), Texture.class);
				} else if (element.get(i).getClassType().equals("Music")) {
					assets_m.load(element.get(i).getPath(), Music.class);
				} else if (element.get(i).getClassType().equals("Sound")) {
					assets_m.load(element.get(i).getPath(), Sound.class);
				}
			}
		}
	}

	/**
	 * Releases each path in the group by name alone, whatever its class text; an unknown group
	 * name does nothing.
	 */
	public void unloadAssets (String class_s, AssetManager assets_m) {
		Array<AssetLoaderElement> element = assets.get(class_s);
		if (element != null) {
			for (int i = 0; i < element.size; i++) {
				assets_m.unload(element.get(i).getPath());
			}
		}
	}
}
