/*
 * Starts the game before each test and waits for the menu with Play fully shown, then stops the
 * game after the test so that the next one starts fresh. The tests check the menu's Connect button
 * and stored login platform, a refused sign-in, and how the back key opens and closes the exit
 * dialog.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.promo.ExitPromoDialog;
import com.elnevex.match3.core.utils.LoginPlatformStore;
import com.goodlogic.common.standin.OfflineSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StartPathTest {
	/**
	 * Set anew by startToTheMenu before each test.
	 */
	GameScreen game;

	@Before
	public void startToTheMenu() throws Exception {
		game = GameTestSupport.startGame();
		// The test waits for an alpha of 1, so Play has fully appeared before any test touches the
		// menu.
		waitFor("the menu with Play shown", () -> game.getScreen() == game.menuScreen
				&& button("play").isVisible() && button("play").getColor().a == 1);
	}

	@After
	public void stop() {
		GameTestSupport.stopGame();
	}

	Button button(String name) {
		return game.menuScreen.findActor(name);
	}

	@Test
	public void startsFromTheLogoAndLoadingToTheMenuWithConnectAndPlay() throws Exception {
		assertTrue(onGame(() -> button("connect").isVisible()));
		// The stored login platform at start must be "weibo".
		assertEquals("weibo", onGame(() -> LoginPlatformStore.getInstance().getPreference("LoginPlatform")));
	}

	@Test
	public void connectWithTheSignInRefusingShowsItsMessageAndEnablesTheButtonsAgain() throws Exception {
		onGame(() -> {
			// The disabled buttons and the loading indicator are checked in the same onGame block
			// as the click.
			click(button("connect"));
			assertTrue(button("play").isDisabled());
			assertTrue(game.menuScreen.findActor("loading").isVisible());
			return null;
		});
		waitFor("the refusal shown", () -> {
			// Stage.getActors gives only the root's direct children, so the refusal label must sit
			// at the top level of the stage to be found.
			for (Actor actor : game.menuScreen.getStage().getActors()) {
				if (actor instanceof Label && ((Label) actor).textEquals(OfflineSignIn.REFUSED)) {
					return true;
				}
			}
			return false;
		});
		onGame(() -> {
			// Once the refusal is shown, both buttons work again and the loading indicator is
			// gone.
			assertFalse(button("connect").isDisabled());
			assertFalse(button("play").isDisabled());
			assertFalse(game.menuScreen.findActor("loading").isVisible());
			return null;
		});
	}

	@Test
	public void backOpensTheExitDialogAndASecondBackClosesIt() throws Exception {
		// The key goes straight into the stage, as a device back key would, with no click needed.
		onGame(() -> game.menuScreen.getStage().keyDown(Input.Keys.BACK));
		assertEquals(1, exitDialogs());
		onGame(() -> game.menuScreen.getStage().keyDown(Input.Keys.BACK));
		assertEquals(0, exitDialogs());
	}

	int exitDialogs() {
		return onGame(() -> {
			int count = 0;
			// Only ExitPromoDialogs among Play's siblings are counted. The first BACK must add
			// exactly one, and the second must remove it.
			for (Actor actor : game.menuScreen.getStage().getRoot().findActor("play").getParent().getChildren()) {
				if (actor instanceof ExitPromoDialog) {
					count++;
				}
			}
			return count;
		});
	}
}
