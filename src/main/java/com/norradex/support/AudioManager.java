/*
 * Looks up already loaded sounds and music in the AssetManager by file name. Volumes are read from
 * the game state on every call, so a change takes effect on the next play, or at once for music
 * through updateMusicVolume. The stop methods act on one asset by name, or on every loaded asset
 * of that type.
 */
package com.norradex.support;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Sounds (data/sounds/<name>.wav) and music (data/music/<name>.wav) taken from the AssetManager by
 * name, played at the volumes stored in the game state ("sound", "music"; 0 is off).
 */
public class AudioManager {
	private final CrazyBelts crazyBelts;

	public AudioManager(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
	}

	private Sound sound(String name) {
		return crazyBelts.assetManager.get("data/sounds/" + name + ".wav", Sound.class);
	}

	private Music music(String name) {
		return crazyBelts.assetManager.get("data/music/" + name + ".wav", Music.class);
	}

	/**
	 * The value is read as a Float from the game state on every call, with no caching.
	 */
	private float volume(String key) {
		return (Float) crazyBelts.usersManager.gameStateManager.getField(key);
	}

	public void playSound(String name) {
		// A sound volume of 0 or less skips the play call entirely.
		if (volume("sound") > 0) sound(name).play(volume("sound"));
	}

	public void stopSound(String name) {
		sound(name).stop();
	}

	public void stopSounds() {
		// getAll fills a fresh array with every loaded Sound, so only assets loaded at that moment
		// are stopped.
		for (Sound sound : crazyBelts.assetManager.getAll(Sound.class, new Array<Sound>())) sound.stop();
	}

	public void playMusic(String name) {
		Music music = music(name);
		// Music is started even at volume 0, silently, so raising the volume later through
		// updateMusicVolume makes it heard without a restart.
		music.setVolume(volume("music"));
		music.play();
	}

	public void stopMusic() {
		for (Music music : crazyBelts.assetManager.getAll(Music.class, new Array<Music>())) music.stop();
	}

	public void stopMusic(String name) {
		music(name).stop();
	}

	public void setLoopingMusic(String name, boolean looping) {
		music(name).setLooping(looping);
	}

	/** Applies the stored music volume to every music at once (also to the one playing). */
	public void updateMusicVolume() {
		for (Music music : crazyBelts.assetManager.getAll(Music.class, new Array<Music>())) music.setVolume(volume("music"));
	}
}
