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
    protected void queueFollowUpActions() {
        super.queueFollowUpActions();
        // Queue one more chick walk only while the walk count is below BaseEffect.chickWalkType
        // and the level has not finished.
        if (model.walkCount<BaseEffect.chickWalkType
         && model.finished ==false) {
            actionQueue.enqueue(new ChickWalkEffect(game));
        }
    }
}
