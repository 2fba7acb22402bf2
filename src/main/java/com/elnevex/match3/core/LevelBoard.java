/*
 * Holds the model of one level: several grids, one per layer, lists of tiles sorted by what is
 * happening to them, state flags and counters, and conveyor and road maps parsed from the level
 * data. The constructor records whether the level was already passed, runs initialize to load the
 * data and derive everything else, then unlocks boosters. Every grid is indexed [row][column]. The
 * getters check coordinates against cols and rows and return null outside them or when a grid is
 * unset. The setters index directly, so callers must pass in-range coordinates.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnevex.match3.core.entity.CellData;
import com.elnevex.match3.core.entity.EntityEvent;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.help.HintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消除版面
 *
 */
public class LevelBoard {
	public LevelDataDefinition levelData;
	public String[][] layoutData;
	public PassCondition passCondition;
	
	/**
	 * Matchable tiles, indexed [row][column]. Nothing in this class allocates the array.
	 */
	public Tile[][] elements;
	public MatchFinder matchFinder;
	public EntityEvent goalTracker;
	/**
	 * Keyed by "column,row" strings, as getEdge builds them.
	 */
	public Map<String, BackgroundCell> edges;
	
	public GridTile[][] tiles;
	public GridTile[][] secondLayerTiles;
	public CoveringActor[][] floors;
	public DynamicCoveringActor[][] gridOverlays;
	public TileActor[][] blockers;
	
	public List<List<Tile>> tileGroups = new ArrayList<List<Tile>>();
	
	public List<Tile> groupedTiles = new ArrayList<Tile>();
	public List<Tile> matchedElements = new ArrayList<Tile>();
	public List<Tile> removedElements = new ArrayList<Tile>();
	public List<Tile> fallingElements = new ArrayList<Tile>();
	public List<Actor> actors = new ArrayList<Actor>();
	public List<Tile> clearedElements = new ArrayList<Tile>();
	public List<Tile> spawnedElements = new ArrayList<Tile>();
	/** Crushed tile generators, whose areas get new floor tiles (TileGenerator adds, SpawnMarkStep reads). */
	public List<Tile> spawnMarks = new ArrayList<Tile>();
	
	public int scoreValue;
	public int stepCount = 0;
	public long startTime;
	public boolean dirty;
	public int tickCount = 0;
	public int comboCount;
	public long lastMoveTime;
	public long lastTickTime;
	public long lastCheckTime;
	public int swapCount;
	public int pendingCount;
	public boolean busy;
	public boolean processing;
	public boolean animating;
	public boolean bonusActive;
	public boolean hintShown;
	public boolean shuffling;
	public boolean ready = false;
	public boolean locked = false;
	public boolean won = false;
	public boolean lost = false;
	public boolean loaded = false;
	public boolean finished;
	public boolean waiting;
	public boolean specialCellChanged;
	public boolean badStepDisabled;
	/** No move is left and the shuffle failed (CheckStep). */
	public boolean noMoves;
	/** The level had already been passed when this play started (SuccessDialog's first-pass check). */
	public boolean passedBefore;
	public Tile selectedElement;
	public Tile secondSelected;
	public int centerOffsetCols;
	public int centerOffsetRows;
	public HintHelper hintHelper;
	public int currentCol;
	public int visibleCols;
	public int currentRow;
	public int visibleRows;
	public int cols;
	public int rows;
	public int highestFilledRow;
	public int maxRows;
	public boolean paused;
	public GridPoint2 firstPoint;
	public GridPoint2 secondPoint;
	
	public Map<GridPoint2, CellData> conveyors;
	public Map<GridPoint2, CellData> roads;
	public Map<GridPoint2, CellData> reverseRoads;
	/**
	 * Cleared by resetState, together with spawnCounters.
	 */
	public Map<Integer, Integer> topFilledRows = new HashMap<Integer, Integer>();
	public Map<String, Integer> spawnCounters = new HashMap<String, Integer>();
	public Map<Integer, Boolean> columnFillStatus = new HashMap<Integer, Boolean>();
	public Map<Integer, Float> timers = new HashMap<Integer, Float>();
	
