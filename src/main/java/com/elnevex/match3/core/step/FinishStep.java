/*
 * Stops the hint handler, stores this step's type in board.tickCount and passes control straight
 * on to the next handler, with no animation or delay.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

public class FinishStep extends BaseEffect {

	public FinishStep(GameBoard matchBoard) {
		this(matchBoard, finishType);
	}

	public FinishStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

	@Override
	public void execute(Map<String, Object> params, final HandlerChain cb) {
		gameContext.hintHandler.onStop();
		board.tickCount = this.effectType;
		cb.next(params);
	}

}
