/*
 * Ends the chain. stepCount goes back to 0 and gameContext.hasMatch() is called, and chain.next is
 * never invoked, so whatever happens next is driven by hasMatch.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;

public class ResetStep extends BaseEffect {

    public ResetStep(GameBoard board) {
        // Defaults to step type resetType.
        this(board, BaseEffect.resetType);
    }

    public ResetStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        //清空待处理步骤并重新检查匹配
        board.stepCount = 0;
        gameContext.hasMatch();
    }
}
