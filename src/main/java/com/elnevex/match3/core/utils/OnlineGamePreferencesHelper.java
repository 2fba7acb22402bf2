/*
 * Keeps an online player's local state in two libGDX Preferences stores, opened once by a lazily
 * created singleton. The settings store holds lives, coins, booster counts and flags, and the
 * logged-in user's profile. The data store holds one record per level, keyed by the level number.
 * Each record is a "score|stars" or "score|stars|objectId" string, which getLevelData and
 * getAllLevels parse back. Lives are capped at 5 and come back one per 900000 ms based on the
 * stored last-lost time. Booster unlocks and grants depend on getMaxPassedLevel, so saving or
 * clearing levels changes their results.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.socialize.LevelRecord;
import com.goodlogic.common.socialize.SocialUser;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.socialize.entity.SocializeUser;
import com.goodlogic.common.utils.PrefsUtils;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.enums.BoosterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OnlineGamePreferencesHelper {
	
	private static OnlineGamePreferencesHelper instance;

	private Preferences settingsPrefs;
	/**
	 * Only level records are written here, keyed by String.valueOf(level); getAllLevels parses
	 * every key as an int and relies on that.
	 */
	private Preferences dataPrefs;
	
	public static enum ActinType {
		/**
		 * Each constant's code string is identical to its name.
		 */
		LOGIN("LOGIN"),
		GET_RANK("GET_RANK"),
		GET_SCORE("GET_SCORE"),
		GET_FRIENDS("GET_FRIENDS");
		
		public String code;
		ActinType(String code) {
			this.code=code;
		}
	}
	
	private OnlineGamePreferencesHelper(){
		// Store names depend on FeatureFlags.preferencesPrefix, so a different prefix reads and
		// writes separate stores.
		settingsPrefs = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix+"_gameSettingOnline");
		dataPrefs = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix+"_gameDataOnline");
	}
	
	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized OnlineGamePreferencesHelper getInstance(){
		if(instance==null){
			instance = new OnlineGamePreferencesHelper();
		}
		return instance;
	}

	private String emptyIfNull(String str){
		if(str==null){
			return "";
		}else{
			return str;
		}
	}
	
	private int intOrZero(Integer val){
		if(val==null){
			return 0;
		}else{
			return val;
		}
	}
	public int getBoosterCount(BoosterType boosterType){
		return PrefsUtils.getInt(settingsPrefs, boosterType.code, 0);
	}

	/**
	 * Returns null when no record or an empty string is stored. Example: "1200|3" gives score
	 * 1200, stars 3 and this level. A record with another field count yields a LevelData with no
	 * fields set, and a non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	public LevelData getLevelData(int level){
		LevelData levelData=null;
		String levelDataInfo = PrefsUtils.getString(dataPrefs,""+level, null);
		if(levelDataInfo!=null && !"".equals(levelDataInfo)){
			String[] infoPairs = levelDataInfo.split("\\|");
			if(infoPairs!=null){
				levelData=new LevelData();
				if(infoPairs.length==2){
					levelData.setScore(Integer.parseInt(infoPairs[0]));
					levelData.setStarNum(Integer.parseInt(infoPairs[1]));
					levelData.setLevel(level);
				}else if(infoPairs.length==3){
					levelData.setScore(Integer.parseInt(infoPairs[0]));
					levelData.setStarNum(Integer.parseInt(infoPairs[1]));
					levelData.setObjectId(infoPairs[2]);
					levelData.setLevel(level);
				}
			}
		}
		return levelData;
	}
	
	/**
	 * 设置生命最后丢失的时间
	 * @param time
	 */
	public void setLastLostLifeTime(long time){
		PrefsUtils.put(settingsPrefs,"lastLostLifeTime", time, true);
	}
	
	/**
	 * 保存关卡进度
	 * @param levelData
	 * @param flush
	 */
	private void saveLevel(LevelRecord levelData, boolean flush){
		int level = levelData.getLevel();
		// getScore and getStarNum are unboxed with intValue, so a null value throws
		// NullPointerException. Example: score 1200, stars 3, objectId "abc" gives "1200|3|abc",
		// the format getLevelData parses.
		String levelInfo = levelData.getScore().intValue()+"|"+levelData.getStarNum().intValue();
		if(levelData.getObjectId()!=null){
			levelInfo = levelInfo+"|"+levelData.getObjectId();
		}
		// flush is false when saveLevels batches records, so the write is pending until that
		// method flushes once.
		PrefsUtils.put(dataPrefs,String.valueOf(level), levelInfo,flush);
	}
	
	public void saveLevel(LevelRecord levelData){
		saveLevel(levelData,true);
	}
	
	/**
	 * 与本地保存的用户信息合并，保留较高的通关数和分数
	 * @param user
	 * @return
	 */
	private SocializeUser filterUser(SocialUser user){
		Gdx.app.log("goodlogic-common", "filter() - user="+user);
		// The cast sits outside the try, so an argument that isn't a SocializeUser throws
		// ClassCastException to the caller.
		SocializeUser suser = (SocializeUser) user;
		try{
			boolean isNewUser=true;
			// loadCurrentUser always builds a new object with missing ints read as 0, so a stored
			// passLevel or score of 0 still wins against a null incoming value.
			SocialUser oldUser = this.loadCurrentUser();
			if(oldUser!=null){
				
				if(oldUser.getPassLevel()!=null){
					// The stored value is kept unless the incoming one is strictly greater, e.g.
					// stored 12 and incoming 10 gives 12.
					if(suser.getPassLevel()==null || (suser.getPassLevel()!=null && suser.getPassLevel()<=oldUser.getPassLevel())){
						suser.setPassLevel(oldUser.getPassLevel());
					}
				}
				
				if(oldUser.getScore()!=null){
					if(suser.getScore()==null || (suser.getScore()!=null && suser.getScore()<=oldUser.getScore())){
						suser.setScore(oldUser.getScore());
					}
				}
				
				// When this branch runs, isNewUser stays true and the channel user id then
				// replaces the copied name. The flag ends false only when the stored name is null
				// or equal to the incoming one.
				if(oldUser.getHeadPicFileName()!=null && (suser.getHeadPicFileName()==null || "".equals(suser.getHeadPicFileName().trim()) || !suser.getHeadPicFileName().equals(oldUser.getHeadPicFileName()))){
					suser.setHeadPicFileName(oldUser.getHeadPicFileName());
				}else{
					isNewUser=false;
				}
			}
			if(isNewUser){
				suser.setHeadPicFileName(suser.getChannalUserId());
				Gdx.app.log("goodlogic-common", "filter() - OK,user="+suser);
			}
		}catch(Exception e){
			// Failures are only logged, and the partly merged user is still returned and saved.
			Gdx.app.error("goodlogic-common", "filter() - error,e="+e.getMessage(),e);
		}
		return suser;
	}
	
	/**
	 * 保存当前登录用户
	 * @param user
	 */
	public void saveCurrentUser(SocialUser user){
		Gdx.app.log("goodlogic-common", "saveCurrUser() - user="+user);
		SocializeUser suser = filterUser(user);
			
		// Null strings are stored as "" and null ints as 0, so loadCurrentUser reads back "" and 0
		// rather than null.
		PrefsUtils.put(settingsPrefs,"objectId", emptyIfNull(suser.getObjectId()));
		PrefsUtils.put(settingsPrefs,"channalUserId", emptyIfNull(suser.getChannalUserId()));
		PrefsUtils.put(settingsPrefs,"channalCode", emptyIfNull(suser.getChannalCode()));
		PrefsUtils.put(settingsPrefs,"username", emptyIfNull(suser.getUsername()));
		PrefsUtils.put(settingsPrefs,"firstName", emptyIfNull(suser.getFirstName()));
		PrefsUtils.put(settingsPrefs,"lastName", emptyIfNull(suser.getLastName()));
		PrefsUtils.put(settingsPrefs,"displayName", emptyIfNull(suser.getDisplayName()));
		PrefsUtils.put(settingsPrefs,"gender", intOrZero(suser.getGender()));
		PrefsUtils.put(settingsPrefs,"passLevel", intOrZero(suser.getPassLevel()));
		PrefsUtils.put(settingsPrefs,"score", intOrZero(suser.getScore()));
		// Shares the "myCoins" key with setCoins and getCoins, so saving a user replaces the local
		// coin balance.
		PrefsUtils.put(settingsPrefs,"myCoins", intOrZero(suser.getCoin()));
		PrefsUtils.put(settingsPrefs,"headPicUrl", emptyIfNull(suser.getHeadPicUrl()));
		PrefsUtils.put(settingsPrefs,"headPicFileName", emptyIfNull(suser.getHeadPicFileName()));
		PrefsUtils.put(settingsPrefs,"deviceToken", emptyIfNull(suser.getDeviceToken()));
		PrefsUtils.put(settingsPrefs,"boosterInfo", emptyIfNull(suser.getBoosterInfo()));
		// The puts above pass no flush flag, and this single flush writes all profile fields
		// together.
		settingsPrefs.flush();
	}

	public void setBoosterCount(BoosterType boosterType,int count){
		PrefsUtils.put(settingsPrefs,boosterType.code,count,true);
	}
	public void setBoosterInit(BoosterType boosterType,Boolean isInit){
		// isInit is unboxed, so passing null throws NullPointerException.
		PrefsUtils.put(settingsPrefs,"init_"+boosterType.code,isInit.booleanValue(),true);
	}
	/**
	 * 保存所有关卡
	 * @param levels
	 */
	public void saveLevels(List<LevelRecord> levels){
		for(LevelRecord levelData:levels){
			// Each record is written without flushing, and one flush follows the loop; an empty
			// list still flushes.
			saveLevel(levelData, false);
		}
		dataPrefs.flush();
	}

	/**
	 * 清除所有的关卡进度信息
	 */
	public void clearLevels() {
		// Removes every key in the data store, so getMaxPassedLevel drops to 0 and getAllLevels
		// returns an empty list.
		dataPrefs.clear();
		dataPrefs.flush();
	}
	
	/**
	 * 设置玩家的生命
	 * @param num
	 */
	public void setLives(int num){
		PrefsUtils.put(settingsPrefs,"myLives", num, true);
	}
	
	public boolean isBoosterInit(BoosterType boosterType){
		return PrefsUtils.getBoolean(settingsPrefs,"init_"+boosterType.code, false);
	}
	
	public int getLives(){
		return PrefsUtils.getInt(settingsPrefs,"myLives", 0);
	}
	
	/**
	 * 设置玩家的金币数
	 * @param num
	 */
	public void setCoins(int num){
		PrefsUtils.put(settingsPrefs,"myCoins", num, true);
	}
	
	/**
	 * 道具是否已经解锁
	 * @param type
	 */
	public boolean isBoosterUnlocked(BoosterType type){
		// Unlocked once the next level to play reaches the booster's level, e.g. max passed 4 and
		// unlockedLevel 5 gives 5>=5, true.
		return getMaxPassedLevel()+1>=type.unlockedLevel;
	}
	
	public int getCoins(){
		return PrefsUtils.getInt(settingsPrefs,"myCoins", 0);
	}
	
	public void addCoins(int add){
		// Read-modify-write with no lower bound, so a negative add can leave a negative balance.
		setCoins(getCoins()+add);
	}
	
	/**
	 * 恢复生命值
	 */
	public void refreshLives(){
		boolean livesInitialized = PrefsUtils.getBoolean(settingsPrefs,"initLives", false);
		if(!livesInitialized){
			// Written without flushing, but setLives flushes the store right after, so both values
			// persist together.
			PrefsUtils.put(settingsPrefs,"initLives", true, false);
			setLives(5);
		}else{
			//每15分钟恢复一点生命值
			long lastTime = getLastLostLifeTime();
			long currentTime = System.currentTimeMillis();
			// Example: 40 minutes is 2400000 ms, and 2400000/900000 gives 2 lives. The leftover 6
			// minutes are lost because the timer is reset to now.
			int addLives = (int) ((currentTime-lastTime)/900000L);
			int currentLives = getLives();
			// At full lives the timer is left alone here; useLife restarts it when a life is lost
			// from 5.
			if(addLives>0 && currentLives<5){
				setLastLostLifeTime(currentTime);
				addLives(addLives);
			}
		}
	}
	
	/**
	 * 增加生命值
	 * @param add
	 */
	public void addLives(int add){
		int newLives = getLives()+add;
		// Totals at or below 5 are stored as they are, including negative results of a negative
		// add.
		if(newLives<=5){
			setLives(newLives);
		}else{
			setLives(5);
		}
	}
	
	/**
	 * 获取最大通过的关卡号
	 * @return
	 */
	public int getMaxPassedLevel(){
		int max = 0;
		// Stops at the first missing or empty key, so a gap hides later levels: records for 1, 2
		// and 4 give 2.
		for(int i=1;i<=GameConfig.maxLevel;i++){
			String levelDataInfo = PrefsUtils.getString(dataPrefs,""+i, null);
			if(levelDataInfo==null || "".equals(levelDataInfo)){
				break;
			}
			max = i;
		}
		return max;
	}

	/**
	 * 扣除生命值
	 * @param use
	 */
	public void useLife(int use){
		int currentLives = getLives();
		// The timer starts only when the first life is lost from full, so refreshLives counts from
		// that loss.
		if(currentLives==5){
			long currentTime = System.currentTimeMillis();
			setLastLostLifeTime(currentTime);
		}
		int newLives = currentLives-use;
		// Clamped so lives never go below 0.
		if(newLives<0){
			newLives=0;
		}
		setLives(newLives);
	}
	
	/**
	 * 自动赠送道具
	 * @param currLevel
	 */
	public void grantUnlockBoosters(int currLevel) {
		int maxLevel = getMaxPassedLevel();
		// Runs only for a level beyond the highest contiguous passed level. The init flag prevents
		// a second grant of 2 for the same booster.
		if(currLevel>maxLevel){
			for(BoosterType boosterType:BoosterType.values()){
				int targetLevel = boosterType.unlockedLevel;
				if(isBoosterInit(boosterType)){
					continue;
				}
				//如果到达关卡可以解锁
				if(currLevel==targetLevel){
					setBoosterInit(boosterType,true);
					
					int count = getBoosterCount(boosterType);
					setBoosterCount(boosterType,count+2);
				}
			}
		}
	}

	/**
	 * 获取进度信息
	 * @return 第一个值表示最大关卡号，第二个值记录总分
	 */
	public int[] getProgressStats() {
		int maxLevel = 0;
		int totalScore = 0;
		List<LevelRecord> levels = getAllLevels();
		for(LevelRecord levelData:levels){
			// Unlike getMaxPassedLevel, gaps don't matter here: records for 1, 2 and 4 give 4.
			// Scores are summed across all records.
			if(levelData.getLevel()>maxLevel){
				maxLevel=levelData.getLevel();
			}
			totalScore += levelData.getScore();
		}
		return new int[]{maxLevel, totalScore};
	}
	
	public List<LevelRecord> getAllLevels(){
		List<LevelRecord> datas = new ArrayList<LevelRecord>();
		Map<String, ?> map = dataPrefs.get();
		for(String key:map.keySet()){
			// Every key is parsed as a level number. A record with an unexpected field count is
			// still added, but with no fields set.
			String levelDataInfo = PrefsUtils.getString(dataPrefs,key, null);
			if(levelDataInfo!=null && !"".equals(levelDataInfo)){
				String[] infoPairs = levelDataInfo.split("\\|");
				if(infoPairs!=null){
					LevelData levelData=new LevelData();
					if(infoPairs.length==2){
						levelData.setScore(Integer.parseInt(infoPairs[0]));
						levelData.setStarNum(Integer.parseInt(infoPairs[1]));
						levelData.setLevel(Integer.parseInt(key));
					}else if(infoPairs.length==3){
						levelData.setScore(Integer.parseInt(infoPairs[0]));
						levelData.setStarNum(Integer.parseInt(infoPairs[1]));
						levelData.setLevel(Integer.parseInt(key));
						levelData.setObjectId(infoPairs[2]);
					}
					datas.add(levelData);
				}
			}
		}
		
		//按关卡从小到大排序
		Collections.sort(datas, new Comparator<Object>(){
			@Override
			public int compare(Object o1, Object o2) {
				LevelRecord levelData1 = (LevelRecord) o1;
				LevelRecord levelData2 = (LevelRecord) o2;
				return levelData1.getLevel()-levelData2.getLevel();
			}
		});
		return datas;
	}
	
	public SocialUser loadCurrentUser(){
		// Returns a new object every time and never null. Missing strings come back null and
		// missing ints as 0.
		SocializeUser user=new SocializeUser();
		user.setObjectId(PrefsUtils.getString(settingsPrefs,"objectId", null));
		user.setChannalUserId(PrefsUtils.getString(settingsPrefs,"channalUserId", null));
		user.setChannalCode(PrefsUtils.getString(settingsPrefs,"channalCode", null));
		user.setUsername(PrefsUtils.getString(settingsPrefs,"username", null));
		user.setFirstName(PrefsUtils.getString(settingsPrefs,"firstName", null));
		user.setLastName(PrefsUtils.getString(settingsPrefs,"lastName", null));
		user.setDisplayName(PrefsUtils.getString(settingsPrefs,"displayName", null));
		user.setGender(PrefsUtils.getInt(settingsPrefs,"gender", 0));
		user.setPassLevel(PrefsUtils.getInt(settingsPrefs,"passLevel", 0));
		user.setScore(PrefsUtils.getInt(settingsPrefs,"score", 0));

		user.setCoin(PrefsUtils.getInt(settingsPrefs,"myCoins", 0));
		user.setHeadPicUrl(PrefsUtils.getString(settingsPrefs,"headPicUrl", null));
		user.setHeadPicFileName(PrefsUtils.getString(settingsPrefs,"headPicFileName", null));
		user.setDeviceToken(PrefsUtils.getString(settingsPrefs,"deviceToken", null));
		user.setBoosterInfo(PrefsUtils.getString(settingsPrefs,"boosterInfo", null));
		return user;
	}
	
	/**
	 * 获取最后一次丢失生命值的时间
	 * @return
	 */
	public long getLastLostLifeTime(){
		// Returns 0 when no loss has been recorded.
		return PrefsUtils.getLong(settingsPrefs,"lastLostLifeTime", 0l);
	}
}
