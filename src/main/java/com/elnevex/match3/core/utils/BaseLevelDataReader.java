/*
 * getLevelData sets level and filePath, then read() calls prepare and the loader hooks, parses the
 * properties and returns one LevelDataDefinition. The grids, property map and scores are kept in
 * fields and overwritten by each read, so an instance handles one level at a time. Drop links come
 * either from the loaded layers or, when dropDirect is set, from putDropsData walking elementsData
 * over w columns and h rows. buildPasscondition runs after the grids are loaded, because "all"
 * targets are counted by getTypeCount scanning them.
 */
package com.elnevex.match3.core.utils;

import com.goodlogic.common.utils.StringUtils;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.FrozenElement;
import com.elnevex.match3.core.FrozenTile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.FrozenType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.enums.TileType;
import com.elnevex.match3.core.enums.TypeFrozenType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base reader for one level's data. The protected hooks return null or do nothing here, so a
 * subclass must supply the property map, the layer grids and the sequence list before read() can
 * finish.
 */
public class BaseLevelDataReader {
    
    public static final String EMPTY = "";
    
    /**
     * Keys that read() hands to loadLayerDatas; the subclass decides which grid each one names.
     */
    public static final String LAYER_TILES = "tiles";//瓷砖
    public static final String LAYER_TILES_2 = "tiles2";//瓷砖2
    public static final String LAYER_MAPS = "maps";//地图
    public static final String LAYER_SEEDS = "seeds";//种子
    public static final String LAYER_SEED_MAGICS = "seedMagics";//种子魔法
    public static final String LAYER_COVERINGS = "coverings";//覆盖物
    public static final String LAYER_DCOVERINGS = "dCoverings";//双层覆盖物
    public static final String LAYER_NUMBERS = "numbers";// 数字
    public static final String LAYER_ROADS = "roads";//路
    public static final String LAYER_DOORS = "doors";//门
    public static final String LAYER_LOCKS = "locks";//锁
    public static final String LAYER_MAGICS = "magics";//魔法
    public static final String LAYER_WATERS = "waters";//水
    public static final String LAYER_FROZENS = "frozens";//冰
    public static final String LAYER_ELEMENTS = "elements";//元件
    public static final String LAYER_SEQS = "seqs";//流数据
    public static final String LAYER_DROPS = "drops";// 掉落
    public static final String LAYER_DROPLTS = "dropLTs";// 斜线掉落
    public static final String LAYER_DROPRTS = "dropRTs";// 斜线掉落
    public static final String LAYER_DROPOTHERS = "dropOthers";//不规则掉落
    public static final String LAYER_CONVEYORS= "conveyors"; //传送带
    public static final String LAYER_SWITCHS= "switchs";//开关
    public static final String LAYER_TYPE_FROZENS= "typeFrozens";//钛冰
    

    public static final String TILE_SET_ELEMENTS = "elements";
    public static final String TILE_SET_MAGICS = "magics";
    public static final String TILE_SET_NUMBERS = "numbers";
    public static final String TILE_SET_DROPS = "drops";

    /**
     * Raw text of each level property, keyed by the property names below; read() fails with a
     * NullPointerException if initPropertyMap returns null.
     */
    Map<String, String> propertyMap;
    String[][] seedsData;
    String[][] seedMagicsData;
    String[][] roadsData;
    String[][] coveringsData;
    String[][] dCoveringsData;
    String[][] elementsData;
    String[][] doorsData;
    String[][] tilesData;
    String[][] tilesData2;
    String[][] mapsData;
    String[][] watersData;
    /**
     * When built by putDropsData, each cell holds the "x,y" of a linked cell, a direction marker
     * at the edge, or null.
     */
    String[][] drops;
    String[][] dropLTs;
    String[][] dropRTs;
    String[][] dropOthers;

    /**
     * Set from getLevelFilePath before read() runs, so the hooks can use it to locate the level.
     */
    public String filePath;

    String[][] conveyorsData;
    
