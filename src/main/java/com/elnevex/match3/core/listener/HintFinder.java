/*
 * Implementations scan the Tile grid within the given column and row bounds and return a
 * MatchResult; whether the ends are inclusive is up to each implementation.
 */
package com.elnevex.match3.core.listener;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.entity.MatchResult;

/**
 * Searches the tile grid between the given start and end columns and rows for a match.
 */
public interface HintFinder {
	public MatchResult findMatch(Tile[][] elements, int startCol, int endCol, int startRow, int endRow);
	
}
