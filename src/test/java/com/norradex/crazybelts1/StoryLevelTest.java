/*
 * Plays story levels of the first airport through Play and checks the level screen's menus, clock,
 * stars and miles against the saved state. intro() unlocks and starts a level and reads its ray
 * cycle from levels.json. go() records the clock and taps play, and drop() waits for a chosen
 * phase of the cycle before tapping the launcher, so timing alone decides whether a luggage is
 * burned. reload() reseeds MathUtils.random, so the luggage order is known. The last test builds
 * every board from levels.json in its own Box2D world and drops a luggage through it.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.gameModes.Level;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;
import com.norradex.crazybelts.gamestate.LevelState;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A story level played from MainActivity: drops, rays, stars, the clock, pause, boosters, results and the level data. */
@RunWith(RobolectricTestRunner.class)
public class StoryLevelTest {
	/** Ray phases (s into a ray cycle) for a tap on the launcher whose luggage crosses the ray on or off (levels 9, 12). */
	private static final float BURN = 0.5f, SAFE = 1.6f;
	/** With this seed a reload of level 9 drops a plain luggage, then the VIP. */
	private static final int PLAIN_THEN_VIP = 2;
	/**
	 * Body user data names for obstacles; the board data lists them under the plural of each name.
	 */
	private static final List<String> OBSTACLES = Arrays.asList("circle", "cube", "engine");
	private Play play;
	private GameScreenNormal s;
	/**
	 * The clock counts down, so start - getTime() is the time played since go(); cycle is the sum
	 * of values 4 and 5 of the level's first ray entry.
	 */
	private float start, cycle;

	private Object state(String key) {
		return play.game.usersManager.gameStateManager.getField(key);
	}

	private void set(String key, Object value) {
		play.game.usersManager.gameStateManager.setField(key, value);
	}

	private LevelState lhr(int n) {
		// Levels are numbered from 1, while the list starts at 0.
		return ((AirportState) state("lhr")).levels.get(n - 1);
	}

	/** Level n unlocked and started: MenuIntro shows. */
	private void intro(int n) {
		lhr(n).unlocked = true;
		s = play.startLevel(n);
		// Board data is read at index n for level n.
		JsonValue shocks = new JsonReader().parse(Gdx.files.internal("data/levels.json")).get(n).get("shocks");
		// With no rays, cycle is 1, so drop() rounds up to whole seconds.
		cycle = shocks == null ? 1 : shocks.get(0).getFloat(4) + shocks.get(0).getFloat(5);
	}

	/** MenuIntro's play button: the clock and the rays start. */
	private void go() {
		start = s.getTime();
		// Button 0 of the intro menu is play.
		play.tap(play.button(0));
	}

	/** The next tap on the launcher at this phase of the ray cycle, the launcher at rest (its wobble lasts 1.15 s). */
	private void drop(float phase) {
		// The first elapsed time that is at least 1.2 s ahead and falls at the given phase of the
		// cycle; for example, with elapsed 3.0, cycle 2 and phase 0.5, ceil((3.0 + 1.2 - 0.5) / 2)
		// = 2, so the target is 4.5.
		float target = (float) Math.ceil((start - s.getTime() + 1.2f - phase) / cycle) * cycle + phase;
		play.until(() -> s.isWon() || s.isFailed() || start - s.getTime() >= target);
		// The tap goes at the launcher's x, 10 pixels below the top of the screen; nothing is
		// tapped once the level has ended.
		if (!s.isWon() && !s.isFailed()) play.gdx.tap(s.level.launcher.getGameLauncherXCenter(), 10);
	}

	private void win() {
		// At most 12 safe drops; the loop stops early on a win or a failure, and a failure makes
		// the assert fail.
		for (int i = 0; i < 12 && !s.isWon() && !s.isFailed(); i++) drop(SAFE);
		assertTrue(s.isWon());
	}

	/** Pause, then reload the level with a known luggage order. */
	private void reload(int seed) {
		// Button 0 pauses. The seed is set just before the reload button so that the reloaded
		// level draws its luggages from it.
		play.tap(play.button(0));
		MathUtils.random.setSeed(seed);
		play.tap(play.button(2));
		// The reload puts the clock back at the level's full time, so elapsed time counts from
		// there.
		start = s.level.time;
	}

