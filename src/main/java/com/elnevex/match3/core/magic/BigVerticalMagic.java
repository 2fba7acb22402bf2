/*
 * Targets three adjacent columns, the caster's column and the columns column-1 and column+1, and
 * shows a line effect. Each column is walked from the caster's row toward currentRow (inclusive)
 * and toward visibleRows (exclusive). Every arm adds a cell before it tests that cell, so a
 * hardDropableBarrier is targeted and then ends only that arm. onCast runs the base cast and adds
 * an animation at getCenter(), and applyEffect only plays a sound.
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

public class BigVerticalMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.bigVertical;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        // 9 is only the initial capacity. The caster's cell is never added, and no point repeats.
        // The caster's own column comes first in the list.
        List<GridPoint2> targets = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        // Example: rows 0 to 8, caster at row 4, barrier at row 2: this arm adds rows 3 and 2 and
        // then stops, so rows 1 and 0 stay untouched.
        for (int j = row - 1; j >= board.currentRow; j--) {
            targets.add(new GridPoint2(column, j));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, column, j);
            // A null tile counts as no barrier. A barrier ends only the arm of the column it is
            // in, so the side columns run on past it.
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        for (int j = row + 1; j < board.visibleRows; j++) {
            targets.add(new GridPoint2(column, j));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, column, j);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        //加一列
        if (column + 1 < board.visibleCols) {
            // The side columns walk out from row +/- 1, so the cell beside the caster is added here.
            targets.add(new GridPoint2(column + 1, row));
            for (int j = row - 1; j >= board.currentRow; j--) {
                targets.add(new GridPoint2(column + 1, j));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column + 1, j);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int j = row + 1; j < board.visibleRows; j++) {
                targets.add(new GridPoint2(column + 1, j));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column + 1, j);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        //加一列
        if (column - 1 >= board.currentCol) {
            // This block is skipped when the caster is on currentCol. (column-1, row) is added
            // without a barrier test, so a barrier there stops neither arm of that column.
            targets.add(new GridPoint2(column - 1, row));
            for (int j = row - 1; j >= board.currentRow; j--) {
                targets.add(new GridPoint2(column - 1, j));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column - 1, j);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
            for (int j = row + 1; j < board.visibleRows; j++) {
                targets.add(new GridPoint2(column - 1, j));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, column - 1, j);
                if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                    break;
                }
            }
        }
        // Example: a 9x9 board, no barriers, caster at (4,4): 8 + 9 + 9 = 26 points.
        return targets;
    }

    @Override
    public void onCast(Map<String, ?> params) {
        super.onCast(params);
        // super.onCast runs first. this.scene must already be on a stage, since getStage() returns
        // null otherwise.
        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("magicEffect", element.getElementType().code
                , "bigVertical");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound. It is the horizontal elimination sound that the row
        // spells also use.
        SoundPlayer.play("sound.eliminate.horizontal");
    }
}