	public int levelIndex; //关卡序号
	public GameContext context;
	
	public LevelBoard(GameContext context,int levelIndex){
		this.context = context;
		this.levelIndex = levelIndex;
		// A level counts as passed before when its index is at most the highest level passed. For
		// example, with level 5 passed, replaying 5 gives true and playing 6 gives false.
		this.passedBefore = GameDataFacade.getInstance().getPassedLevel() >= levelIndex;
		initialize();
		loadAssets();
	}
	
	/**
	 * The range is half-open: left and bottom are inclusive, right and top exclusive. For example,
	 * with leftX 0 and rightX 8, column 8 returns null.
	 */
	public static Tile getElementInRange(Tile[][] tiles,int column,int row,int leftX,int rightX,int bottomY,int topY) {
		if(column>=leftX&&column<rightX&&row>=bottomY&&row<topY)
			return tiles[row][column];
		return null;
	}
	
	/**
	 * Order matters. levelData feeds every later step. passCondition must exist before initGoals.
	 * resetState sets cols and rows before the matchFinder is built with this board.
	 */
	private void initialize() {
		loadLevelData();
		
		initConveyors();	//初始化传送带
		initRoads();
		initReverseRoads();
		loadPassCondition();
		initGoals();
		resetState();
		createMatchFinder();
	}
	/**
	 * No bounds check. Note the [row][column] order, the reverse of the argument order.
	 */
	public static void setElementAt(Tile[][] elements,int column,int row,Tile element) {
		elements[row][column] = element;
	}

