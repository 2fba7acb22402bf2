package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaterTargetEffect extends BaseEffect{

	public WaterTargetEffect(GameBoard gameContext) {
		this(gameContext,waterTargetType);
	}
	
	public WaterTargetEffect(GameBoard gameContext,int effectType){
		super(gameContext);
		this.effectType = effectType;
	}

	/**
	 * Only water targets whose water cell is completed (no longer dry) are returned.
	 */
	private List<Tile> findWaterTargets(){
		List<Tile> result = new ArrayList<Tile>();
		List<Tile> list = board.matchFinder.findByType(ElementType.waterTarget);
		if(list != null && list.size() >0 ){
		    for(Tile item : list){
		        if(board.getExtra(item.column, item.row) != null){
		            if(!board.getExtra(item.column, item.row).isDry()){
		                result.add(item);
		            }
		        }
		    }
		}
		return result;
	}
	
	@Override
	public void execute(Map<String, Object> params, HandlerChain chain) {
		List<Tile> sourceTarget = findWaterTargets();
		
		// Only the first unfinished target is queued per run. resolveMatches takes over, and the
		// chain does not continue from here.
		if(sourceTarget != null && sourceTarget.size()>0){
			board.tickCount = effectType;
			List<List<Tile>> damage = new ArrayList<List<Tile>>();
			List<Tile> list = new ArrayList<Tile>();
			list.add(sourceTarget.get(0));
			damage.add(list);
			gameContext.boardModel.tileGroups = damage;
			
			//会触发消除
			gameContext.matchResolver.resolveMatches(true);
		}else{
			// With no unfinished targets left, the chain continues.
			chain.next(params);
		}
	}

}
