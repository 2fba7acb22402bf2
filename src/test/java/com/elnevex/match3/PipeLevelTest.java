/*
 * Drives level 9 move by move and checks how its pipes lose layers, move along the pipe row and
 * become counted bees. playTheLevel must run first: it stores the goal item in goal, leaves A4 as
 * the only element the level may bring in, and puts the two starting pipes at columns 0 and 1. hit
 * repaints every row but the pipe row and then swaps two A onto the cells over one pipe, which
 * spends one move. movedOnWithALayerLess checks the round that follows, and lastPipe chooses which
 * pipe to hit, so the hits fall on the hindmost one.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.target.PipeTargetItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Plays the shipped pipe level 9: a pipe runs along row 4 from its start door on the left to its end
 * door on the right, and on to the start again; tiles fall through it. Its pipes hold two layers and
 * move one cell on along it each round; a pipe counts a bee when its last layer breaks. 6 bees: the
 * two pipes on the board, then two batches of two that come in at the start door once the pipe is
 * empty.
 */
public class PipeLevelTest extends LevelTestBase {
	/**
	 * hit repaints every row but this one, so the pipes and any tiles a test puts on it survive
	 * the repaint; the A tiles go on the two rows over it.
	 */
	static final int PIPE_ROW = 4;
	/**
	 * This is both the count the label shows at the start ("6") and the number of bees the main
	 * loop waits for.
	 */
	static final int BEES = 6;

	/**
	 * Set by playTheLevel from the top view's first element; the tests read its progress and its
	 * label.
	 */
	PipeTargetItem goal;

	@Test(timeout = 240000)
	public void pipesMoveOnEachRoundAndEachCountsABeeWhenItsLastLayerBreaksUntilAllBeesAreCollected() throws Exception {
		playTheLevel();
		// Six pipes of two layers: the level ends on the twelfth move, with no moves left to blast.
		onGame(() -> {
			level.goalTracker.setLeftMoves(2 * BEES);
			return null;
		});
		int bees = 0;
		// Each pass hits the hindmost pipe once. The first hit on a pipe takes it from two layers
		// to one. The second hit breaks it and counts a bee. For example, passes 1 and 2 give bee
		// 1, passes 3 and 4 give bee 2, and a new batch then comes in, so 12 passes give all 6
		// bees.
		while (bees < BEES) {
			Pipe pipe = onGame(() -> lastPipe());
			// The layer count is read before the hit because the hit changes it, and it decides
			// which branch checks the round.
			int layers = pipe.layers;
			hit(pipe);
			if (layers > 1) {
				movedOnWithALayerLess(pipe, bees);
			} else {
				// The lambda below needs a final copy, because bees keeps changing.
				int counted = ++bees;
				// The label counts down the bees still to get, so after the second bee it must
				// read "4".
				waitFor("the bee counted in the top view", () -> beesCounted() == counted && goal.progress == counted
						&& goal.countLabel.getText().toString().equals("" + (BEES - counted)));
				// After the sixth bee the test waits for the success dialog instead.
				if (bees < BEES) {
					waitForTheBoardToSettle();
				}
				// Only after bees 2 and 4 is the pipe empty with bees still to come, and the pipe
				// at column 0 must then be the new hindmost one.
				if (bees % 2 == 0 && bees < BEES) {
					assertTrue("a new batch at the start door", onGame(() -> tile(0, PIPE_ROW) instanceof Pipe
							&& tile(1, PIPE_ROW) instanceof Pipe && lastPipe() == tile(0, PIPE_ROW)));
				}
			}
		}
		waitFor("the success dialog", shows(SuccessDialog.class));
		onGame(() -> {
			assertEquals(BEES, beesCounted());
			// Twelve swaps used the twelve moves, so none are left.
			assertEquals(0, level.goalTracker.getLeftMoves());
			assertEquals("0", goal.countLabel.getText().toString());
			return null;
		});
	}

	@Test(timeout = 60000)
	public void aPipeHitWithALayerLeftCountsNoBeeAndMovesOn() throws Exception {
		playTheLevel();
		Pipe pipe = onGame(() -> lastPipe());
		hit(pipe);
		movedOnWithALayerLess(pipe, 0);
		// The label still shows all six bees after a hit that broke no pipe.
		assertEquals("6", onGame(() -> goal.countLabel.getText().toString()));
	}

	@Test(timeout = 60000)
	public void aTileBetweenTwoPipesOfAKindKeepsThemApartAndTheRoundEnds() throws Exception {
		playTheLevel();
		onGame(() -> {
			// A plain B at column 3 and one more A pipe at column 4 join the two pipes at columns
			// 0 and 1. The test still requires the hit pipe to move on one cell with one layer
			// left.
			put(3, PIPE_ROW, "B");
			put(4, PIPE_ROW, "A4");
			return null;
		});
		Pipe pipe = onGame(() -> lastPipe());
		hit(pipe);
		movedOnWithALayerLess(pipe, 0);
	}

