/*
 * Mutable holder for a level's running state: level, current and best score, stars, coins, moves
 * or time left, and target items that can be looked up by type.
 */
package com.elnevex.match3.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前关卡状态
 */
public class EntityEvent {
	
	//关卡
	private int level;
	//当前得分
	private int currScore;
	//最高得分
	private int bestScore;
	//当前星级
	private int starNum;
	//当前获得的金币
	private int rewardCoins;
	//当前剩余步数/时间
	private int leftMoves;
	//目标列表
	private List<ItemData> targets = new ArrayList<ItemData>();
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Linear scan that returns the first target whose type equals the given string, or null if
	 * none does; each stored item's type must be non-null.
	 */
	public ItemData getTarget(String type){
		for (ItemData item : targets) {
			if(item.type.equals(type)){
				return item;
			}
		}
		return null;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Keeps the caller's list itself, so getTargets later returns that same list.
	 */
	public void setTargets(List<ItemData> targets) {
		this.targets = targets;
	}

	public int getCurrScore() {
		return currScore;
	}

	public void setCurrScore(int currScore) {
		this.currScore = currScore;
	}

	public int getStarNum() {
		return starNum;
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	public int getRewardCoins() {
		return rewardCoins;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public int getLeftMoves() {
		return leftMoves;
	}

	public void setRewardCoins(int rewardCoins) {
		this.rewardCoins = rewardCoins;
	}

	public List<ItemData> getTargets() {
		return targets;
	}

	public void setLeftMoves(int leftMoves) {
		this.leftMoves = leftMoves;
	}

	/**
	 * Synchronized so concurrent additions on this object do not lose updates to each other;
	 * setCurrScore and getCurrScore take no lock.
	 */
	public synchronized void addScore(int scoreToBeAdded) {
		this.currScore += scoreToBeAdded;
	}

	@Override
	public String toString() {
		return "CurrState{" +
				"level=" + level +
				", currScore=" + currScore +
				", bestScore=" + bestScore +
				", starNum=" + starNum +
				", rewardCoins=" + rewardCoins +
				", leftMoves=" + leftMoves +
				", targets=" + targets +
				'}';
	}
}
