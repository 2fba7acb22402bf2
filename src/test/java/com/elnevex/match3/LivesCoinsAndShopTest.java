/*
 * Drives the map's lives-and-coins bar and the dialogs behind it as a player does, starting each
 * test from the map with five lives shown. Taps go through tap, which first waits for the actor to
 * exist and be shown, then clicks it on the game's thread. Lives and coins are checked both
 * through the game's data facade and through the bar's labels. Time-based rules, such as the life
 * refill and the lottery wait, are tested by shifting stored times back instead of waiting. A test
 * sign-in, set as the social service, records what a won level submits and what answer comes back.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.dialog.BuyHeartDialog;
import com.elnevex.match3.core.dialog.CoinShopDialog;
import com.elnevex.match3.core.dialog.LotteryDialog;
import com.elnevex.match3.core.dialog.PassConditionDialog;
import com.elnevex.match3.core.dialog.ProfileDialog;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.hud.GameSettingPanel;
import com.elnevex.match3.core.hud.LevelSettingPanel;
import com.elnevex.match3.core.hud.LotteryReminder;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.map2.LevelNodeGroup;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.elnevex.match3.core.utils.LocalGameData;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.scene2d.ui.actors.PriceButton;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.standin.OfflineBilling;
import com.goodlogic.common.standin.OfflineSignIn;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * The lives and coins bar on the map, its heart and coin dialogs, the lottery, the map's settings
 * and profile, and a signed-in player's results.
 */
public class LivesCoinsAndShopTest extends LevelTestBase {
	/**
	 * One minute in milliseconds, the unit the stored clock times are shifted by.
	 */
	static final long MINUTE = 60 * 1000L;

	@Before
	public void toTheMap() throws Exception {
		openTheMap();
		waitFor("the bar showing the five first lives", () -> barText("myLivesLabel").equals("5"));
	}

	void openTheMap() throws Exception {
		// Play must be visible, not only present, before the tap.
		waitFor("the menu's Play", () -> game.getScreen() == game.menuScreen && game.menuScreen.findActor("play").isVisible());
		tap(() -> game.menuScreen.findActor("play"));
		waitFor("the map", () -> game.getScreen() == game.mainScreen);
	}

	/** Leaves the map for the menu and comes back, as a player who closes the map and opens it later. */
	void reopenTheMap() throws Exception {
		// BACK is sent to the map's stage as a key press; openTheMap then waits for the menu
		// before tapping Play.
		onGame(() -> game.mainScreen.getStage().keyDown(Input.Keys.BACK));
		openTheMap();
	}

	/** Taps the actor once it is found and shown. */
	void tap(Callable<Actor> actor) throws Exception {
		// The callable is asked again on every poll, so an actor created later is still found. It
		// is asked once more on the game's thread for the click, so the click hits the actor as it
		// is then.
		waitFor("an actor to tap", () -> actor.call() != null && actor.call().isVisible());
		onGame(() -> {
			click(actor.call());
			return null;
		});
	}

	/** The first actor of the type on the map, or null. Call it on the game's thread. */
	<T extends Actor> T onTheMap(Class<T> type) {
		// The search recurses, so it reaches actors nested inside groups, unlike shown in
		// LevelTestBase.
		return MapFlowTest.find(game.mainScreen.getStage().getRoot(), type);
	}

	/** The text of the bar's label. Call it on the game's thread. */
	String barText(String label) {
		return ((Label) onTheMap(TopBag.class).findActor(label)).getText().toString();
	}

