/*
 * Rerolls every RandomElement tile that matchFinder finds. After a fixed 0.7 s it sets dirty,
 * records this step in tickCount and hands control to stepRunner.onBoardSettled. When no
 * RandomElement is on the board, the chain continues directly.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.RandomElement;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.List;
import java.util.Map;

/**
 * 特殊的方块
 */
public class TriggerStep extends BaseEffect {

    public TriggerStep(GameBoard board) {
        this(board, BaseEffect.triggerType);
    }

    public TriggerStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        // The cast below relies on findByClass returning only RandomElement instances.
        List<Tile> randomTiles = board.matchFinder.findByClass(RandomElement.class);
        if (randomTiles.size() > 0) {
            // dirty stays false for the whole wait, from before the first reroll until the delayed
            // callback.
            board.dirty = false;

            // Every RandomElement re-rolls at once, all covered by the single fixed wait below.
            for (Tile tile : randomTiles) {
                ((RandomElement) tile).rerollWithFade();
            }

            float duration = 0.7f;
            gameContext.addAction(Actions.delay(duration, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.dirty = true;
                    board.tickCount = effectType;
                    // The runner re-enters the turn instead of continuing this chain.
                    stepRunner.onBoardSettled();
                }
            })));
        } else {
            chain.next(data);
        }
    }
}
