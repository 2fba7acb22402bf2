package com.goodlogic.common.socialize.entity;

import com.goodlogic.common.socialize.LevelRecord;
import com.goodlogic.common.socialize.SocializeEntity;

/** A player's result of one level, as the backend stores it. */
public class LevelData extends SocializeEntity implements LevelRecord {
	private String userId;
	private Integer level;
	private Integer score;
	private Integer starNum;
	private Integer coin;
	private boolean firstTime;

	@Override
	public Integer getLevel() {
		return level;
	}

	@Override
	public Integer getScore() {
		return score;
	}

	@Override
	public Integer getStarNum() {
		return starNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setStarNum(Integer starNum) {
		this.starNum = starNum;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	/** Whether this is the player's first result of the level. */
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}
}
