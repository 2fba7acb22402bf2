/*
 * Spreads water one ring at a time outward from cells whose extra is not dry. Empty, non-dropable
 * cells bordering wet or already reached cells become FallEntry records tagged with the ring
 * number, each listing its occupied neighbours as sources. The entries are sorted by index and
 * handed to the animator's spawnWater, with the step's callback riding on the last. The lists and
 * the step counter are fields shared by all these calls.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.FallEntry;
import com.elnevex.match3.core.rescue.RescueStage;
import com.elnevex.match3.core.board.WaterLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FallAction extends BaseEffect {
	public List<GridPoint2> emptyCells = new ArrayList<GridPoint2>();
	/**
	 * Every cell reached so far; their points count as occupied for later rings.
	 */
	public List<FallEntry> fallingTiles = new ArrayList<FallEntry>();
	public List<GridPoint2> dropTargets = new ArrayList<GridPoint2>();
	/**
	 * Ring number given to the next batch of FallEntry records.
	 */
	public int step = 0;
	WaterLayer animator;
	/**
	 * Needs a RescueStage board, since the cast fails otherwise; its rescueView plays the spawns.
	 */
	public FallAction(GameBoard board){
		this(board, fallType);
		animator = ((RescueStage)board).rescueView;
	}
	public FallAction(GameBoard board, int effectType){
		super(board);
		this.effectType = effectType;
	}
	
	/**
	 * A cell qualifies when its layer-1 tile is absent or of type 0, its extra is absent or dry,
	 * and its edge is not dropable. Every column of the visible rows is checked.
	 */
	private List<GridPoint2> findEmptyCells() {
		for(int row = board.currentRow; row < board.visibleRows; row++){
			for(int col = 0; col < board.cols; col++) {
				if((board.getTile(col, row, 1) == null || board.getTile(col, row, 1).type == 0)
						&& (board.getExtra(col, row) == null || board.getExtra(col, row).isDry()) 
						&& (!board.getEdge(col, row).dropable)) {
					emptyCells.add(new GridPoint2(col, row));
				}
			}
		}
		return emptyCells;
	}
	
	private void settleAndFall(Runnable callback) {
		emptyCells = findEmptyCells();
		buildFallChains();
		if(fallingTiles.size() > 0) {
			animateFall(callback);
		}else {
			if(callback != null) callback.run();
		}
	}
	
	// Adds one ring of reachable cells per step until no new cells are found.
	private void buildFallChains() {
		// For example, with wet (2,5) above empty (2,4) and (2,3), step 0 adds (2,4) with source
		// (2,5), step 1 adds (2,3) with source (2,4), and step 2 finds nothing. The recursion ends
		// because reached cells count as occupied and findSourceCells skips occupied cells.
		dropTargets = collectDropTargets();
		if(dropTargets.size() > 0) {
			for(GridPoint2 p : dropTargets) {
				FallEntry fe = new FallEntry(step, p);
				fallingTiles.add(fe);
				
				// Recomputed for each target, so cells added earlier in the same ring also appear
				// as sources.
				List<GridPoint2> occupiedCells = collectOccupiedCells();
				GridPoint2 above = new GridPoint2(p.x, p.y + 1);
				GridPoint2 below = new GridPoint2(p.x, p.y - 1);
				GridPoint2 left  = new GridPoint2(p.x - 1, p.y);
				GridPoint2 right = new GridPoint2(p.x + 1, p.y);
				
				if(p.y < board.visibleRows - 1 && occupiedCells.contains(above)) {
					fe.fromList.add(above);
				}
				
				if(p.y > 0 && occupiedCells.contains(below)) {
					fe.fromList.add(below);
				}
				
				if(p.x > 0 && occupiedCells.contains(left)) {
					fe.fromList.add(left);
				}
				
				if(p.x < board.cols - 1 && occupiedCells.contains(right)) {
					fe.fromList.add(right);
				}
			}
			
			step ++;
			buildFallChains();
		}
	}
	
	/**
	 * Only the last entry after sorting gets the callback; every earlier spawnWater call gets
	 * null.
	 */
	private void animateFall(final Runnable callback) {
		Collections.sort(fallingTiles, new Comparator<FallEntry>() {
			
			@Override
			public int compare(FallEntry o1, FallEntry o2) {
				return o1.index - o2.index;
			}
		});
		
		for(int i = 0; i < fallingTiles.size(); i++) {
			FallEntry f = fallingTiles.get(i);
			if(i == fallingTiles.size() - 1) {
				animator.spawnWater(f, callback);
			}else {
				animator.spawnWater(f, null);
			}
		}
	}
	
	/**
	 * Targets are empty cells that also border an occupied cell. dropTargets is cleared and
	 * refilled in place, so the field and the returned list are the same object.
	 */
	private List<GridPoint2> collectDropTargets(){
		dropTargets.clear();
		if(emptyCells.size() > 0){
			List<GridPoint2> sources = findSourceCells();
			for(GridPoint2 en : emptyCells) {
				if(sources.contains(en) && !fallingTiles.contains(en) && !dropTargets.contains(en)) {
					dropTargets.add(en);
				}
			}
		}
		return dropTargets;
	}
	
	/**
	 * Adds each in-bounds neighbour above, below, left or right of an occupied cell, once, when
	 * its extra is absent or dry and it is not itself occupied. Emptiness is checked afterwards
	 * against emptyCells.
	 */
	private List<GridPoint2> findSourceCells(){
		List<GridPoint2> sources = new ArrayList<GridPoint2>();
		List<GridPoint2> occupiedCells = collectOccupiedCells();
		
		for(GridPoint2 p : occupiedCells) {
			if(p.y < board.visibleRows - 1){
				if(board.getExtra(p.x, p.y + 1) == null || board.getExtra(p.x, p.y + 1).isDry()) {
					GridPoint2 top = new GridPoint2(p.x, p.y + 1);
					if(!sources.contains(top) && !occupiedCells.contains(top)) sources.add(top);
				}
				
			}
			if(p.y > 0) {
				if(board.getExtra(p.x, p.y - 1) == null || board.getExtra(p.x, p.y - 1).isDry()) {
					GridPoint2 bottom = new GridPoint2(p.x, p.y - 1);
					if(!sources.contains(bottom) && !occupiedCells.contains(bottom)) sources.add(bottom);
				}
			}
			
			if(p.x > 0) {
				if(board.getExtra(p.x - 1, p.y) == null || board.getExtra(p.x - 1, p.y).isDry()) {
					GridPoint2 left = new GridPoint2(p.x - 1, p.y);
					if(!sources.contains(left) && !occupiedCells.contains(left)) sources.add(left);
				}
			}
			
			if(p.x < board.cols - 1) {
				if(board.getExtra(p.x + 1, p.y) == null || board.getExtra(p.x + 1, p.y).isDry()) {
					GridPoint2 right = new GridPoint2(p.x + 1, p.y);
					if(!sources.contains(right) && !occupiedCells.contains(right)) sources.add(right);
				}
			}
		}
		
		return sources;
	}
	
	/**
	 * Wet cells count only while the animator reports any waters, but reached cells always count.
	 */
	private List<GridPoint2> collectOccupiedCells(){
		List<GridPoint2> occupiedCells = new ArrayList<GridPoint2>();
		if(animator.hasWaters()) {
			for(int row = board.currentRow; row < board.visibleRows; row ++) {
				for(int col = 0; col < board.cols; col ++) {
					if(board.getExtra(col, row) != null && (!board.getExtra(col, row).isDry())) {
						occupiedCells.add(new GridPoint2(col, row));
					}
				}
			}
		}
		
		if(fallingTiles != null) {
			for(FallEntry f : fallingTiles) {
				occupiedCells.add(f.point);
			}
		}
		
		return occupiedCells;
	}
	
	@Override
	public void execute(final Map<String, Object> inputData, final HandlerChain callback) {
		// Runs only when board.specialCellChanged is set. The callback clears it and writes effectType into
		// stepCount before finishing.
		if(board.specialCellChanged){
			settleAndFall(new Runnable() {
				
				@Override
				public void run() {
					board.stepCount = effectType;
					board.specialCellChanged = false;
					callback.next(inputData);
				}
			});
		}else{
			callback.next(inputData);
		}
	}
}