    /**
     * Never assigned in this class; getTypeCount uses its size for findMaps targets.
     */
    Set<String> mapGroupSet;
    Map<Integer, String> mappingMap;

    /**
     * Set by getLevelData before read() runs.
     */
    public int level;
    List<String> seqsList;
    /**
     * Three score thresholds parsed from the scores property, in the order they are written.
     */
    int[] starScores;
    String dropDirect;

    /**
     * Property names looked up in propertyMap.
     */
    public static final String CHANCE = "chance";
    public static final String TYPE = "type";
    public static final String PIPE_BATCH = "pipeBatch";
    public static final String SCORES = "scores";
    public static final String TARGET = "target";
    public static final String FREQUENCY = "frequency";
    public static final String BAD_FREQUENCY = "badFrequency";
    public static final String MOVE = "move";
    public static final String DROP_DIRECT = "dropDirect";
    public static final String MATCH_TYPES = "matchTypes";
    public static final String RANDOM = "@";

    public static final String OTHER_CHANCE = "otherChance";
    public static final String BAD_CHANCE = "badChance";
    public static final String DISPLAY_COUNT = "displayCount";
    

    /**
     * Each hook below is called from read() or getLevelData on every load; a subclass overrides
     * them to supply the level's content.
     */
    protected Map<String, String> initPropertyMap() {
        return null;
    }

    protected String[][] loadElementsData() {
        return null;
    }

    protected String[][] loadLayerDatas(String layer) {
        return null;
    }

    protected String[][] loadMapsData() {
        return null;
    }

    protected List<String> loadSeqsList() {
        return null;
    }

    protected String getLevelFilePath() {
        return null;
    }

    protected void prepare() {

    }

    /**
     * Loads every level from 1 to maxLevel with one full read each and prints its number and pass
     * condition type; a level that fails to load stops the loop with its exception.
     */
    public void printAllPassConditionType() {
        for (int i = 1; i <= GameConfig.maxLevel; i++) {
            LevelDataDefinition d = getLevelData(i);
            System.out.println(i + " " + d.getPassCondition().getPassConditionType().type);
        }
    }

    /**
     * putDropsData allocates h rows of w cells and bounds its loops by these two values, so they
     * must be set before read() runs when dropDirect is given.
     */
    int w;

    int h;

