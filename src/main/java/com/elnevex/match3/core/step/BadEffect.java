/*
 * Runs the step for the first bad barrier on the board, if there is one. board.dirty is cleared,
 * then a phase 3 barrier absorbs a neighbor and a phase 1 barrier finishes its action, and the
 * chain resumes from their callbacks. Every path sets dirty back to true just before chain.next.
 * tickCount records this effect's type only when a barrier exists.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.enums.ElementType;

import java.util.List;
import java.util.Map;

public class BadEffect extends BaseEffect{

	public BadEffect(GameBoard gameContext) {
		this(gameContext,badType);
	}
	
	public BadEffect(GameBoard gameContext,int effectType){
		super(gameContext);
		this.effectType = effectType;
	}

	private BadBarrier findBadElement(){
		List<Tile> list = board.matchFinder.findByType(ElementType.bad);
		// Only the first match is used; an empty list gives null and the whole step is skipped.
		return list.size() > 0?(BadBarrier)list.get(0):null;
	}
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChain chain) {
		BadBarrier barrier = findBadElement();
		board.dirty = false;
		if(barrier != null){
			final Map<String,Object> p = params;
			board.tickCount = effectType;
			if(barrier.phase==3){
				barrier.absorbNeighbor(new Runnable(){
					
					@Override
					public void run() {
						board.dirty = true;
						chain.next(p);
					}
				});
			}else if(barrier.phase==1){
				barrier.finishAction(new Runnable(){
					
					@Override
					public void run() {
						board.dirty = true;
						chain.next(p);
					}
				});
			}else{
				board.dirty = true;
				chain.next(p);
			}
		}else{
			board.dirty = true;
			
			chain.next(params);
		}
	}
	
}
