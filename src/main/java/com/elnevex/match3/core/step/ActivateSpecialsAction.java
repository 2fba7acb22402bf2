/*
 * Chain step that toggles the lock on every visible tile that has one. It then waits for the
 * toggles to play out before reporting the board settled to stepRunner.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivateSpecialsAction extends BaseEffect{
	/**
	 * Uses the inherited activateSpecialsType constant as the effect type.
	 */
	public ActivateSpecialsAction(GameBoard board){
		this(board, activateSpecialsType);
	}
	public ActivateSpecialsAction(GameBoard board, int effectType){
		super(board);
		this.effectType = effectType;
	}
	
	/**
	 * Indexes elements as [row][col] over the visible window, and returns an empty list, not null,
	 * when no tile has a lock.
	 */
	public List<Tile> collectTriggerables(){
		Tile[][] elements = board.elements;
		List<Tile> triggerables = new ArrayList<Tile>();
		
		for(int row = board.currentRow; row < board.visibleRows; row++){
			for(int col = board.currentCol; col < board.visibleCols; col++ ){
				Tile tile = elements[row][col];
				if(tile != null && tile.getLock() != null){
					triggerables.add(tile);
				}
			}
		}
		
		return triggerables;
	}
	
	@Override
	public void execute(final Map<String, Object> inputData, final HandlerChain callback) {
		// With lock tiles present, the step goes on through stepRunner.onBoardSettled() after 0.6 s
		// instead of through callback. With none, dirty is restored and callback fires at once.
		List<Tile> triggerables = collectTriggerables();
		// dirty stays false for the whole 0.6 s wait and is set back to true on both paths.
		board.dirty = false;
		if(triggerables != null && triggerables.size() > 0){
			for(Tile tile : triggerables){
				tile.getLock().toggle();
			}
			gameContext.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					board.dirty = true;
					// tickCount is set to this step's effect type before onBoardSettled runs.
					board.tickCount = effectType;
					stepRunner.onBoardSettled();
				}
			})));
		}else{
			board.dirty = true;
			callback.next(inputData);
		}
	}
}
