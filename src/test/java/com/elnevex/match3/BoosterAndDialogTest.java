/*
 * Drives level 1, plus levels 7 and 10, through the real game. Booster counts and coins are set on
 * the game thread, then the level is played and boosters and dialog buttons are clicked on that
 * thread. Waits poll game state until an animation or dialog has come. Each check reads
 * GameDataFacade, the goal tracker and the stage, so the order is always: set data, play, act,
 * wait, then assert. The booster unlock flag is static, so it is set before each test and cleared
 * after it.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.BoosterBar.Booster;
import com.elnevex.match3.core.dialog.BoosterBuyDialog;
import com.elnevex.match3.core.dialog.CoinShopDialog;
import com.elnevex.match3.core.dialog.SupplyDialog;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.hud.GameSettingPanel;
import com.elnevex.match3.core.promo.QuitGameDialog;
import com.elnevex.match3.core.promo.RateDialog;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.standin.OfflineAdService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Boosters and the dialogs of a level that the player opens: the buy, supply and pause dialogs, and
 * the level's settings menu.
 */
public class BoosterAndDialogTest extends LevelTestBase {
	@Before
	public void unlockTheBoosters() {
		// They unlock from levels 4 to 16 on: the switch spares passing those first.
		FeatureFlags.unlockAllBoosters = true;
	}

	@After
	public void lockTheBoosters() {
		// Cleared after each test because the static flag is shared by every test that runs later.
		FeatureFlags.unlockAllBoosters = false;
	}

	static GameDataFacade data() {
		return GameDataFacade.getInstance();
	}

	/** Gives the player the count of each booster and the coins, then plays level 1. */
	void playWith(int boosters, int coins) throws Exception {
		// Counts and coins are written before play, so the level starts with them already in
		// place.
		onGame(() -> {
			for (BoosterType type : BoosterType.values()) {
				data().setBoosterCount(type, boosters);
			}
			data().setCoins(coins);
			return null;
		});
		play(1);
	}

	Booster booster(BoosterType type) {
		// Every child of boosterGroup is cast to Booster, so the group must hold only boosters;
		// the method returns null when no booster has the type.
		for (Actor actor : ((Group) view.boosterBar.findActor("boosterGroup")).getChildren()) {
			if (((Booster) actor).getType() == type) {
				return (Booster) actor;
			}
		}
		return null;
	}

	void tapBooster(BoosterType type) {
		onGame(() -> {
			click(booster(type));
			return null;
		});
	}

	/** Taps the named actor of the first dialog of the type on the stage. */
	void tap(Class<? extends Group> dialog, String name) {
		onGame(() -> {
			click(shown(dialog).findActor(name));
			return null;
		});
	}

	/** The tiles in the rectangle of the two corner cells. Call it on the game's thread. */
	List<Tile> tiles(int col1, int row1, int col2, int row2) {
		List<Tile> tiles = new ArrayList<Tile>();
		for (int row = row1; row <= row2; row++) {
			// subList's end is exclusive, hence col2 + 1; for example, columns 2 to 4 give
			// subList(2, 5), which is three tiles.
			tiles.addAll(row(row).subList(col1, col2 + 1));
		}
		return tiles;
	}

	@Test
	public void eachBoosterHitsItsCellsOfTheTappedTileAndCountsDownWithoutTakingAMove() throws Exception {
		// Two of each booster, so a single use leaves the count of 1 checked below; with no coins,
		// nothing can be bought by mistake.
		playWith(2, 0);
		// Read once: no booster case may change the moves left.
		int moves = onGame(() -> level.goalTracker.getLeftMoves());
		// Each booster, tapped on the tile (3,3), and the corners of the cells that it hits.
		Object[][] cases = { { BoosterType.removeOne, new int[] { 3, 3, 3, 3 } },
				{ BoosterType.horizontal, new int[] { 0, 3, 7, 3 } }, { BoosterType.vertical, new int[] { 3, 0, 3, 7 } },
				{ BoosterType.bomb, new int[] { 2, 2, 4, 4 } } };
		for (Object[] boosterCase : cases) {
			BoosterType type = (BoosterType) boosterCase[0];
			int[] area = (int[]) boosterCase[1];
			// fill runs before each case so that the refill after the previous hit does not change
			// which tiles sit in the area, and the area is read in the same game-thread call.
			List<Tile> cells = onGame(() -> {
				fill();
				return tiles(area[0], area[1], area[2], area[3]);
			});
			tapBooster(type);
			onGame(() -> {
				click(tile(3, 3));
				return null;
			});
			// The tiles hit, read in the frame the hits start.
			Set<Tile> hit = new HashSet<Tile>();
			// addAll returns true only when the set grows, so the wait ends at the first poll that
			// sees hit tiles, and hit then holds exactly that frame's tiles.
			waitFor(type + " hitting", () -> hit.addAll(level.matchedElements));
			assertEquals(type.name(), new HashSet<Tile>(cells), hit);
			waitForTheBoardToSettle();
			onGame(() -> {
				assertEquals(1, data().getBoosterCount(type));
				assertNull(view.boosterBar.getSelected());
				assertEquals(moves, level.goalTracker.getLeftMoves());
				return null;
			});
		}
	}

