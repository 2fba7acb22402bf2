/*
 * Checks level 8's water goal. matchRow rebuilds the board around the pearls and makes one match
 * of three F. The tests then read which cells are wet, which tiles are still Water, and what the
 * goal counts and shows.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.elements.Water;
import com.elnevex.match3.core.target.WaterTargetItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Plays the shipped water level 8: the left column is water, the rest lies under layer-1 tiles but
 * for the cells of the two pearls, (3,0) and (7,0).
 */
public class WaterLevelTest extends LevelTestBase {
	/**
	 * The board of fill, the pearls kept, and three F lined up on the row from the column by the
	 * swap of (col+2,row) and (col+2,row+1), which clears the tiles under them.
	 */
	void matchRow(int col, int row) throws Exception {
		onGame(() -> {
			// The Water tiles are collected before fill, because fill overwrites them; they are
			// put back afterwards as "U" on the same cells.
			List<Tile> pearls = new ArrayList<Tile>();
			for (Tile[] cells : level.elements) {
				for (Tile tile : cells) {
					if (tile instanceof Water) {
						pearls.add(tile);
					}
				}
			}
			fill();
			for (Tile pearl : pearls) {
				put(pearl.getColumn(), pearl.getRow(), "U");
			}
			// For example, matchRow(0,0) puts F on (0,0), (1,0) and (2,1), and the swap moves the
			// third F up to (2,0), making three on row 0.
			for (int[] cell : new int[][] { { col, row }, { col + 1, row }, { col + 2, row + 1 } }) {
				put(cell[0], cell[1], "F");
			}
			return null;
		});
		swap(col + 2, row, col + 2, row + 1);
	}

	boolean wet(int col, int row) {
		// A cell counts as wet when its extra is not dry.
		return !level.getExtra(col, row).isDry();
	}

	int pearlsFreed() {
		return level.goalTracker.getTargets().get(0).progress;
	}

	String countShown(WaterTargetItem item) {
		return item.countLabel.getText().toString();
	}

	@Test
	public void waterSpreadsIntoTheClearedCellsAndFreesEachPearlItReachesUntilAllAreFree() throws Exception {
		play(8);
		WaterTargetItem item = onGame(() -> (WaterTargetItem) view.passPanel.elements.get(0));
		Actor role = onGame(() -> view.passPanel.findActor("role"));
		// The role's first x is kept so the wait below can tell that the role has walked.
		float roleX = onGame(() -> role.getX());
		waitFor("the role entering", () -> role.isVisible());
		// Both pearls are still to be freed at the start.
		assertEquals("2", onGame(() -> countShown(item)));

		matchRow(0, 0);
		// The role walks to the freed pearl, which counts as the role reaches it.
		waitFor("the first pearl counted", () -> pearlsFreed() == 1 && countShown(item).equals("1")
				&& role.getX() != roleX);
		onGame(() -> {
			// The water ran from (0,0) through the two cleared cells into the pearl's.
			assertTrue(wet(1, 0) && wet(2, 0) && wet(3, 0));
			// Water spreads only into cleared cells, so the next cell of the row and the cell
			// below stay dry.
			assertTrue(!wet(4, 0) && !wet(1, 1));
			// The second pearl is still a Water tile.
			assertTrue(tile(7, 0) instanceof Water);
			return null;
		});
		waitForTheBoardToSettle();

		// One move is left after the last, so the blasts of the moves left after the win are few.
		onGame(() -> {
			level.goalTracker.setLeftMoves(2);
			return null;
		});
		// F on (4,0), (5,0) and (6,1) are swapped into row 0, columns 4 to 6, which joins the wet
		// (3,0) to the pearl at (7,0).
		matchRow(4, 0);
		waitFor("the success dialog", shows(SuccessDialog.class));
		assertEquals(2, (int) onGame(() -> pearlsFreed()));
	}

	@Test
	public void tilesClearedAwayFromTheWaterLetNoWaterInAndFreeNoPearl() throws Exception {
		play(8);
		WaterTargetItem item = onGame(() -> (WaterTargetItem) view.passPanel.elements.get(0));
		// Row 4, columns 3 to 5, lies away from the water column and from both pearls on row 0.
		matchRow(3, 4);
		waitForTheBoardToSettle();
		onGame(() -> {
			for (int col = 3; col <= 5; col++) {
				// Type 0 at layer 1 shows that the tile under the cell was cleared, yet the cell
				// stays dry.
				assertEquals(0, level.getTile(col, 4, 1).type);
				assertTrue(!wet(col, 4));
			}
			assertTrue(tile(3, 0) instanceof Water && tile(7, 0) instanceof Water);
			assertEquals(0, pearlsFreed());
			assertEquals("2", countShown(item));
			return null;
		});
	}
}
