/*
 * Plays level 7 and loops swaps until the eagle's progress reaches its targetCount. After each
 * swap it waits for the top view to show the health that health() computes, and checks how many G
 * tiles the board holds. The eagleShown field keeps the top view's item from the start, because
 * that view drops it once the eagle is gone.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.TargetItem;

import org.junit.Test;

/**
 * Plays the shipped defeatBoss level 7: an eagle of 30 health that matches of A and B drain, and
 * that throws one or two barriers (G) onto the board every third swap.
 */
public class DefeatBossLevelTest extends LevelTestBase {
	/** The eagle in the top view; the view lets it go from its targets when it is gone. */
	TargetItem eagleShown;

	@Test
	public void matchesOfTheListedTypesDrainTheEagleWhichThrowsBarriersEveryThirdSwapUntilItIsGone() throws Exception {
		playTheLevel();
		waitFor("the role, the eagle and the two match types entering", () -> view.passPanel.findActor("role").isVisible()
				&& eagleShown.isVisible() && view.passPanel.findActor("typeGroup").isVisible()
				&& ((Group) view.passPanel.findActor("typeGroup")).getChildren().size == 2);
		assertEquals("100%", onGame(() -> healthShown()));
		int swaps = 0;
		boolean gone = false;
		while (!gone) {
			int before = onGame(() -> eagle().progress);
			// A and B alternate, so both listed types are shown to drain the eagle.
			String type = swaps % 2 == 0 ? "A" : "B";
			onGame(() -> {
				fillForAMatch(type);
				return null;
			});
			swap(2, 0, 2, 1);
			swaps++;
			// Each match adds at least 3 to progress, and the label must show the percentage that
			// health() gives for the new progress.
			waitFor("the hits shown", () -> eagle().progress >= before + 3 && healthShown().equals(health() + "%"));
			gone = onGame(() -> eagle().progress >= eagle().targetCount);
			if (!gone) {
				waitForTheBoardToSettle();
				int thrown = onGame(() -> barriers());
				// Swaps 3, 6, 9 and so on must leave one or two G tiles; every other swap must
				// leave none.
				if (swaps % 3 == 0) {
					assertTrue("swap " + swaps + " threw " + thrown, thrown >= 1 && thrown <= 2);
				} else {
					assertEquals("swap " + swaps, 0, thrown);
				}
			}
		}
		waitFor("the success dialog", shows(SuccessDialog.class));
		assertEquals("0%", onGame(() -> healthShown()));
	}

	@Test
	public void matchesOfATypeNotListedLeaveTheEagleUnhurt() throws Exception {
		playTheLevel();
		onGame(() -> {
			// Only C, D and E drop in, so nothing of A or B can line up after the swap.
			level.levelData.getElementChance().remove("A");
			level.levelData.getElementChance().remove("B");
			fillForAMatch("C");
			return null;
		});
		swap(2, 0, 2, 1);
		// The level starts with 25 moves, so 24 shows the swap was taken.
		waitFor("the move taken from the 25", () -> level.goalTracker.getLeftMoves() == 24);
		waitForTheBoardToSettle();
		onGame(() -> {
			assertEquals(0, eagle().progress);
			assertEquals(0, eagleShown.progress);
			assertEquals("100%", healthShown());
			return null;
		});
	}

	void playTheLevel() throws Exception {
		play(7);
		// The eagle is the first element of the top view.
		eagleShown = onGame(() -> view.passPanel.elements.get(0));
	}

	ItemData eagle() {
		return level.goalTracker.getTargets().get(0);
	}

	/** The eagle's health left in whole percent, as its top view works it out. */
	int health() {
		// Example: a targetCount of 30 and progress 15 give 15 / 30 * 100 = 50; a progress of 33
		// would give -10, which max turns into 0.
		return Math.max(0, (int) ((eagle().targetCount - eagle().progress) / (eagle().targetCount * 1.0f) * 100));
	}

	/** The eagle's health in its top view. Call it on the game's thread. */
	String healthShown() {
		return ((Label) eagleShown.findActor("numLabel")).getText().toString();
	}

	int barriers() {
		int count = 0;
		for (Tile[] row : level.elements) {
			for (Tile tile : row) {
				// Empty cells are skipped; G tiles are counted as thrown barriers.
				if (tile != null && tile.getType().code.equals("G")) {
					count++;
				}
			}
		}
		return count;
	}
}
