/*
 * Both tests build the activity through Play, which waits until the game has loaded and shows the
 * main screen, then look up labels on the stage that takes input. The second test turns off the
 * static EXTERNAL_LINKS flag and restores it in finally, because a static flag outlives one test.
 */
package com.norradex.crazybelts1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norradex.crazybelts.CrazyBelts;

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

	@Test
	public void withoutExternalLinksTheMainMenuHasNoFacebookButton() {
		CrazyBelts.EXTERNAL_LINKS = false;
		try {
			Play play = new Play();
			assertNotNull(play.text("Play"));
			assertNull(play.text("Log in"));
			// With the flag off, the language change and the button refresh only have to run
			// without throwing.
			play.game.changeLanguage();
			play.game.updateStatesFacebookButtons();
		} finally {
			CrazyBelts.EXTERNAL_LINKS = true;
		}
	}
}
