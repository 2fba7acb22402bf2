/*
 * Base chain step for board effects. The constructor caches the board model and the state handler
 * from the GameBoard, and the default execute passes straight to the next handler. Subclasses
 * override execute and either call chain.next from their own callbacks or hand control elsewhere.
 * The static codes are the default types that the subclasses' one-argument constructors pass in.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.chain.ChainHandler;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.listener.BoardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 效果执行接口基类。
 */
public class BaseEffect extends ChainHandler{

	/**
	 * Default effect type codes; several subclasses write their code into board.tickCount once
	 * their work ends.
	 */
	public static int spawnMarkType = 1;
	public static int flyHelperType = 2;
	public static int fallType = 3;
	public static int effectType4 = 4;
	public static int resetType = 5;
	public static int distributeType = 10;
	public static int triggerType = 20;
	public static int swapType = 30;
	public static int flyItemType = 40;
	public static int conveyorType = 50;
	public static int playEffectType = 51;
	public static int bossBadType = 52;
	public static int chickWalkType = 53;
	public static int dropType = 54;
	public static int badType = 55;
	public static int waterTargetType = 56;
	public static int activateSpecialsType = 57;
	public static int targetFocusType = 60;
	public static int crowBadType = 70;
	public static int checkType = 1000;
	public static int comboTipType = 1010;
	public static int finishType = 1020;
	public static int resetStateType = 1030;
	public static int waitType = 1040;
	public static int effectType1050 = 1050;
	public static int effectType100000 = 100000;
	
	public GameBoard gameContext;
	public LevelBoard board;
	public BoardListener stepRunner;
	
	public BaseEffect(GameBoard gameContext){
		this.gameContext = gameContext;
		this.board = gameContext.boardModel;
		this.stepRunner = gameContext.stateHandler;
	}
	
	
	@Override
	public void execute(Map<String,Object> params,HandlerChain chain){
		chain.next(params);
	}
	
	/**
	 * 为每个元素从上下左右的相邻元素中随机挑选一个满足过滤条件的元素进行配对
	 * @param items 待配对的元素
	 * @param f 相邻元素过滤器，第二个参数为已被选中的元素
	 * @return 元素到其配对元素的映射
	 */
	protected Map<Tile, Tile> pairElements(List<Tile> items, NeighborFilter f){
		// Items with no accepted neighbor get no entry, and a duplicate item replaces its earlier
		// entry.
		Map<Tile, Tile> result = new HashMap<Tile, Tile>(4);
		// pairs holds every neighbor chosen so far and is passed to the filter, so the filter can
		// refuse a tile already taken by an earlier item.
		List<Tile> pairs = new ArrayList<Tile>(4);
		Array<Tile> nearestElements = new Array<Tile>(4);
		for(Tile item : items){
			nearestElements.clear();
			Tile up = item.getNeighbor(Direction.top);
			Tile down = item.getNeighbor(Direction.bottom);
			Tile left = item.getNeighbor(Direction.left);
			Tile right = item.getNeighbor(Direction.right);
			
			// Neighbors are tested in top, bottom, left, right order, and one is then drawn at
			// random. For example, if only left and right pass, each has a one-in-two chance of
			// being picked.
			if(f.accept(up, pairs)){
				nearestElements.add(up);
			}
			
			if(f.accept(down, pairs)){
				nearestElements.add(down);
			}
			
			if(f.accept(left, pairs)){
				nearestElements.add(left);
			}
			
			if(f.accept(right, pairs)){
				nearestElements.add(right);
			}
			
			if(nearestElements.size > 0){
				Tile target = nearestElements.random();
				pairs.add(target);
				result.put(item, target);
			}
		}
		return result;
	}
	
	public interface NeighborFilter{
		boolean accept(Tile e, List<Tile> pairs);
	}
	
}
