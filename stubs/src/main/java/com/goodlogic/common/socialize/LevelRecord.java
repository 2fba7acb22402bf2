package com.goodlogic.common.socialize;

/** The read view of a level result; a value not set is null. */
public interface LevelRecord {
	Integer getLevel();

	Integer getScore();

	Integer getStarNum();

	String getObjectId();
}
