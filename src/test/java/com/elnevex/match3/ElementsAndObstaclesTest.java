/*
 * Each element and obstacle kind is tested on a shipped level in the same way. A test arranges the
 * board on the game's thread with beside, fillForAMatch or put, then makes the row-0 match by
 * swapping (2,0) with (2,1). It waits for the board to settle and checks tiles, counts and goal
 * progress. The board-scanning helpers read level state directly, so they run inside onGame.
 * refillForAMatch makes a second match possible while the element under test stays the same object
 * on the same cell, which lets the tests use assertSame.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnevex.match3.core.GenTile;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.Barrier;
import com.elnevex.match3.core.elements.Devourer;
import com.elnevex.match3.core.elements.Divider;
import com.elnevex.match3.core.elements.MysteryBox;
import com.elnevex.match3.core.elements.RandomElement;
import com.elnevex.match3.core.enums.ElementType;

import java.util.List;

import org.junit.Test;

/**
 * Plays the shipped levels that place the elements and obstacles, kind by kind: for each, the case
 * that hits it and the case that must leave it alone.
 */
public class ElementsAndObstaclesTest extends LevelTestBase {
	/**
	 * The board of fillForAMatch of the colour, but for the tiles of the level's kinds, which stay
	 * where they are. Call it on the game's thread.
	 */
	void refillForAMatch(String colour) {
		// kept is indexed [row][col], while tile() takes (col, row). A tile is kept when COLOURS
		// does not contain its type code, so only plain colour tiles are left for the fill to
		// replace.
		Tile[][] kept = new Tile[level.rows][level.cols];
		for (int row = 0; row < level.rows; row++) {
			for (int col = 0; col < level.cols; col++) {
				Tile tile = tile(col, row);
				if (tile != null && COLOURS.indexOf(tile.getType().code) < 0) {
					kept[row][col] = tile;
					// The kept tile is taken off level.elements so that the fill treats its cell
					// like any other.
					level.elements[row][col] = null;
				}
			}
		}
		// This step relies on fillForAMatch leaving a tile on every cell cleared above, because
		// the loop below dereferences tile(col, row) without a null check.
		fillForAMatch(colour);
		for (int row = 0; row < level.rows; row++) {
			for (int col = 0; col < level.cols; col++) {
				if (kept[row][col] != null) {
					// The tile the fill put on a kept cell is removed, and the original object
					// goes back into level.elements. A later assertSame on that cell then still
					// holds.
					tile(col, row).remove();
					level.elements[row][col] = kept[row][col];
				}
			}
		}
	}

	/**
	 * The predicate takes the column first and then the row, the same order as tile(col, row).
	 */
	interface Cell {
		boolean holds(int col, int row);
	}

	/** The number of cells that hold what the test asks. Call it on the game's thread. */
	int cells(Cell test) {
		int count = 0;
		for (int row = 0; row < level.rows; row++) {
			for (int col = 0; col < level.cols; col++) {
				// Cells are scanned row by row over level.rows by level.cols, and each cell where
				// the predicate is true adds one.
				count += test.holds(col, row) ? 1 : 0;
			}
		}
		return count;
	}

	int count(Class<? extends Tile> kind) {
		// isInstance is false for null, so an empty cell never counts.
		return cells((col, row) -> kind.isInstance(tile(col, row)));
	}

	/** The tiles of the spec: their type's code, then "|" and their special's, if they hold one. */
	int countOnBoard(String spec) {
		return cells((col, row) -> {
			Tile tile = tile(col, row);
			// A tile of type F that holds special a matches "F|a", and a plain F matches only "F".
			// An empty cell never matches.
			return tile != null && spec.equals(tile.getType().code + (tile.getMagic() == null ? "" : "|" + tile.getMagic().getMagicType().code));
		});
	}

	int genTiles() {
		// Only layer 1 of getTile is checked for a GenTile.
		return cells((col, row) -> level.getTile(col, row, 1) instanceof GenTile);
	}

	int dynamicCoverings() {
		// A cell counts when getGridOverlay returns something for it.
		return cells((col, row) -> level.getGridOverlay(col, row) != null);
	}

	/** fillForAMatch of the colour, then the spec on the cell. Gives the tile put there. */
	Tile beside(String colour, int col, int row, String spec) {
		// The fill and the put run in one onGame call, so no frame runs between them.
		return onGame(() -> {
			fillForAMatch(colour);
			return put(col, row, spec);
		});
	}

