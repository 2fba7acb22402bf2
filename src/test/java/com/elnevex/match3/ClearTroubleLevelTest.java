/*
 * Sets up level 5's board by hand on the game thread: fill, then the mouse (L) in the corner and a
 * barrier (M), then a colour laid on chosen cells before each swap. mice() reads the board back as
 * one string, so each move is checked in a single assertion. Recolouring every other plain tile
 * before each move keeps unplanned matches and reshuffles from moving the pieces under test.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.elements.BadElement;
import com.elnevex.match3.core.elements.SuperElement;
import com.elnevex.match3.core.monster.HeroSuccessStage;
import com.elnevex.match3.core.target.TargetItem;
import com.elnevex.match3.core.target.TroubleTargetItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Plays the shipped mouse level: the mouse moves each turn and leaves barriers; hit with none left, it goes. */
public class ClearTroubleLevelTest extends LevelTestBase {
	@Test
	public void theMouseMovesOnLeavingABarrierJumpsOntoItWhenHitAndGoesWhenHitWithNoneLeft() throws Exception {
		play(5);
		// The trouble goal is the first element of the top view.
		TargetItem goal = onGame(() -> ((HeroSuccessStage) view.passPanel).elements.get(0));
		assertTrue(goal instanceof TroubleTargetItem);
		waitFor("the goal shown on the top view", () -> goal.isVisible() && view.passPanel.findActor("role").isVisible());
		mouseInTheCornerAndABarrierOn(0, 1);
		// The level ends on the third move.
		onGame(() -> {
			level.goalTracker.setLeftMoves(3);
			return null;
		});
		// A move away from it: the mouse takes the one plain tile next to it and leaves a barrier behind.
		lineUp("A", 5, 7, 6, 7, 7, 6);
		waitForTheBoardToSettle();
		// The mouse went from (0,0) to (1,0), its only plain neighbour, since (0,1) holds a
		// barrier; the barrier it left is on (0,0).
		assertEquals("mouse 1,0 barriers [0,0, 0,1] goal 0", onGame(() -> mice() + " goal " + goal.progress));

		// Hit with the barrier on (0,1), it jumps onto the one left on (0,0), which goes, and is not counted.
		lineUp("D", 1, 1, 1, 2, 2, 3);
		waitForTheBoardToSettle();
		assertEquals("mouse 0,0 barriers [] goal 0", onGame(() -> mice() + " goal " + goal.progress));

		// Hit with no barrier left, it goes, and the goal counts.
		lineUp("C", 0, 1, 1, 1, 2, 2);
		waitFor("the success dialog", shows(SuccessDialog.class));
		onGame(() -> {
			assertEquals(1, level.goalTracker.getTargets().get(0).progress);
			assertEquals(1, goal.progress);
			// A completed goal is taken out of the top view's elements.
			assertFalse(view.passPanel.elements.contains(goal));
			assertEquals("mouse none barriers []", mice());
			return null;
		});
	}

	@Test
	public void clearingABarrierWithoutHittingTheMouseDoesNotCountAndTheMouseMovesOn() throws Exception {
		play(5);
		mouseInTheCornerAndABarrierOn(5, 3);
		lineUp("D", 4, 2, 4, 3, 3, 4);
		waitForTheBoardToSettle();
		String mice = onGame(() -> mice());
		// The match on (4,2) to (4,4) runs beside the barrier on (5,3), which is cleared, and the
		// unhit mouse steps to either of its two free neighbours, (1,0) or (0,1); both results
		// pass.
		assertTrue(mice, mice.equals("mouse 1,0 barriers [0,0]") || mice.equals("mouse 0,1 barriers [0,0]"));
		assertEquals(0, (int) onGame(() -> level.goalTracker.getTargets().get(0).progress));
	}

	/** The board of fill, with the mouse on (0,0) and a barrier on the cell given. */
	private void mouseInTheCornerAndABarrierOn(int col, int row) {
		onGame(() -> {
			fill();
			put(0, 0, "L");
			put(col, row, "M");
			return null;
		});
	}

	/**
	 * Puts the colour on the three cells given and makes the move that lines them up: the third
	 * cell swaps into the line of the first two. Every other plain tile takes the colour of fill, and
	 * a spare move stays on the bottom right, so that the board is not shuffled.
	 */
	private void lineUp(String colour, int... cells) throws Exception {
		onGame(() -> {
			for (int row = 0; row < level.rows; row++) {
				for (int col = 0; col < level.cols; col++) {
					if (tile(col, row) instanceof SuperElement) {
						// Index (col + 2 * row) % 5: neighbours in a row differ by 1 and in a
						// column by 2, so any three in a line get three different colours; for
						// example (0,0), (1,0) and (2,0) get 0, 1 and 2.
						put(col, row, "" + COLOURS.charAt((col + 2 * row) % 5));
					}
				}
			}
			// With B on (5,0), (6,0) and (7,1), swapping (7,1) up gives three in row 0: this is
			// the spare move.
			put(5, 0, "B");
			put(6, 0, "B");
			put(7, 1, "B");
			for (int i = 0; i < cells.length; i += 2) {
				put(cells[i], cells[i + 1], colour);
			}
			return null;
		});
		// Example: "A", 5,7 6,7 7,6 is a row, so (7,6) swaps with (7,7); "D", 1,1 1,2 2,3 is a
		// column, so (2,3) swaps with (1,3).
		boolean column = cells[0] == cells[2];
		swap(cells[4], cells[5], column ? cells[0] : cells[4], column ? cells[5] : cells[1]);
	}

	/** Where the mouse and its barriers are. */
	private String mice() {
		String mouse = "none";
		List<String> barriers = new ArrayList<String>();
		for (int row = 0; row < level.rows; row++) {
			for (int col = 0; col < level.cols; col++) {
				Tile t = tile(col, row);
				// Checked first, so a tile that is a BadBarrier counts as the mouse, and any other
				// BadElement counts as a barrier.
				if (t instanceof BadBarrier) {
					mouse = col + "," + row;
				} else if (t instanceof BadElement) {
					barriers.add(col + "," + row);
				}
			}
		}
		return "mouse " + mouse + " barriers " + barriers;
	}
}