	private void initConveyors(){
		this.conveyors = buildConveyors();
	}
	private void initRoads(){
		this.roads = buildRoads();
	}
	private void initReverseRoads(){
		this.reverseRoads = buildReverseRoads();
	}
	/**
	 * Each direction word maps a cell to its neighbour: UP is row+1, DOWN is row-1, LEFT is col-1
	 * and RIGHT is col+1. A string of the form "col,row" gives an explicit target with an empty
	 * direction. Null and any other string are skipped, and targets are not checked against the
	 * board. For example, "UP" at (2,3) leads to (2,4), and "3,5" at (0,0) leads to (3,5). A
	 * non-numeric part makes parseInt throw a NumberFormatException.
	 */
	private Map<GridPoint2,CellData> buildConveyors(){
		Map<GridPoint2,CellData> conveyors = new HashMap<GridPoint2,CellData>();
		
		String[][] conveyorsData = levelData.getConveyorsData();
		
		if(conveyorsData!=null){
			for(int row=0;row<conveyorsData.length;row++){
				for(int col=0;col<conveyorsData[row].length;col++){
					String str = conveyorsData[row][col];
					if(str!=null){
						if("UP".equals(str)){
							conveyors.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col, row+1),str));
						}else if("DOWN".equals(str)){
							conveyors.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col, row-1),str));
						}else if("LEFT".equals(str)){
							conveyors.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col-1, row),str));
						}else if("RIGHT".equals(str)){
							conveyors.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col+1, row),str));
						}else if(str.contains(",")){
							//指定目标坐标 "列,行"
							String[] array = str.split(",");
							int otherCol = Integer.parseInt(array[0]);
							int otherRow = Integer.parseInt(array[1]);
							
							conveyors.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(otherCol,otherRow),""));
						}
					}
				}
			}
		}
		
		return conveyors;
	}
	
	
	

	
	/**
	 * Parses the roads data with the same rules as buildConveyors. Keys are source cells and
	 * values are destination cells.
	 */
	private Map<GridPoint2,CellData> buildRoads(){
		Map<GridPoint2,CellData> roads = new HashMap<GridPoint2,CellData>();
		
		String[][] roadsData = levelData.getRoadsData();
		
		if(roadsData != null){
			for(int row=0;row<roadsData.length;row++){
				for(int col=0;col<roadsData[row].length;col++){
					String str = roadsData[row][col];
					if(str!=null){
						if("UP".equals(str)){
							roads.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col, row+1),str));
						}else if("DOWN".equals(str)){
							roads.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col, row-1),str));
						}else if("LEFT".equals(str)){
							roads.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col-1, row),str));
						}else if("RIGHT".equals(str)){
							roads.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(col+1, row),str));
						}else if(str.contains(",")){
							//指定目标坐标 "列,行"
							String[] array = str.split(",");
							int otherCol = Integer.parseInt(array[0]);
							int otherRow = Integer.parseInt(array[1]);
							
							roads.put(new GridPoint2(col, row),
									new CellData(new GridPoint2(otherCol,otherRow),""));
						}
					}
				}
			}
		}
		
		return roads;
	}
	/**
	 * Parses the same roads data but swaps key and value, so each destination cell maps back to
	 * its source. For example, "RIGHT" at (1,2) stores key (2,2) with value (1,2). If two roads
	 * lead into one cell, the one later in the row-by-row scan replaces the earlier one.
	 */
	private Map<GridPoint2,CellData> buildReverseRoads(){
		Map<GridPoint2,CellData> reverseRoads = new HashMap<GridPoint2,CellData>();
		
		String[][] roadsData = levelData.getRoadsData();
		
		if(roadsData != null){
			for(int row=0;row<roadsData.length;row++){
				for(int col=0;col<roadsData[row].length;col++){
					String str = roadsData[row][col];
					if(str!=null){
						if("UP".equals(str)){
							reverseRoads.put(new GridPoint2(col, row+1),
									new CellData(new GridPoint2(col, row),str));
						}else if("DOWN".equals(str)){
							reverseRoads.put(new GridPoint2(col, row-1),
									new CellData(new GridPoint2(col, row),str));
						}else if("LEFT".equals(str)){
							reverseRoads.put(new GridPoint2(col-1, row),
									new CellData(new GridPoint2(col, row),str));
						}else if("RIGHT".equals(str)){
							reverseRoads.put(new GridPoint2(col+1, row),
									new CellData(new GridPoint2(col, row),str));
						}else if(str.contains(",")){
							//指定目标坐标 "列,行"
							String[] array = str.split(",");
							int otherCol = Integer.parseInt(array[0]);
							int otherRow = Integer.parseInt(array[1]);
							
							reverseRoads.put(new GridPoint2(otherCol,otherRow),
									new CellData(new GridPoint2(col, row),""));
						}
					}
				}
			}
		}
		
		return reverseRoads;
	}
	private void loadAssets() {
		GameDataFacade.getInstance().unlockBoostersForLevel(levelIndex);
	}
	
	
	private void resetState() {
		// cols is taken from the first row, so the elements data is treated as rectangular.
		cols=levelData.getElementsData()[0].length;
		rows=levelData.getElementsData().length;
		
		currentCol = 0;
		currentRow = 0;
		// The visible window is capped at 8. For example, 10 columns gives 8 and 6 columns gives
		// 6.
		visibleCols = cols>8?8:cols;
		visibleRows = rows>8?8:rows;
		highestFilledRow=8;
		maxRows=8;
		startTime = System.currentTimeMillis();
		dirty = false;
		animating = false;
		bonusActive = false;
		hintShown = false;
		tickCount = 0;
		comboCount = 1;
		lastMoveTime = System.currentTimeMillis();
		lastTickTime = System.currentTimeMillis();
		lastCheckTime = System.currentTimeMillis();
		// Only these four collections are emptied. The other lists keep their contents.
		matchedElements.clear();
		clearedElements.clear();
		topFilledRows.clear();
		spawnCounters.clear();
	}
	private void createMatchFinder() {
		this.matchFinder = new MatchFinder(this);
	}
	private void loadLevelData() {
		this.levelData = LevelDataReaderAgent.getLevelData(levelIndex);
	}
	private void loadPassCondition() {
		this.passCondition = this.levelData.getPassCondition();
	}
	
	private void initGoals() {
		this.goalTracker = new EntityEvent();
		goalTracker.setLevel(levelIndex);
		goalTracker.setCurrScore(0);
		// The targets are copied into a new ArrayList, so adding or removing entries in the
		// tracker's list leaves the pass condition's list unchanged. The target objects themselves
		// are shared.
		goalTracker.setLeftMoves(this.passCondition.getMoveLimit());
		goalTracker.setTargets(new ArrayList(this.passCondition.getTargets()));
	}

	/**
	 * 获取指定位置的砖块
	 * @param column       列
	 * @param row          行
	 * @return 砖块，如果超出界线，则会返回null
	 */
	public Tile getElement(int column, int row) {
		return getElementInGrid(elements, column, row);
	}
	/**
	 * Bounds come from cols and rows, not from the length of the array passed in, so any grid
	 * given here must be at least rows by cols.
	 */
	public Tile getElementInGrid(Tile[][] tiles,int column,int row) {
		return column>=0&&column<cols
				&&row>=0
				&&row<rows?tiles[row][column]:null;
	}
	/**
	 * Layer 2 selects secondLayerTiles. Any other layer value, including 1, reads tiles. For
	 * example, getTile(3,4,1) returns tiles[4][3].
	 */
	public GridTile getTile(int column,int row,int layer){
		GridTile[][] levelTiles = tiles;
		if(layer==2)
			levelTiles = secondLayerTiles;
		return levelTiles==null||column<0
				||column>=cols||row<0
				||row>=rows?null:levelTiles[row][column];
	}
	/**
	 * If the selected grid is unset, the write is silently dropped. Otherwise the coordinates are
	 * not checked.
	 */
	public void setTile(int column,int row,int layer,GridTile tile) {
		GridTile[][] levelTiles = tiles;
		if(layer==2)
			levelTiles = secondLayerTiles;
		if(levelTiles!=null)
		levelTiles[row][column] = tile;
	}
	public void setFloor(int column, int row, CoveringActor floor) {
		if(floors!=null)
		floors[row][column] = floor;
	}
	public void setGridOverlay(int column, int row, DynamicCoveringActor gridOverlay) {
		if(gridOverlays!=null)
		gridOverlays[row][column] = gridOverlay;
	}
	
	public void setElement(int column,int row,Tile element) {
		setElementAt(elements, column, row, element);
	}
	/**
	 * These overloads forward to the Tile-grid accessors, so the same bounds rules apply.
	 */
	public Tile getTile(int column, int row) { return getElement(column, row); }
	public Tile getTile(Tile[][] tiles, int column, int row) { return getElementInGrid(tiles, column, row); }
	public void setTile(int column, int row, Tile element) { setElement(column, row, element); }
	
	public void setBlocker(int column, int row, TileActor blocker) {
		// blockers must already be allocated, since this writes without a null check.
		blockers[row][column] = blocker;
	}
	
	public BackgroundCell getEdge(int column, int row){
		// Returns null for a cell with no entry. edges must be set before this is called.
		return edges.get(column+","+row);
	}
	
	/**
	 * 取地板
	 */
	public CoveringActor getFloor(int column, int row){
		return floors==null||column<0
				||column>=cols||row<0
				||row>=rows?null:floors[row][column];
	}
	public DynamicCoveringActor getGridOverlay(int column, int row){
		return gridOverlays==null||column<0
				||column>=cols||row<0
				||row>=rows?null:gridOverlays[row][column];
	}
	public TileActor getBlocker(int column, int row){
		return blockers==null||column<0
				||column>=cols||row<0
				||row>=rows?null:blockers[row][column];
	}
	/**
	 * Grid used by getExtra. Nothing in this class assigns it, so getExtra returns null until it
	 * is set.
	 */
	public WaterTile[][] extraGrid;
	public WaterTile getExtra(int column, int row){
		return extraGrid==null||column<0
				||column>=cols||row<0
				||row>=rows?null:extraGrid[row][column];
	}
}
