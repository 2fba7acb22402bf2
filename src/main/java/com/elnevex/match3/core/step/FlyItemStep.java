/*
 * Adds a covering to one tile per turn. findSpecialTiles collects visible tiles that have a
 * blocker but no creature, jelly or obstacle. pairElements pairs them with candidates the filter
 * accepts, and execute picks one pair at random. flyItem animates a DynamicCoveringActor from the
 * source centre to the target centre on the stage and, on arrival, adds the covering at the target
 * through foregroundPanel before running the callback. The callback sets dirty, records this step
 * in tickCount and continues the chain; with no tile or no pair, the chain continues at once.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.DynamicCoveringActor;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随机移动物品
 */
public class FlyItemStep extends BaseEffect {

    public FlyItemStep(GameBoard board) {
        this(board, BaseEffect.flyItemType);
    }

    public FlyItemStep(final GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    /**
     * 飞行特效
     */
    private void flyItem(Tile from, final Tile to, final Runnable task) {
        // The actor starts at the source's column and row, and the last action of its sequence
        // removes it from the stage after the covering is placed.
        Actor covering = new DynamicCoveringActor(from.column, from.row, gameContext);
        // Both centres are converted to stage coordinates because the actor is added directly to
        // the stage.
        Vector2 p1 = from.localToStageCoordinates(new Vector2(from.getWidth() / 2, from.getHeight() / 2));
        Vector2 p2 = to.localToStageCoordinates(new Vector2(to.getWidth() / 2, to.getHeight() / 2));
        covering.setPosition(p1.x, p1.y, Align.center);

        // The actor starts invisible, then moves for 0.3 s while fading in over 0.2 s. The run
        // step fires only after both, so the target changes once the flight ends.
        covering.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.parallel(
                        Actions.moveToAligned(p2.x, p2.y, Align.center, 0.3f, Interpolation.exp5),
                        Actions.alpha(1, 0.2f, Interpolation.pow3Out)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameContext.foregroundPanel.addCovering(to.column, to.row);
                        if (task != null) task.run();
                    }
                }),
                Actions.removeActor()
        ));

        // Adding the actor to the stage lets its actions run as the stage acts.
        gameContext.getStage().addActor(covering);
    }

    public List<Tile> findSpecialTiles() {
        Tile[][] tiles = board.elements;
        List<Tile> result = new ArrayList<Tile>();
        // Scans rows currentRow..visibleRows-1 and columns currentCol..visibleCols-1, with both
        // ends exclusive.
        int maxRow = board.visibleRows;
        int minCol = board.currentCol;
        int row = board.currentRow;
        int maxCol = board.visibleCols;

        for (; row < maxRow; row++) {
            for (int col = minCol; col < maxCol; col++) {
                Tile tile = tiles[row][col];
                if (tile != null && tile.getBlockerAt() != null
                        && tile.getCreatureAt() == null
                        && tile.getJelly() == null
                        && tile.getObstacle() == null) {
                    result.add(tile);
                }
            }
        }
        return result;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        final List<Tile> freeTiles = findSpecialTiles();
        if (freeTiles != null && freeTiles.size() > 0) {
            final Map<Tile, Tile> pairs = pairElements(freeTiles, new BaseEffect.NeighborFilter() {
                @Override
                public boolean accept(Tile candi, List<Tile> soFar) {
                    // A candidate must be wrapped, have no blocker yet and not already be in
                    // soFar.
                    return candi != null && candi.isWrapped() && candi.getBlockerAt() == null && !soFar.contains(candi);
                }
            });

            if (pairs != null && pairs.size() > 0) {
                // dirty stays false until the flight's callback runs; if the task never runs, the
                // chain does not continue.
                board.dirty = false;
                List<Tile> keys = new ArrayList<Tile>(pairs.keySet());
                // MathUtils.random(int, int) includes both bounds, so the index covers 0..size-1;
                // with one pair it is always 0.
                int propNumber = MathUtils.random(0, keys.size() - 1);
                Tile source = keys.get(propNumber);
                Tile target = pairs.get(source);

                flyItem(source, target, new Runnable() {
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
