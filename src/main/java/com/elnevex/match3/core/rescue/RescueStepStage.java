package com.elnevex.match3.core.rescue;

import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.step.BaseEffect;
import com.elnevex.match3.core.step.FallAction;
import com.elnevex.match3.core.step.WaterTargetEffect;

public class RescueStepStage extends PlayController {
    public RescueStepStage(GameBoard _board) {
        super(_board);
        // model is taken from the board's boardModel.
        model = _board.boardModel;
    }
    @Override
    public void onCellChanged(GridTile tile) {
        // Only variant 1 cells raise the flag, and it is set before the base handler runs.
        if(tile.variant == 1){
            model.specialCellChanged = true;
        }
        super.onCellChanged(tile);
    } 
    @Override
    protected void queueEarlyActions() {
        // FallAction is queued only while stepCount is below fallType, and before the base
        // steps: their last, ResetStep, ends the early steps without going on.
        if (model.stepCount < BaseEffect.fallType) {
            actionQueue.add(new FallAction(game));
        }
        super.queueEarlyActions();
    }

    @Override
    protected void queueModeActions() {
        // WaterTargetEffect is queued every round.
        actionQueue.add(new WaterTargetEffect(game));
    }
  
}
