/*
 * Level 4 is played round by round in a fight. fightUntilTheBossIsBeaten arranges the board, swaps
 * (2,0) with (2,1), and waits until the boss's progress rises and both life labels on the top view
 * match the expected values. It stops as soon as progress reaches targetCount. The tests then wait
 * for SuccessDialog and check that the blasts of the moves left over after the win changed neither
 * life.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.entity.ItemData;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Plays the shipped fightBoss level 4: 15 moves, so the role's life is 1500, against a boss of 900. */
public class FightBossLevelTest extends LevelTestBase {
	/**
	 * The role loses 100 each round, so after 3 rounds the expected life is 1500 - 300 = 1200.
	 */
	static final int ROLE_LIFE = 1500;

	@Test
	public void eachRoundTheRoleHitsTheBossAndTheBossHitsTheRoleUntilTheBossIsBeaten() throws Exception {
		play(4);
		int rounds = fightUntilTheBossIsBeaten(() -> {
			fillForAMatch("B");
			return null;
		});
		waitFor("the success dialog", shows(SuccessDialog.class));
		// 1500 / 100 = 15 rounds at most: the boss must fall before the role's life reaches 0.
		assertTrue(rounds < ROLE_LIFE / 100);
	}

	@Test
	public void theBlastsOfTheMovesLeftAfterTheBossIsBeatenAreNoBlows() throws Exception {
		play(4);
		// A colour special swapped into a colour clears every tile of that colour: two rounds.
		int rounds = fightUntilTheBossIsBeaten(() -> {
			fill();
			// B|e on (2,0) is swapped with (2,1) each round, as the comment above describes.
			put(2, 0, "B|e");
			return null;
		});
		waitFor("the success dialog", shows(SuccessDialog.class));
		onGame(() -> {
			// The moves left were all blasted, and neither fighter was hit by them.
			assertEquals(0, level.goalTracker.getLeftMoves());
			// Only the swap rounds took from the role's life, so the label still shows 1500 minus
			// 100 per round.
			assertEquals(ROLE_LIFE - 100 * rounds, lifeShown("roleLifeLabel"));
			assertEquals(0, lifeShown("badLifeLabel"));
			assertEquals(boss().targetCount, boss().progress);
			return null;
		});
	}

	/**
	 * Arranges the board and swaps (2,0) with (2,1) until the boss is beaten. Each round the boss
	 * loses what the round's matches clear and the role loses 100, both shown in the top view.
	 */
	int fightUntilTheBossIsBeaten(Callable<Void> arrange) throws Exception {
		// No swap is made until both fighters are visible in passPanel.
		waitFor("the role and the boss entering", () -> view.passPanel.findActor("role").isVisible()
				&& view.passPanel.findActor("boss").isVisible());
		int rounds = 0;
		boolean beaten = false;
		while (!beaten) {
			// This snapshot is taken before arranging the board, so the wait below can only pass
			// on this round's blow.
			int before = onGame(() -> boss().progress);
			onGame(arrange);
			swap(2, 0, 2, 1);
			// rounds is incremented first, so round 1 expects 1400.
			int roleLife = ROLE_LIFE - 100 * ++rounds;
			waitFor("the blows shown", () -> boss().progress > before
					&& lifeShown("badLifeLabel") == boss().targetCount - boss().progress
					&& lifeShown("roleLifeLabel") == roleLife);
			beaten = onGame(() -> boss().progress == boss().targetCount);
			// Once the boss is beaten, the loop returns without waiting for the board to settle,
			// and the caller then waits for SuccessDialog.
			if (!beaten) {
				waitForTheBoardToSettle();
			}
		}
		return rounds;
	}

	ItemData boss() {
		// The boss is the first goal in the tracker's list.
		return level.goalTracker.getTargets().get(0);
	}

	int lifeShown(String label) {
		// A label whose text is not an integer throws here. Inside a waitFor condition, onGame
		// rethrows that as an AssertionError.
		return Integer.parseInt(((Label) view.passPanel.findActor(label)).getText().toString());
	}
}
