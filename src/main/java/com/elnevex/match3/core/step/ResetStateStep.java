package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/** 重置状态 */
public class ResetStateStep extends BaseEffect {

	public ResetStateStep(GameBoard matchBoard) {
		this(matchBoard, effectType1030);
	}

	public ResetStateStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChain cb) {
		// Zeroing currentStep lets guards such as DropStep's currentStep < effectType fire again.
		// The chain level restarts at 1, not 0.
		game.currentStep = 0;
		game.chainCount = 0;
		game.chainLevel = 1;
		game.startTime = System.currentTimeMillis();

		game.tipShown = false;
		game.comboShown = false;
		game.bonusShown = false;

		cb.next(params);
	}

}