	@Test
	public void wonLevelsSaveTheirResultAndUnlockTheNextLevelTheBoostersAndTheInfiniteBoard() {
		play = new Play();
		intro(1);
		go();
		win();
		assertEquals(s.menuSuccess, s.menusStage.getMenu());
		assertNotNull(play.text("+ 30 Miles"));
		// The saved time equals the elapsed time, to within 0.05 s.
		assertEquals(start - s.getTime(), lhr(1).time, 0.05f);
		play = play.restart();
		assertEquals(3, lhr(1).stars);
		assertEquals(30, lhr(1).miles);
		assertTrue(lhr(2).unlocked);
		assertFalse(lhr(3).unlocked);
		assertEquals(30, state("miles"));

		intro(6);
		go();
		win();
		// Winning level 6 turns boosters on, but the infinite board stays locked.
		assertEquals(true, state("boostersActive"));
		assertFalse(((AirportState) state("infinite")).unlocked);
		lhr(12).unlocked = true;
		// Button 0 of the success menu leads to level selection, where startLevel takes over.
		play.tap(play.button(0));
		intro(12);
		go();
		win();
		assertTrue(((AirportState) state("infinite")).unlocked);
		// The three wins add up: 30, 50 and 70 miles.
		assertEquals(30 + 50 + 70, state("miles"));
		assertEquals(30 + 50 + 70, play.game.getMilesBox().getCurrentMiles());
	}

	@Test
	public void aBurnedLuggageCostsAStarAndABurnedVipFailsTheLevel() {
		play = new Play();
		intro(9);
		go();
		reload(PLAIN_THEN_VIP);
		// With this seed the first luggage is plain, and it is burned: the level is still won,
		// with one star fewer and 50 miles.
		drop(BURN);
		win();
		assertEquals(2, lhr(9).stars);
		assertEquals(50, lhr(9).miles);
		MathUtils.random.setSeed(PLAIN_THEN_VIP);
		// Button 1 of the success menu replays the level; the same seed makes the second burned
		// drop hit the VIP, which fails the level.
		play.tap(play.button(1));
		go();
		drop(BURN);
		drop(BURN);
		play.until(s::isFailed);
		assertEquals(s.menuFail, s.menusStage.getMenu());
		assertNotNull(play.text("A VIP bag\ngot burned!"));
	}

	@Test
	public void theClockRunningOutOffersARevivePaidWithMilesAndAJohnnyWhoseNoFailsTheLevel() {
		play = new Play();
		set("boosterJohnny", 1);
		set("miles", 100);
		play.game.getMilesBox().addMiles(100);
		intro(1);
		go();
		// Counting frames as 0.016 s each, 2002 frames are just over 32 s, enough for level 1's
		// clock to run out.
		play.frames((int) (32 / 0.016f) + 2);
		assertEquals(s.menuReviveByTime, s.menusStage.getMenu());
		assertNotNull(play.text("Time is up!\nBuy 15 more seconds?"));
		assertNotNull(play.text("x1"));
		// Button 2 revives: miles go from 100 to 50, the one Johnny is spent, and the clock shows
		// 15 s.
		play.tap(play.button(2));
		assertEquals(50, state("miles"));
		assertEquals(50, play.game.getMilesBox().getCurrentMiles());
		assertEquals(0, state("boosterJohnny"));
		assertEquals(15, s.getTime(), 0.05f);
		play.frames((int) (15 / 0.016f) + 2);
		play.tap(play.button(2));
		// The next revive costs more than the 50 miles left, so need-more-miles shows; button -2
		// goes back to the revive menu, and button 1 declines, which fails the level.
		assertEquals(s.menuNeedMoreMiles, s.menusStage.getMenu());
		assertEquals(50, state("miles"));
		play.tap(play.button(-2));
		assertEquals(s.menuReviveByTime, s.menusStage.getMenu());
		play.tap(play.button(1));
		assertEquals(s.menuFail, s.menusStage.getMenu());
		assertNotNull(play.text("Time is up!"));
		assertTrue(s.isFailed());
		play.tap(play.button(2)); // retry: the level's first revive is at half price again
		play.frames((int) (32 / 0.016f) + 2);
		assertEquals(s.menuReviveByTime, s.menusStage.getMenu());
		assertNotNull(play.text("+ 50 Miles"));
	}

