/*
 * Plays the damage effect on the fight panel each time it runs, with no skip path. execute clears
 * dirty and calls takeDamage with a callback; the callback sets dirty, records this step in
 * tickCount and continues the chain.
 */
package com.elnevex.match3.core.step;

import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.fight.FightLifePanel;

import java.util.Map;

/***
 * 播放扣血特效
 */
public class PlayEffectStep extends BaseEffect {

    FightLifePanel effects;

    public PlayEffectStep(GameBoard board) {
        this(board, BaseEffect.playEffectType);
    }

    public PlayEffectStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;

        // The cast fails at construction unless context.passPanel is a FightLifePanel.
        effects = (FightLifePanel) board.context.passPanel;
    }

    /**
     * The chain continues only if takeDamage runs the task it is given.
     */
    private void playEffect(final Runnable task) {
        effects.takeDamage(task);
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        board.dirty = false;
        playEffect(new Runnable() {
            @Override
            public void run() {
                board.dirty = true;
                board.tickCount = effectType;
                chain.next(data);
            }
        });
    }
}
