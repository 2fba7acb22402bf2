/*
 * Gates the rest of the chain. While board.waiting is set, it disables the booster bar and stops.
 * Otherwise it stops if the board is busy or checkLevelResult() reports a result, and continues
 * only when neither holds.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

/**
 * 等待处理
 */
public class WaitStep extends BaseEffect {

    public WaitStep(GameBoard board) {
        this(board, BaseEffect.waitType);
    }

    public WaitStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        // While waiting, the booster bar is turned off and the chain stops here.
        if (board.waiting) {
            gameContext.context.boosterBar.setEnabled(false);
        } else {
            // Because of short-circuit evaluation, checkLevelResult() is called only when the
            // board is not busy.
            if (board.busy || gameContext.checkLevelResult()) {
                //不继续后续步骤
            } else {
                chain.next(data);
            }
        }
    }
}
