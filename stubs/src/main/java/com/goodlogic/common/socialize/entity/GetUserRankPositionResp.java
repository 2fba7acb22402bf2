package com.goodlogic.common.socialize.entity;

/** The backend's answer to a rank query: the player's progress and rank. */
public class GetUserRankPositionResp {
	private int count;
	private int passLevel;
	private int score;

	/** The player's rank. */
	public int getCount() {
		return count;
	}

	public int getPassLevel() {
		return passLevel;
	}

	public int getScore() {
		return score;
	}
}