    /**
     * Required properties are scores, chance, move and target; a missing one makes its get(...)
     * return null and the call on it throws. The other keys are optional and are skipped when
     * absent.
     */
    protected LevelDataDefinition read() {
        // Runs before any loader, so a subclass can use level and filePath, which getLevelData
        // sets before calling read().
        prepare();
        // A fresh definition is made on each call, so nothing carries over from an earlier level
        // except the reader's own fields.
        LevelDataDefinition data = new LevelDataDefinition();

        // 读取各种数据
        elementsData = loadElementsData();
        // The two tile layers are kept in fields because getTypeCount counts tile targets from
        // them.
        tilesData = this.loadLayerDatas(LAYER_TILES);
        tilesData2 = this.loadLayerDatas(LAYER_TILES_2);
        mapsData = this.loadMapsData();
        coveringsData = this.loadLayerDatas(LAYER_COVERINGS);
        dCoveringsData = this.loadLayerDatas(LAYER_DCOVERINGS);
        conveyorsData = this.loadLayerDatas(LAYER_CONVEYORS);
        seedsData = this.loadLayerDatas(LAYER_SEEDS);
        seedMagicsData = this.loadLayerDatas(LAYER_SEED_MAGICS);
        roadsData = this.loadLayerDatas(LAYER_ROADS);
        doorsData = this.loadLayerDatas(LAYER_DOORS);
        watersData = this.loadLayerDatas(LAYER_WATERS);;
        seqsList = loadSeqsList();
        // These four grids are reloaded or rebuilt further down, once dropDirect is known.
        drops = this.loadLayerDatas(LAYER_DROPS);
        dropLTs = this.loadLayerDatas(LAYER_DROPLTS);
        dropRTs = this.loadLayerDatas(LAYER_DROPRTS);
        dropOthers = this.loadLayerDatas(LAYER_DROPOTHERS);
        // Loaded last, but every property lookup below depends on it.
        propertyMap = this.initPropertyMap();

        // 读取scores
        String[] _scores = propertyMap.get(SCORES).toString().split(",");
        starScores = new int[] {
            Integer.parseInt(_scores[0]), Integer.parseInt(_scores[1]),
            Integer.parseInt(_scores[2])};

        //读取掉落配置

        Map<String, Integer> elementChance = data.getElementChance();
        Map<String, Integer> basicElementChance = data.getBasicElementChance();

        // Format is "key:weight" pairs joined by commas, e.g. "A:20, B:30, X:5". Keys and weights
        // are trimmed. An entry without ':' throws, and a repeated key keeps the last weight.
        String[] _types = propertyMap.get(CHANCE).toString().split(",");
        for (String s : _types) {
            String[] t = s.split(":");
            String key = t[0].trim();
            Integer value = Integer.parseInt(t[1].trim());
            elementChance.put(key, value);
            // This is a substring test. Single letters A to F qualify, so the example gives basic
            // chance {A:20, B:30}, while X only goes into elementChance.
            if ("ABCDEF".contains(key)) {
                basicElementChance.put(key, value);
            }
        }

        data.setElementsData(elementsData);
        data.setTilesData(tilesData);
        data.setTiles2Data(tilesData2);
        data.setCoveringsData(coveringsData);
        data.setdCoveringsData(dCoveringsData);
        // The maps layer is stored under the under-objects name.
        data.setUnderObjectsData(mapsData);
        data.setConveyorsData(conveyorsData);
        data.setSeedsData(seedsData);
        data.setSeedMagicsData(seedMagicsData);
        data.setRoadsData(roadsData);
        data.setDoorsData(doorsData);
        data.setWatersData(watersData);
        data.setSeqsList(seqsList);
        data.setStarScores(starScores);

        // 如果有 dropDirect 由程序计算drop数据，否则读取图层数据
        dropDirect = propertyMap.get(DROP_DIRECT);
        // With dropDirect set, the drop grids are computed from elementsData. dropOthers is not
        // rebuilt and keeps the layer data loaded above.
        if (StringUtils.isNotEmpty(dropDirect)) {
            putDropsData(dropDirect);
        } else {
            drops = loadLayerDatas(LAYER_DROPS);
            dropLTs = loadLayerDatas(LAYER_DROPLTS);
            dropRTs = loadLayerDatas(LAYER_DROPRTS);
            dropOthers = loadLayerDatas(LAYER_DROPOTHERS);
        }

        data.setDrops(drops);
        data.setDropLTs(dropLTs);
        data.setDropRTs(dropRTs);
        data.setDropOthers(dropOthers);

        data.setDrops(drops);
        data.setDropLTs(dropLTs);
        data.setDropRTs(dropRTs);
        data.setDropOthers(dropOthers);

        // 通关条件
        PassCondition pc = buildPasscondition();
        data.setPassCondition(pc);

        // Example: "2,3,4" gives the list [2, 3, 4].
        if (propertyMap.get(PIPE_BATCH) != null) {
            // Comma-separated integers. The parts are not trimmed, so "1, 2" fails to parse.
            String[] strs = propertyMap.get(PIPE_BATCH).split(",");
            List<Integer> pipeBatch = new ArrayList<Integer>();
            // A blank part, as in "2,,3", fails to parse.
            for (String pb : strs) {
                pipeBatch.add(Integer.parseInt(pb));
            }
            data.setPipeBatch(pipeBatch);
        }

        // Same "key:weight" format as chance, with trimmed parts, but without the basic-letter
        // filter; a repeated key keeps the last weight.
        if (propertyMap.get(OTHER_CHANCE) != null) {
            String[] oc = propertyMap.get(OTHER_CHANCE).split(",");
            Map<String, Integer> otherElementChance = data.getOtherElementChance();
            for (String i : oc) {
                String[] p = i.split(":");
                otherElementChance.put(p[0].trim(), Integer.parseInt(p[1].trim()));
            }
        }

        // One untrimmed integer.
        if (propertyMap.get(DISPLAY_COUNT) != null) {
            data.setDisplayCount(Integer.parseInt(propertyMap.get(DISPLAY_COUNT).toString()));
        }

        if (propertyMap.get(MATCH_TYPES) != null) {
            // Entries are stored exactly as written, with no trimming or validation.
            String[] mc = propertyMap.get(MATCH_TYPES).split(",");
            List<String> matchTypes = new ArrayList<String>();
            for (String i : mc) {
                matchTypes.add(i);
            }
            data.setMatchTypes(matchTypes);
        }

        // Value is "frequency,badMin,badMax", e.g. "5,1,3". The badChance entries use the same
        // "key:weight" format as chance.
        if (propertyMap.get(FREQUENCY) != null) {
            String[] f = propertyMap.get(FREQUENCY).toString().split(",");
            // Example: "5,1,3" sets frequency 5, bad minimum 1 and bad maximum 3. Parts are not
            // trimmed, and fewer than three throws ArrayIndexOutOfBoundsException.
            data.setFrequency(Integer.parseInt(f[0]));
            data.setBadMinCount(Integer.parseInt(f[1]));
            data.setBadMaxCount(Integer.parseInt(f[2]));

            // A new map is made each time, so when badChance is absent an empty map is set.
            Map<String, Integer> badChance = new HashMap<String, Integer>();
            String p = propertyMap.get(BAD_CHANCE);
            if (p != null) {
                String[] oc = p.split(",");
                for (String i : oc) {
                    String[] item = i.split(":");
                    // Keys and weights are trimmed; an entry without ':' throws.
                    badChance.put(item[0].trim(), Integer.parseInt(item[1].trim()));
                }
            }
            data.setBadChance(badChance);
        }

        // Runs after the frequency block and writes the same badMin, badMax and badChance fields.
        // When both keys are present, the values here win.
        if (propertyMap.get(BAD_FREQUENCY) != null) {
            // Same three-part layout as frequency, with badFrequency first.
            String[] f = propertyMap.get(BAD_FREQUENCY).toString().split(",");
            // This sets badFrequency and leaves the frequency value from the block above in place.
            data.setBadFrequency(Integer.parseInt(f[0]));
            data.setBadMinCount(Integer.parseInt(f[1]));
            data.setBadMaxCount(Integer.parseInt(f[2]));

            Map<String, Integer> badChance = new HashMap<String, Integer>();
            String p = propertyMap.get(BAD_CHANCE);
            if (p != null) {
                String[] oc = p.split(",");
                for (String i : oc) {
                    String[] item = i.split(":");
                    badChance.put(item[0].trim(), Integer.parseInt(item[1].trim()));
                }
            }
            data.setBadChance(badChance);
        }

        return data;
    }

