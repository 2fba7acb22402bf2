package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.BoosterBar;

/**
 * Booster effects on the board: addMoves flies that many extra moves to the move counter,
 * activateBooster uses a booster that needs no tile, and animate applies a booster to a tile.
 */
public interface TileAnimator {
	public void addMoves(int moves);
	public void activateBooster(BoosterBar.Booster booster);
	public void animate(Tile tile, BoosterBar.Booster booster);
}