	@Test(timeout = 60000)
	public void aTileOfAPipesColourAfterItStaysOnTheBoardWhenOtherPipesJoin() throws Exception {
		playTheLevel();
		Tile gem = onGame(() -> {
			put(3, PIPE_ROW, "A4");
			put(5, PIPE_ROW, "B4");
			return put(7, PIPE_ROW, "B");
		});
		hit(onGame(() -> lastPipe()));
		waitForTheBoardToSettle();
		// The gem's own column and row are read after the round, so this checks that the gem is
		// still the tile of its cell wherever it ended up, not that it stayed put.
		assertSame(gem, onGame(() -> tile(gem.column, gem.row)));
	}

	@Test(timeout = 60000)
	public void onAPipeWithNoWayBackTheTileMovingOnLeavesTheStartCell() throws Exception {
		playTheLevel();
		Pipe pipe = onGame(() -> {
			// roads maps a cell to the next cell of the pipe, and reverseRoads maps it to the one
			// behind. Removing the end's entry and the start's entry cuts the pipe's way back from
			// the right edge to column 0.
			level.roads.remove(new GridPoint2(level.cols - 1, PIPE_ROW));
			level.reverseRoads.remove(new GridPoint2(0, PIPE_ROW));
			// The pipe is taken straight from column 0 because lastPipe would find no reverse road
			// for that cell now and fail.
			return (Pipe) tile(0, PIPE_ROW);
		});
		hit(pipe);
		movedOnWithALayerLess(pipe, 0);
		assertTrue(onGame(() -> tile(0, PIPE_ROW) != pipe));
	}

	/** Plays the level with pipes of A only: the two on the board are put there, and batches bring A. */
	void playTheLevel() throws Exception {
		play(9);
		// This is the same item as the one that beesCounted's target feeds, so the tests can
		// compare what the view shows with the tracker.
		goal = onGame(() -> (PipeTargetItem) view.passPanel.elements.get(0));
		waitFor("the goal and the role shown in the top view", () -> goal.isVisible()
				&& view.passPanel.findActor("role").isVisible());
		onGame(() -> {
			assertEquals("6", goal.countLabel.getText().toString());
			level.levelData.getOtherElementChance().clear();
			level.levelData.getOtherElementChance().put("A4", 1);
			put(0, PIPE_ROW, "A4");
			put(1, PIPE_ROW, "A4");
			return null;
		});
	}

	/** After the round, the pipe has a layer left, counted nothing, and moved one cell on along the pipe. */
	void movedOnWithALayerLess(Pipe pipe, int bees) throws Exception {
		// The expected cell is the one after the cell the pipe stands on when the hit returns, so
		// the pipe must end exactly one step on from there.
		GridPoint2 next = onGame(() -> level.roads.get(new GridPoint2(pipe.column, pipe.row)).point);
		waitForTheBoardToSettle();
		onGame(() -> {
			// Callers use this only after hitting a pipe that still had two layers.
			assertEquals(1, pipe.layers);
			assertSame(pipe, tile(next.x, next.y));
			// The bee count must not change, both in the tracker and in the top view's item.
			assertEquals(bees, beesCounted());
			assertEquals(bees, goal.progress);
			return null;
		});
	}

	/** The pipe with no pipe behind it along the pipe, so that the pipes in front of it stay together. */
	Pipe lastPipe() {
		for (Tile t : row(PIPE_ROW)) {
			if (t instanceof Pipe) {
				// For the pipe at column 0, the cell behind it is the end cell on the right edge,
				// because the pipe loops back to the start.
				GridPoint2 behind = level.reverseRoads.get(new GridPoint2(t.column, t.row)).point;
				if (!(tile(behind.x, behind.y) instanceof Pipe)) {
					return (Pipe) t;
				}
			}
		}
		return null;
	}

	/**
	 * Lines up two A over the pipe: one put right above it, one swapped into the cell above that. The
	 * rest of the board takes the colours of fill, with a spare move on the bottom right, and the two
	 * tiles that drop in are B and C: nothing else lines up, so nothing else hits a pipe.
	 */
	void hit(Pipe pipe) throws Exception {
		int col = pipe.column;
		// This is the neighbour the second A is swapped in from: the right one, or the left one on
		// the last column. For example, column 0 gives 1, and column cols-1 gives cols-2.
		int from = col < level.cols - 1 ? col + 1 : col - 1;
		onGame(() -> {
			for (int row = 0; row < level.rows; row++) {
				for (int c = 0; c < level.cols; c++) {
					if (row != PIPE_ROW) {
						// The colour index steps by 1 along a row and by 2 up a column, modulo 5.
						// Two cells share a colour only five apart in a row or five rows apart in
						// a column, so the repaint lines up nothing.
						put(c, row, "" + COLOURS.charAt((c + 2 * row) % 5));
					}
				}
			}
			put(5, 0, "B");
			put(6, 0, "B");
			put(7, 1, "B");
			// The A goes on the cell right over the pipe, and the swap below brings a second A
			// onto the cell over that one.
			put(col, PIPE_ROW + 1, "A");
			put(from, PIPE_ROW + 2, "A");
			level.levelData.setSeqsList(new ArrayList<String>(Arrays.asList("B", "C")));
			return null;
		});
		swap(from, PIPE_ROW + 2, col, PIPE_ROW + 2);
	}

	/**
	 * This reads the first target of the goal tracker, which the tests compare with goal.progress.
	 */
	int beesCounted() {
		return level.goalTracker.getTargets().get(0).progress;
	}
}
