/*
 * An immutable pair of one asset's path and its class name as text, for the loader to resolve into
 * an AssetManager load call.
 */
package com.norradex.support;

/**
 * One asset file of the asset XML: its path and its class (TextureAtlas, BitmapFont, Texture, Music or Sound).
 */
public class AssetLoaderElement {
	private final String path;
	private final String classType;

	public AssetLoaderElement(String path, String classType) {
		this.path = path;
		this.classType = classType;
	}

	public String getPath() {
		return path;
	}

	public String getClassType() {
		return classType;
	}
}