	@Test
	public void backPausesTheClockAndReturnResumesItAfterTheCountdown() {
		play = new Play();
		intro(1);
		go();
		play.frames(30);
		// BACK during play opens pause, and 100 frames there leave the clock unchanged.
		play.back();
		assertEquals(s.menuPause, s.menusStage.getMenu());
		float t = s.getTime();
		play.frames(100);
		// The last button resumes: the clock stays still for about 2.8 s (175 frames) of countdown
		// and runs again within 20 more frames.
		play.tap(play.button(-1));
		play.frames((int) (2.8f / 0.016f));
		assertEquals(t, s.getTime(), 0);
		play.frames(20);
		assertTrue(s.getTime() < t);
	}

	@Test
	public void boostersAreBoughtOrUsedAndChangePlay() {
		play = new Play();
		set("boostersActive", true);
		set("boosterJohnny", 0);
		set("miles", 100);
		play.game.getMilesBox().addMiles(100);
		intro(9);
		assertEquals("offered on levels 1-6 from now on", true, state("boostersActiveIntro"));
		// On the intro menu, button 1 buys a Johnny for all 100 miles; the next tap uses it and
		// adds 15 s to the 44 s clock.
		play.tap(play.button(1));
		assertEquals(1, state("boosterJohnny"));
		assertEquals(0, state("miles"));
		assertEquals(0, play.game.getMilesBox().getCurrentMiles());
		play.tap(play.button(1));
		assertEquals(0, state("boosterJohnny"));
		assertEquals(44 + 15, s.getTime(), 0);
		assertNotNull(play.text("Time 59 s"));
		// Usage rates are stored by level, so level 9 is at index 9.
		assertEquals(1, ((Array<BoostersUsageRate>) state("boostersUsageRate")).get(9).johnnyUsageRate);
		play.tap(play.button(1));
		// A third tap, with no Johnny and no miles left, opens need-more-miles, and button -2
		// returns to the intro menu.
		assertEquals(s.menuNeedMoreMiles, s.menusStage.getMenu());
		play.tap(play.button(-2));
		assertEquals(s.menuIntro, s.menusStage.getMenu());

		play.tap(play.button(3));
		assertEquals(2, state("boosterBullet"));
		// With button 3's booster taken, a drop at phase 1 s counts as one success 100 frames
		// later.
		go();
		drop(1f);
		play.frames(100);
		assertEquals(1, s.getLuggageSuccess());

		reload(PLAIN_THEN_VIP);
		// Paused again, button 5 takes the Color booster, which leaves 2 stored; button 3 is then
		// tapped, and three burned drops still fail the level.
		play.tap(play.button(0));
		play.tap(play.button(5));
		assertEquals(2, state("boosterColor"));
		play.tap(play.button(3));
		for (int i = 0; i < 3; i++) drop(BURN);
		play.until(s::isFailed);
		assertNotNull(play.text("Level failed"));
	}

	@Test
	public void aJohnnyUsedInTheFailMenuGoesToTheRetriedLevel() {
		play = new Play();
		set("boostersActive", true);
		intro(9);
		go();
		reload(PLAIN_THEN_VIP);
		drop(BURN);
		drop(BURN);
		play.until(s::isFailed);
		play.tap(play.button(3)); // Johnny
		assertEquals(2, state("boosterJohnny"));
		play.tap(play.button(2)); // retry
		// The Johnny bought in the fail menu carries into the retried level: its clock starts 15 s
		// above the level's time, and the stored count stays 2.
		assertEquals(s.level.time + 15, s.getTime(), 0.05f);
		assertEquals(2, state("boosterJohnny"));
	}

	private static int size(JsonValue data, String list) {
		// A list the data does not have counts as 0.
		return data.has(list) ? data.get(list).size : 0;
	}

	/** Whether the step from p to q crosses the line of the ray (x0, y0, x1, y1, ...) between its ends. */
	private static boolean crosses(float[] ray, Vector2 p, Vector2 q) {
		// Cross products give the side of the ray's line on which p and q lie. A product of at
		// most 0 means the step reached or passed the line, before != after excludes a step that
		// stays on it, and along, q's projection as a fraction of the ray, keeps the crossing
		// between the ends. For example, with ray (0,0,10,0), p (5,1) and q (5,-1), before is 10,
		// after is -10 and along is 0.5, so the step crosses.
		float dx = ray[2] - ray[0], dy = ray[3] - ray[1];
		float before = dx * (p.y - ray[1]) - dy * (p.x - ray[0]), after = dx * (q.y - ray[1]) - dy * (q.x - ray[0]);
		float along = ((q.x - ray[0]) * dx + (q.y - ray[1]) * dy) / (dx * dx + dy * dy);
		return before * after <= 0 && before != after && along >= 0 && along <= 1;
	}

