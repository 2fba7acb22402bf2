/*
 * Play controller for pipe levels that keeps queueing another DropStep as long as the model's
 * shuffling flag is false.
 */
package com.elnevex.match3.core.pipe;

import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.step.DropStep;

public class PipeBonusStep extends PlayController {
    public PipeBonusStep(GameBoard game) {
        super(game);
    }

    @Override
    protected void queueModeActions() {
        // Queue another DropStep unless the level has finished.
        if (model.shuffling ==false) {
            actionQueue.enqueue(new DropStep(game));
        }
    }
}