	/** The actors of the type in the group's tree, in drawing order. Call it on the game's thread. */
	static <T extends Actor> List<T> all(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A group that matches the type is still searched, so its nested matches follow it in the
		// list.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
			if (actor instanceof Group) {
				found.addAll(all((Group) actor, type));
			}
		}
		return found;
	}

	static boolean showsText(Group group, String text) {
		for (Label label : all(group, Label.class)) {
			if (label.textEquals(text)) {
				return true;
			}
		}
		return false;
	}

	int coins() {
		return onGame(() -> GameDataFacade.getInstance().getCoins());
	}

	int lives() {
		return onGame(() -> GameDataFacade.getInstance().getLives());
	}

	/** Moves the time the lives clock started back by the minutes, as if they had passed. */
	void minutesPass(int minutes) {
		onGame(() -> {
			// The time is read through the facade and written back to LocalGameData. Moving the
			// start back by n minutes reads the same as n minutes having passed.
			long lost = GameDataFacade.getInstance().getLastLostLifeTime();
			LocalGameData.getInstance().setLastLostLifeTime(lost - minutes * MINUTE);
			return null;
		});
	}

	@Test
	public void aLifeTakenComesBackFifteenMinutesLater() throws Exception {
		onGame(() -> {
			GameDataFacade.getInstance().consumeLives(1);
			return null;
		});
		// Right after the loss, the wait reads 14:xx or 15:xx.
		waitFor("the bar showing 4 lives and the wait for the next", () -> barText("myLivesLabel").equals("4")
				&& barText("timeLabel").matches("1[45]:\\d\\d"));
		// After 14 minutes the map is reopened so the bar reads the clock again. The wait is then
		// 0:xx or 1:xx, and the life is not back yet.
		minutesPass(14);
		reopenTheMap();
		waitFor("the wait shown as at most a minute", () -> barText("timeLabel").matches("[01]:\\d\\d"));
		assertEquals("4", onGame(() -> barText("myLivesLabel")));
		assertEquals(4, lives());

		// The fifteenth minute ends the wait: four lives become five, and the timer reads Full.
		minutesPass(1);
		reopenTheMap();
		waitFor("the life back", () -> barText("myLivesLabel").equals("5") && barText("timeLabel").equals("Full"));
		assertEquals(5, lives());
	}

	/** Taps the buy button of the heart dialog on the map, once it is shown. */
	BuyHeartDialog buyAHeart() throws Exception {
		// The first tap only waits for the dialog to be shown and taps it. The dialog is then
		// captured so its buy button can be found.
		tap(() -> onTheMap(BuyHeartDialog.class));
		BuyHeartDialog dialog = onGame(() -> onTheMap(BuyHeartDialog.class));
		tap(() -> dialog.findActor("buy"));
		return dialog;
	}

	@Test
	public void aHeartIsBoughtForItsCoinsAndNotWithTooFew() throws Exception {
		onGame(() -> {
			// 300 coins and all five lives gone.
			GameDataFacade.getInstance().setCoins(300);
			GameDataFacade.getInstance().consumeLives(5);
			return null;
		});
		waitFor("the bar showing no life left", () -> barText("myLivesLabel").equals("0"));

		// With no life left, the first level's Play offers the hearts.
		tap(() -> onTheMap(LevelNodeGroup.class));
		PassConditionDialog goal = onGame(() -> onTheMap(PassConditionDialog.class));
		tap(() -> goal.findActor("play"));
		// One heart costs 200 coins here: 300 drops to 100, and lives go from 0 to 1.
		buyAHeart();
		waitFor("the heart dialog gone and the bar showing the heart bought", () -> onTheMap(BuyHeartDialog.class) == null
				&& barText("myLivesLabel").equals("1") && barText("myCoinsLabel").equals("100"));
		assertEquals(1, lives());
		assertEquals(100, coins());

		// Asked again from the bar with only 100 coins, the dialog says the coins are too few and
		// holds a coin shop inside it. Lives and coins stay as they were.
		tap(() -> goal.findActor("close"));
		tap(() -> onTheMap(TopBag.class).findActor("addLives"));
		BuyHeartDialog dialog = buyAHeart();
		waitFor("the dialog saying the coins are too few", () -> showsText(dialog, "Coins is not enough!"));
		assertTrue(onGame(() -> dialog.getStage() != null && MapFlowTest.find(dialog, CoinShopDialog.class) != null));
		assertEquals(1, lives());
		assertEquals(100, coins());
	}

	@Test
	public void theShopListsItsPacksAndAPurchaseAnsweredUnpaidGivesNoCoins() throws Exception {
		tap(() -> onTheMap(TopBag.class).findActor("addCoins"));
		waitFor("the shop", () -> onTheMap(CoinShopDialog.class) != null);
		CoinShopDialog shop = onGame(() -> onTheMap(CoinShopDialog.class));
		List<PriceButton> buyButtons = onGame(() -> all(shop, PriceButton.class));
		// The shop lists five packs.
		assertEquals(5, buyButtons.size());

		// Billing answers unpaid at first, so the bar and the stored coins both stay at 0.
		tap(() -> buyButtons.get(0));
		waitFor("the failure shown", () -> showsText(shop, "Buy Failure!"));
		assertEquals(0, coins());
		assertEquals("0", onGame(() -> barText("myCoinsLabel")));

		// The same purchase answered paid, as only a test may have it, brings the pack's coins.
		((OfflineBilling) GoodLogic.billing).answerPaid = true;
		tap(() -> buyButtons.get(0));
		// The first pack takes the coins from 0 to 1000.
		waitFor("the coins of the pack in the bar", () -> barText("myCoinsLabel").equals("1000"));
		assertEquals(1000, coins());
	}

	/** The items of the lottery dialog on the map, top left first. */
	List<LotteryDialog.LotteryItem> lotteryItems() {
		return onGame(() -> all(onTheMap(LotteryDialog.class), LotteryDialog.LotteryItem.class));
	}

	static boolean revealed(LotteryDialog.LotteryItem item) {
		// An item shows its onGroup once it has turned.
		return item.findActor("onGroup").isVisible();
	}

	LotteryDialog openTheLottery() throws Exception {
		// The first tap opens the dialog from the reminder; the second only waits for the dialog
		// to be shown before it is captured.
		tap(() -> onTheMap(LotteryReminder.class));
		tap(() -> onTheMap(LotteryDialog.class));
		return onGame(() -> onTheMap(LotteryDialog.class));
	}

	@Test
	public void theLotterySpinsOnceForItsCoinsAndThenWaits() throws Exception {
		// The reminder's onGroup being shown means a spin is ready.
		assertTrue(onGame(() -> onTheMap(LotteryReminder.class).findActor("onGroup").isVisible()));
		LotteryDialog dialog = openTheLottery();
		LotteryDialog.LotteryItem item = lotteryItems().get(0);
		// The reward is read from the item's numLabel before the tap, so the coins after the spin
		// can be matched against it.
		int reward = Integer.parseInt(onGame(() -> ((Label) item.findActor("numLabel")).getText().toString()));
		tap(() -> item);
		waitFor("the reward in the bar", () -> barText("myCoinsLabel").equals("" + reward));
		assertEquals(reward, coins());
		// After the spin, the dialog counts down from 14 or 15 minutes.
		assertTrue(onGame(() -> ((Label) dialog.findActor("timeLabel")).getText().toString().matches("1[45]:\\d\\d")));

		tap(() -> dialog.findActor("close"));
		waitFor("the dialog gone and the reminder counting down", () -> onTheMap(LotteryDialog.class) == null
				&& onTheMap(LotteryReminder.class).findActor("offGroup").isVisible());
		// The spin time is kept to prove that the tap during the wait does not spin again.
		long spinTime = onGame(() -> GameDataFacade.getInstance().getLastLotteryTime());

		openTheLottery();
		List<LotteryDialog.LotteryItem> items = lotteryItems();
		tap(() -> items.get(0));
		// The tap comes during the wait. One second later no item has turned, and neither the
		// coins nor the spin time have changed.
		Thread.sleep(1000);
		onGame(() -> {
			for (LotteryDialog.LotteryItem waiting : items) {
				assertFalse(revealed(waiting));
			}
			return null;
		});
		assertEquals(reward, coins());
		assertEquals(spinTime, (long) onGame(() -> GameDataFacade.getInstance().getLastLotteryTime()));

		// Fifteen minutes after the spin, the next one is there.
		onGame(() -> {
			// Moving the spin back 15 minutes ends the wait. The dialog then reads OK, and the
			// items found on the second opening take a tap again.
			GameDataFacade.getInstance().setLastLotteryTime(spinTime - 15 * MINUTE);
			return null;
		});
		waitFor("the dialog saying OK", () -> ((Label) onTheMap(LotteryDialog.class).findActor("timeLabel")).textEquals("OK"));
		tap(() -> items.get(0));
		waitFor("the item turned", () -> revealed(items.get(0)));
	}

	@Test
	public void theLotteryWonIsPaidThoughThePlayerTapsCloseAsTheItemTurns() throws Exception {
		LotteryDialog dialog = openTheLottery();
		LotteryDialog.LotteryItem item = lotteryItems().get(0);
		int reward = Integer.parseInt(onGame(() -> ((Label) item.findActor("numLabel")).getText().toString()));
		tap(() -> item);
		waitFor("the item turned", () -> revealed(item));
		onGame(() -> {
			// Close is tapped right after the item has turned, and the reward must still reach the
			// bar and the stored coins.
			GameTestSupport.clickWhereShown(dialog.findActor("close"));
			return null;
		});
		waitFor("the reward in the bar", () -> barText("myCoinsLabel").equals("" + reward));
		assertEquals(reward, coins());
	}

	@Test
	public void theMapsSettingsSwitchMusicAndSoundWhichTheLevelsPanelShowsAfterARestart() throws Exception {
		LevelSettingPanel panel = onGame(() -> onTheMap(LevelSettingPanel.class));
		// The menu opens the panel, and the musicOn and soundOn taps switch both off, as the
		// SoundPlayer flags show.
		tap(() -> panel.findActor("menu"));
		tap(() -> panel.findActor("musicOn"));
		tap(() -> panel.findActor("soundOn"));
		assertFalse(SoundPlayer.musicEnabled);
		assertFalse(SoundPlayer.soundEnabled);

		// The restart gives a new GameScreen. game is reassigned so that open, shown and onTheMap
		// look at the new one. The switches must survive the restart.
		game = GameTestSupport.restartGame();
		openTheMap();
		play(1);
		GameSettingPanel levelPanel = onGame(() -> shown(GameSettingPanel.class));
		tap(() -> levelPanel.findActor("menu"));
		// The level's panel must show music and sound off after the restart.
		waitFor("the level's panel showing music and sound off", () -> levelPanel.findActor("musicOff").isVisible()
				&& levelPanel.findActor("soundOff").isVisible() && !levelPanel.findActor("musicOn").isVisible());
		// Tapping the off switches turns both back on.
		tap(() -> levelPanel.findActor("musicOff"));
		tap(() -> levelPanel.findActor("soundOff"));
		assertTrue(SoundPlayer.musicEnabled);
		assertTrue(SoundPlayer.soundEnabled);
	}

	@Test
	public void theMenuReopenedAtOnceAfterProfileKeepsItsItemsAndOpensNoProfile() throws Exception {
		LevelSettingPanel panel = onGame(() -> onTheMap(LevelSettingPanel.class));
		Actor music = onGame(() -> panel.findActor("musicGroup"));
		tap(() -> panel.findActor("menu"));
		// The menu counts as open once musicGroup has no actions left running.
		waitFor("the menu open", () -> !music.hasActions());
		// Profile and menu are tapped in one game-thread call, with no frame between the two taps.
		onGame(() -> {
			click(panel.findActor("profile"));
			click(panel.findActor("menu"));
			return null;
		});
		waitFor("the menu open again", () -> !music.hasActions());
		onGame(() -> {
			assertTrue(music.isVisible() && panel.findActor("profile").isVisible());
			assertNull(onTheMap(ProfileDialog.class));
			return null;
		});
	}

	@Test
	public void theProfileOfAPlayerSignedOutLeadsToTheMenusConnectWhichIsRefused() throws Exception {
		LevelSettingPanel panel = onGame(() -> onTheMap(LevelSettingPanel.class));
		tap(() -> panel.findActor("menu"));
		tap(() -> panel.findActor("profile"));
		waitFor("the profile dialog", () -> onTheMap(ProfileDialog.class) != null);
		ProfileDialog profile = onGame(() -> onTheMap(ProfileDialog.class));
		// hasLogin stays hidden for a player who is signed out.
		assertFalse(onGame(() -> profile.findActor("hasLogin").isVisible()));
		tap(() -> profile.findActor("loginWithFacebook"));
		// The sign-in's refusal text must appear on the menu's stage.
		waitFor("the menu showing the refusal", () -> game.getScreen() == game.menuScreen
				&& showsText(game.menuScreen.getStage().getRoot(), OfflineSignIn.REFUSED));
	}

	/** A sign-in the test makes: signed in, and the level results it sends are refused as the stand-in's. */
	static class SignedIn extends OfflineSignIn {
		/**
		 * sent holds the level data given to submit. answer holds the result once it has been
		 * passed on to the game's callback.
		 */
		LevelData sent;
		PurchaseCallback.PurchaseResult answer;

		@Override
		public boolean isLoggedIn() {
			return true;
		}

		@Override
		public void submit(LevelData levelData, final PurchaseCallback callback) {
			sent = levelData;
			// answer is set only after the game's own callback has returned, so a non-null answer
			// means the game has finished handling the result.
			super.submit(levelData, new PurchaseCallback() {
				@Override
				public void onResult(PurchaseResult result) {
					callback.onResult(result);
					answer = result;
				}
			});
		}
	}

	@Test
	public void aWinOfAPlayerSignedInIsSavedInTheOnlineDataAndStaysRightWhenTheBackendFails() throws Exception {
		SignedIn signedIn = new SignedIn();
		// The service is replaced before play, so the win's submit goes through signedIn.
		SocialManager.service = signedIn;
		play(1);
		onGame(() -> {
			for (ItemData goal : level.goalTracker.getTargets()) {
				// Every goal is set to its target and the moves to 0 before the result is checked,
				// which ends the level in a win.
				goal.progress = goal.targetCount;
			}
			level.goalTracker.setLeftMoves(0);
			view.board.checkLevelResult();
			return null;
		});
		waitFor("the backend's answer", () -> signedIn.answer != null);
		// The backend refuses the submit.
		assertFalse(signedIn.answer.success);
		onGame(() -> {
			// The online data must still hold the score and stars that were sent, with at least
			// one star. There is no objectId, because the backend failed. The level counts as
			// passed, and no record is written locally.
			LevelData saved = OnlineGamePreferencesHelper.getInstance().getLevelData(1);
			assertEquals(signedIn.sent.getScore(), saved.getScore());
			assertEquals(signedIn.sent.getStarNum(), saved.getStarNum());
			assertTrue(saved.getStarNum() > 0);
			assertNull(saved.getObjectId());
			assertEquals(1, GameDataFacade.getInstance().getPassedLevel());
			assertNull(LocalGameData.getInstance().getLevelRecord(1));
			return null;
		});
		// The facade reports the level's 100 coins while LocalGameData stays at 0.
		waitFor("the level's coins counted", () -> GameDataFacade.getInstance().getCoins() == 100);
		assertEquals(0, (int) onGame(() -> LocalGameData.getInstance().getCoins()));
	}
}
