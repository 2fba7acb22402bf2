/*
 * Gives level tests a game started to its menu before each test and stopped after it, then opens a
 * level by index and keeps its view and board in fields that every other helper reads. Helpers
 * that touch actors or tiles run on the game's thread, either inside onGame or inside a waitFor
 * condition. A test calls play, lays out a known board with fill or put, taps swaps like a player,
 * and waits on the board's flags: dirty, busy, and the matched and cleared lists.
 */
package com.elnevex.match3;

import static com.elnevex.match3.GameTestSupport.click;
import static com.elnevex.match3.GameTestSupport.onGame;
import static com.elnevex.match3.GameTestSupport.waitFor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.hud.TopBag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the game to the menu, opens a level on the screen that plays it, and drives the level as a
 * player does, from the test thread.
 */
public abstract class LevelTestBase {
	static final String COLOURS = "ABCDE";

	/**
	 * Set before each test. view and level stay null until open runs, and then point at the last
	 * level opened.
	 */
	GameScreen game;
	LevelView view;
	LevelBoard level;

	@Before
	public void startToTheMenu() throws Exception {
		game = GameTestSupport.startGame();
		waitFor("the menu", () -> game.getScreen() == game.menuScreen);
	}

	@After
	public void stop() {
		GameTestSupport.stopGame();
	}

	void open(int levelIndex) {
		// Setting the index, switching the screen and reading the view all happen in one
		// game-thread call, so the fields belong to the level just set.
		onGame(() -> {
			game.levelScreen.setLevel(levelIndex);
			game.setScreen(game.levelScreen);
			view = game.levelScreen.getLevelView();
			level = view.level;
			return null;
		});
	}

	void play(int levelIndex) throws Exception {
		open(levelIndex);
		// play returns only once the board's dirty flag is set, so moves made after it reach a
		// board that takes them.
		waitFor("the board taking moves", () -> level.dirty);
	}

	/** The first actor of the type on the level's stage, or null. Call it on the game's thread. */
	<T extends Actor> T shown(Class<T> type) {
		// Only the stage's top-level actors are checked, not those nested inside groups.
		for (Actor actor : view.stage.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	Callable<Boolean> shows(Class<? extends Actor> type) {
		return () -> shown(type) != null;
	}

	Tile tile(int col, int row) {
		// elements is indexed row first, so the arguments are swapped here.
		return level.elements[row][col];
	}

	/** Puts the element spec on the cell, in place of the tile there. Call it on the game's thread. */
	Tile put(int col, int row, String spec) {
		Tile old = tile(col, row);
		// An empty cell holds null, so a tile is removed only when one is present before the
		// spawn.
		if (old != null) {
			old.remove();
		}
		return view.board.spawnElement(col, row, spec);
	}

	/** Fills the board with colour (c + 2r) mod 5: no three alike in a line, and no swap makes one. */
	void fillWithoutMoves() {
		for (int row = 0; row < level.rows; row++) {
			for (int col = 0; col < level.cols; col++) {
				// Example: cell (3,1) gets (3 + 2) mod 5 = 0, which is "A". Neighbours in a row
				// step one colour apart and neighbours in a column step two, so no two touching
				// cells match.
				put(col, row, "" + COLOURS.charAt((col + 2 * row) % 5));
			}
		}
	}

	/** The board of fillWithoutMoves with one move in the top right corner, so play needs no shuffle. */
	void fill() {
		fillWithoutMoves();
		// Swapping (7,6) with (7,7) brings its A into row 7 beside the A on columns 5 and 6.
		put(5, 7, "A");
		put(6, 7, "A");
		put(7, 6, "A");
	}

	/** fill, and the colour on (0,0), (1,0) and (2,1): the swap of (2,0) and (2,1) lines up three. */
	void fillForAMatch(String colour) {
		fill();
		put(0, 0, colour);
		put(1, 0, colour);
		put(2, 1, colour);
	}

	String types(int row) {
		StringBuilder types = new StringBuilder();
		for (Tile tile : row(row)) {
			types.append(tile.getType().code);
		}
		return types.toString();
	}

	/** A player's swap: a tap on the first tile, then on the second. */
	void swap(int col1, int row1, int col2, int row2) throws Exception {
		// Both taps run in one game-thread call, so no frame runs between them.
		onGame(() -> {
			click(tile(col1, row1));
			click(tile(col2, row2));
			return null;
		});
	}

	List<Tile> row(int row) {
		List<Tile> tiles = new ArrayList<Tile>();
		for (int col = 0; col < level.cols; col++) {
			tiles.add(tile(col, row));
		}
		return tiles;
	}

	/** Swaps, and gives the cells of the tiles it hits, read in the frame the hits start. */
	List<String> cellsHitBySwap(int col1, int row1, int col2, int row2) throws Exception {
		swap(col1, row1, col2, row2);
		List<String> cells = new ArrayList<String>();
		// A poll adds cells only when matchedElements is non-empty, and that same poll ends the
		// wait. The list therefore holds the matches of the first frame that has any, for example
		// "2,0".
		waitFor("the hits", () -> {
			for (Tile tile : level.matchedElements) {
				cells.add(tile.getColumn() + "," + tile.getRow());
			}
			return !cells.isEmpty();
		});
		return cells;
	}

	MagicType magicOnBoard() {
		// Rows are scanned from row 0 on, and the first tile carrying magic decides the result.
		// The result is null when no tile has any.
		for (Tile[] row : level.elements) {
			for (Tile t : row) {
				if (t != null && t.getMagic() != null) {
					return t.getMagic().getMagicType();
				}
			}
		}
		return null;
	}

	/** Makes a match, of a colour no goal counts, with the last move, and waits for the supply dialog. */
	void spendTheLastMoveOnAMatch() throws Exception {
		// The board and the single move are set in one game-thread call, so the swap that follows
		// is the last move.
		onGame(() -> {
			fillForAMatch("C");
			level.goalTracker.setLeftMoves(1);
			return null;
		});
		swap(2, 0, 2, 1);
		waitFor("the supply dialog and its coin bag", shows(TopBag.class));
	}

	/** The count of the goal that the top view shows. Call it on the game's thread. */
	int shownCount(String goal) {
		// The goal's target index serves as the id of its element in the pass panel.
		return view.passPanel.findElementById(level.goalTracker.getTarget(goal).index).progress;
	}

	/** Waits until the board has taken moves, and nothing moved on it, for half a second. */
	void waitForTheBoardToSettle() throws Exception {
		// This needs five polls in a row, 100 ms apart, that all see the board settled. A failed
		// poll sets still to -1, which the loop's increment turns back to 0. There is no limit on
		// attempts, so the wait lasts as long as the board keeps moving.
		for (int still = 0; still < 5; still++) {
			Thread.sleep(100);
			if (!onGame(() -> level.dirty && !level.busy && level.clearedElements.isEmpty() && level.matchedElements.isEmpty())) {
				still = -1;
			}
		}
	}
}
