/*
 * Ties the player's saved state to outside services. Facebook login results, store results and
 * leaderboard answers arrive off the render thread. Each is posted with Gdx.app.postRunnable
 * before it touches the game state or the UI, except for the leaderboard screen fields set in
 * fillLeaderboard. The leaderboard row is first created with POST, and its returned objectId is
 * saved so later sends PUT to the same row. The player's name and playerId are made as random
 * nicks on first use unless Facebook has set them.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.leaderboard.LeaderboardElement;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.crazybelts.menus.MenuTransaction;

/**
 * The player: saved game state, Facebook identity, name, miles and ads, store purchases and the
 * online leaderboard (a Parse-style REST server at serverURL).
 */
public class UsersManager {

	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID", FACEBOOK_APP_TOKEN = "YOUR_FACEBOOK_APP_TOKEN";

	/**
	 * Base address for the Leaderboard class paths used below.
	 */
	public static String serverURL = "https://api.parse.com/1";

	public GameStateManager gameStateManager;
	public UserTeakManagerInterface teakManager;
	/**
	 * The purchase being made; both store callbacks use it, so it must be set before they arrive.
	 */
	public MenuTransaction pendingTransaction;

	private final CrazyBelts crazyBelts;

	public UsersManager(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		gameStateManager = new GameStateManager(crazyBelts);
		teakManager = crazyBelts.platformSpecificFunctions.getTeakManager();
		teakManager.setCrazyBelts(crazyBelts);
	}

	/** The Facebook /me request returned a user: the player is logged in. */
	public static void initiateFacebook() {
		CrazyBelts.inFacebook = true;
	}

