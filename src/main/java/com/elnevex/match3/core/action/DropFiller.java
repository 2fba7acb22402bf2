/*
 * Refills empty board cells after a clear, using per-cell drop grids from the level data. Each
 * grid entry either links to the cell a tile falls from or is a spawn tag. fillFromDrops pulls
 * tiles down those links or spawns new ones, and fillSideways slides tiles whose isRainbow() is
 * true in from the left-top and right-top grids. Both passes write into the level's element grid
 * and its clearedElements list, and runFillPasses repeats them until neither finds work. fill then
 * turns each moved tile's link count into an animation delay and starts its move.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.DropInfo;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.listener.FillStrategy;

import java.util.List;

public class DropFiller implements FillStrategy{
	/**
	 * Supplies boardModel, spawnFromEdge and the elementPanel that new tiles join.
	 */
	public GameBoard context;
	public LevelBoard level;
	/**
	 * Vertical link grid; it and the three grids below are indexed [row][col].
	 */
	public String[][] drops;
	public String[][] dropsLeftTop;
	public String[][] dropsRightTop;
	/**
	 * Read only through dropAt; its strings for both ends of a move are passed to Tile.addPath.
	 */
	public String[][] dropsOther;
	public DropFiller(GameBoard context){
		this.context = context;
		level = context.boardModel;
		drops = level.levelData.getDrops();
		dropsLeftTop = level.levelData.getDropLTs();
		dropsRightTop = level.levelData.getDropRTs();
		dropsOther = level.levelData.getDropOthers();
	}
	/**
	 * Counts the links followed from the tile's cell until none of the three grids has a link
	 * there. At each hop it prefers the vertical grid, then left-top, then right-top. For example,
	 * a cell linked to (3,1), whose only entry is the tag UP, gives 1.
	 */
	protected int countDropSteps(Tile tile){
		int dropSteps = 0;
		
		DropInfo point = readDrop(tile.column, tile.row, drops);
		DropInfo pointLeftTop = readDrop(tile.column, tile.row, dropsLeftTop );
		DropInfo pointRightTop = readDrop(tile.column, tile.row, dropsRightTop);
		DropInfo pt = null;
		
		while((point != null && point.key == null) || (pointLeftTop != null && pointLeftTop.key == null) || (pointRightTop != null && pointRightTop.key == null)){
			if(point != null && point.key == null){
				pt = point;
			}else if(pointLeftTop != null && pointLeftTop.key == null){
				pt = pointLeftTop;
			}else if(pointRightTop != null && pointRightTop.key == null){
				pt = pointRightTop;
			}
			// The loop condition guarantees that one branch above matched, so pt is set.
			point = readDrop(pt.col, pt.row, drops);
			pointLeftTop = readDrop(pt.col, pt.row, dropsLeftTop);
			pointRightTop = readDrop(pt.col, pt.row, dropsRightTop);
			
			dropSteps ++;
		}
		return dropSteps;
	}
	// A cell holds either "col,row" of the next cell in the chain or a spawn tag.
	protected DropInfo readDrop(int col, int row, String[][] drops){
		// A missing grid, or a null or empty string, gives null. "2,5" gives col 2 and row 5 with
		// a null key, and any text without a comma becomes the key.
		DropInfo point = null;
		if(drops != null){
			String str = drops[row][col];
			if(str != null && !"".equals(str)){
				point = new DropInfo();
				
				if(str.contains(",")){
					String[] dropstr = str.split(",");
					point.col = Integer.parseInt(dropstr[0]);
					point.row = Integer.parseInt(dropstr[1]);
				}else{
					point.key = str;
				}
			}
		}
		return point;
	}
	/**
	 * A move to a smaller row is named bottom, and equal cells fall into the top branch. For
	 * example, (3,4) to (3,2) gives bottom, and (3,4) to (5,2) gives rightBottom.
	 */
	protected Direction directionBetween(int fromCol, int fromRow, int toCol, int toRow){
		Direction direction = Direction.bottom;
		if(fromCol == toCol){
			if(fromRow > toRow){
				direction = Direction.bottom;
			}else{
				direction = Direction.top;
			}
		}else if(fromRow == toRow){
			if(fromCol > toCol){
				direction = Direction.left;
			}else{
				direction = Direction.right;
			}
		}else if(fromCol > toCol){
			if(fromRow > toRow){
				direction = Direction.leftBottom;
			}else{
				direction = Direction.leftTop;
			}
		}else if(fromCol < toCol){
			if(fromRow > toRow){
				direction = Direction.rightBottom;
			}else{
				direction = Direction.rightTop;
			}
		}
		return direction;
	}
	
	/**
	 * Only UP, DOWN, LEFT and RIGHT are mapped; any other key, including the null key of a link,
	 * gives bottom.
	 */
	protected Direction directionOf(DropInfo point){
		Direction direction = Direction.bottom;
		if("UP".equals(point.key)){
			direction = Direction.top;
		}else if("DOWN".equals(point.key)){
			direction = Direction.bottom;
		}else if("LEFT".equals(point.key)){
			direction = Direction.left;
		}else if("RIGHT".equals(point.key)){
			direction = Direction.right;
		}
		return direction;
	}
	// Finds the tile that can drop into the cell, skipping over droppable blanks.
	protected Tile findDropSource(Tile[][] elements, int col, int row){
		// A tile is returned only when its isSpecial() is true, so an ordinary tile on the link
		// gives null. The dropableBlank walk stops at a tile of another type, at a cell with no
		// link, or at an empty cell.
		DropInfo point = readDrop(col, row, drops);
		if(point != null && point.key == null){
			Tile source = findDropTile(elements, point);
			if(source != null){
				if(source.isSpecial()){
					return source;
				}
				if(source.getType() == ElementType.dropableBlank){
					while(source != null){
						DropInfo pt = readDrop(source.column, source.row, drops);
						if(pt != null && pt.key == null){
							if(source.getType() == ElementType.dropableBlank){
								source = findDropTile(elements, readDrop(source.column, source.row, drops));
							}else{
								break;
							}
						}else{
							break;
						}
					}
					if(source != null && source.isSpecial()){
						return source;
					}
				}
				
			}
		}
		return null;
	}
	/**
	 * Tags and null entries give null; a link gives the tile at its target, which may itself be
	 * null.
	 */
	protected Tile findDropTile(Tile[][] elements, DropInfo point){
		if(point != null && point.key == null){
			return getTile(elements, point.col, point.row);
		}else{
			return null;
		}
	}
	/**
	 * Returns the raw dropsOther string, or null when that grid is absent.
	 */
	protected String dropAt(int col, int row){
		if(dropsOther != null){
			return dropsOther[row][col];
		}
		return null;
	}
	/**
	 * Inverts the link counts so the tile with the most steps starts first: steps of 0, 2 and 3
	 * give delays of 3, 1 and 0.
	 */
	protected void computeDropDelays(){
		List<Tile> clearedElements = level.clearedElements;
		int max = 0;
		
		for(Tile element : clearedElements){
			element.animDelay = countDropSteps(element);
			max = element.animDelay > max ? element.animDelay : max;
		}
		
		for(Tile element : clearedElements){
			element.animDelay = max - element.animDelay;
		}
	}
	/**
	 * Returns true when clearedElements is non-empty after both passes; each of those tiles gets
	 * its delay before startMove runs.
	 */
	@Override
	public boolean fill(String sequenceName){
		runFillPasses(sequenceName);
		
		boolean fillmore = false;
		if(level.clearedElements != null && level.clearedElements.size() > 0){
			fillmore = true;
			computeDropDelays();
			
			for(Tile el : level.clearedElements){
				el.startMove();
			}
		}
		
		return fillmore;
	}
	
	// Follows the chain to its tagged end; falls back to the first link.
	protected DropInfo traceDrop(int col, int row, String[][] drops){
		// For example, (4,2) linked to (4,1), whose entry is UP, returns the UP tag rather than
		// the link.
		DropInfo pt = readDrop(col, row, drops);
		DropInfo frompt = pt;
		
		while(pt != null){
			if(pt.key != null) return pt;
			
			pt = readDrop(pt.col, pt.row, drops);
		}
		
		return frompt;
	}
	/**
	 * Returns null rather than throwing when the row or column lies past the end of the array, or
	 * the row is null.
	 */
	protected Tile getTile(Tile[][] elements, int col, int row){
		Tile element = null;
		if(elements != null && elements.length > row) element = elements[row] == null ? null : elements[row].length > col ? elements[row][col] : null;
		return element;
	}
	/**
	 * Vertical fills are drained before any sideways slide is tried, and each fillSideways success
	 * drains fillFromDrops again.
	 */
	protected void runFillPasses(String sequenceName){
		while(fillFromDrops(sequenceName));
		while(fillSideways(sequenceName));
	}
	/**
	 * Called only for cells whose entry exists. A tag is free at once. Otherwise, every cell along
	 * the links must hold no tile, a blank or a dropableBlank, and must have a dropable edge. The
	 * condition groups as (tile present and not blank) or (edge not dropable).
	 */
	protected boolean isPathFree(int col, int row){
		DropInfo from = readDrop(col, row, drops);
		if(from.key != null) return true;
		
		while(from != null && from.key == null){
			Tile element = level.getElement(from.col, from.row);
			if(element != null && element.getType() != ElementType.blank && element.getType() != ElementType.dropableBlank ||

					!level.getEdge(from.col, from.row).dropable){
				return false;
			}
			
			from = readDrop(from.col, from.row, drops);
		}
		
		return true;
	}
	/**
	 * Scans the visible window from currentRow and currentCol upward in index, and returns true
	 * after at most one change, so each loop in runFillPasses rescans the updated grid. An empty
	 * cell is filled by a tag spawn, else by pulling the tile found through findDropSource, else
	 * by a spawn at the traced chain end when the path is free.
	 */
	protected boolean fillFromDrops(String sequenceName){
		Tile[][] elements = level.elements;
		List<Tile> clearedElements = level.clearedElements;

		for(int row = level.currentRow; row < level.visibleRows; row++){
			for(int col = level.currentCol; col < level.visibleCols; col++){
				Tile element = level.getElement(col, row);
				if(element != null) continue;
				
				DropInfo drop = readDrop(col, row, drops);
				if(drop == null) continue;

				if(drop.key != null){
					// With no name given, nextSequence pops the level's sequence list, so each
					// spawn consumes one entry.
					element = context.spawnFromEdge(col, row, nextSequence(sequenceName), drop);
					context.elementPanel.addElement(element);
					level.setElement(col, row, element);
					clearedElements.add(element);
					
					element.addPathStep(directionOf(drop));
					if(!clearedElements.contains(element)) clearedElements.add(element);
					return true;
				}else{
					Tile source = findDropSource(elements, col, row);
					
					if(source != null){
						// Saved before setColumn and setRow overwrite the source's position.
						int fromCol = source.column;
						int fromRow = source.row;
						
						String from = dropAt(fromCol, fromRow);
						String to = dropAt(col, row);
						
						level.setElement(fromCol, fromRow, null);
						level.setElement(col, row, source);
						source.setColumn(col);
						source.setRow(row);
						
						// Without dropsOther strings at both ends, the move is one direction step;
						// for example, (2,5) to (2,4) adds bottom.
						if(from == null || to == null){
							source.addPathStep(directionBetween(fromCol, fromRow, col, row));
						}else{
							source.addPath(fromCol, fromRow, col, row, from, to);
						}

						if(!clearedElements.contains(source)) clearedElements.add(source);
						return true;
					}else{
						boolean free = isPathFree(col, row);
						if(free){
							// The spawn uses the tag at the chain's end when there is one; a plain
							// link makes directionOf give bottom.
							DropInfo point = traceDrop(col, row, drops);
							element = context.spawnFromEdge(col, row, nextSequence(sequenceName), point);
							context.elementPanel.addElement(element);
							level.setElement(col, row, element);
							clearedElements.add(element);
							element.addPathStep(directionOf(point));
							if(!clearedElements.contains(element)) clearedElements.add(element);
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	/**
	 * Scans from the last visible row down to currentRow, and across every column rather than only
	 * the visible ones. When both diagonal sources qualify, MathUtils.randomBoolean picks the
	 * side.
	 */
	protected boolean fillSideways(String sequenceName){
		Tile[][] elements = level.elements;
		List<Tile> clearedElements = level.clearedElements;
		
		for(int row = level.visibleRows - 1; row >= level.currentRow; row--){
			for(int col = 0; col < level.cols; col++){
				Tile element = level.getElement(col, row);
				if(element != null) continue;
				
				DropInfo left = readDrop(col, row, dropsLeftTop);
				DropInfo right = readDrop(col, row, dropsRightTop);
				
				
				if(left != null && findDropTile(elements, left) != null &&  findDropTile(elements, left).isRainbow()
					&& right != null && findDropTile(elements, right) != null && findDropTile(elements, right).isRainbow()){
					
					boolean chooseLeft = MathUtils.randomBoolean();
					if(chooseLeft){
						element = findDropTile(elements, left);
						
						int fromCol = element.column;
						int fromRow = element.row;
						
						String from = dropAt(fromCol, fromRow);
						String to = dropAt(col, row);
						
						element.setRow(row);
						element.setColumn(col);
						level.setElement(col, row, element);
						level.setElement(left.col, left.row, null);
						
						if(from == null || to == null){
							element.addPathStep(directionBetween(left.col, left.row, col, row));
						}else{
							element.addPath(fromCol, fromRow, col, row, from, to);
						}

						// Draining fillFromDrops right away refills the vacated source cell
						// through the vertical links before the next diagonal move.
						if(!clearedElements.contains(element)) clearedElements.add(element);
						
						while(fillFromDrops(sequenceName));
						return true;
					}else{
						element = findDropTile(elements, right);
						
						int fromCol = element.column;
						int fromRow = element.row;
						
						String from = dropAt(fromCol, fromRow);
						String to = dropAt(col, row);
						
						element.setRow(row);
						element.setColumn(col);
						level.setElement(col, row, element);
						level.setElement(right.col, right.row, null);
						
						if(from == null || to == null){
							element.addPathStep(directionBetween(right.col, right.row, col, row));
						}else{
							element.addPath(fromCol, fromRow, col, row, from, to);
						}

						if(!clearedElements.contains(element)) clearedElements.add(element);
						
						while(fillFromDrops(sequenceName));
						return true;
					}
				}else if(left != null && findDropTile(elements, left) != null && findDropTile(elements, left).isRainbow()){
					element = findDropTile(elements, left);
					
					int fromCol = element.column;
					int fromRow = element.row;
					
					String from = dropAt(fromCol, fromRow);
					String to = dropAt(col, row);
					
					element.setRow(row);
					element.setColumn(col);
					level.setElement(col, row, element);
					level.setElement(left.col, left.row, null);
					
					if(from == null || to == null){
						element.addPathStep(directionBetween(left.col, left.row, col, row));
					}else{
						element.addPath(fromCol, fromRow, col, row, from, to);
					}

					if(!clearedElements.contains(element)) clearedElements.add(element);
					
					while(fillFromDrops(sequenceName));
					return true;
				}else if(right != null && findDropTile(elements, right) != null && findDropTile(elements, right).isRainbow()){
					element = findDropTile(elements, right);
					
					int fromCol = element.column;
					int fromRow = element.row;
					
					String from = dropAt(fromCol, fromRow);
					String to = dropAt(col, row);
					
					element.setRow(row);
					element.setColumn(col);
					level.setElement(col, row, element);
					level.setElement(right.col, right.row, null);
					
					if(from == null || to == null){
						element.addPathStep(directionBetween(right.col, right.row, col, row));
					}else{
						element.addPath(fromCol, fromRow, col, row, from, to);
					}

					if(!clearedElements.contains(element)) clearedElements.add(element);
					
					while(fillFromDrops(sequenceName));
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * A null name pops the first entry of the level's sequence list, and a null or empty list
	 * yields null. A given name is reused for every spawn.
	 */
	protected String nextSequence(String sequenceName){
		String next = null;
		if(sequenceName == null){
			List<String> sequences = level.levelData.getSeqsList();
			next = (sequences != null && sequences.size() > 0) ? sequences.remove(0) : null;
		}else{
			next = sequenceName;
		}
		return next;
	}
}
