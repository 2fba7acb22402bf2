/*
 * Hands each level request to a new TiledLevelLoader through one static call, so no loader state
 * carries from one level to the next.
 */
package com.elnevex.match3.core.utils;

import com.elnevex.match3.core.entity.LevelDataDefinition;

/** Reads a level's data from map/level_NNN.bat (TiledLevelLoader). */
public class LevelDataReaderAgent {

	/**
	 * A fresh definition on every call, read by a new loader: play consumes the lists inside it
	 * (seqsList, pipeBatch, the targets' progress), and a reused loader keeps mapGroupSet, w and h.
	 */
	public static LevelDataDefinition getLevelData(int level) {
		return new TiledLevelLoader().getLevelData(level);
	}
}
