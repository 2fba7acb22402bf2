package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.GridTile;

/**
 * Receives board events: cell and tile changes, moves, additions, spawns, removals, clears, and
 * level start and end.
 */
public interface BoardListener {
	public void onCellChanged(GridTile cell);
	public void onTileChanged(Tile tile);
	public void onTileMoved(Tile tile);
	public void onTileAdded(Tile tile);
	public void onLevelStart();
	public void onLevelEnd();
	public void onTileRemoved(Tile tile);
	public void onTileSpawned(Tile tile);
	public void onTileCleared(Tile tile);
}
