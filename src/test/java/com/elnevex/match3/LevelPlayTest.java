/*
 * The collect levels are played through the game screen. Tests open or play a level, arrange tiles
 * on the game's thread, and swap from the test thread. They wait for the board to settle or for a
 * dialog, then check the board, moves, score, goals and saved data. Together they cover matches,
 * specials, frozen and locked tiles, the win and the loss, the shuffle of a board with no move,
 * and the idle hint.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.Lock;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.dialog.FailureDialog;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.dialog.SupplyDialog;
import com.elnevex.match3.core.dialog.TargetDescDialog;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.goodlogic.common.socialize.entity.LevelData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Plays the shipped collect levels through the screen that plays a level. */
public class LevelPlayTest extends LevelTestBase {
	@Test
	public void eachLevelStartsWithItsGoalShownAndAFullBoardWithoutAMatchButWithAMove() throws Exception {
		// Every level from 1 to GameConfig.maxLevel is opened. Once it takes moves, no row may
		// have an empty cell, findAllGroups must be empty and findMatches must not be.
		for (int levelIndex = 1; levelIndex <= GameConfig.maxLevel; levelIndex++) {
			open(levelIndex);
			waitFor("the goal shown", shows(TargetDescDialog.class));
			waitFor("the board taking moves", () -> level.dirty);
			onGame(() -> {
				for (int row = 0; row < level.rows; row++) {
					assertFalse(row(row).contains(null));
				}
				assertTrue(level.matchFinder.findAllGroups(level.elements, 0, level.cols, 0, level.rows).isEmpty());
				assertFalse(level.matchFinder.findMatches(level.elements, 0, level.cols, 0, level.rows).isEmpty());
				return null;
			});
		}
	}

