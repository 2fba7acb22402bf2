package com.elnevex.match3.core.monster;

import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.step.BadEffect;
import com.elnevex.match3.core.step.BaseEffect;

public class MonsterIdleStep extends PlayController {

    public MonsterIdleStep(GameBoard _board) {
        super(_board);
    }
    @Override
    protected void queueModeActions() {
        // BadEffect is added only while tickCount is below BaseEffect.badType and bad steps are
        // enabled.
        if (model.tickCount < BaseEffect.badType && !model.badStepDisabled) {
            actionQueue.add(new BadEffect(game));
        }
    }

}
