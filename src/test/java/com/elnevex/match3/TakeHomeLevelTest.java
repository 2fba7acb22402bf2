/*
 * Checks the takeHome level by building each move by hand. lineUp refills the board, puts the
 * chick and the home back through chickAndHome, places three E, swaps the third into line and
 * waits for the round to end. The asserts read both the goal tracker's "home" target and the home
 * item of the top view, so the model and what is shown must agree. One test instead moves the
 * chick with two chained swaps to check which way its skeleton faces.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnevex.match3.core.actor.element.ChickActor;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.elements.TransportElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.home.HomeScreen;
import com.elnevex.match3.core.home.HomeTopView;
import com.elnevex.match3.core.target.HomeTarget;

import org.junit.Test;

/**
 * Plays the shipped takeHome level: its road runs from the chick at (1,6) down to (1,4), then right
 * along row 4 to the home at (6,4), and a road tile lies on each of its cells. After each move the
 * chick walks the road onto the cells whose road tile a match has cleared.
 */
public class TakeHomeLevelTest extends LevelTestBase {
	/**
	 * This is the level number play opens for the takeHome level.
	 */
	static final int LEVEL = 6;

	/** The chick back on its cell and the home on (6,4), over a board filled by the test. */
	void chickAndHome(int chickCol, int chickRow) {
		// fill overwrites every cell, so lineUp calls this after fill to put the chick and the
		// home back.
		put(chickCol, chickRow, "N");
		put(6, 4, "O");
	}

	/**
	 * On the board of fill with the chick on its cell: E on (col,row), on the next cell by
	 * (dCol,dRow) and on (fromCol,fromRow), whose swap into the cell after those two lines up three;
	 * waits for the round to end.
	 */
	void lineUp(int chickCol, int chickRow, int col, int row, int dCol, int dRow, int fromCol, int fromRow) throws Exception {
		onGame(() -> {
			// fill runs before each move, so tiles left over from an earlier round cannot line up
			// by chance.
			fill();
			chickAndHome(chickCol, chickRow);
			put(col, row, "E");
			put(col + dCol, row + dRow, "E");
			put(fromCol, fromRow, "E");
			return null;
		});
		// The third E goes to the cell two steps on from (col,row). For example, lineUp(1,6, 1,5,
		// 0,-1, 2,3) puts E on (1,5), (1,4) and (2,3), and the swap to (1,3) makes three down
		// column 1.
		swap(fromCol, fromRow, col + 2 * dCol, row + 2 * dRow);
		waitForTheBoardToSettle();
	}

	void assertChickOnAndHomeNotCounted(int col, int row) throws Exception {
		onGame(() -> {
			assertSame(ElementType.chick, tile(col, row).getType());
			// Both the tracker's target and the view's item must still read 0.
			assertEquals(0, level.goalTracker.getTarget("home").progress);
			assertEquals(0, homeTarget().progress);
			return null;
		});
	}

	HomeTarget homeTarget() {
		// The home item is looked up by its id in the top view.
		return (HomeTarget) view.passPanel.findElementById(1);
	}

	@Test
	public void theChickWalksTheRoadAsMatchesClearItAndReachingHomeWinsTheLevel() throws Exception {
		play(LEVEL);
		HomeTarget target = onGame(() -> {
			// This level must run on the home board and the home top view.
			assertTrue(view.board instanceof HomeScreen);
			assertTrue(view.passPanel instanceof HomeTopView);
			return homeTarget();
		});
		// The badge is kept so it can still be checked after its item leaves the top view.
		Actor badge = onGame(() -> target.findActor("numGroup"));
		waitFor("the home's badge shown after it entered", () -> target.isVisible() && badge.isVisible());
		// Down column 1 over the road's first two cells: the chick walks them and stops at (1,4).
		lineUp(1, 6, 1, 5, 0, -1, 2, 3);
		assertChickOnAndHomeNotCounted(1, 4);
		// Along row 4 over the next three: it turns and walks them to (4,4).
		lineUp(1, 4, 2, 4, 1, 0, 4, 5);
		assertChickOnAndHomeNotCounted(4, 4);
		// Down column 5 over the last one: the chick reaches the home next to it.
		lineUp(4, 4, 5, 6, 0, -1, 5, 3);
		waitFor("the success dialog", shows(SuccessDialog.class));
		onGame(() -> {
			assertEquals(1, level.goalTracker.getTarget("home").progress);
			assertTrue(target.isComplete());
			// Once the home target is complete, its item is removed from the top view's elements.
			assertFalse(view.passPanel.elements.contains(target));
			return null;
		});
		waitFor("the badge popped away", () -> badge.getScaleX() == 0);
	}

	@Test
	public void theChickTurningDownAfterAStepRightIsNotMirrored() throws Exception {
		play(LEVEL);
		TransportElement chick = onGame(() -> {
			TransportElement t = (TransportElement) tile(1, 6);
			// The chick itself swaps right onto (2,6). The callback then swaps it down with the
			// tile at (2,5), looked up only when the callback runs.
			t.swapWith(tile(2, 6), () -> t.swapWith(tile(2, 5), null));
			return t;
		});
		waitFor("the step down", () -> chick.getRow() == 5);
		// After the down step the skeleton must not be flipped on X, even though the step before
		// went right.
		assertFalse(onGame(() -> ((ChickActor) chick.renderer).skeleton.getFlipX()));
	}

	@Test
	public void aMatchOffTheRoadLeavesTheChickBehindItsRoadTileAndTheHomeUncounted() throws Exception {
		play(LEVEL);
		// Columns 3 to 5 refill with no match that could reach the road's cells on row 4.
		lineUp(1, 6, 3, 0, 1, 0, 5, 1);
		assertChickOnAndHomeNotCounted(1, 6);
	}
}
