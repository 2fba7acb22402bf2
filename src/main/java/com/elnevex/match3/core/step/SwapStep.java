/*
 * Lets one Devourer act on a partner tile per turn. findFreeTiles lists visible Devourers with no
 * obstacle, jelly, creature or blocker. pairElements pairs them with candidates the filter
 * accepts, and execute picks one pair at random and calls devour on the source with its partner.
 * The devour callback sets dirty, records this step in tickCount and continues the chain; without
 * free Devourers or pairs, the chain continues at once.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.Devourer;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随机选取一个吞噬方块作用于相邻方块
 */
public class SwapStep extends BaseEffect {

    public SwapStep(GameBoard board) {
        this(board, BaseEffect.swapType);
    }

    public SwapStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    /**
     * Picks Devourer tiles in rows currentRow..visibleRows-1 and columns currentCol..visibleCols-1 that have no
     * obstacle, jelly, creature or blocker.
     */
    public List<Tile> findFreeTiles() {
        Tile[][] tiles = board.elements;
        List<Tile> result = new ArrayList<Tile>();
        int maxRow = board.visibleRows;
        int minCol = board.currentCol;
        int row = board.currentRow;
        int maxCol = board.visibleCols;
        for (; row < maxRow; row++) {
            for (int col = minCol; col < maxCol; col++) {
                Tile parent = tiles[row][col];
                // The instanceof test is what lets execute cast a pair key to Devourer, as long as
                // the keys come from this list.
                if (parent != null && parent instanceof Devourer
                        && parent.getObstacle() == null
                        && parent.getJelly() == null
                        && parent.getCreatureAt() == null
                        && parent.getBlockerAt() == null) {
                    result.add(parent);
                }
            }
        }

        return result;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        final List<Tile> freeTiles = findFreeTiles();
        if (freeTiles != null && freeTiles.size() > 0) {
            final Map<Tile, Tile> pairs = pairElements(freeTiles, new BaseEffect.NeighborFilter() {
                @Override
                public boolean accept(Tile candi, List<Tile> soFar) {
                    // A partner must be wrapped, have no obstacle and not already be in soFar.
                    // Unlike the filter in FlyItemStep, a blocker on the partner does not exclude
                    // it.
                    return candi != null && candi.isWrapped() && candi.getObstacle() == null && !soFar.contains(candi);
                }
            });

            if (pairs != null && pairs.size() > 0) {
                // dirty stays false until devour runs the task; if it never does, the chain does
                // not continue.
                board.dirty = false;

                List<Tile> keys = new ArrayList<Tile>(pairs.keySet());
                // The bounds are inclusive, so with 3 pairs the index is 0, 1 or 2.
                int number = MathUtils.random(0, keys.size() - 1);
                Tile source = keys.get(number);
                ((Devourer) source).devour(pairs.get(source), new Runnable() {
                    @Override
                    public void run() {
                        board.dirty = true;
                        board.tickCount = effectType;
                        chain.next(data);
                    }
                });
            } else {
                chain.next(data);
            }
        } else {
            chain.next(data);
        }
    }
}
