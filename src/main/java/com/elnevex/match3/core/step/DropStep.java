/*
 * Runs the pipe stage of a turn along a chain of cells linked by boardModel.roads, starting at the
 * level's pipe entrance. execute rebuilds the ordered chain of tiles and then picks one action. It
 * can close gaps so two same-type Pipe tiles meet, release the next batch of Pipe tiles at the
 * entrance, or push every linked tile one link forward, and each of these ends in
 * gameContext.hasMatch after its animation. Only when none applies does it continue with cb.next.
 * Moves along roads go forward, moves along reverseRoads go back toward the entrance, and screen
 * positions are cell index times 86.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.FillerElement;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.entity.CellData;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 让糖果软萌萌地落下 */
public class DropStep extends BaseEffect {

	Map<GridPoint2, CellData> pipeLinks;
	Map<GridPoint2, CellData> dropLinks;
	List<DropEntry> entries;
	GridPoint2 pipeStart;
	GridPoint2 pipeEnd;
	
	public DropStep(GameBoard matchBoard) {
		this(matchBoard, dropType);
	}

	public DropStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
		this.pipeLinks = gameContext.boardModel.roads;
		this.dropLinks = gameContext.boardModel.reverseRoads;
		this.entries = new ArrayList<>();

		// Scans door data as rows i and columns j, so points are (column, row). A T_ code sets
		// pipeStart and a B_ code sets pipeEnd, and a later match in the scan replaces an earlier
		// one.
		String[][] doorsData = board.levelData.getDoorsData();
		for (int i = 0; i < doorsData.length; i++) {
			String[] row = doorsData[i];
			for (int j = 0; j < row.length; j++) {
				String data = row[j];
				if(data == null) continue;
				if("T_UP".equals(data) || "T_DOWN".equals(data) || "T_LEFT".equals(data) || "T_RIGHT".equals(data)){
					this.pipeStart = new GridPoint2(j, i);
				} else if("B_UP".equals(data) || "B_DOWN".equals(data) || "B_LEFT".equals(data) || "B_RIGHT".equals(data)){
					this.pipeEnd = new GridPoint2(j, i);
				}
			}
		}
	}

	private DropEntry findNextEntry(DropEntry e){
		for (int i = e.index + 1; i < this.entries.size(); i++) {
			DropEntry e2 = this.entries.get(i);
			if(!(e2.candy instanceof FillerElement)){
				return e2;
			}
		}
		return null;
	}

	/**
	 * Follows pipeLinks from pipeStart, and empty cells add no entry, so index counts tiles, not
	 * cells. The walk stops at a cell with no link or at a link leading back to pipeStart.
	 */
	private void buildPipeChain(){
		this.entries.clear();
		GridPoint2 point = pipeStart;
		while(point != null){
			Tile candy = board.getTile(point.x, point.y);
			if(candy != null){
				DropEntry e = new DropEntry(candy);
				e.col = candy.column;
				e.row = candy.row;
				entries.add(e);
			}

			final CellData cell = pipeLinks.get(point);
			if(cell != null && cell.point != null && !cell.point.equals(pipeStart)){
				point = cell.point;
			}else{
				point = null;
			}
		}

		for (int i = 0; i < this.entries.size(); i++) {
			DropEntry e = this.entries.get(i);
			e.index = i;
		}

	}

	/**
	 * Only animates one tile toward its linked cell; the board changes later in moveCandies.
	 * Neighbouring cells get a 0.4 s slide, and farther ones shrink, jump and grow back.
	 */
	private void moveAlongPipe(GridPoint2 point, final CellData cell){
		final Tile candy = board.getTile(point.x, point.y);
		if(candy != null){
			GridPoint2 toPoint = cell.point;
			float finalX = toPoint.x * 86.0F;
			float finalY = toPoint.y * 86.0F;
			if(isAdjacent(point, toPoint)){
				candy.addAction(Actions.delay(0.1F, Actions.moveTo(finalX, finalY, 0.4F)));
			}else{
				candy.addAction(Actions.sequence(
							Actions.delay(0.1F), 
							Actions.scaleTo(0, 0, 0.2F), 
							Actions.moveTo(finalX, finalY), 
							Actions.scaleTo(1, 1, 0.2F)));
			}
		}
	}

	/**
	 * Builds one sequence that waits delay, grows from scale 0, then steps count links along
	 * pipeLinks at 0.2 s per step. The tile's column and row advance while the sequence is built,
	 * but the board receives the tile only at its final cell when the sequence ends. A missing
	 * link leaves the coordinates unchanged, so later steps look up the same cell.
	 */
	private void animatePipeFlow(final Tile candy, int count, float delay, final Runnable callback){
		SequenceAction sa = new SequenceAction();
		sa.addAction(Actions.delay(delay));
		sa.addAction(Actions.scaleTo(1, 1, 0.2F, Interpolation.pow3In));

		for (int i = 0; i < count; i++) {
			GridPoint2 fromPoint = new GridPoint2(candy.column, candy.row);
			CellData cell = pipeLinks.get(fromPoint);
			if(cell != null && cell.point != null){
				GridPoint2 toPoint = cell.point;
				float finalX = toPoint.x * 86.0F;
				float finalY = toPoint.y * 86.0F;
				if(isAdjacent(fromPoint, toPoint)){
					sa.addAction(Actions.moveTo(finalX, finalY, 0.2F));
				}else{
					sa.addAction(Actions.sequence(
							Actions.scaleTo(0, 0, 0.1F), 
							Actions.moveTo(finalX, finalY), 
							Actions.scaleTo(1, 1, 0.1F))
							);
				}
				candy.column = cell.point.x;
				candy.row = cell.point.y;
			}
		}

		sa.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				board.setTile(candy.column, candy.row, candy);
				if(callback != null){
					callback.run();
				}
			}
		}));

		candy.addAction(sa);
	}

	/**
	 * Steps count links back along dropLinks at 0.2 s per step. Unlike animatePipeFlow, each step
	 * writes the tile into the board at once, so the model is ahead of the animation, and callback
	 * runs when the sequence ends.
	 */
	private void animateDrop(final Tile candy, int count, final Runnable callback){
		SequenceAction sa = new SequenceAction();
		for (int i = 0; i < count; i++) {
			GridPoint2 fromPoint = new GridPoint2(candy.column, candy.row);
			CellData cell = dropLinks.get(fromPoint);
			if(cell != null && cell.point != null){
				GridPoint2 toPoint = cell.point;
				float finalX = toPoint.x * 86.0F;
				float finalY = toPoint.y * 86.0F;
				if(isAdjacent(fromPoint, toPoint)){
					sa.addAction(Actions.moveTo(finalX, finalY, 0.2F));					
				}else{
					sa.addAction(Actions.sequence(
							Actions.scaleTo(0, 0, 0.1F), 
							Actions.moveTo(finalX, finalY), 
							Actions.scaleTo(1, 1, 0.1F))
							);					
				}
				candy.column = toPoint.x;
				candy.row = toPoint.y;
				board.setTile(candy.column, candy.row, candy);
			}
		}
		sa.addAction(Actions.run(new Runnable() {

			@Override
			public void run() {
				if(callback != null){
					callback.run();
				}
			}
		}));

		candy.addAction(sa);
	}

	/**
	 * Closes gaps between same-type Pipe tiles. Example chain P(0) F(1) F(2) P(3) X(4), with F
	 * fillers and both P of one type: P(0) is matched and F(1) and F(2) are dropped. The rest get
	 * target indexes 0, 1 and 2, so P(3) and X(4) each shift 2 links back. The cells recorded for
	 * the last two entries then get a dropableBlank.
	 */
	private void fallAll(final Runnable callback){
		for (DropEntry e : this.entries) {
			if(e.candy instanceof Pipe){
				DropEntry e2 = findNextEntry(e);
				if(e2 != null && e2.candy instanceof Pipe && e2.candy.getElementType() == e.candy.getElementType()){
					e.matched = true;
				}
			}
		}

		List<DropEntry> others = new ArrayList<>();
		for (DropEntry e : this.entries) {
			if(e.matched){
				// Everything between a matched Pipe and the next Pipe is a filler, since
				// findNextEntry skipped only fillers; these entries are the gaps removed below.
				for (int i = e.index + 1; i < this.entries.size(); i++) {
					DropEntry e2 = this.entries.get(i);
					if(e2.candy instanceof Pipe){
						break;
					}else{
						others.add(e2);
					}
				}
			}
		}

		List<DropEntry> effectiveEntries = new ArrayList<>(this.entries);
		effectiveEntries.removeAll(others);

		for (int i = 0; i < effectiveEntries.size(); i++) {
			DropEntry e = effectiveEntries.get(i);
			e.targetIndex = i;
		}

		List<DropEntry> shiftedEntries = new ArrayList<>();
		for (DropEntry e : effectiveEntries) {
			if(e.index != e.targetIndex){
				e.shift = e.index - e.targetIndex;
				shiftedEntries.add(e);
			}
		}

		final Runnable allCallback = new Runnable() {

			@Override
			public void run() {
				// Entries from effectiveEntries.size() onward mark the tail cells left empty once
				// everything has shifted back, so each gets a fresh dropableBlank.
				for (int i = effectiveEntries.size(); i < entries.size(); i++) {
					DropEntry e = entries.get(i);
					gameContext.spawnElement(e.col, e.row, ElementType.dropableBlank.code);
				}
				callback.run();
			}
		};

		// Sorting by shift puts the longest drop last. Every step takes 0.2 s, so that tile
		// finishes last and is the only one given allCallback. After hasPipeMatch, at least one
		// filler is removed and the next Pipe shifts, so this list is not empty there.
		Collections.sort(shiftedEntries);

		for (int i = 0; i < shiftedEntries.size(); i++) {
			DropEntry e = shiftedEntries.get(i);
			animateDrop(e.candy, e.shift, i == shiftedEntries.size() - 1? allCallback : null);
		}
	}

	/**
	 * True only for horizontal or vertical neighbours; diagonal or distant links use the jump
	 * animation.
	 */
	private boolean isAdjacent(GridPoint2 p1, GridPoint2 p2){
		return (p1.x == p2.x && Math.abs(p1.y - p2.y) == 1)
				|| (p1.y == p2.y && Math.abs(p1.x - p2.x) == 1);
	}

	/**
	 * Pushes the tile on every roads link one step forward, waits 0.8 s for the moveAlongPipe
	 * animations, then commits the model.
	 */
	private void applyPendingMoves(final Runnable callback){
		//强制糖果偏离原位
		final Map<GridPoint2, CellData> pending = gameContext.boardModel.roads;
		
		if(pending != null && pending.size() > 0){
			board.dirty = false;

			for (GridPoint2 point : pending.keySet()) {
				CellData cell = pending.get(point);
				moveAlongPipe(point, cell);
			}

			gameContext.addAction(Actions.delay(0.8F, Actions.run(new Runnable() {
				@Override
				public void run() {
					//应用模型
					moveCandies(pending);
					callback.run();
				}
			})));
		}else{
			// With no pipe links there is nothing to move, so the turn goes on at once.
			callback.run();
		}
	}

	private boolean hasPipeMatch(){
		// Needs at least three entries: a Pipe, then a filler, then the first later non-filler
		// entry must be a Pipe of its kind, as fallAll matches them.
		for (int i = 0; i < this.entries.size() - 2; i++) {
			DropEntry e1 = this.entries.get(i);
			Tile candy1 = e1.candy;

			DropEntry e2 = this.entries.get(i + 1);
			Tile candy2 = e2.candy;

			if(candy1 instanceof Pipe && candy2 instanceof FillerElement){
				for (int j = i + 2; j < this.entries.size(); j++) {
					DropEntry e3 = this.entries.get(j);
					Tile candy3 = e3.candy;
					if(candy3 instanceof FillerElement) continue;
					if(candy3 instanceof Pipe && candy1.getElementType() == candy3.getElementType()){
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Removes the next count from the level's pipe batch list and creates that many Pipe tiles at
	 * pipeStart. Pipe i walks i links after a delay of 0.25 × (total − 1 − i). For 3 pipes, pipe 2
	 * walks 2 links at once and pipe 0 stays put after 0.5 s. Pipe i ends at 0.25 × (total − 1) +
	 * 0.2 − 0.05 × i seconds, so pipe 0 ends last and carries the callback.
	 */
	private void spawnPipeBatch(final Runnable callback){
		List<Integer> numLimits = board.levelData.getPipeBatch();
		if(numLimits.size() > 0){
			Integer numLimit = numLimits.remove(0);
			List<Tile> pipes = new ArrayList<>();
			for (int i = 0; i < numLimit; i++) {
				Tile pipe = gameContext.createElement(pipeStart.x, pipeStart.y, ElementType.randomPipe.code);
				gameContext.elementPanel.addElement(pipe);
				pipes.add(pipe);
			}

			int total = pipes.size();
			for (int i = total - 1; i >= 0; i--) {
				Tile pipe = pipes.get(i);
				pipe.setScale(0);
				animatePipeFlow(pipe, i, 0.25F * (total - 1 - i), i == 0? callback : null);
			}

		}else{
			callback.run();
		}
	}

	private boolean isPipesCleared(){
		for (DropEntry e : this.entries) {
			if(e.candy instanceof Pipe){
				return false;
			}
		}
		return true;
	}

	/** 移动糖果 */
	protected void moveCandies(Map<GridPoint2, CellData> pending){
		// Snapshots and clears every source cell before writing anything. Otherwise a target cell
		// that is also a source would be overwritten before its own tile moves, and a source that
		// is no target would keep its tile.
		Map<GridPoint2, Tile> targetMap = new HashMap<>();
		for (GridPoint2 point : pending.keySet()) {
			targetMap.put(point, board.getTile(point.x, point.y));
			board.setTile(point.x, point.y, null);
		}

		for (GridPoint2 point : targetMap.keySet()) {
			Tile candy = targetMap.get(point);
			CellData cellData = pending.get(point);

			GridPoint2 targetPoint = cellData.point;
			// An empty source writes null into its target, clearing that cell.
			if(candy != null){
				candy.setColumn(targetPoint.x);
				candy.setRow(targetPoint.y);
			}

			board.setTile(targetPoint.x, targetPoint.y, candy);
		}

	}

	@Override
	public void execute(Map<String, Object> params, HandlerChain cb) {
		board.dirty = false;
		// The chain is rebuilt on each run because tiles moved since the last one. The branches
		// below are tried in order, and the first three end in gameContext.hasMatch instead of
		// cb.next.
		this.buildPipeChain();
		
		//是否有管道可以合并
		if(hasPipeMatch()){
			this.fallAll(new Runnable() {
				
				@Override
				public void run() {
					board.dirty = true;
					board.tickCount = effectType;
					gameContext.hasMatch();
				}
			});
		}else if(isPipesCleared() && board.levelData.getPipeBatch().size() > 0){
			spawnPipeBatch(new Runnable() {
				
				@Override
				public void run() {
					board.dirty = true;
					board.tickCount = effectType;
					gameContext.hasMatch();
				}
			});
		}else if(board.tickCount < effectType){
			// tickCount below effectType means this turn's pending moves have not run yet. Every
			// branch sets tickCount to effectType, so the moves run once until tickCount is
			// lowered again.
			applyPendingMoves(new Runnable() {
				@Override
				public void run() {
					board.dirty = true;
					board.tickCount = effectType;
					gameContext.hasMatch();
				}
			});
			
		}else{
			board.dirty = true;
			board.tickCount = this.effectType;
			cb.next(params);
		}		
	}

	/**
	 * index is the entry's position in the chain, col and row are its cell at build time, and
	 * shift is the drop length set by fallAll. Entries sort by shift, smallest first.
	 */
	class DropEntry implements Comparable<DropEntry>{
		public Tile candy;
		public int index;

		public DropEntry(Tile candy){
			this.candy = candy;
		}

		public int col;
		public int row;
		public boolean matched;

		public int targetIndex;
		public int shift;

		public int compareShift(DropEntry other){
			return this.shift - other.shift;
		}

		@Override
		public int compareTo(DropEntry o) {
			return this.compareShift(o);
		}
	}

}