	/**
	 * The fill has finished on the game's thread before matchRowZero sends the swap.
	 */
	void fillAndMatchRowZero(String colour) throws Exception {
		onGame(() -> {
			fillForAMatch(colour);
			return null;
		});
		matchRowZero();
	}

	/** Swaps (2,0) and (2,1), the match of fillForAMatch, and waits for the board to settle. */
	void matchRowZero() throws Exception {
		swap(2, 0, 2, 1);
		waitForTheBoardToSettle();
	}

	// Barriers (G..G4): a match beside one takes a layer; the last layer breaks it and counts the goal.

	@Test
	public void aBarrierLosesALayerToEachMatchBesideItAndBreaksAndCountsItsGoalAtTheLast() throws Exception {
		// On level 10, a G2 sits on (0,1), directly above (0,0) of the row-0 match. The first
		// match takes it from 2 layers to 1 and leaves the barrier goal at 0.
		play(10);
		Barrier barrier = (Barrier) beside("B", 0, 1, "G2");
		matchRowZero();
		onGame(() -> {
			assertEquals(1, barrier.layers);
			assertTrue(barrier.getStage() != null);
			assertEquals(0, level.goalTracker.getTarget("barrier").progress);
			return null;
		});
		onGame(() -> {
			refillForAMatch("B");
			return null;
		});
		// refillForAMatch has to keep the same barrier on (0,1), or the second match would hit a
		// different tile.
		assertSame(barrier, onGame(() -> tile(0, 1)));
		matchRowZero();
		onGame(() -> {
			// A null stage means the broken barrier's actor has left the stage.
			assertTrue(barrier.getStage() == null);
			return null;
		});
		waitFor("the broken barrier counted on the top view", () -> shownCount("barrier") == 1);
	}

