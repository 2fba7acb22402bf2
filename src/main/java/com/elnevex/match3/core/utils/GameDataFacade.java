/*
 * Routes each game-data read and write to either the online preferences helper or the local
 * preference store. The choice is made per call from the current login state, so the same caller
 * sees different data once the player logs in or out. Nothing is cached here; every call goes
 * straight to the chosen store. Lottery time, ad watches and the comment value always use local
 * storage, whatever the login state.
 */
package com.elnevex.match3.core.utils;

import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.socialize.LevelRecord;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.entity.LevelData;
import com.elnevex.match3.core.enums.BoosterType;

public class GameDataFacade {
	private static GameDataFacade instance;
	
	/**
	 * Both stores are fetched when the facade is constructed, so the first getInstance call also
	 * creates these two singletons.
	 */
	private OnlineGamePreferencesHelper onlineData = OnlineGamePreferencesHelper.getInstance();
	private LocalGameData localData = LocalGameData.getInstance();

	private GameDataFacade(){
		
	}
	
	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
	 * two.
	 */
	public synchronized static GameDataFacade getInstance() {
		if(instance == null) {
			instance = new GameDataFacade();
		}
		return instance;
	}
	
	//已登录时使用在线数据，否则使用本地数据
	private boolean isOnline() {
		return (SocialManager.service !=null && SocialManager.service.isLoggedIn());
	}
	
	public int getBoosterCount(BoosterType type) {
		if(isOnline()) {
			return onlineData.getBoosterCount(type);
		}else {
			return localData.getBoosterCount(type);
		}
	}
	
	/**
	 * The local store returns null when the level has no record; LevelJudge.getRewardCoins relies
	 * on that null to tell a first clear from a replay.
	 */
	public LevelData getLevelData(int level) {
		if(isOnline()) {
			return onlineData.getLevelData(level);
		}else {
			return localData.getLevelRecord(level);
		}
	}
	
	public void setLastLotteryTime(long time) {
		localData.setLastLotteryTime(time);
	}
	
	public void saveLevelData(LevelRecord ld) {
		if(isOnline()) {
			onlineData.saveLevel(ld);
		}else {
			localData.saveLevelRecord(ld);
		}
	}
	
	public void setBoosterCount(BoosterType boosterType,int count){
		if(isOnline()) {
			onlineData.setBoosterCount(boosterType, count);
		}else {
			localData.setBoosterCount(boosterType,count);
		}
	}
	
	public int getLives() {
		if(isOnline()) {
			return onlineData.getLives();
		}else {
			return localData.getLives();
		}
	}
	
	public void setLives(int lives) {
		if(isOnline()) {
			onlineData.setLives(lives);
		}else {
			localData.setLives(lives);
		}
	}
	
	public boolean isBoosterUnlocked(BoosterType type) {
		// The feature flag overrides both stores and reports every booster as unlocked.
		if(FeatureFlags.unlockAllBoosters) {
			return true;
		}
		
		if(isOnline()) {
			return onlineData.isBoosterUnlocked(type);
		}else {
			return localData.isBoosterUnlocked(type);
		}
	}
	
	public int getCoins() {
		if(isOnline()) {
			return onlineData.getCoins();
		}else {
			return localData.getCoins();
		}
	}
	
	public void setCoins(int coins) {
		if(isOnline()) {
			onlineData.setCoins(coins);
		}else {
			localData.setCoins(coins);
		}
	}
	
	public void refreshLives() {
		if(isOnline()) {
			onlineData.refreshLives();
		}else {
			localData.refreshLives();
		}	
	}

	public void addCoins(int coins) {
		if(isOnline()) {
			onlineData.addCoins(coins);
		}else {
			localData.addCoins(coins);
		}
	}

	/**
	 * Always counted locally, even when logged in.
	 */
	public void recordAdWatch(){
		localData.recordAdWatch();
	}

	public void addLives(int lives) {
		if(isOnline()) {
			onlineData.addLives(lives);
		}else {
			localData.addLives(lives);
		}	
	}

	/**
	 * On the local path this is the length of the unbroken run of recorded levels starting at 1,
	 * not the highest recorded level.
	 */
	public int getPassedLevel() {
		if(isOnline()) {
			return onlineData.getMaxPassedLevel();
		}else {
			return localData.getPassedLevel();
		}
	}

	/**
	 * The local path clamps lives at zero and starts the regeneration clock when lives were full;
	 * the online path delegates to useLife.
	 */
	public void consumeLives(int lifeCost) {
		if(isOnline()) {
			onlineData.useLife(lifeCost);
		}else {
			localData.consumeLives(lifeCost);
		}
	}

	public int getComment() {
		return localData.getComment();
	}

	public void unlockBoostersForLevel(int level) {
		if(isOnline()) {
			onlineData.grantUnlockBoosters(level);
		}else {
			localData.unlockBoostersForLevel(level);
		}		
	}

	public long getLastLostLifeTime() {
		if(isOnline()) {
			return onlineData.getLastLostLifeTime();
		}else {
			return localData.getLastLostLifeTime();
		}
	}

	public void setComment(int value) {
		localData.setComment(value);		
	}

	public long getLastLotteryTime() {
		return localData.getLastLotteryTime();
	}
}
