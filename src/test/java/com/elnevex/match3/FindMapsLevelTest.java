/*
 * Level 3 is played by clearing the layer-1 tiles over its maps with row matches of three F.
 * matchRow(col, row) fills the board and puts F on (col,row), (col+1,row) and (col+2,row+1), then
 * swaps (col+2,row) with (col+2,row+1). For example, matchRow(0,0) clears (0,0)-(2,0). The tests
 * count found maps by summing goal progress, and they follow the pieces on the MapScreen and the
 * targets in passPanel.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.UnderObjectType;
import com.elnevex.match3.core.map.MapScreen;
import com.elnevex.match3.core.target.MapTarget;

import org.junit.Test;

/**
 * Plays the shipped findMaps level 3: a 2x2 map under (1,0)-(2,1), a 2x1 one under (5,0)-(6,0) and a
 * 1x2 one under (4,2)-(4,3), all under layer-1 tiles.
 */
public class FindMapsLevelTest extends LevelTestBase {
	/** A swap that lines up three F on the row from the column, clearing the tiles under them. */
	void matchRow(int col, int row) throws Exception {
		onGame(() -> {
			fill();
			put(col, row, "F");
			put(col + 1, row, "F");
			put(col + 2, row + 1, "F");
			return null;
		});
		swap(col + 2, row, col + 2, row + 1);
		waitForTheBoardToSettle();
	}

	/**
	 * The progress of every goal is summed, one per map found.
	 */
	int mapsFound() {
		int found = 0;
		for (ItemData target : level.goalTracker.getTargets()) {
			found += target.progress;
		}
		return found;
	}

	/** The map piece on the cell. Call it on the game's thread. */
	TileActor piece(int col, int row) {
		// view.board is cast to MapScreen; the cast only succeeds on a map level.
		return ((MapScreen) view.board).mapView.getObject(col, row);
	}

	@Test
	public void clearingTheTilesOverAWholeMapFliesItToItsTargetAndFindingAllWins() throws Exception {
		play(3);
		// The first target is captured so that the test can wait for it to leave
		// passPanel.elements.
		MapTarget first = onGame(() -> (MapTarget) view.passPanel.elements.get(0));
		TileActor corner = onGame(() -> piece(1, 0));
		// matchRow(0,0) and matchRow(0,1) clear rows 0 and 1 over cols 0..2, which uncovers the
		// whole 2x2 map on (1,0)-(2,1).
		matchRow(0, 0);
		matchRow(0, 1);
		assertEquals(1, (int) onGame(() -> mapsFound()));
		assertFalse(onGame(() -> corner.isVisible()));
		waitFor("the map flown to its target", () -> !view.passPanel.elements.contains(first));
		assertEquals(UnderObjectType.map4, first.underObjectType);
		assertEquals(2, (int) onGame(() -> view.passPanel.elements.size()));

		// matchRow(4,0) clears (4,0)-(6,0), over the 2x1 map. matchRow(2,2) and matchRow(2,3) then
		// clear cols 2..4 on rows 2 and 3, over the 1x2 map on column 4.
		matchRow(4, 0);
		assertEquals(2, (int) onGame(() -> mapsFound()));
		matchRow(2, 2);
		matchRow(2, 3);
		waitFor("the success dialog", shows(SuccessDialog.class));
		assertEquals(3, (int) onGame(() -> mapsFound()));
	}

	@Test
	public void clearingTheTilesOverHalfAMapCountsNothing() throws Exception {
		play(3);
		matchRow(0, 0);
		onGame(() -> {
			// Layer 1 is cleared over the top half of the 2x2 map, yet all 3 targets remain and
			// the pieces stay visible.
			assertEquals(0, level.getTile(1, 0, 1).type);
			assertEquals(0, level.getTile(2, 0, 1).type);
			assertEquals(0, mapsFound());
			assertEquals(3, view.passPanel.elements.size());
			assertTrue(piece(1, 0).isVisible() && piece(2, 1).isVisible());
			return null;
		});
	}
}