	/** A null token means not logged in; otherwise the player becomes that Facebook id. */
	public void initializeFacebook(final String accessToken, final String facebookUserId) {
		// A null token leaves the game state and the login flags unchanged.
		if(accessToken == null)
			return;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				gameStateManager.setField("wasInFacebook", true);
				CrazyBelts.inFacebook = true;
				// A different Facebook id clears the stored row id, so the next sendScore creates
				// a new row instead of overwriting the previous player's row.
				if(!facebookUserId.equals(gameStateManager.getField("playerId")))
					gameStateManager.setField("leaderboardObjectId", null);
				gameStateManager.setField("playerId", facebookUserId);
				// The leaderboard name becomes the Facebook id.
				gameStateManager.setField("name", facebookUserId);
				teakManager.initialize(FACEBOOK_APP_ID, FACEBOOK_APP_TOKEN);
				teakManager.identify(facebookUserId, accessToken);
				// A session restored at start answers before the buttons exist; initializedGameCallback() sends it again.
				if(crazyBelts.isInitialized()){
					crazyBelts.updateStatesFacebookButtons();
					crazyBelts.workingArrow.hide();
				}
			}
		});
	}

	public void logout() {
		crazyBelts.platformSpecificFunctions.specificLogout();
	}

	public void resetGamestate() {
		gameStateManager.resetGamestate();
	}

	public void addMiles(int miles) {
		// The stored miles are read as an Integer, increased and saved before the on-screen box is
		// told; for example, 120 + 50 saves 170.
		gameStateManager.setField("miles", (Integer) gameStateManager.getField("miles") + miles);
		crazyBelts.getMilesBox().addMiles(miles);
		crazyBelts.getMilesBox().updateMiles();
	}

	public void disableAds() {
		gameStateManager.setField("ads", false);
		crazyBelts.adsManager.setActive(false);
	}

	// Store results come from Android's thread, so they are handed to the render thread.
	public void callbackTransactionCompleted() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// A completed purchase always adds the pack's miles and turns ads off, then
				// finishes the transaction as a success.
				addMiles(pendingTransaction.getPack().miles);
				disableAds();
				pendingTransaction.finish(true, false);
			}
		});
	}

	public void callbackTransactionFailed(final boolean cancelled) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// The cancelled flag is passed on, so the transaction can tell a cancel from a
				// failure.
				pendingTransaction.finish(false, cancelled);
			}
		});
	}

	/** Leaderboard name: the Facebook id when logged in, else a random nick made once. */
	public String getName() {
		return getOrCreate("name");
	}

	/** Called by MenuLeaderboardLogin: stores the new name, sends it and refreshes the list. */
	public void changeName(String name) {
		gameStateManager.setField("name", name);
		sendScore(true);
	}

	/** Stores a new infinite record (stars of the infinite level 0) and sends it to the server. */
	public void setInfiniteRecord(int record) {
		AirportState infinite = (AirportState) gameStateManager.getField("infinite");
		infinite.levels.get(0).stars = record;
		gameStateManager.setField("infinite", infinite);
		sendScore(false);
	}

	private String getOrCreate(String key) {
		// A null value is replaced by a random nick that is saved at once, so later calls return
		// the same value. playerId is made the same way for a player who is not on Facebook.
		String value = (String) gameStateManager.getField(key);
		if(value == null){
			value = MiscUtils.generateRandomNick();
			gameStateManager.setField(key, value);
		}
		return value;
	}

	/** The server id of the player's row, saved with the player; answers come on the network thread. */
	private void setLeaderboardObjectId(final String objectId) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				gameStateManager.setField("leaderboardObjectId", objectId);
			}
		});
	}

	/** POSTs the player's row, or PUTs it once its server id is known. */
	private void sendScore(final boolean refresh) {
		JsonValue row = new JsonValue(JsonValue.ValueType.object);
		// The row carries the current name, the infinite record and the player's id, which
		// fillLeaderboard later matches.
		row.addChild("name", new JsonValue(getName()));
		row.addChild("score", new JsonValue(((AirportState) gameStateManager.getField("infinite")).levels.get(0).stars));
		row.addChild("playerId", new JsonValue(getOrCreate("playerId")));
		ParseQuery query = new ParseQuery(new ParseQueryResponse() {
			@Override
			public void onload(String response) {
				// An answer without objectId stores nothing, and the stored row id is kept.
				String objectId = new JsonReader().parse(response).getString("objectId", null);
				if(objectId != null)
					setLeaderboardObjectId(objectId);
				// Only changeName asks for a refresh; a new record is sent without reloading the
				// list.
				if(refresh)
					fillLeaderboard(50, 0);
			}
		});
		String leaderboardObjectId = (String) gameStateManager.getField("leaderboardObjectId");
		// The first send creates the row, and later sends update it once its id is saved.
		if(leaderboardObjectId == null)
			query.post(serverURL + "/classes/Leaderboard", row.toJson(OutputType.json));
		else
			query.put(serverURL + "/classes/Leaderboard/" + leaderboardObjectId, row.toJson(OutputType.json));
	}

	/** Asks the server for the best scores; the leaderboard screen takes them on its render thread. */
	public void fillLeaderboard(int limit, int skip) {
		final LeaderboardScreen screen = crazyBelts.leaderboardScreen;
		// The loading text is shown until the answer or an error arrives.
		screen.stateLeaderboardText = crazyBelts.languageManager.getString("LeaderboardLoading");
		screen.stateLeaderboard = true;
		final String playerId = getOrCreate("playerId");
		new ParseQuery(new ParseQueryResponse() {
			@Override
			public void onload(String response) {
				Array<LeaderboardElement> elements = new Array<LeaderboardElement>();
				// This stays -1 when none of the returned rows belongs to the player.
				int current = -1;
				// Rows come in the server's order, highest score first, because of order=-score;
				// limit 50 and skip 0 give the top 50.
				for(JsonValue row : new JsonReader().parse(response).get("results")){
					boolean mine = playerId.equals(row.getString("playerId", null));
					// The first matching row gives the player's index, and its objectId is saved
					// so the next sendScore updates that row. Any later matching rows are still
					// marked as the player's but do not move the index.
					if(mine && current == -1){
						current = elements.size;
						setLeaderboardObjectId(row.getString("objectId"));
					}
					elements.add(new LeaderboardElement(crazyBelts, row.getString("name", ""), row.getInt("score", 0), mine));
				}
				screen.leaderboardElements = elements;
				screen.currentUserIndex = current;
				screen.stateLeaderboard = false;
				// The ready flag is set last, after the elements, the index and the state flag.
				screen.fillLeaderboard = true;
			}

			@Override
			public void onerror() {
				// Any failure replaces the loading text with the no-connection text and keeps that
				// message showing.
				screen.stateLeaderboardText = crazyBelts.languageManager.getString("LeaderboardNoConnection");
				screen.stateLeaderboard = true;
			}
		}).get(serverURL + "/classes/Leaderboard", "order=-score&limit=" + limit + "&skip=" + skip);
	}
}
