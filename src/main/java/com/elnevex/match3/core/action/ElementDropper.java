/*
 * Refills the board after tiles are cleared. fill repeats single-cell passes until nothing
 * changes. fillFromDrops pulls a tile down from the row above or spawns a new one, and only when
 * no such move exists does fillSideways slide a tile in diagonally. Every moved or spawned tile
 * gains path steps and joins model.clearedElements, which fill then ranks per column for delays
 * before starting the drops. Rows grow upward: the spawn row is visibleRows - 1, and tiles fall
 * from row + 1 to row.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.listener.FillStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 生成三消元素的方式为：顶部开始，然后向底部堆砌。
 *
 */
public class ElementDropper implements FillStrategy {
	public GameBoard game;
	public LevelBoard model;
	public ElementDropper(GameBoard gameBoard){
		game = gameBoard;
		this.model = gameBoard.boardModel;
	}
	/**
	 * i is the column and j the row. It looks one row higher and returns that tile if isSpecial.
	 * If that cell is dropableBlank, it walks upward to the first cell that is not, stopping at
	 * the top visible row, and returns the tile found there if isSpecial. Example: row 2 empty,
	 * row 3 dropableBlank and row 4 special gives the row-4 tile. It returns null from the top row
	 * or when nothing qualifies.
	 */
	protected Tile findDropSource(Tile[][] grid, int i, int j) {
        //查找上方可掉落的元素，跳过可掉落的空白格
        if (j < model.visibleRows - 1) {
	        Tile fallable = grid[j + 1][i];
	        if (fallable != null) {
	            if (fallable.isSpecial()) {
	                return fallable;
	            }
	            if (fallable.getType() == ElementType.dropableBlank) {
	                while (fallable != null && fallable.row < model.visibleRows - 1 && fallable.getType() == ElementType.dropableBlank) {
	                    fallable = grid[fallable.row + 1][i];
	                }
	                if (fallable != null && fallable.row < model.visibleRows && fallable.isSpecial()) {
	                    return fallable;
	                }
	            }
	        }
        }
        return null;
    }
    /**
     * Sets each cleared tile's animDelay to its rank by row within its column, lowest row first.
     * Example: a column with tiles at rows 5, 2 and 4 gets delays 0, 1 and 2 for rows 2, 4 and 5.
     * Every column starts again at 0.
     */
    protected void assignColumnIndices() {
		Map<Integer, List<Tile>> orderedColumns = new HashMap<Integer, List<Tile>>();
        for (Tile gameElement : model.clearedElements) {
        	List<Tile> myColumn = orderedColumns.get(gameElement.getColumn());
            if (myColumn == null) {
                myColumn = new ArrayList<Tile>();
                orderedColumns.put(gameElement.getColumn(), myColumn);
            }
            myColumn.add(gameElement);
        }
        // The list holds the map's own column lists, so sorting here also sorts what the map
        // returns below.
        List<List<Tile>> clearedOrderedColumns = new ArrayList<List<Tile>>(orderedColumns.values());
        for (List<Tile> column : clearedOrderedColumns) {
        	Collections.sort(column, new Comparator<Tile>() {
				@Override
				public int compare(Tile o1, Tile o2) {
					return o1.getRow() - o2.getRow();
				}
	        });
        }
        Set<Integer> clearedColumns = orderedColumns.keySet();
        for (Integer column : clearedColumns) {
        	List<Tile> myCleared = orderedColumns.get(column);
            int index = 0;
            for (Tile gameElement : myCleared) {
                gameElement.animDelay = index;
                index++;
            }
        }
    }
    /**
     * i is the column and j the row. It checks every cell above j up to the top visible row. It
     * returns false if a cell holds a tile other than blank or dropableBlank, or if the cell's
     * edge is not dropable. Because && binds tighter than ||, a non-dropable edge fails even on an
     * empty cell.
     */
    protected boolean isColumnClearBelow(int i, int j) {
        if (j != model.visibleRows - 1) {
            for (int k = j + 1; k < model.visibleRows; k++) {
                if (model.getElement(i, k) != null && model.getElement(i, k).getType() != ElementType.blank
                        && model.getElement(i, k).getType() != ElementType.dropableBlank || !model.getEdge(i, k).dropable) {
                    return false;
                }
            }
        }
        return true;
    }
	/**
	 * Returns true only when at least one tile was moved or spawned and given its drop.
	 */
	@Override
	public boolean fill(String sequenceName) {
		this.runFillPasses(sequenceName);
        boolean result = false;
        if (model.clearedElements != null && model.clearedElements.size() > 0) {
            // Delays are assigned before any startDrop call.
            assignColumnIndices();
            for (Tile gameElement : model.clearedElements) {// 依次计算路径
            	gameElement.startDrop();
            }
            result = true;
        }
        return result;
	}
	/**
	 * Each pass changes at most one cell, and after any change the scan restarts from
	 * fillFromDrops. Sideways moves are tried only once no vertical drop or spawn is left, and the
	 * loop ends when both passes change nothing.
	 */
	protected void runFillPasses(String sequenceName){
		while(true){
	        if(this.fillFromDrops(sequenceName)) continue;
	        if(this.fillSideways(sequenceName)) continue;
	        break;
        }
	}
	/**
	 * Scans rows from currentRow up to the top and columns left to right, and returns true after
	 * the first cell it fills. An empty cell that can neither pull a tile nor spawn one is skipped
	 * and left for fillSideways.
	 */
	protected boolean fillFromDrops(String sequenceName){
        Tile[][] grid = model.elements;
        List<Tile> clearedGameElements = model.clearedElements;
        for (int i = model.currentRow; i < model.visibleRows; i++) {
            for (int j = model.currentCol; j < model.visibleCols; j++) {
                if (grid[i][j] == null) {
                    if (i == model.visibleRows - 1) {
                        // Each spawn calls resolveSeqName on its own, so a null sequenceName
                        // consumes a new seq entry for every tile.
                        Tile created = game.spawnFromTop(j, i , resolveSeqName(sequenceName));
                        game.elementPanel.addElement(created);
                        grid[i][j] = created;
                        clearedGameElements.add(created);
                        created.addPathStep(Direction.bottom);
                        if (!clearedGameElements.contains(created)) {
                            clearedGameElements.add(created);
                        }
                        return true;
                    }
                    if (i < model.visibleRows - 1) {
                        Tile sourceTile = this.findDropSource(grid, j, i);
                        if (sourceTile != null) {
                            // The source cell is cleared before the tile is placed, so the tile
                            // sits in one cell only. A tile pulled past dropableBlank cells still
                            // gets a single bottom step.
                            grid[sourceTile.row][sourceTile.column] = null;
                            grid[i][j] = sourceTile;
                            sourceTile.setColumn(j);
                            sourceTile.setRow(i);
                            sourceTile.addPathStep(Direction.bottom);
                            if (!clearedGameElements.contains(sourceTile)) {
                                clearedGameElements.add(sourceTile);
                            }
                            return true;
                        }
                        // A lower empty cell spawns only when everything above is clear and the
                        // column's flag is set. model.columnFillStatus must hold an entry for every scanned
                        // column, or unboxing null throws.
                        if (!this.isColumnClearBelow(j, i) || !model.columnFillStatus.get(j)) continue;
                        Tile create = game.spawnFromTop(j, i, resolveSeqName(sequenceName));
                        game.elementPanel.addElement(create);
                        grid[i][j] = create; 
                        clearedGameElements.add(create);
                        create.addPathStep(Direction.bottom);
                        if (!clearedGameElements.contains(create)) {
                            clearedGameElements.add(create);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
	/**
	 * Scans from the top visible row down to currentRow for an empty cell whose diagonal neighbour
	 * one row higher isRainbow. When both diagonals qualify, MathUtils.randomBoolean picks the
	 * side; otherwise the left one is tried before the right. The tile records leftBottom when it
	 * comes from column j - 1 and rightBottom when it comes from j + 1.
	 */
	protected boolean fillSideways(String sequenceName){
        Tile[][] grid = model.elements;
        List<Tile> clearedGameElements = model.clearedElements;
        for (int i = model.visibleRows - 1; i >= model.currentRow; i--) {
            for (int j = model.currentCol; j < model.visibleCols; j++) {
                if (grid[i][j] == null) {
                    if (j - 1 >= 0 && grid[i + 1][j - 1] != null && grid[i + 1][j - 1].isRainbow() && j + 1 < model.cols && grid[i + 1][j + 1] != null && grid[i + 1][j + 1].isRainbow()) {
                    	if(MathUtils.randomBoolean()){
	                    	Tile fallable = grid[i + 1][j - 1];
	                        fallable.setRow(i);
	                        fallable.setColumn(j);
	                        grid[i][j] = fallable;
	                        grid[i + 1][j - 1] = null;
	                        fallable.addPathStep(Direction.leftBottom);
	                        if (!clearedGameElements.contains(fallable)) {
	                            clearedGameElements.add(fallable);
	                        }
	                    } else {
	                    	Tile fallable = grid[i + 1][j + 1];
	                        fallable.setRow(i);
	                        fallable.setColumn(j);
	                        grid[i][j] = fallable;
	                        grid[i + 1][j + 1] = null;
	                        fallable.addPathStep(Direction.rightBottom);
	                        if (!clearedGameElements.contains(fallable)) {
	                            clearedGameElements.add(fallable);
	                        }
	                    }
                    	// Vertical passes run until none is left, so the vacated cell is refilled
                    	// from above before the next sideways move.
                    	while (this.fillFromDrops(sequenceName)) {
                        }
                        return true;
                    }
                    if (j - 1 >= 0 && grid[i + 1][j - 1] != null && grid[i + 1][j - 1].isRainbow()) {
                   
	                    	Tile fallable = grid[i + 1][j - 1];
	                        fallable.setRow(i);
	                        fallable.setColumn(j);
	                        grid[i][j] = fallable;
	                        grid[i + 1][j - 1] = null;
	                        fallable.addPathStep(Direction.leftBottom);
	                        if (!clearedGameElements.contains(fallable)) {
	                            clearedGameElements.add(fallable);
	                        }
	                    
                    	while (this.fillFromDrops(sequenceName)) {
                        }
                        return true;
                    }
                    if (j + 1 < model.cols && grid[i + 1][j + 1] != null && grid[i + 1][j + 1].isRainbow()) {
                    	Tile fallable = grid[i + 1][j + 1];
                        fallable.setRow(i);
                        fallable.setColumn(j);
                        grid[i][j] = fallable;
                        grid[i + 1][j + 1] = null;
                        fallable.addPathStep(Direction.rightBottom);
                        if (!clearedGameElements.contains(fallable)) {
                            clearedGameElements.add(fallable);
                        }
                    	while (this.fillFromDrops(sequenceName)) {
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
	/**
	 * A non-null sequenceName is used as is. Otherwise the first entry of the level's seq list is
	 * removed and used, so each spawn takes the next one. A null or empty list gives null.
	 */
	protected String resolveSeqName(String sequenceName){
		String realSeq = sequenceName;
		if(realSeq == null){
			List<String> seqs = model.levelData.getSeqsList();
        	if(seqs != null && seqs.size() > 0){
        		// remove(0) changes the list held by levelData itself, so a consumed name is not
        		// handed out again.
        		realSeq = seqs.remove(0);
        	}
		}
		return realSeq;
	}
}
