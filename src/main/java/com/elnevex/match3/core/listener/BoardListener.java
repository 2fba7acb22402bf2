package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.GridTile;

/**
 * Receives board events: a cell cleared; a tile touched down, entered, exited, touched up, settled
 * after a move, or cleared; all matched tiles cleared; and the board settled.
 */
public interface BoardListener {
	public void onCellChanged(GridTile cell);
	public void onTileSettled(Tile tile);
	public void onTileExited(Tile tile);
	public void onTileTouchDown(Tile tile);
	public void onMatchesCleared();
	public void onBoardSettled();
	public void onTileEntered(Tile tile);
	public void onTileTouchUp(Tile tile);
	public void onTileCleared(Tile tile);
}