	@Test
	public void aBarrierAwayFromTheMatchKeepsItsLayersAndCantBeSwapped() throws Exception {
		play(10);
		// (1,2) is two rows above the match, so it touches none of the matched cells. The swap
		// after that tries to move the barrier down onto (1,3)'s tile.
		Barrier barrier = (Barrier) beside("B", 1, 2, "G2");
		matchRowZero();
		swap(1, 2, 1, 3);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertSame(barrier, tile(1, 2));
			assertEquals(2, barrier.layers);
			return null;
		});
	}

	// Colour barriers (A8..F8): only a match of their colour beside them breaks them.

	@Test
	public void aColourBarrierBreaksByAMatchOfItsColourBesideItAndStaysByAnotherColour() throws Exception {
		play(10);
		// A8 is put beside the match, and the first match uses B, a colour other than the A8
		// barrier's.
		Tile barrier = beside("B", 0, 1, "A8");
		matchRowZero();
		assertSame(barrier, onGame(() -> tile(0, 1)));

		onGame(() -> {
			// The refill brings a match of A, the barrier's own colour, next to the barrier that
			// was kept.
			refillForAMatch("A");
			return null;
		});
		matchRowZero();
		// A one-letter type code on (0,1) shows that a plain tile has taken the broken barrier's
		// place.
		assertTrue(onGame(() -> barrier.getStage() == null && tile(0, 1).getType().code.length() == 1));
	}

	// Hard barriers (I): a line blast stops at one, which takes the blast's hit.

	@Test
	public void aLineBlastStopsAtAHardBarrierInItsPath() throws Exception {
		play(10);
		onGame(() -> {
			fillForAMatch("B");
			// B|a on (1,0) is part of the match, and the hard barrier stands on (5,0) in the
			// blast's row. The blast reaches (4,0) and the barrier's cell (5,0), but not (6,0) or
			// (7,0).
			put(1, 0, "B|a");
			return put(5, 0, "I");
		});
		List<String> hit = cellsHitBySwap(2, 0, 2, 1);
		assertTrue(hit.contains("4,0") && hit.contains("5,0"));
		assertFalse(hit.contains("6,0") || hit.contains("7,0"));
	}

	// Droppable barriers (H): one falls into the cell cleared under it and breaks by a match beside it.

	@Test
	public void aDroppableBarrierFallsIntoTheClearedCellUnderItAndBreaksByAMatchBesideIt() throws Exception {
		play(10);
		// The H starts on (1,2). Clearing (1,0) lets column 1 fall one row, so the barrier lands
		// on (1,1), which sits beside the next row-0 match.
		Tile barrier = beside("B", 1, 2, "H");
		matchRowZero();
		assertSame(barrier, onGame(() -> tile(1, 1)));

		onGame(() -> {
			refillForAMatch("B");
			return null;
		});
		matchRowZero();
		assertTrue(onGame(() -> barrier.getStage() == null));
	}

	// Devourers (J, K): each round one eats a neighbour and grows a devourer there, but for a round
	// in which one was hit.

	@Test
	public void aDevourerEatsANeighbourAfterAMoveAwayFromIt() throws Exception {
		play(11);
		// On level 11, J on (5,5) is far from row 0. After one round it is still there, and
		// exactly one of its four neighbours has become a devourer, for 2 in all.
		Tile devourer = beside("B", 5, 5, "J");
		matchRowZero();
		onGame(() -> {
			assertEquals(2, count(Devourer.class));
			assertSame(devourer, tile(5, 5));
			int grown = 0;
			for (int[] side : new int[][] { { 4, 5 }, { 6, 5 }, { 5, 4 }, { 5, 6 } }) {
				grown += tile(side[0], side[1]) instanceof Devourer ? 1 : 0;
			}
			assertEquals(1, grown);
			return null;
		});
	}

	@Test
	public void aDevourerHitByAMatchBesideItLosesACountAndNothingIsEatenThatRound() throws Exception {
		play(11);
		// K on (1,1) sits above the matched (1,0). The hit leaves devourCount at 1, and a single
		// devourer on the board shows that nothing grew.
		Devourer devourer = (Devourer) beside("B", 1, 1, "K");
		matchRowZero();
		onGame(() -> {
			assertEquals(1, devourer.devourCount);
			assertEquals(1, count(Devourer.class));
			return null;
		});
	}

	// Seeds (P) and mystery boxes (Q): neither breaks; a hit beside a seed counts toward its goal, a
	// hit beside a box pays its content (from the seeds layer) when it opens lucky.

	int progress(String goal) {
		// This read runs on the game's thread, like every read of the goal tracker.
		return onGame(() -> level.goalTracker.getTarget(goal).progress);
	}

	@Test
	public void aSeedStaysAndCountsAHitBesideItButNotAMatchAwayFromIt() throws Exception {
		play(12);
		// On level 12, a seed on (5,5) is away from the match: it stays and counts nothing. A
		// second seed on (1,1), beside the match, also stays but raises the P goal to 1.
		Tile seed = beside("B", 5, 5, "P");
		matchRowZero();
		assertSame(seed, onGame(() -> tile(5, 5)));
		assertEquals(0, progress("P"));

		Tile hit = beside("B", 1, 1, "P");
		matchRowZero();
		assertSame(hit, onGame(() -> tile(1, 1)));
		waitFor("the seed counted", () -> level.goalTracker.getTarget("P").progress == 1);
	}

	@Test
	public void aMysteryBoxStaysAndPaysItsContentOnlyWhenItOpensLucky() throws Exception {
		play(12);
		MysteryBox box = (MysteryBox) beside("B", 0, 1, "Q");
		// The box's content comes from the level. The assertion after the match accepts either
		// outcome: F progress is 1 when the box opened lucky and 0 when it did not.
		assertEquals(ElementType.eleF, box.content);
		matchRowZero();
		onGame(() -> {
			assertSame(box, tile(0, 1));
			assertEquals(box.lucky ? 1 : 0, level.goalTracker.getTarget("F").progress);
			return null;
		});
	}

	// Dividers (R): the third hit throws three clones of its seed (with its seedMagics) onto the board.

	@Test
	public void aDividerThrowsThreeClonesOfItsSeedAtItsThirdHitAndNoneBefore() throws Exception {
		play(12);
		// R on (3,0) is next to the matched (2,0), so one match is one hit.
		Divider divider = (Divider) beside("B", 3, 0, "R");
		matchRowZero();
		onGame(() -> {
			assertEquals(2, divider.hitsLeft);
			assertEquals(0, countOnBoard("F|a"));
			// Setting hitsLeft to 1 makes the next match the third hit without playing the second
			// one.
			divider.hitsLeft = 1;
			refillForAMatch("B");
			return null;
		});
		matchRowZero();
		onGame(() -> {
			assertSame(divider, tile(3, 0));
			// At the third hit the divider stays on its cell, its hitsLeft goes back to 3, and
			// exactly three F tiles holding special a appear on the board.
			assertEquals(3, divider.hitsLeft);
			assertEquals(3, countOnBoard("F|a"));
			return null;
		});
	}

	// Eggs (A6..F6, A7..F7): three eggs matched merge into one stage-2 egg; three of those merge into one
	// collected; an egg does not match plain tiles of its colour.

	@Test
	public void threeEggsMergeIntoOneOfStageTwoAndThreeOfThoseMergeIntoOneCollected() throws Exception {
		play(13);
		onGame(() -> {
			// On level 13, the colour passed to fillForAMatch is the egg code itself, so the row-0
			// match is made of eggs. Three A6 eggs leave no A6 and one A7.
			fillForAMatch("A6");
			return null;
		});
		matchRowZero();
		onGame(() -> {
			assertEquals(0, countOnBoard("A6"));
			assertEquals(1, countOnBoard("A7"));
			fillForAMatch("A7");
			return null;
		});
		matchRowZero();
		assertEquals(0, (int) onGame(() -> countOnBoard("A7")));
		// Three A7 eggs leave no A7 on the board and raise the A7 goal by exactly 1.
		waitFor("the merged egg collected", () -> level.goalTracker.getTarget("A7").progress == 1);
	}

	@Test
	public void eggsBesidePlainTilesOfTheirColourMakeNoMatch() throws Exception {
		play(13);
		Tile[] pair = onGame(() -> {
			fillForAMatch("A6");
			// The plain A put on (2,1) takes the place of the egg that would complete the match,
			// leaving two A6 on the board. The swap is undone, and both tiles are back where they
			// were.
			return new Tile[] { tile(2, 0), put(2, 1, "A") };
		});
		matchRowZero();
		onGame(() -> {
			assertSame(pair[0], tile(2, 0));
			assertSame(pair[1], tile(2, 1));
			assertEquals(2, countOnBoard("A6"));
			return null;
		});
	}

	// Random tiles (S): each round one re-rolls its colour from the level's colours, but for one that
	// holds a special.

	@Test
	public void aRandomTileReRollsItsColourEachRoundButNotOneHoldingASpecial() throws Exception {
		play(14);
		RandomElement[] random = onGame(() -> {
			fillForAMatch("B");
			// On level 14, both random tiles are set to eleF first, so the tile without a special
			// must show a code from COLOURS after the round, while the one holding a special keeps
			// eleF.
			RandomElement[] tiles = { (RandomElement) put(5, 5, "S"), (RandomElement) put(5, 3, "S|a") };
			for (RandomElement tile : tiles) {
				tile.elementType = ElementType.eleF;
			}
			return tiles;
		});
		matchRowZero();
		onGame(() -> {
			assertTrue(COLOURS.contains(random[0].elementType.code));
			assertEquals(ElementType.eleF, random[1].elementType);
			return null;
		});
	}

	// Tile generators (T): crushed by a match beside one, it lays floor tiles on its 3x3 area.

	@Test
	public void aCrushedTileGeneratorLaysFloorTilesOnItsAreaAndOneAwayFromTheMatchLaysNone() throws Exception {
		play(14);
		// A generator on (5,5), away from the match, lays nothing. One on (1,1), beside the
		// matched (1,0), covers cols 0..2 and rows 0..2: 9 GenTile cells on layer 1.
		beside("B", 5, 5, "T");
		matchRowZero();
		assertEquals(0, (int) onGame(() -> genTiles()));

		beside("B", 1, 1, "T");
		matchRowZero();
		onGame(() -> {
			for (int col = 0; col <= 2; col++) {
				for (int row = 0; row <= 2; row++) {
					assertTrue(col + "," + row, level.getTile(col, row, 1) instanceof GenTile);
				}
			}
			assertEquals(9, genTiles());
			return null;
		});
	}

	// Floor tiles of two layers (tiles, tiles2): a match on top clears the second layer, then the
	// first; floors beside the match stay.

	int floor(int col, int row, int layer) {
		// A type of 0 means that layer is cleared on the cell.
		return onGame(() -> level.getTile(col, row, layer).type);
	}

	@Test
	public void aMatchOnTwoFloorLayersClearsTheSecondThenTheFirstAndLeavesTheFloorsBesideIt() throws Exception {
		// On level 15, the first row-0 match clears layer 2 on (0,0)-(2,0) and keeps layer 1. The
		// second match clears layer 1. (3,0) is never touched, and the tile goal reaches 3 cells
		// times 2 layers, which is 6.
		play(15);
		fillAndMatchRowZero("B");
		for (int col = 0; col <= 2; col++) {
			assertEquals(0, floor(col, 0, 2));
			assertTrue(floor(col, 0, 1) > 0);
		}
		assertTrue(floor(3, 0, 1) > 0);

		fillAndMatchRowZero("B");
		for (int col = 0; col <= 2; col++) {
			assertEquals(0, floor(col, 0, 1));
		}
		assertTrue(floor(3, 0, 1) > 0);
		waitFor("the floors counted", () -> level.goalTracker.getTarget("tile").progress == 6);
	}

	// Coverings: a match beside one removes it; the covered tile can't be swapped meanwhile.

	@Test
	public void aCoveringBesideAMatchIsRemovedAndOneAwayStaysOverATileThatCantBeSwapped() throws Exception {
		play(15);
		// The assertions expect coverings from level 15 on (0,1) and (5,5). The C put on (5,5) is
		// only there to be swapped; its swap is refused, and the covering beside the match is
		// gone.
		Tile covered = beside("B", 5, 5, "C");
		matchRowZero();
		swap(5, 5, 5, 4);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertTrue(level.getFloor(0, 1) == null);
			assertTrue(level.getFloor(5, 5) != null);
			assertSame(covered, tile(5, 5));
			return null;
		});
	}

	// Dynamic coverings: each round one spreads to a neighbour, but not in a round one was destroyed.

	@Test
	public void aDynamicCoveringSpreadsToANeighbourAfterAMoveAwayFromIt() throws Exception {
		play(15);
		fillAndMatchRowZero("B");
		onGame(() -> {
			// The neighbour list expects a dynamic covering on (6,4). One round away from it
			// leaves 2 coverings, and exactly one of them sits on an orthogonal neighbour of
			// (6,4).
			assertEquals(2, dynamicCoverings());
			int spread = 0;
			for (int[] side : new int[][] { { 5, 4 }, { 7, 4 }, { 6, 3 }, { 6, 5 } }) {
				spread += level.getGridOverlay(side[0], side[1]) != null ? 1 : 0;
			}
			assertEquals(1, spread);
			return null;
		});
	}

	@Test
	public void aDynamicCoveringBesideAMatchIsDestroyedAndNoneSpreadsThatRound() throws Exception {
		play(15);
		onGame(() -> {
			// fill is used instead of fillForAMatch because this match runs up column 6, not along
			// row 0.
			fill();
			put(6, 1, "D");
			put(6, 2, "D");
			return put(5, 3, "D");
		});
		// The D swapped onto (6,3) lines up three on column 6 under the covering on (6,4).
		swap(5, 3, 6, 3);
		waitForTheBoardToSettle();
		assertEquals(0, (int) onGame(() -> dynamicCoverings()));
	}

	// Switches (o closed, p open, q random): each round every switch toggles; the tile of a closed
	// one can't be swapped nor matched.

	@Test
	public void anOpenSwitchsTileMatchesAndEachSwitchTogglesAfterTheRound() throws Exception {
		play(16);
		Tile switched = onGame(() -> {
			fillForAMatch("B");
			// On level 16, the switch on (1,0) is part of the match and leaves with its tile. The
			// open switch on (5,5) is away from the match, so it stays and closes after the round.
			put(1, 0, "B|p");
			return put(5, 5, "C|p");
		});
		matchRowZero();
		onGame(() -> {
			// The matched tile went with its switch: only the one on (5,5) is left.
			assertEquals(1, cells((col, row) -> tile(col, row).getLock() != null));
			assertSame(switched, tile(5, 5));
			assertFalse(switched.getLock().open);
			return null;
		});
	}

	@Test
	public void aClosedSwitchsTileCantBeSwapped() throws Exception {
		play(16);
		// Level 16 starts with a closed switch on (1,5).
		assertFalse(onGame(() -> tile(1, 5).getLock().open));
		Tile[] pair = onGame(() -> {
			fillForAMatch("B");
			// The closed switch on (2,1) makes the match swap fail, so both tiles stay where they
			// were.
			return new Tile[] { tile(2, 0), put(2, 1, "B|o") };
		});
		matchRowZero();
		onGame(() -> {
			assertSame(pair[0], tile(2, 0));
			assertSame(pair[1], tile(2, 1));
			assertFalse(pair[1].getLock().open);
			return null;
		});
	}

	// Conveyors: each round the tiles on the belt move one cell along it, and the last one jumps to
	// the cell its link names; tiles off the belt stay.

	@Test
	public void eachRoundTheConveyorMovesItsTilesAlongAndJumpsTheLastToItsLinkedCell() throws Exception {
		play(17);
		Tile[] before = onGame(() -> {
			fillForAMatch("B");
			// On level 17 the belt runs along row 3 from (3,3) to (7,3). After the round, each
			// tile has moved one column right, the tile from (7,3) has jumped to (3,3), and the
			// tile on (3,4), off the belt, has stayed.
			return new Tile[] { tile(3, 3), tile(4, 3), tile(5, 3), tile(6, 3), tile(7, 3), tile(3, 4) };
		});
		matchRowZero();
		onGame(() -> {
			for (int col = 4; col <= 7; col++) {
				assertSame(before[col - 4], tile(col, 3));
			}
			assertSame(before[4], tile(3, 3));
			assertSame(before[5], tile(3, 4));
			return null;
		});
	}

	// The crow (badFrequency "2,2,2", badChance G): every second move it flies over and drops two
	// barriers on the board; after the move between, it stays away.

	@Test
	public void theCrowDropsTwoBarriersAfterEverySecondMoveAndNoneAfterTheFirst() throws Exception {
		// On level 18 the first move leaves no barrier. The second move, with a new fill in C,
		// leaves exactly two.
		play(18);
		fillAndMatchRowZero("B");
		assertEquals(0, (int) onGame(() -> count(Barrier.class)));

		fillAndMatchRowZero("C");
		assertEquals(2, (int) onGame(() -> count(Barrier.class)));
	}

	// Portals (level 19: drops link the exit (0,7), T_DOWN in dropOthers, to the entry (7,0), B_DOWN):
	// a tile leaving the entry comes out at the exit; columns without a portal refill from their own top.

	/** The tiles on the exit (0,7), the entry (7,0), over the entry (7,1), and on (3,7) and (3,1). */
	Tile[] portalAndColumnThree() {
		// The indexes run as follows: 0 is the exit, 1 is the entry, 2 is over the entry, 3 is
		// (3,7) and 4 is (3,1).
		return onGame(() -> new Tile[] { tile(0, 7), tile(7, 0), tile(7, 1), tile(3, 7), tile(3, 1) });
	}

	@Test
	public void aTileClearedUnderThePortalsExitIsRefilledFromItsEntry() throws Exception {
		// Clearing (0,0) drops column 0 by one row. The exit's tile moves to (0,6), the entry's
		// tile comes out on (0,7), and the tile over the entry falls to (7,0).
		play(19);
		onGame(() -> {
			fillForAMatch("B");
			// fill's spare move sits in column 7, which the portal moves down: this one stays, so
			// the round does not reshuffle the board.
			put(4, 4, "A");
			put(5, 4, "A");
			put(6, 3, "A");
			// No C drops in: a C on both (1,7) and (2,7) would line up with the C the entry sends
			// to the exit, and take it away again.
			level.levelData.getElementChance().remove("C");
			return null;
		});
		Tile[] before = portalAndColumnThree();
		matchRowZero();
		onGame(() -> {
			assertSame(before[0], tile(0, 6));
			assertSame(before[1], tile(0, 7));
			assertSame(before[2], tile(7, 0));
			return null;
		});
	}

	@Test
	public void aColumnWithoutAPortalRefillsFromItsOwnTopAndThePortalStays() throws Exception {
		play(19);
		onGame(() -> {
			// E on (3,0) and (4,0), with the swapped E from (5,1), clears (3,0)-(5,0). Neither
			// portal cell is cleared, so both portal tiles stay. Column 3 drops one row: (3,1)
			// goes to (3,0) and (3,7) goes to (3,6).
			fill();
			put(3, 0, "E");
			put(4, 0, "E");
			return put(5, 1, "E");
		});
		Tile[] before = portalAndColumnThree();
		swap(5, 0, 5, 1);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertSame(before[0], tile(0, 7));
			assertSame(before[1], tile(7, 0));
			assertSame(before[3], tile(3, 6));
			assertSame(before[4], tile(3, 0));
			// The new tile on (3,7) must come from the column's own top, not from the entry and
			// not from the old (3,7).
			assertFalse(tile(3, 7) == before[1] || tile(3, 7) == before[3]);
			return null;
		});
	}
}