	@Test
	public void everyBoardIsBuiltWithTheObjectsItsDataListsAndItsMoversStayOnScreen() {
		play = new Play();
		s = play.startLevel(1);
		JsonValue boards = new JsonReader().parse(Gdx.files.internal("data/levels.json"));
		// levels.json holds 61 boards; each is built in a world of its own with gravity -40.
		assertEquals(61, boards.size);
		ObjectIntMap<String> kinds = new ObjectIntMap<>();
		for (int b = 0; b < boards.size; b++) {
			JsonValue data = boards.get(b);
			World world = new World(new Vector2(0, -40), true);
			// Only board b's bodies live in this world, so every body counted belongs to it.
			Level level = new Level(play.game, s, world, new Array<>(), b);
			Array<Body> bodies = new Array<>();
			world.getBodies(bodies);
			ObjectIntMap<Object> counts = new ObjectIntMap<>();
			// Bodies are counted by their String user data, and every other body is counted as
			// other.
			for (Body body : bodies) counts.getAndIncrement(body.getUserData() instanceof String ? body.getUserData() : "other", 0, 1);
			// two emitters a shock; a board of n nodes has n node bodies and n - 1 segments
			int others = 2 * size(data, "shocks");
			for (JsonValue nodes = data.getChild("boards"); nodes != null; nodes = nodes.next) others += nodes.size - 1;
			assertEquals("board " + b, others, counts.get("other", 0));
			for (String kind : OBSTACLES) assertEquals("board " + b, size(data, kind + "s"), counts.get(kind, 0));
			for (String list : new String[] {"circles", "cubes", "engines", "shocks", "boards"}) kinds.getAndIncrement(list, 0, size(data, list));
			assertEquals(data.getFloat("time"), level.time, 0);
			assertEquals(data.getInt("luggages"), level.luggages);
			// The data's launcher value times 9 gives the launcher centre; world positions are
			// that divided by 9, and 480 / 9 is the screen width in the same units.
			assertEquals(data.getFloat("launcher") * 9, level.launcher.getGameLauncherXCenter(), 0);
			// a luggage dropped from the launcher at rest, the rays off: on screen until it leaves through the
			// bottom, it crosses every ray and meets an obstacle if there is one
			Luggage luggage = new Luggage(world, "red", level.launcher.getGameLauncherXCenter() / 9f, 76f, false, play.game.assetManager);
			boolean met = size(data, "circles") + size(data, "cubes") + size(data, "engines") == 0;
			int crossed = 0;
			for (int i = 0; !luggage.isDelivered(); i++) {
				Vector2 p = luggage.actorBody.getPosition().cpy();
				// At most 1250 steps of 0.016 s, or 20 s, and never past either side of the
				// screen.
				assertTrue("board " + b + " " + p, i < 1250 && p.x >= 0 && p.x <= 480 / 9f);
				world.step(0.016f, 8, 3);
				level.update(0.016f);
				for (Contact c : world.getContactList())
					met |= c.isTouching() && (OBSTACLES.contains(c.getFixtureA().getBody().getUserData()) || OBSTACLES.contains(c.getFixtureB().getBody().getUserData()));
				for (int r = 0; r < size(data, "shocks"); r++)
					if (crosses(data.get("shocks").get(r).asFloatArray(), p, luggage.actorBody.getPosition())) crossed |= 1 << r;
			}
			assertEquals("board " + b, (1 << size(data, "shocks")) - 1, crossed);
			assertTrue("board " + b, met);
			luggage.dispose(world);
			// With the rays on, after 1250 steps every body of the board must still lie within the
			// screen, so moving parts stay on it.
			level.activateRays();
			for (int i = 0; i < 1250; i++) {
				world.step(0.016f, 8, 3);
				level.update(0.016f);
			}
			for (Body body : bodies) {
				Vector2 p = body.getPosition();
				assertTrue("board " + b + " " + p, p.x >= 0 && p.x <= 480 / 9f && p.y >= 0 && p.y <= 800 / 9f);
			}
			level.dispose(world);
			// Disposing the level removes every body it made, leaving the world empty.
			assertEquals(0, world.getBodyCount());
			world.dispose();
		}
		// Each kind of list appears on at least one board, so none of the checks above passes only
		// because a list is empty.
		for (ObjectIntMap.Entry<String> kind : kinds) assertTrue(kind.key, kind.value > 0);
	}
}
