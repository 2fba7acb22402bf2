/*
 * Serializable bag of one level's layout and spawn settings, filled through setters and read back
 * through getters. Board layers are two-dimensional string grids, one per layer, and the spawn
 * settings are maps, lists and counters. Every setter stores the reference it is given and every
 * getter returns the stored reference, so arrays, lists and maps are shared with the caller rather
 * than copied.
 */
package com.elnevex.match3.core.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每一关的元素数据
 */
public class LevelDataDefinition implements Serializable{

	/**
	 * Fixed stream version, so instances written with Java serialization read back as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int level;
	/**
	 * Each grid field starts null and stays null until its setter runs, so readers must handle a
	 * missing layer.
	 */
	private String[][] elementsData;
	private String[][] drops;// 生产元素的数据
	/**
	 * dropLTs and dropRTs, like drops, are string grids that stay null until set.
	 */
	private String[][] dropLTs;
	private String[][] dropRTs;
	private String[][] dropOthers;// 特殊元素
	private String[][] roadsData;// 道路数据
	private String[][] watersData;// 水域数据
	private String[][] tilesData;// 每一格的数据
	private String[][] tiles2Data;
	private String[][] coveringsData;// 隔断数据
	private String[][] dCoveringsData;
	private String[][] conveyorsData;
	private String[][] doorsData;
	private String[][] underObjectsData;
	private String[][] seedsData;
	private String[][] seedMagicsData;
	/**
	 * Stored as given, with no length check.
	 */
	private int[] starScores;// 三颗星分数
	private PassCondition passCondition; // 过关条件
	/**
	 * Plain int, zero until setFrequency runs; nothing here checks its range.
	 */
	private int frequency;// 掉落频率
	private int displayCount;// 显示
	/**
	 * These lists start null, unlike the chance maps below, until their setters run.
	 */
	private List<Integer> pipeBatch;// 哪几批是补水管的批次
	private List<String> seqsList;// 顺序表
	private List<String> matchTypes;// 可出现的元素种类
	/**
	 * Starts as an empty map, so getElementChance is non-null until setElementChance replaces it,
	 * possibly with null.
	 */
	private Map<String, Integer> elementChance = new HashMap<String, Integer>();// 不同的元素所占的机率
	
	/**
	 * 基础元素的生成机率
	 */
	private Map<String, Integer> basicElementChance = new HashMap<String, Integer>();
	/**
	 * Also starts as an empty map, separate from basicElementChance, so the two can be filled
	 * independently.
	 */
	private Map<String, Integer> otherElementChance = new HashMap<String, Integer>();//作为特殊的其他元素掉落机率，与basicElement有区别
	/**
	 * No relation between badMaxCount and badMinCount is enforced here; either setter accepts any
	 * int, including a minimum above the maximum.
	 */
	private int badMaxCount;//最多的出现数量
	private int badMinCount;//最少的出现数量
	/**
	 * Unlike the other chance maps this one starts null, so getBadChance returns null until
	 * setBadChance runs.
	 */
	private Map<String,Integer> badChance;//出现机率
	private int badFrequency;

	public Map<String, Integer> getBadChance() {
		return badChance;
	}

	public int getBadFrequency() {
		return badFrequency;
	}

	public int getBadMaxCount() {
		return badMaxCount;
	}

	public int getBadMinCount() {
		return badMinCount;
	}

	public Map<String, Integer> getBasicElementChance() {
		return basicElementChance;
	}

	public String[][] getConveyorsData() {
		return conveyorsData;
	}

