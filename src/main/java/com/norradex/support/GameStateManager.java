/*
 * Loads the GameState at start and writes it back on every setField. Each save stores the JSON
 * text and a checksum of that exact text. Reading happens in three steps: checking the checksum,
 * then GameState.initialize, then restoring data fields and the infinite record that initialize
 * does not read. Airport states live in gameState.airports and are changed in place by callers,
 * while all other values live in gameState.data.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.GameState;

import java.io.StringWriter;
import java.util.Map;

/**
 * Keeps the GameState and saves it after every change, as the JSON GameState reads, in the game's
 * Preferences with a checksum. A saved state whose checksum fails is dropped for the defaults
 * (GameState defaults overlaid with data/gamestate.json) and stateDropped is set.
 */
public class GameStateManager {
	public GameState gameState = new GameState();
	public boolean stateDropped;
	private final CrazyBelts crazyBelts;
	/**
	 * Both the state text ("gameState") and its checksum ("checksum") are kept in this one
	 * preferences file.
	 */
	private final Preferences preferences = Gdx.app.getPreferences("CrazyBelts");

	public GameStateManager(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		String saved = preferences.getString("gameState", null);
		// The state counts as dropped only when a saved state exists and fails the check; a first
		// run with nothing saved is not dropped. A missing checksum is checked as an empty string.
		stateDropped = saved != null && !crazyBelts.gameStateEncryptor.checkEncryption(preferences.getString("checksum", ""), saved);
		// Both the first run and a failed check load the defaults, and resetGamestate saves them
		// at once.
		if (saved == null || stateDropped) {
			resetGamestate();
		} else {
			gameState.initialize(crazyBelts, saved);
			JsonValue json = new JsonReader().parse(saved);
			// GameState reads only its own keys; other text fields (e.g. the player's name) are kept here.
			for (JsonValue field : json.get("data"))
				if (!gameState.data.containsKey(field.name) && field.has("value")) gameState.data.put(field.name, field.getString("value"));
			// It skips the infinite airport's levels too: the record, the stars of its level 0, is kept here.
			((AirportState) getField("infinite")).levels.get(0).stars = json.get("airports").get(0).get("levels").get(0).getInt("stars", 0);
		}
	}

	/** A data value, or the AirportState of that airport name. */
	public Object getField(String key) {
		// Airport names are searched before data keys, so an airport named like a data key hides
		// that key.
		for (int i = 0; i < gameState.airports.size; i++)
			if (gameState.airports.get(i).name.equals(key)) return gameState.airports.get(i);
		return gameState.data.get(key);
	}

	/** Stores the value and saves; an AirportState (changed in place) is only saved. */
	public void setField(String key, Object value) {
		// An AirportState is left out of data because getField finds it in airports and the caller
		// has already changed it.
		if (!(value instanceof AirportState)) gameState.data.put(key, value);
		save();
	}

	public void resetGamestate() {
		// The defaults are read again from the internal file each time and saved at once,
		// replacing the stored state and its checksum.
		gameState.initialize(crazyBelts, Gdx.files.internal("data/gamestate.json").readString("UTF-8"));
		save();
	}

	private void save() {
		StringWriter text = new StringWriter();
		Json json = new Json(JsonWriter.OutputType.json);
		json.setWriter(text);
		json.writeObjectStart();
		json.writeObjectStart("data");
		// Each data value is written as an object with one "value" field; for example, miles 120
		// becomes "miles":{"value":120}. In arrays, Integer elements are wrapped the same way and
		// other elements are written as they are.
		for (Map.Entry<String, Object> field : gameState.data.entrySet()) {
			if (field.getValue() instanceof Array) {
				json.writeArrayStart(field.getKey());
				for (Object element : (Array<?>) field.getValue()) {
					if (element instanceof Integer) {
						json.writeObjectStart();
						json.writeValue("value", element);
						json.writeObjectEnd();
					} else {
						json.writeValue(element);
					}
				}
				json.writeArrayEnd();
			} else {
				json.writeObjectStart(field.getKey());
				json.writeValue("value", field.getValue());
				json.writeObjectEnd();
			}
		}
		json.writeObjectEnd();
		json.writeValue("airports", gameState.airports, Array.class, AirportState.class);
		json.writeObjectEnd();
		preferences.putString("gameState", text.toString());
		// The checksum is taken over the same text that is stored, so any change to that string
		// makes the check fail on the next start.
		preferences.putString("checksum", crazyBelts.gameStateEncryptor.encrypt(text.toString()));
		// flush writes the preferences to storage; without it the save could be lost when the app
		// closes.
		preferences.flush();
	}
}
