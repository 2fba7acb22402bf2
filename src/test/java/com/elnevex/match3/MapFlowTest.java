/*
 * Walks from the menu to the level map and into level 1 through its goal dialog, then forces a win
 * or a loss and checks the map afterwards. Each test starts the game, taps the menu's Play, and
 * waits for the map. Actors are found by a depth-first search of the stage tree, and every click
 * and board change runs on the game's thread through onGame or a waitFor condition. A win or loss
 * is forced by setting the goal progress and moves directly and then asking the board to check the
 * result.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.dialog.BuyHeartDialog;
import com.elnevex.match3.core.dialog.FailureDialog;
import com.elnevex.match3.core.dialog.PassConditionDialog;
import com.elnevex.match3.core.dialog.SuccessDialog;
import com.elnevex.match3.core.dialog.SupplyDialog;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.map2.LevelNodeGroup;
import com.elnevex.match3.core.utils.GameDataFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** From the menu to the level map, into a level through its goal dialog, and back after a win or a loss. */
public class MapFlowTest {
	GameScreen game;

	@Before
	public void startToTheMap() throws Exception {
		game = GameTestSupport.startGame();
		// Play must be visible before the tap.
		waitFor("the menu with Play shown", () -> game.getScreen() == game.menuScreen
				&& game.menuScreen.findActor("play").isVisible());
		onGame(() -> {
			click(game.menuScreen.findActor("play"));
			return null;
		});
		waitFor("the map", () -> game.getScreen() == game.mainScreen);
	}

	@After
	public void stop() {
		GameTestSupport.stopGame();
	}

	/** The first actor of the type in the group's tree, or null. Call it on the game's thread. */
	static <T extends Actor> T find(Group group, Class<T> type) {
		// Children are checked in order, and each group is searched before its later siblings, so
		// the first match in drawing order wins. A matching subtree is searched twice: once to
		// test it and once to return from it.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			if (actor instanceof Group && find((Group) actor, type) != null) {
				return find((Group) actor, type);
			}
		}
		return null;
	}

	LevelNodeGroup node(int level) {
		// Level nodes are direct children of the ScrollPane's content group and are matched by
		// their levelLabel text. For example, level 2 matches the label "2". The result is null
		// when no node has that text.
		Group column = (Group) find(game.mainScreen.getStage().getRoot(), ScrollPane.class).getActor();
		for (Actor actor : column.getChildren()) {
			if (actor instanceof LevelNodeGroup && ((Label) ((Group) actor).findActor("levelLabel")).textEquals("" + level)) {
				return (LevelNodeGroup) actor;
			}
		}
		return null;
	}

	/** Taps the level's node and, once its goal dialog has brought in Play, taps Play. */
	void playFromTheMap(int level) throws Exception {
		onGame(() -> {
			click(node(level));
			return null;
		});
		waitFor("the goal dialog's Play", () -> {
			PassConditionDialog dialog = find(game.mainScreen.getStage().getRoot(), PassConditionDialog.class);
			// An alpha of exactly 1 means the dialog's fade-in has ended, so the tap on Play comes
			// only after the dialog has fully appeared.
			return dialog != null && dialog.findActor("play").isVisible() && dialog.findActor("play").getColor().a == 1;
		});
		onGame(() -> {
			click(find(game.mainScreen.getStage().getRoot(), PassConditionDialog.class).findActor("play"));
			return null;
		});
	}

	LevelBoard playing() {
		return game.levelScreen.getLevelView().level;
	}

	Group levelStage() {
		return game.levelScreen.getLevelView().stage.getRoot();
	}

	@Test
	public void aReachedLevelsPlayStartsItWithOneLifeFewer() throws Exception {
		// The lives count before Play, to compare with the count after the level starts.
		int lives = onGame(() -> GameDataFacade.getInstance().getLives());
		playFromTheMap(1);
		waitFor("level 1 playing", () -> game.getScreen() == game.levelScreen && playing().levelIndex == 1);
		assertEquals(lives - 1, (int) onGame(() -> GameDataFacade.getInstance().getLives()));
	}

	@Test
	public void playWithNoLifeLeftOpensTheBuyHeartDialog() throws Exception {
		onGame(() -> {
			// All five lives are used up.
			GameDataFacade.getInstance().consumeLives(5);
			return null;
		});
		playFromTheMap(1);
		waitFor("the buy heart dialog", () -> find(game.mainScreen.getStage().getRoot(), BuyHeartDialog.class) != null);
		// With no lives, the game stays on the map.
		assertTrue(onGame(() -> game.getScreen() == game.mainScreen));
	}

	@Test
	public void afterAWinTheMapShowsTheLevelsStarsAndTheNextLevelReached() throws Exception {
		playFromTheMap(1);
		waitFor("the board taking moves", () -> game.getScreen() == game.levelScreen && playing().dirty);
		onGame(() -> {
			// Completing every goal with no moves left makes the result check end in a win.
			for (ItemData goal : playing().goalTracker.getTargets()) {
				goal.progress = goal.targetCount;
			}
			playing().goalTracker.setLeftMoves(0);
			game.levelScreen.getLevelView().board.checkLevelResult();
			return null;
		});
		waitFor("the success dialog", () -> find(levelStage(), SuccessDialog.class) != null);
		// Next takes a tap only once the reward coins have landed.
		waitFor("the map", () -> {
			if (game.getScreen() == game.levelScreen) {
				click(find(levelStage(), SuccessDialog.class).findActor("next"));
			}
			return game.getScreen() == game.mainScreen;
		});
		// On the map, light marks the current level: level 2 gains it, while level 1 shows its
		// stars and loses its light.
		waitFor("level 2 turned current", () -> node(2).findActor("light").isVisible());
		assertTrue(onGame(() -> node(1).findActor("stars").isVisible() && !node(1).findActor("light").isVisible()));
	}

	@Test
	public void afterALossTheMapIsBackOnTheLevel() throws Exception {
		playFromTheMap(1);
		waitFor("the board taking moves", () -> game.getScreen() == game.levelScreen && playing().dirty);
		onGame(() -> {
			// No moves left with the goals unmet is a loss. It first brings the supply dialog,
			// marked by its coin bag, and then, once that is closed, the failure dialog.
			playing().goalTracker.setLeftMoves(0);
			game.levelScreen.getLevelView().board.checkLevelResult();
			return null;
		});
		waitFor("the supply dialog and its coin bag", () -> find(levelStage(), TopBag.class) != null);
		onGame(() -> {
			click(find(levelStage(), SupplyDialog.class).findActor("close"));
			return null;
		});
		// The failure dialog is closed only after its fade-in reaches full alpha.
		waitFor("the failure dialog", () -> find(levelStage(), FailureDialog.class) != null
				&& find(levelStage(), FailureDialog.class).getColor().a == 1);
		onGame(() -> {
			click(find(levelStage(), FailureDialog.class).findActor("close"));
			return null;
		});
		waitFor("the map", () -> game.getScreen() == game.mainScreen);
		// After a loss, level 1 is still the current level, and level 2 is not reached.
		assertTrue(onGame(() -> node(1).findActor("light").isVisible()));
		assertFalse(onGame(() -> node(2).findActor("light").isVisible()));
	}
}
