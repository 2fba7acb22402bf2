/*
 * Computes the cells a big cross spell hits and shows its effect. findTargets reads the caster's
 * column and row from element and walks outward along three rows (row-1, row, row+1) and three
 * columns (column-1, column, column+1), clipped to the board window from currentCol and currentRow
 * (inclusive) up to visibleCols and visibleRows (exclusive). Each arm adds a cell before it tests
 * that cell, so a hardDropableBarrier is itself targeted and then ends only that arm. onCast runs
 * the base cast and then puts an animation at getCenter(), and applyEffect only plays a sound.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BigCrossMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.bigCross;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        // The list is built in arm order, not grid order. The caster's own cell is never added,
        // because every arm starts one step away from column or row. Each corner cell such as
        // (column-1, row+1) lies on both a side row and a side column, so it is listed twice
        // whenever both of those lines are in range.
        List<GridPoint2> targets = new ArrayList<GridPoint2>();
        int column = element.getColumn();
        int row = element.getRow();

        // This arm and the next also stop at the board edge. An element at currentCol gets
        // nothing on the left.
        for (int i = column - 1; i >= board.currentCol; i--) {
            targets.add(new GridPoint2(i, row));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, i, row);
            // A null tile does not count as a barrier, so the arm keeps going. Example: caster at
            // column 4, currentCol 0, barrier at column 2 of the same row: the left arm adds
            // columns 3 and 2 and then stops, so columns 1 and 0 are not targeted.
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        // The right arm ends at visibleCols - 1 because visibleCols is an exclusive bound, while
        // currentCol is inclusive.
        for (int i = column + 1; i < board.visibleCols; i++) {
            targets.add(new GridPoint2(i, row));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, i, row);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        //加一列
        if (row + 1 < board.visibleRows) {
            // The whole row+1 side row is skipped when the caster is on the last visible row. Its
            // arms stop only at barriers in row+1 itself, so a barrier in the caster's row does
            // not shorten them.
            for (int i = column - 1; i >= board.currentCol; i--) {
                targets.add(new GridPoint2(i, row + 1));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, i, row + 1);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int i = column + 1; i < board.visibleCols; i++) {
                targets.add(new GridPoint2(i, row + 1));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, i, row + 1);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        //加一列
        if (row - 1 >= board.currentRow) {
            // This mirrors the row+1 block for row-1 and is skipped when the caster sits on
            // currentRow.
            for (int i = column - 1; i >= board.currentCol; i--) {
                targets.add(new GridPoint2(i, row - 1));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, i, row - 1);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int i = column + 1; i < board.visibleCols; i++) {
                targets.add(new GridPoint2(i, row - 1));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, i, row - 1);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        //加一行
        for (int i = row - 1; i >= board.currentRow; i--) {
            // These arms run along the caster's own column. With the row arms above they form the
            // plain cross, and the side lines widen each bar to three cells.
            targets.add(new GridPoint2(column, i));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, column, i);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        for (int i = row + 1; i < board.visibleRows; i++) {
            targets.add(new GridPoint2(column, i));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, column, i);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        //加一行
        if (column + 1 < board.visibleCols) {
            // The side columns start at row-1 and row+1, so the cells (column+1, row) and
            // (column-1, row) come only from the central row arms.
            for (int i = row - 1; i >= board.currentRow; i--) {
                targets.add(new GridPoint2(column + 1, i));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column + 1, i);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int i = row + 1; i < board.visibleRows; i++) {
                targets.add(new GridPoint2(column + 1, i));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column + 1, i);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        //加一行
        if (column - 1 >= board.currentCol) {
            for (int i = row - 1; i >= board.currentRow; i--) {
                targets.add(new GridPoint2(column - 1, i));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column - 1, i);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int i = row + 1; i < board.visibleRows; i++) {
                targets.add(new GridPoint2(column - 1, i));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column - 1, i);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        // Example: a 9x9 board from 0, no barriers, caster at (4,4): each of the six lines adds 8
        // cells, 48 entries in all. Four of them repeat the diagonal corners, which leaves 44
        // distinct points.
        return targets;
    }

    @Override
    public void onCast(Map<String, ?> params) {
        super.onCast(params);
        // super.onCast runs before the effect is added. this.scene must already be on a stage,
        // since getStage() returns null otherwise.
        Vector2 vector2 = getCenter();
        // The effect changes with the caster's element type code, and the last argument differs
        // for each spell.
        AnimationActor actor = new AnimationActor("magicEffect", element.getElementType().code
                , "bigCross");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound. It is the same horizontal elimination sound that the
        // cross and line spells use.
        SoundPlayer.play("sound.eliminate.horizontal");
    }
}
