/*
 * Reads one board entry of data/levels.json and creates its physics objects in the given world.
 * One running ID numbers them in the order boards, circles, cubes, engines, shocks. All objects go
 * into one list that update, render and dispose walk in that order, so the launcher, added last,
 * is drawn on top. Shocks are also kept in a list of their own so the screen can switch their
 * rays. dispose must receive the world the level was built in.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.GameBoard;
import com.norradex.crazybelts.game.GameCircle;
import com.norradex.crazybelts.game.GameCube;
import com.norradex.crazybelts.game.GameElectricShock;
import com.norradex.crazybelts.game.GameEngine;
import com.norradex.crazybelts.game.GameLauncher;
import com.norradex.crazybelts.game.GameObject;
import com.norradex.crazybelts.game.luggages.Luggage;

/**
 * One board of data/levels.json built in a world: boards, obstacles, electric shocks and the
 * launcher, plus the board's time and luggage counts. Obstacles are "x, y, size" with optional
 * "toX, toY, speed"; shocks are "x0, y0, x1, y1, frequency, timespan" with optional
 * "toX0, toY0, speed0" and "toX1, toY1, speed1".
 */
public class Level {
	public final float time;
	public final int luggages, vip, dogs;
	public final GameLauncher launcher;
	private final Array<GameObject> objects = new Array<GameObject>();
	private final Array<GameElectricShock> shocks = new Array<GameElectricShock>();

	public Level(CrazyBelts crazyBelts, GameScreen gameScreen, World world, Array<Luggage> luggageList, int board) {
		// board indexes the top-level array, so board 0 is the first entry; the file is parsed
		// again on each build.
		JsonValue data = new JsonReader().parse(Gdx.files.internal("data/levels.json")).get(board);
		AssetManager assets = crazyBelts.assetManager;
		time = data.getFloat("time");
		luggages = data.getInt("luggages");
		vip = data.getInt("vip");
		dogs = data.getInt("dogs");

		int id = 0;
		for (JsonValue nodes = data.getChild("boards"); nodes != null; nodes = nodes.next) {
			GameBoard gameBoard = new GameBoard(world, id++, assets);
			float[] n = nodes.asFloatArray();
			// Each board entry is a flat list x0, y0, x1, y1, ...; an odd value left over at the
			// end is ignored.
			for (int i = 0; i + 1 < n.length; i += 2) {
				gameBoard.addNode(n[i], n[i + 1]);
			}
			objects.add(gameBoard);
		}
		for (JsonValue v = data.getChild("circles"); v != null; v = v.next) {
			float[] f = v.asFloatArray();
			// Index 2 is the size; target reads indices 3 and 4 and speed reads index 5, each
			// giving null when the array is too short.
			objects.add(new GameCircle(f[0], f[1], target(f, 3), speed(f, 5), f[2], world, id++, assets));
		}
		for (JsonValue v = data.getChild("cubes"); v != null; v = v.next) {
			float[] f = v.asFloatArray();
			objects.add(new GameCube(f[0], f[1], target(f, 3), speed(f, 5), f[2], world, id++, assets));
		}
		for (JsonValue v = data.getChild("engines"); v != null; v = v.next) {
			float[] f = v.asFloatArray();
			objects.add(new GameEngine(f[0], f[1], target(f, 3), speed(f, 5), f[2], world, id++, assets));
		}
		for (JsonValue v = data.getChild("shocks"); v != null; v = v.next) {
			float[] f = v.asFloatArray();
			// Indices 4 and 5 are frequency and timespan; the first end moves toward indices 6 and
			// 7 at the speed at index 8, the second toward 9 and 10 at the speed at 11.
			GameElectricShock shock = new GameElectricShock(crazyBelts, gameScreen, world, luggageList, f[0], f[1], f[2],
					f[3], target(f, 6), target(f, 9), speed(f, 8), speed(f, 11), f[4], f[5]);
			shocks.add(shock);
			objects.add(shock);
		}
		// The launcher is the only object built without the world.
		launcher = new GameLauncher(data.getFloat("launcher"), assets);
		objects.add(launcher);
	}

	private static Vector2 target(float[] f, int i) {
		// Needs both coordinates: an array that ends right after toX gives no target.
		return f.length > i + 1 ? new Vector2(f[i], f[i + 1]) : null;
	}

	private static Float speed(float[] f, int i) {
		// null when the array stops before index i.
		return f.length > i ? f[i] : null;
	}

	public void activateRays() {
		// Only shocks have rays; GameScreen.setPause calls these two methods.
		for (GameElectricShock shock : shocks) {
			shock.activateRay();
		}
	}

	public void blockRays() {
		for (GameElectricShock shock : shocks) {
			shock.blockRay();
		}
	}

	public void update(float deltaTime) {
		for (int i = 0; i < objects.size; i++) {
			objects.get(i).update(deltaTime);
		}
	}

	public void render(SpriteBatch batch) {
		for (int i = 0; i < objects.size; i++) {
			objects.get(i).render(batch);
		}
	}

	public void dispose(World world) {
		for (int i = 0; i < objects.size; i++) {
			objects.get(i).dispose(world);
		}
	}
}
