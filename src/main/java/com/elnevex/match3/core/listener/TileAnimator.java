package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.BoosterBar;

/**
 * Animation hooks that take a BoosterBar.Booster as the callback; setDelay takes an int size.
 */
public interface TileAnimator {
	public void setDelay(int size);
	public void setCallback(BoosterBar.Booster callback);
	public void animate(Tile tile, BoosterBar.Booster callback);
}