	@Test
	public void theAddMovesBoosterAddsFiveMovesAtOnceAndIsNotLeftSelected() throws Exception {
		playWith(1, 0);
		int moves = onGame(() -> level.goalTracker.getLeftMoves());
		tapBooster(BoosterType.addMoves);
		assertNull(onGame(() -> view.boosterBar.getSelected()));
		// addMoves needs no tile tap; the count reaching 0 marks its use, after which the moves
		// must be 5 higher.
		waitFor("the booster used", () -> data().getBoosterCount(BoosterType.addMoves) == 0);
		assertEquals(moves + 5, (int) onGame(() -> level.goalTracker.getLeftMoves()));
	}

	@Test
	public void aBoosterWithNoneLeftOpensTheBuyDialogWhichBuysOnlyWithEnoughCoins() throws Exception {
		int price = BoosterType.bomb.price;
		// One coin short of the bomb's price, so the first buy must fail.
		playWith(0, price - 1);
		tapBooster(BoosterType.bomb);
		waitFor("the buy dialog", shows(BoosterBuyDialog.class));
		assertNull(onGame(() -> view.boosterBar.getSelected()));
		tap(BoosterBuyDialog.class, "buy");
		onGame(() -> {
			assertEquals(price - 1, data().getCoins());
			assertEquals(0, data().getBoosterCount(BoosterType.bomb));
			// The failed buy opens a CoinShopDialog inside the buy dialog and leaves coins and
			// bombs unchanged.
			assertNotNull(MapFlowTest.find(shown(BoosterBuyDialog.class), CoinShopDialog.class));
			// Topping up to exactly the price makes the second buy leave 0 coins.
			data().setCoins(price);
			return null;
		});
		tap(BoosterBuyDialog.class, "buy");
		onGame(() -> {
			assertEquals(0, data().getCoins());
			assertEquals(1, data().getBoosterCount(BoosterType.bomb));
			assertNull(shown(BoosterBuyDialog.class));
			return null;
		});
		tapBooster(BoosterType.bomb);
		// With one bomb now owned, the tap selects it rather than opening the dialog; the
		// selection is checked by identity.
		assertSame(onGame(() -> booster(BoosterType.bomb)), onGame(() -> view.boosterBar.getSelected()));
	}

	@Test
	public void theSupplyDialogSellsFiveMovesForCoinsOnlyWhenTheCoinsSuffice() throws Exception {
		int price = BoosterType.addMoves.price;
		// One coin short of the five moves, and with the last move spent, the supply dialog is
		// open for the button taps below.
		playWith(0, price - 1);
		spendTheLastMoveOnAMatch();
		tap(SupplyDialog.class, "buyBtn");
		waitFor("the coin shop", shows(CoinShopDialog.class));
		onGame(() -> {
			assertEquals(price - 1, data().getCoins());
			assertEquals(0, level.goalTracker.getLeftMoves());
			assertNotNull(shown(SupplyDialog.class));
			data().setCoins(price);
			return null;
		});
		tap(SupplyDialog.class, "buyBtn");
		// Also waits for animating to clear, so the fill below runs on a still board.
		waitFor("the moves bought", () -> level.goalTracker.getLeftMoves() == 5 && !level.animating);
		onGame(() -> {
			assertEquals(0, data().getCoins());
			assertNull(shown(SupplyDialog.class));
			fillForAMatch("C");
			return null;
		});
		swap(2, 0, 2, 1);
		waitForTheBoardToSettle();
		// The 5 bought moves minus the one swap give 4, which shows the bought moves can be used.
		assertEquals(4, (int) onGame(() -> level.goalTracker.getLeftMoves()));
	}

