package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity, as Android creates it, goes from the splash to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startReachesTheMainMenu() {
		Play play = new Play();
		assertEquals(play.game.mainScreen, play.game.getScreen());
		assertNotNull(play.text("Play"));
		assertNotNull(play.text("Duty Free"));
	}
}
