package com.elnevex.match3.core.home;

import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.step.BaseEffect;
import com.elnevex.match3.core.step.ChickWalkEffect;

public class HomeBonusStep extends PlayController {
    public HomeBonusStep(GameBoard game) {
        super(game);
    }

    @Override
    protected void queueModeActions() {
        // Queue one more chick walk only while the step counter is below BaseEffect.chickWalkType
        // and the level has not finished.
        if (model.tickCount<BaseEffect.chickWalkType
         && model.shuffling ==false) {
            actionQueue.enqueue(new ChickWalkEffect(game));
        }
    }
}
