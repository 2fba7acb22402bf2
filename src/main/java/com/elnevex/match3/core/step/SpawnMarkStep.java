/*
 * Highlights the cells that spawn marks affect. For each tile in board.spawnMarks, a grid-type
 * Magic bound to a copy of the tile lists its targets; non-blank target cells are kept without
 * duplicates, and the mark cells themselves are added last. The list goes to
 * targetPanel.setMarkedCells and the marks are cleared, so each mark is shown once. After 0.3 s,
 * stepCount takes this step's type and the chain continues; with no marks, the chain continues at
 * once.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.BackgroundCell;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理生成标记
 */
public class SpawnMarkStep extends BaseEffect {
    public SpawnMarkStep(GameBoard board) {
        this(board, BaseEffect.spawnMarkType);
    }

    public SpawnMarkStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    /**
     * 收集生成标记影响的格子并高亮显示
     */
    private void collectSpawnPoints() {
        List<GridPoint2> dests = new ArrayList<GridPoint2>();

        for (Tile source : board.spawnMarks) {
            Magic magic = MagicFactory.createMagic(MagicType.grid);
            magic.bind(source.copy());

            //收集这种魔法的目标格子列表
            List<GridPoint2> points = magic.findTargets(board.elements);
            if (points != null && points.size() > 0) {
                for (GridPoint2 p : points) {
                    BackgroundCell cell = board.getEdge(p.x, p.y);
                    // Duplicates are found through GridPoint2 equality on x and y. getEdge must
                    // not return null for a target point.
                    if (!dests.contains(p) && !cell.isBlank()) {
                        dests.add(p);
                    }
                }
            }
        }

        //把生成标记所在位置也收集起来显示
        for (Tile tile : board.spawnMarks) {
            // Mark cells skip the blank-edge check that target cells pass, so every mark cell is
            // listed.
            GridPoint2 p = new GridPoint2(tile.column, tile.row);
            if (!dests.contains(p)) {
                dests.add(p);
            }
        }

        gameContext.targetPanel.setMarkedCells(dests);
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        if (board.spawnMarks.size() > 0) {
            collectSpawnPoints();
            // The marks are cleared only after collectSpawnPoints has iterated over them; a later
            // run finds the list empty and passes straight on.
            board.spawnMarks.clear();

            // The chain resumes 0.3 s after the highlighted cells are set.
            gameContext.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // stepCount records this step until ResetStep sets it back to 0.
                    board.stepCount = effectType;
                    chain.next(data);
                }
            })));

        } else {
            chain.next(data);
        }
    }
}
