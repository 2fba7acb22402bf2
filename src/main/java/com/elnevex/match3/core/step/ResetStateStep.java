package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/** 重置状态 */
public class ResetStateStep extends BaseEffect {

	public ResetStateStep(GameBoard matchBoard) {
		this(matchBoard, resetStateType);
	}

	public ResetStateStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChain cb) {
		// Zeroing tickCount lets guards such as DropStep's tickCount < effectType fire again.
		// The chain level (comboCount) restarts at 1, not 0.
		board.tickCount = 0;
		board.pendingCount = 0;
		board.comboCount = 1;
		board.startTime = System.currentTimeMillis();

		// Per-turn flags: locked (a devourer was destroyed, skips SwapStep), won (a covering was
		// cleared, skips FlyItemStep), ready (the combo tip was shown).
		board.locked = false;
		board.ready = false;
		board.won = false;

		cb.next(params);
	}

}
