/*
 * Checks whether the visible window still holds a possible match and, when it holds none, tries a
 * reshuffle before letting the turn go on.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/** 检查步骤，判断棋盘上是否还有可消除项 */
public class CheckStep extends BaseEffect {

	public CheckStep(GameBoard matchBoard) {
		this(matchBoard, checkType);
	}

	public CheckStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChain cb) {
	    // findMatches scans from currentCol and currentRow up to visibleCols and visibleRows. When
	    // shuffle succeeds, cb.next is not called from here.
	    if (MatchFinder.isEmpty(board.matchFinder.findMatches(board.elements, board.currentCol, board.visibleCols, board.currentRow, board.visibleRows))) {
	        board.tickCount = effectType;

            //不再有潜在可消除项
            if(!gameContext.shuffleHandler.shuffle()){
                board.noMoves = true;
                cb.next(params);
            }
        }else {
            cb.next(params);
        }
	}

}