	/** An ad network that has an ad ready, but whose ad fails to play, and counts the ads asked for. */
	static class FailingAd extends OfflineAdService {
		int asked;

		@Override
		public boolean isAdReady() {
			return true;
		}

		@Override
		public void showAd(PurchaseCallback callback) {
			// Counted before the inherited call answers the callback, which this test expects to
			// be the NO_AD failure.
			asked++;
			super.showAd(callback);
		}
	}

	@Test
	public void anAdThatFailsLeavesTheSupplyDialogOpenWithItsAdButtonToTapAgain() throws Exception {
		FailingAd ad = new FailingAd();
		GoodLogic.adService = ad;
		play(1);
		spendTheLastMoveOnAMatch();
		tap(SupplyDialog.class, "watchAdBtn");
		waitFor("the failure shown", () -> LivesCoinsAndShopTest.showsText(shown(SupplyDialog.class), OfflineAdService.NO_AD));
		onGame(() -> {
			GameTestSupport.clickWhereShown(shown(SupplyDialog.class).findActor("watchAdBtn"));
			return null;
		});
		// Two requests show the ad button still worked after the first failure.
		assertEquals(2, ad.asked);
	}

	@Test
	public void theBackKeyPausesAndResumeGoesOnWithTheSameBoard() throws Exception {
		play(1);
		List<Tile> board = onGame(() -> {
			fillForAMatch("B");
			// ESCAPE sent straight to the stage acts as the back key; the board is read in the
			// same game-thread call, before anything can change it.
			view.stage.keyDown(Input.Keys.ESCAPE);
			return tiles(0, 0, 7, 7);
		});
		waitFor("the pause dialog", shows(QuitGameDialog.class));
		tap(QuitGameDialog.class, "back");
		waitFor("the pause dialog gone", () -> shown(QuitGameDialog.class) == null);
		onGame(() -> {
			assertSame(view, game.levelScreen.getLevelView());
			assertSame(game.levelScreen, game.getScreen());
			// The same tiles in the same cells show that the pause left the board untouched.
			assertEquals(board, tiles(0, 0, 7, 7));
			return null;
		});
		int moves = onGame(() -> level.goalTracker.getLeftMoves());
		swap(2, 0, 2, 1);
		waitForTheBoardToSettle();
		// Exactly one move taken shows that play goes on normally after the resume.
		assertEquals(moves - 1, (int) onGame(() -> level.goalTracker.getLeftMoves()));
	}

	@Test
	public void theMenuReopenedAtOnceKeepsItsItemsAndClosingItRunsTheCloseCallback() throws Exception {
		play(1);
		GameSettingPanel panel = view.settingsPanel;
		Actor music = onGame(() -> panel.findActor("musicGroup"));
		// An array so that the lambda can increment the count.
		int[] closes = new int[1];
		onGame(() -> {
			panel.setCloseCallback(() -> closes[0]++);
			return null;
		});
		tap(GameSettingPanel.class, "menu");
		// The music group's actions end when the opening animation is done.
		waitFor("the menu open", () -> !music.hasActions());
		// Closes and at once reopens before the closing animation can finish; the items must still
		// end up visible, and the close callback must not fire.
		tap(GameSettingPanel.class, "menu");
		tap(GameSettingPanel.class, "menu");
		waitFor("the menu open again", () -> !music.hasActions());
		onGame(() -> {
			assertTrue(music.isVisible() && panel.findActor("exit").isVisible());
			assertEquals(0, closes[0]);
			return null;
		});

		tap(GameSettingPanel.class, "menu");
		// A real close fires the callback exactly once.
		waitFor("the close callback", () -> closes[0] == 1);
	}

	@Test
	public void theTenthLevelAsksForARatingWhichLaterCloses() throws Exception {
		play(10);
		waitFor("the rate dialog", shows(RateDialog.class));
		tap(RateDialog.class, "close");
		assertNull(onGame(() -> shown(RateDialog.class)));
		// Closing the dialog leaves the rating record getComment at 0.
		assertEquals(0, (int) onGame(() -> data().getComment()));
	}
}
