/*
 * Keeps the offline copy of the player's progress in two libGDX preference files. A settings file
 * holds lives, coins, booster counts and flags, timestamps and daily ad counts; a data file maps
 * each level number to a pipe-separated record string. Setters flush immediately. Lives regenerate
 * one per 15 minutes up to a cap of 5, driven by the last-lost-life timestamp that consumeLives
 * starts and refreshLives advances. Booster unlocks and the passed-level count are derived from
 * which level records exist rather than stored separately.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.goodlogic.common.FeatureFlags;
import com.goodlogic.common.socialize.LevelRecord;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.utils.PreferencesUtils;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.enums.BoosterType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class LocalGameData {
	private static LocalGameData instance;
	private Preferences settingsPrefs;
	private Preferences dataPrefs;
	
	private LocalGameData(){
		// LoginPlatformStore opens the same file name, so both classes share one settings store.
		settingsPrefs = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix + "_gameSetting");
		dataPrefs = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix + "_gameData");
	}
	
	public synchronized static LocalGameData getInstance() {
		if(instance == null) {
			instance = new LocalGameData();
		}
		return instance;
	}
	
	/**
	 * The record format is score|stars, plus |objectId when present; e.g. score 1200 with 3 stars
	 * is stored as "1200|3" under key "7" for level 7, replacing any earlier record.
	 */
	private void saveLevelRecord(LevelRecord ld,boolean flush) {
		int level = ld.getLevel();
		String levelStr = ld.getScore().intValue()+"|"+ld.getStarNum().intValue();
		if(ld.getObjectId()!=null) {
			levelStr += "|"+ld.getObjectId();
		}
		PreferencesUtils.putString(dataPrefs, String.valueOf(level), levelStr,flush);
	}

	public int getBoosterCount(BoosterType type){
		return PreferencesUtils.getInteger(settingsPrefs,type.code, 0);
	}

	public LevelData getLevelRecord(int level){
		LevelData ld = null;
		// Returns null when no record exists; a record with other than two or three fields yields
		// a LevelData with nothing set.
		String levelStr = PreferencesUtils.getString(dataPrefs,""+level, null);
		if(levelStr!=null&&!"".equals(levelStr)) {
			String[] ss = levelStr.split("\\|");
			if(ss!=null) {
				ld = new LevelData();
				if(ss.length==2) {
					ld.setScore(Integer.parseInt(ss[0]));
					ld.setStarNum(Integer.parseInt(ss[1]));
					ld.setLevel(level);
				}else if(ss.length==3) {
					ld.setScore(Integer.parseInt(ss[0]));
					ld.setStarNum(Integer.parseInt(ss[1]));
					ld.setObjectId(ss[2]);
					ld.setLevel(level);
				}
			}
		}
		return ld;
	}
	
	public void setLastLostLifeTime(long time) {
		PreferencesUtils.putLong(settingsPrefs,"lastLostLifeTime", time,true);
	}
	
	public void saveLevelRecord(LevelRecord ld) {
		saveLevelRecord(ld, true);
	}

	public void setBoosterCount(BoosterType boosterType,int count){
		PreferencesUtils.putInteger(settingsPrefs,boosterType.code, count,true);
	}
	
	public void setBoosterInitialized(BoosterType boosterType,Boolean initialized) {
		PreferencesUtils.putBoolean(settingsPrefs,"init_" + boosterType.code, initialized.booleanValue(),true);
	}
	
	public int getLives() {
		return PreferencesUtils.getInteger(settingsPrefs,"myLives",0);
	}
	
	public void setLives(int lives) {
		PreferencesUtils.putInteger(settingsPrefs,"myLives", lives,true);
	}
	
	public void setLastLotteryTime(long time) {
		PreferencesUtils.putLong(settingsPrefs,"lastLotteryTime", time,true);
	}
	
	public boolean isBoosterInitialized(BoosterType bt) {
		return PreferencesUtils.getBoolean(settingsPrefs,"init_"+bt.code, false);
	}

	public int getCoins() {
		return PreferencesUtils.getInteger(settingsPrefs,"myCoins",0);
	}
	
	public void setCoins(int coins) {
		PreferencesUtils.putInteger(settingsPrefs,"myCoins", coins,true);
	}
	
	public boolean isBoosterUnlocked(BoosterType type) {
		int passedLevel = getPassedLevel();
		// E.g. with levels 1-4 passed, a booster whose unlock level is 5 is already available,
		// because the next playable level counts.
		return (passedLevel + 1) >= type.unlockedLevel;
	}
	
	public void refreshLives() {
		// The very first call only sets the starting 5 lives; the flag is put without a flush but
		// is persisted by the flush inside setLives.
		if(!PreferencesUtils.getBoolean(settingsPrefs, "initLives", false)) {
			//设置初始生命数量
			PreferencesUtils.putBoolean(settingsPrefs, "initLives", true, false);
			setLives(5);
		}else {
			long lastLostLifeTime = getLastLostLifeTime();
			long currentTime = System.currentTimeMillis();
			long duration = currentTime - lastLostLifeTime;
			//每15分钟恢复一条命
			int newLives = (int)(duration / 900000L);
			int lives = getLives();
			if(newLives>0 && lives<5) {
				// Restarting the clock at the current time drops the leftover part of the
				// interval; addLives caps the total at 5.
				setLastLostLifeTime(System.currentTimeMillis());
				addLives(newLives);
			}
		}		
	}

	public void addCoins(int coins) {
		int currentCoins = getCoins();
		setCoins(currentCoins + coins);
	}

	public void recordAdWatch() {
		// Counts are kept per calendar day under a watchAd_ key suffixed with the date, so each
		// day starts from zero.
		String dateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
		int count = PreferencesUtils.getInteger(settingsPrefs, "watchAd_"+dateStr, 0);
		count++;
		PreferencesUtils.putInteger(settingsPrefs, "watchAd_"+dateStr, count, true);
	}
	
	public void addLives(int lives) {
		int currentLives = getLives();
		currentLives += lives;
		if(currentLives > 5) {
			currentLives = 5;
		}
		setLives(currentLives);
	}

	/**
	 * 查找已经完成的关卡数目，即已经有成绩的关卡
	 */
	public int getPassedLevel() {
		int level = 0;
		
		// Stops at the first level without a record, so records for levels 1, 2 and 4 give 2.
		for(int i = 1;i<=GameConfig.maxLevel;i++) {
			String record = PreferencesUtils.getString(dataPrefs,""+i, null);
			if(record== null || "".equals(record)) {
				break;
			}
			level = i;
		}
		return level;
	}

	public void consumeLives(int cost) {
		int currentLives = getLives();
		// Only leaving a full set starts the regeneration clock; further losses while below 5 keep
		// the older timestamp.
		if(currentLives == 5) {
			setLastLostLifeTime(System.currentTimeMillis());
		}
		currentLives -= cost;
		if(currentLives < 0) {
			currentLives = 0;
		}
		setLives(currentLives);
	}
	
	public int getComment() {
		return PreferencesUtils.getInteger(settingsPrefs, "comment",0);
	}
	
	public void setComment(int value) {
		PreferencesUtils.putInteger(settingsPrefs, "comment",value,true);
	}
	
	public void unlockBoostersForLevel(int level) {
		int passedLevel = getPassedLevel();
		// Grants happen only for a level beyond the unbroken passed run, so this must run before
		// that level's record is saved.
		if(level>passedLevel) {
			
			for(BoosterType type : BoosterType.values()) {
				int unlockedLevel = type.unlockedLevel;
				// The init flag makes each booster's grant of 2 happen once, even if the level is
				// played again.
				if(!isBoosterInitialized(type) && level==unlockedLevel) {
					setBoosterInitialized(type, true);
					setBoosterCount(type,getBoosterCount(type)+2);
				}
			}
		}
	}
	
	/**
	 * Returns {highest recorded level, sum of all scores} over every stored record.
	 */
	public int[] getLevelStats() {
		int maxLevel = 0;
		int sumScore = 0;
		
		int[] ret = new int[2];
		List<LevelRecord> list = getLevelRecords();
		for(LevelRecord ld: list) {
			if(ld.getLevel().intValue()>maxLevel) {
				maxLevel = ld.getLevel();
			}
			sumScore += ld.getScore().intValue();
		}
		ret[0] = maxLevel;
		ret[1] = sumScore;

		return ret;
	}
	
	public List<LevelRecord> getLevelRecords() {
		List<LevelRecord> list = new ArrayList<LevelRecord>();
		
		// Every key in the data file is parsed as a level number, so the file must hold only level
		// records.
		Set<String> keys = dataPrefs.get().keySet();
		
		for(String key : keys) {
			String levelStr = PreferencesUtils.getString(dataPrefs,key, null);
			if(levelStr!=null&&!"".equals(levelStr)) {
				String[] ss = levelStr.split("\\|");
				if(ss!=null) {
					LevelData ld = new LevelData();
					if(ss.length==2) {
						ld.setScore(Integer.parseInt(ss[0]));
						ld.setStarNum(Integer.parseInt(ss[1]));
						ld.setLevel(Integer.parseInt(key));
					}else if(ss.length==3) {
						ld.setScore(Integer.parseInt(ss[0]));
						ld.setStarNum(Integer.parseInt(ss[1]));
						ld.setLevel(Integer.parseInt(key));
						ld.setObjectId(ss[2]);
					}
					list.add(ld);
				}
			}
		}
		
		// Key order is not fixed, so the list is sorted by ascending level.
		Collections.sort(list, new Comparator<LevelRecord>(){
			@Override
			public int compare(LevelRecord o1, LevelRecord o2) {
				return o1.getLevel().intValue() - o2.getLevel().intValue();
			}			
		});
		
		return list;
	}

	public long getLastLostLifeTime() {
		return PreferencesUtils.getLong(settingsPrefs,"lastLostLifeTime", 0L);
	}
	
	public long getLastLotteryTime() {
		return PreferencesUtils.getLong(settingsPrefs, "lastLotteryTime", 0L);
	}
}
