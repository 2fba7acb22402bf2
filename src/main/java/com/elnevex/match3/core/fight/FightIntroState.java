package com.elnevex.match3.core.fight;

import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.step.BaseEffect;
import com.elnevex.match3.core.step.PlayEffectStep;

public class FightIntroState extends PlayController {
    public FightIntroState(GameBoard game) {
        super(game);
    }

    @Override
    protected void queueModeActions() {
        // A PlayEffectStep is queued only while tickCount is below playEffectType and the game
        // isn't over.
        if(model.tickCount<BaseEffect.playEffectType&&!model.shuffling){
            actionQueue.add(new PlayEffectStep(game));
        }
    }
}