    /**
     * Each non-"#" cell gets "x,y" (column,row) naming the neighbour it links to in each grid.
     * Links into "#" cells stay null, and the cell at the far edge gets a direction marker
     * instead. Example for "down" at row 2, column 3: drops "3,3", dropLTs "2,3", dropRTs "4,3".
     * elementsData must be at least h by w.
     */
    private void putDropsData(String direct) {
        drops = new String[h][];
        dropLTs = new String[h][];
        dropRTs = new String[h][];
        // Any direction other than down, up, left or right leaves all h rows null.
        if ("down".equals(direct)) {
            for (int i = 0; i < h; i++) {
                // Each row is w cells wide and starts all null, so only the links that pass the
                // "#" checks get a value.
                drops[i] = new String[w];
                dropLTs[i] = new String[w];
                dropRTs[i] = new String[w];
                for (int j = 0; j < w; j++) {
                    // Blocked cells get no entry in any of the three grids.
                    if ("#".equals(elementsData[i][j])) {
                        continue;
                    }
                    // The bottom row has no cell below it, so it gets only the marker and no
                    // diagonal links.
                    if (i == h - 1) {
                        drops[i][j] = EMPTY + "DOWN";
                    } else {
                        // The link goes only to an open cell below; a "#" below leaves drops null
                        // for this cell.
                        if (!"#".equals(elementsData[i + 1][j])) {
                            drops[i][j] = j + "," + (i + 1);
                        }
                    }
                    // Down-left link to column j-1 in the next row, skipped in column 0.
                    if (j > 0) {
                        if (i < h - 1) {
                            if (!"#".equals(elementsData[i + 1][j - 1])) {
                                dropLTs[i][j] = (j - 1) + "," + (i + 1);
                            }
                        }
                    }
                    // Down-right link to column j+1, skipped in the last column.
                    if (j < w - 1) {
                        if (i < h - 1) {
                            if (!"#".equals(elementsData[i + 1][j + 1])) {
                                dropRTs[i][j] = (j + 1) + "," + (i + 1);
                            }
                        }
                    }
                }
            }
        } else if ("up".equals(direct)) {
            for (int i = 0; i < h; i++) {
                drops[i] = new String[w];
                dropLTs[i] = new String[w];
                dropRTs[i] = new String[w];
                for (int j = 0; j < w; j++) {
                    if ("#".equals(elementsData[i][j])) {
                        continue;
                    }
                    // For "up", LT points to column j+1 and RT to column j-1, the mirror of
                    // "down". Example at row 2, column 3: dropLTs "4,1", dropRTs "2,1".
                    if (i == 0) {
                        // Row 0 gets the marker and, since both diagonals need i > 0, no diagonal
                        // links.
                        drops[i][j] = EMPTY + "UP";
                    } else {
                        if (!"#".equals(elementsData[i - 1][j])) {
                            drops[i][j] = j + "," + (i - 1);
                        }
                    }
                    // Up-left points to column j+1 in the row above and is skipped in the last
                    // column.
                    if (j < w - 1) {
                        if (i > 0) {
                            if (!"#".equals(elementsData[i - 1][j + 1])) {
                                dropLTs[i][j] = (j + 1) + "," + (i - 1);
                            }
                        }
                    }
                    // Up-right points to column j-1 and is skipped in column 0.
                    if (j > 0) {
                        if (i > 0) {
                            if (!"#".equals(elementsData[i - 1][j - 1])) {
                                dropRTs[i][j] = (j - 1) + "," + (i - 1);
                            }
                        }
                    }
                }
            }
        } else if ("left".equals(direct)) {
            for (int i = 0; i < h; i++) {
                drops[i] = new String[w];
                dropLTs[i] = new String[w];
                dropRTs[i] = new String[w];
                for (int j = 0; j < w; j++) {
                    if ("#".equals(elementsData[i][j])) {
                        continue;
                    }
                    // For "left", drops link to column j+1, and the last column gets the marker.
                    // Example at row 2, column 3: drops "4,2", dropLTs "4,3", dropRTs "4,1".
                    if (j == w - 1) {
                        // Cells in the last column get no diagonal links, since both need j < w -
                        // 1.
                        drops[i][j] = EMPTY + "LEFT";
                    } else {
                        if (!"#".equals(elementsData[i][j + 1])) {
                            drops[i][j] = (j + 1) + "," + i;
                        }
                    }
                    // LT goes one row down and one column right; RT below goes one row up and one
                    // column right.
                    if (i < h - 1) {
                        if (j < w - 1) {
                            if (!"#".equals(elementsData[i + 1][j + 1])) {
                                dropLTs[i][j] = (j + 1) + "," + (i + 1);
                            }
                        }
                    }
                    if (i > 0) {
                        if (j < w - 1) {
                            if (!"#".equals(elementsData[i - 1][j + 1])) {
                                dropRTs[i][j] = (j + 1) + "," + (i - 1);
                            }
                        }
                    }
                }
            }
        } else if ("right".equals(direct)) {
            for (int i = 0; i < h; i++) {
                drops[i] = new String[w];
                dropLTs[i] = new String[w];
                dropRTs[i] = new String[w];
                for (int j = 0; j < w; j++) {
                    if ("#".equals(elementsData[i][j])) {
                        continue;
                    }
                    // For "right", drops link to column j-1, and column 0 gets the marker.
                    if (j == 0) {
                        drops[i][j] = EMPTY + "RIGHT";
                    } else {
                        // Links only to an open cell in the previous column.
                        if (!"#".equals(elementsData[i][j - 1])) {
                            drops[i][j] = (j - 1) + "," + i;
                        }
                    }
                    // Example at row 2, column 3: drops "2,2", dropLTs "2,1", dropRTs "2,3".
                    // Column 0 gets no diagonal links.
                    if (i > 0) {
                        if (j > 0) {
                            if (!"#".equals(elementsData[i - 1][j - 1])) {
                                dropLTs[i][j] = (j - 1) + "," + (i - 1);
                            }
                        }
                    }
                    if (i < h - 1) {
                        if (j > 0) {
                            if (!"#".equals(elementsData[i + 1][j - 1])) {
                                dropRTs[i][j] = (j - 1) + "," + (i + 1);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * target is "name:count" or a comma list of them, e.g. "water:all" or "A:10,B:5". Item ids
     * start at 1 in list order.
     */
    private PassCondition buildPasscondition() {
        PassCondition pc = new PassCondition();
        List<ItemData> itemDatas = pc.getTargets();

        // 设置移动步数上限
        pc.setMoveLimit(Integer.parseInt(propertyMap.get(MOVE).toString()));

        String targetStr = propertyMap.get(TARGET).toString();
        // The condition type comes from the text before the first ':', so in a list only the first
        // entry sets it. Without any ':', substring(0, -1) throws StringIndexOutOfBoundsException.
        String typeName = targetStr.substring(0, targetStr.indexOf(":"));
        PassConditionType type = PassConditionType.getType(typeName);
        pc.setPassConditionType(type);

        // 通关目标是一组
        if (targetStr.contains(",")) {
            String[] targets = targetStr.split(",");
            int i = 1;
            for (String s : targets) {
                // Parts are not trimmed, so "A:10, B:5" gives the name " B"; an entry without ':'
                // throws ArrayIndexOutOfBoundsException.
                String[] parts = s.split(":");
                String name = parts[0];
                String _targetCount = parts[1];
                int targetCount;
                // "all" replaces the count with the number of matching cells found in the loaded
                // layers.
                if ("all".equals(_targetCount)) {
                    // Example: "water:all" counts the element cells that hold the water target
                    // code.
                    targetCount = getTypeCount(name);
                } else {
                    // A count that is not a plain integer throws NumberFormatException.
                    targetCount = Integer.parseInt(_targetCount);
                }
                itemDatas.add(new ItemData(i++, name, targetCount));
            }
        } else {// 单目标
            String[] parts = targetStr.split(":");
            String name = parts[0];
            // A target without ':' never reaches this point, because the substring above has
            // already thrown.
            String _targetCount = parts[1];
            int targetCount;
            if ("all".equals(_targetCount)) {
                targetCount = getTypeCount(name);
            } else {
                targetCount = Integer.parseInt(_targetCount);
            }

            // findMaps expands into one item per map, each with count 1. Example: "findMaps:3"
            // gives items 1, 2 and 3.
            if (type == PassConditionType.findMaps) {
                int j = 1;
                for (int i = 0; i < targetCount; i++) {
                    itemDatas.add(new ItemData(j++, PassConditionType.findMaps.type, 1));
                }
            } else {
                // Any other single target becomes one item with id 1.
                itemDatas.add(new ItemData(1, name, targetCount));
            }
        }
        return pc;
    }

    /**
     * Counts cells whose code contains the wanted code as a substring. A cell counts once even if
     * several codes match, and a code that is part of a longer one also matches. elementsData must
     * be non-null for every branch except findMaps and the tile branch.
     */
    private int getTypeCount(String type) {
        int count = 0;
        if (PassConditionType.findMaps.type.equals(type)) {
            // Gives 0 when mapGroupSet has not been filled.
            if (mapGroupSet != null) {
                count = mapGroupSet.size();
            }
        } else if (PassConditionType.water.type.equals(type)) {
            // Null cells are skipped, and each row is scanned to its own length, so rows may
            // differ in width.
            for (int i = 0; i < elementsData.length; i++) {
                for (int j = 0; j < elementsData[i].length; j++) {
                    String code = elementsData[i][j];
                    if (code != null && code.contains(ElementType.waterTarget.code)) {
                        count++;
                    }
                }
            }
        } else if (GridTile.tileName.equals(type)) {
            // tile1 is counted only in the first tile layer and tile2 only in the second; either
            // layer may be absent.
            if (tilesData != null) {
                for (int i = 0; i < tilesData.length; i++) {
                    for (int j = 0; j < tilesData[i].length; j++) {
                        String code = tilesData[i][j];
                        if (TileType.tile1.code.equals(code)) {
                            count++;
                        }
                    }
                }
            }
            if (tilesData2 != null) {
                for (int i = 0; i < tilesData2.length; i++) {
                    for (int j = 0; j < tilesData2[i].length; j++) {
                        String code = tilesData2[i][j];
                        if (TileType.tile2.code.equals(code)) {
                            count++;
                        }
                    }
                }
            }
        } else if (FrozenElement.frozenKey.equals(type)) {//冰
            // Four frozen codes are tried; a cell holding any of them adds one.
            for (int i = 0; i < elementsData.length; i++) {
                for (int j = 0; j < elementsData[i].length; j++) {
                    String code = elementsData[i][j];
                    if (code != null && (code.contains(FrozenType.frozen.code)
                        || code.contains(FrozenType.frozen2.code)
                        || code.contains(FrozenType.frozen3.code)
                        || code.contains(FrozenType.frozen4.code))) {
                        count++;
                    }
                }
            }

        } else if (FrozenTile.typeFrozenKey.equals(type)) {//钛冰
            // Either of the two type-frozen codes makes a cell count once.
            for (int i = 0; i < elementsData.length; i++) {
                for (int j = 0; j < elementsData[i].length; j++) {
                    String code = elementsData[i][j];
                    if (code != null && (code.contains(TypeFrozenType.typeFrozen.code)
                        || code.contains(TypeFrozenType.typeFrozen2.code))) {
                        count++;
                    }
                }
            }

        } else if ("barrier".equals(type)) {//障碍物
            // Any of the four barrier codes counts the cell once.
            for (int i = 0; i < elementsData.length; i++) {
                for (int j = 0; j < elementsData[i].length; j++) {
                    String code = elementsData[i][j];
                    if (code != null && (code.contains(ElementType.barrier.code)
                        || code.contains(ElementType.barrierTwo.code)
                        || code.contains(ElementType.barrierThree.code)
                        || code.contains(ElementType.barrierFour.code))) {
                        count++;
                    }
                }
            }
        } else {
            // Any other type name is matched directly against element codes.
            for (int i = 0; i < elementsData.length; i++) {
                for (int j = 0; j < elementsData[i].length; j++) {
                    String code = elementsData[i][j];
                    if (code != null && code.contains(type)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Negative values also get the two-zero prefix, so -5 gives "00-5".
     */
    public static String num2Str(int n) {
        // Pads to three digits: 7 gives "007", 42 gives "042". Values of 100 or more are returned
        // unchanged.
        return n >= 100 ? (n + EMPTY) : (n >= 10 ? ("0" + n) : ("00" + n));
    }

    /**
     * level and filePath are set first because read() and the subclass hooks may depend on them.
     */
    public LevelDataDefinition getLevelData(int level) {
        this.level = level;
        this.filePath = getLevelFilePath();
        // A failing hook or parse here propagates to the caller before the level number is stored
        // on any data.
        LevelDataDefinition data = read();
        // The returned data always carries the requested level number.
        data.setLevel(level);
        return data;
    }

    public void main(String[] args) {
        // Reads level 1 through the subclass hooks and prints the definition.
        LevelDataDefinition data = getLevelData(1);
        System.out.println(data);
    }
}
