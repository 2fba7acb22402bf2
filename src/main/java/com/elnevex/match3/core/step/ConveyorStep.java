/*
 * Moves tiles along conveyor belts. execute reads gameContext.boardModel.conveyors, which maps
 * each source cell to a destination CellData, and starts one animation per entry through
 * animateMove. After a fixed 0.8 s delay, relocateTiles writes the new positions into the board,
 * dirty is set again, tickCount records this step, and stepRunner.onBoardSettled takes over
 * instead of the chain. With an empty or null plan the chain continues at once.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.entity.CellData;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.HashMap;
import java.util.Map;

/**
 * 传送带效果
 */
public class ConveyorStep extends BaseEffect {

    public ConveyorStep(GameBoard board) {
        // Defaults to step type conveyorType.
        this(board, BaseEffect.conveyorType);
    }

    public ConveyorStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    /**
     * 移动特效
     */
    private void animateMove(GridPoint2 from, CellData to) {
        // A source cell with no tile gets no animation, but relocateTiles still calls setTile with
        // null for its destination.
        Tile tile = board.getTile(from.x, from.y);

        if (tile != null) {
            GridPoint2 p = to.point;
            // The grid position times 86 gives the moveTo target: point (3,2) goes to (258,172).
            float x = p.x * 86.0f;
            float y = p.y * 86.0f;

            if (isAdjacent(from, p)) {
                //相邻格子场景下
                tile.addAction(Actions.delay(0.1f, Actions.moveTo(x, y, 0.4f)));
            } else {
                // A non-adjacent destination shrinks the tile to nothing, jumps it in one frame
                // and grows it back. This takes 0.1 + 0.2 + 0.2 = 0.5 s, the same as the 0.1 + 0.4
                // s slide.
                tile.addAction(
                        Actions.sequence(
                                Actions.delay(0.1f),
                                Actions.scaleTo(0, 0, 0.2f),
                                Actions.moveTo(x, y),
                                Actions.scaleTo(1, 1, 0.2f)
                        )
                );
            }
        }
    }

    /**
     * 从源格子到目标格子是否相邻
     */
    private boolean isAdjacent(GridPoint2 from, GridPoint2 to) {
        // True only for orthogonal neighbours. (2,3) to (2,4) is adjacent, the diagonal (2,3) to
        // (3,4) is not, and a point is not adjacent to itself.
        return (from.x == to.x && Math.abs(from.y - to.y) == 1) ||
                (from.y == to.y && Math.abs(from.x - to.x) == 1);
    }

    /**
     * 重新排列格子
     */
    protected void relocateTiles(Map<GridPoint2, CellData> plans) {
        // Every tile is read before any is written. A tile standing in the destination cell of
        // another move is therefore captured before that cell is overwritten.
        Map<GridPoint2, Tile> cache = new HashMap<GridPoint2, Tile>();
        for (GridPoint2 key : plans.keySet()) {
            cache.put(key, board.getTile(key.x, key.y));
        }

        for (GridPoint2 key : cache.keySet()) {
            Tile tile = cache.get(key);
            GridPoint2 p = plans.get(key).point;

            if (tile != null) {
                tile.setColumn(p.x);
                tile.setRow(p.y);
            }

            //放到棋盘的新位置
            board.setTile(p.x, p.y, tile);
        }
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        final Map<GridPoint2, CellData> plans = gameContext.boardModel.conveyors;
        if (plans != null && plans.size() > 0) {
            SoundPlayer.play("sound.conveyor.move");
            board.dirty = false;

            //调整格子位置
            for (GridPoint2 key : plans.keySet()) {
                animateMove(key, plans.get(key));
            }

            // The 0.8 s wait is longer than the 0.5 s that each tile animation takes, so the board
            // model changes only after the slides and jumps have ended.
            gameContext.addAction(Actions.delay(0.80f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    relocateTiles(plans);
                    board.dirty = true;
                    board.tickCount = effectType;
                    stepRunner.onBoardSettled();
                }
            })));
        } else {
            chain.next(data);
        }
    }

}