	public String[][] getCoveringsData() {
		return coveringsData;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public String[][] getDoorsData() {
		return doorsData;
	}

	public String[][] getDropLTs() {
		return dropLTs;
	}

	public String[][] getDropOthers() {
		return dropOthers;
	}

	public String[][] getDropRTs() {
		return dropRTs;
	}

	/**
	 * Returns the grid itself, so the caller can edit or swap its rows.
	 */
	public String[][] getDrops() {
		return drops;
	}

	public Map<String, Integer> getElementChance() {
		return elementChance;
	}

	public String[][] getElementsData() {
		return elementsData;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getLevel() {
		return level;
	}

	public List<String> getMatchTypes() {
		return matchTypes;
	}

	public Map<String, Integer> getOtherElementChance() {
		return otherElementChance;
	}

	public PassCondition getPassCondition() {
		return passCondition;
	}

	public List<Integer> getPipeBatch() {
		return pipeBatch;
	}

	public String[][] getRoadsData() {
		return roadsData;
	}

	public String[][] getSeedMagicsData() {
		return seedMagicsData;
	}

	public String[][] getSeedsData() {
		return seedsData;
	}

	public List<String> getSeqsList() {
		return seqsList;
	}

	/**
	 * Returns the stored array itself, so changing one of its elements changes this definition.
	 */
	public int[] getStarScores() {
		return starScores;
	}

	public String[][] getTiles2Data() {
		return tiles2Data;
	}

	public String[][] getTilesData() {
		return tilesData;
	}

	public String[][] getUnderObjectsData() {
		return underObjectsData;
	}

	public String[][] getWatersData() {
		return watersData;
	}

	public String[][] getdCoveringsData() {
		return dCoveringsData;
	}

	public void setBadChance(Map<String, Integer> badChance) {
		this.badChance = badChance;
	}

	public void setBadFrequency(int badFrequency) {
		this.badFrequency = badFrequency;
	}

	public void setBadMaxCount(int badMaxCount) {
		this.badMaxCount = badMaxCount;
	}

	public void setBadMinCount(int badMinCount) {
		this.badMinCount = badMinCount;
	}

	public void setBasicElementChance(Map<String, Integer> basicElementChance) {
		this.basicElementChance = basicElementChance;
	}

	public void setConveyorsData(String[][] conveyorsData) {
		this.conveyorsData = conveyorsData;
	}

	public void setCoveringsData(String[][] coveringsData) {
		this.coveringsData = coveringsData;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setDoorsData(String[][] doorsData) {
		this.doorsData = doorsData;
	}

	public void setDropLTs(String[][] dropLTs) {
		this.dropLTs = dropLTs;
	}

	public void setDropOthers(String[][] dropOthers) {
		this.dropOthers = dropOthers;
	}

	public void setDropRTs(String[][] dropRTs) {
		this.dropRTs = dropRTs;
	}

	public void setDrops(String[][] drops) {
		this.drops = drops;
	}

	/**
	 * Replacing the map here drops the empty default, so a null argument leaves getElementChance
	 * returning null.
	 */
	public void setElementChance(Map<String, Integer> elementChance) {
		this.elementChance = elementChance;
	}

	public void setElementsData(String[][] elementsData) {
		this.elementsData = elementsData;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMatchTypes(List<String> matchTypes) {
		this.matchTypes = matchTypes;
	}

	public void setOtherElementChance(Map<String, Integer> otherElementChance) {
		this.otherElementChance = otherElementChance;
	}

	/**
	 * Stores the condition object by reference, so its targets list stays shared with the caller.
	 */
	public void setPassCondition(PassCondition passCondition) {
		this.passCondition = passCondition;
	}

	/**
	 * The batch numbers are kept as given, with no sorting or duplicate removal.
	 */
	public void setPipeBatch(List<Integer> pipeBatch) {
		this.pipeBatch = pipeBatch;
	}

	public void setRoadsData(String[][] roadsData) {
		this.roadsData = roadsData;
	}

	public void setSeedMagicsData(String[][] seedMagicsData) {
		this.seedMagicsData = seedMagicsData;
	}

	public void setSeedsData(String[][] seedsData) {
		this.seedsData = seedsData;
	}

	public void setSeqsList(List<String> seqsList) {
		this.seqsList = seqsList;
	}

	public void setStarScores(int[] starScores) {
		this.starScores = starScores;
	}

	public void setTiles2Data(String[][] tiles2Data) {
		this.tiles2Data = tiles2Data;
	}

	public void setTilesData(String[][] tilesData) {
		this.tilesData = tilesData;
	}

	public void setUnderObjectsData(String[][] underObjectsData) {
		this.underObjectsData = underObjectsData;
	}

	public void setWatersData(String[][] watersData) {
		this.watersData = watersData;
	}

	public void setdCoveringsData(String[][] dCoveringsData) {
		this.dCoveringsData = dCoveringsData;
	}
	
}