	@Test
	public void aSwapThatMatchesClearsScoresRefillsAndTakesAMoveAndOneThatDoesntSwapsBack() throws Exception {
		play(1);
		onGame(() -> {
			fillForAMatch("B");
			return null;
		});
		int moves = onGame(() -> level.goalTracker.getLeftMoves());
		swap(2, 0, 2, 1);
		waitForTheBoardToSettle();
		onGame(() -> {
			// Row 0's three B are gone: the tiles above fell a row, the C swapped up fell back.
			assertEquals("CDCDEABC", types(0));
			assertTrue(level.goalTracker.getTarget("B").progress >= 3);
			assertTrue(level.goalTracker.getCurrScore() > 0);
			assertEquals(moves - 1, level.goalTracker.getLeftMoves());
			assertFalse(row(level.rows - 1).contains(null));
			return null;
		});

		Tile[] pair = onGame(() -> {
			fill();
			// After a plain fill, swapping (3,3) with (4,3) makes no match. The two tiles end up
			// back in place, and no move is spent.
			return new Tile[] { tile(3, 3), tile(4, 3) };
		});
		swap(3, 3, 4, 3);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertSame(pair[0], tile(3, 3));
			assertSame(pair[1], tile(4, 3));
			assertEquals(moves - 1, level.goalTracker.getLeftMoves());
			return null;
		});
	}

	@Test
	public void fourInALineMakeALineSpecialFiveAColourSpecialAndAnLAGridSpecial() throws Exception {
		play(1);
		// The B put on the board, then the cell that a B is swapped into from the last one.
		String[][] shapes = {
				{ "0,0", "1,0", "3,0", "2,1" },
				{ "0,0", "1,0", "3,0", "4,0", "2,1" },
				{ "0,0", "1,0", "2,1", "2,2", "3,0" } };
		MagicType[][] made = { { MagicType.horizontal, MagicType.vertical }, { MagicType.same }, { MagicType.grid } };
		for (int i = 0; i < shapes.length; i++) {
			String[] shape = shapes[i];
			onGame(() -> {
				fill();
				for (String cell : shape) {
					// A cell is written as "c,r" with one-digit coordinates: the column at index 0
					// and the row at index 2.
					put(cell.charAt(0) - '0', cell.charAt(2) - '0', "B");
				}
				return null;
			});
			String last = shape[shape.length - 1];
			// Each shape is completed by swapping (2,0) with its last cell. For example, in the
			// third shape, the B from (3,0) goes to (2,0) and makes an L of row 0 and column 2.
			swap(2, 0, last.charAt(0) - '0', last.charAt(2) - '0');
			waitForTheBoardToSettle();
			MagicType magic = onGame(() -> magicOnBoard());
			assertTrue(shape.length + " B made " + magic, Arrays.asList(made[i]).contains(magic));
		}
	}

	@Test
	public void aFiredLineSpecialClearsItsRowAndTwoSwappedSpecialsCombine() throws Exception {
		play(1);
		onGame(() -> {
			fill();
			put(0, 0, "B");
			put(1, 0, "B|a");
			// The plain match of row 0 includes the horizontal on (1,0), so all eight cells of row
			// 0 are hit.
			put(2, 1, "B");
			return null;
		});
		List<String> hit = cellsHitBySwap(2, 0, 2, 1);
		for (int col = 0; col < 8; col++) {
			assertTrue(hit.contains(col + ",0"));
		}
		waitForTheBoardToSettle();

		onGame(() -> {
			fill();
			put(3, 3, "A|a");
			put(4, 3, "C|a");
			return null;
		});
		// The two horizontals: the one swapped onto column 4 turns vertical, so row 3 and column 4 go.
		hit = cellsHitBySwap(3, 3, 4, 3);
		for (int i = 0; i < 8; i++) {
			assertTrue(hit.contains(i + ",3"));
			assertTrue(hit.contains("4," + i));
		}
	}

	@Test
	public void aMatchNextToAFrozenTileBreaksALayerAndALockedTileCantBeSwapped() throws Exception {
		play(1);
		Tile frozen = onGame(() -> {
			fillForAMatch("B");
			// The frozen D on (1,1) sits above the matched (1,0). One match takes its frozenLevel
			// down to 1.
			return put(1, 1, "D|h");
		});
		swap(2, 0, 2, 1);
		waitForTheBoardToSettle();
		assertEquals(1, (int) onGame(() -> frozen.getOverlay().frozenLevel));

		Tile[] pair = onGame(() -> {
			fill();
			put(0, 0, "B");
			put(1, 0, "B");
			return new Tile[] { put(2, 0, "C|k"), put(2, 1, "B") };
		});
		swap(2, 0, 2, 1);
		// The locked C on (2,0) is swapped in both directions, and neither swap moves it.
		swap(2, 1, 2, 0);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertSame(pair[0], tile(2, 0));
			assertSame(pair[1], tile(2, 1));
			return null;
		});
	}

	@Test
	public void aLockedTileInAMatchIsReleasedAndCountsTheLockGoal() throws Exception {
		play(2);
		Tile locked = onGame(() -> {
			fillForAMatch("B");
			// The locked B on (0,0) is part of the row-0 match, so the match removes the lock and
			// counts one toward the lock goal.
			return put(0, 0, "B|k");
		});
		swap(2, 0, 2, 1);
		waitFor("the lock counted on the top view", () -> shownCount(Lock.name) == 1);
		onGame(() -> {
			assertNull(locked.getObstacle());
			assertEquals(1, level.goalTracker.getTarget(Lock.name).progress);
			return null;
		});
	}

	@Test
	public void reachingTheGoalRunsTheEndBonusSavesTheResultAndShowsSuccess() throws Exception {
		play(1);
		onGame(() -> {
			fillForAMatch("B");
			for (ItemData goal : level.goalTracker.getTargets()) {
				// Every goal is set to done, except B, which is left 3 short, so the row-0 match
				// finishes them all.
				goal.progress = goal.targetCount - (goal.type.equals("B") ? 3 : 0);
			}
			// After this swap one move is left. The end bonus spends it, so getLeftMoves ends at
			// 0.
			level.goalTracker.setLeftMoves(2);
			return null;
		});
		swap(2, 0, 2, 1);
		waitFor("the success dialog", shows(SuccessDialog.class));
		onGame(() -> {
			assertEquals(0, level.goalTracker.getLeftMoves());
			LevelData saved = GameDataFacade.getInstance().getLevelData(1);
			assertEquals(level.goalTracker.getCurrScore(), (int) saved.getScore());
			assertTrue(saved.getStarNum() >= 1);
			assertEquals(1, GameDataFacade.getInstance().getPassedLevel());
			return null;
		});
	}

	@Test
	public void runningOutOfMovesOffersMoreAndClosingThatShowsFailure() throws Exception {
		play(1);
		spendTheLastMoveOnAMatch();
		onGame(() -> {
			// The click on SupplyDialog's close button turns down the extra moves.
			click(((Group) shown(SupplyDialog.class)).findActor("close"));
			return null;
		});
		waitFor("the failure dialog", shows(FailureDialog.class));
	}

	@Test
	public void aBoardWithNoMoveIsShuffledAndAnIdleBoardHintsItsMove() throws Exception {
		play(1);
		onGame(() -> {
			fillWithoutMoves();
			// The hasMatch call makes the board check for a move right away, without waiting for a
			// round.
			view.board.hasMatch();
			return null;
		});
		waitForTheBoardToSettle();
		onGame(() -> {
			assertFalse(level.matchFinder.findMatches(level.elements, 0, level.cols, 0, level.rows).isEmpty());
			assertTrue(level.matchFinder.findAllGroups(level.elements, 0, level.cols, 0, level.rows).isEmpty());
			return null;
		});

		Tile[] move = onGame(() -> {
			fill();
			// lastMoveTime is set 4 seconds back to make the board idle. fill's spare move lies on
			// (7,6)-(7,7), so those two tiles are expected to animate as the hint.
			level.lastMoveTime = System.currentTimeMillis() - 4000;
			return new Tile[] { tile(7, 6), tile(7, 7) };
		});
		waitFor("the move hinted", () -> move[0].animating && move[1].animating);
	}
}
