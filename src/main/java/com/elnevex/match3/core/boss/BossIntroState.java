package com.elnevex.match3.core.boss;

import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.step.BaseEffect;
import com.elnevex.match3.core.step.BossBadEffect;

public class BossIntroState extends PlayController {
    public BossIntroState(GameBoard game) {
        super(game);
    }

    @Override
    protected void queueModeActions() {
        // A BossBadEffect is queued only while tickCount is below bossBadType and the game isn't
        // over.
        if(model.tickCount<BaseEffect.bossBadType&&!model.shuffling){
            actionQueue.add(new BossBadEffect(game));
        }
    }
}
