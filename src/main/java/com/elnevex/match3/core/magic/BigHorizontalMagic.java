/*
 * Targets three adjacent rows, the caster's row and the rows row-1 and row+1, and shows a line
 * effect. Each row is walked left and right from the caster's column to the window edges,
 * currentCol inclusive and visibleCols exclusive. Every arm adds a cell before it tests that cell,
 * so a hardDropableBarrier is targeted and then ends only that arm. onCast runs the base cast and
 * adds an animation at getCenter(), and applyEffect only plays a sound.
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

public class BigHorizontalMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.bigHorizontal;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        // 9 is only the initial capacity, and a wide board yields more points. The caster's cell
        // is never added. The side-row arms start at column-1 and column+1, so no point appears
        // twice.
        List<GridPoint2> targets = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        //加一列
        if (row + 1 < board.visibleRows) {
            // The side rows walk out from column +/- 1, so the cell beside the caster is added here.
            targets.add(new GridPoint2(column, row + 1));
            for (int i = column - 1; i >= board.currentCol; i--) {
                targets.add(new GridPoint2(i, row + 1));
                //屏障物会终止泛爆的继续泛爆
                Tile e = board.getTile(tiles, i, row + 1);
                // A null tile counts as no barrier. A barrier stops only the row it sits in: a
                // barrier in row+1 leaves the caster's row and row-1 running their full length.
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
            // This block is skipped when the caster is on currentRow. (column, row-1) is added
            // without a barrier test, so a barrier there stops neither arm beside it.
            targets.add(new GridPoint2(column, row - 1));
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
        for (int i = column - 1; i >= board.currentCol; i--) {
            // The caster's own row comes last in the list. Example: columns 0 to 8, caster at
            // column 4, barrier at column 6: the left arm adds 3, 2, 1 and 0, and the right arm
            // adds 5 and 6 and then stops.
            targets.add(new GridPoint2(i, row));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, i, row);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        for (int i = column + 1; i < board.visibleCols; i++) {
            targets.add(new GridPoint2(i, row));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, i, row);
            if (e != null && e.getType() == ElementType.hardDropableBarrier) {
                break;
            }
        }
        // Example: a 9x9 board, no barriers, caster at (4,4): 9 + 9 + 8 = 26 points.
        return targets;
    }

    @Override
    public void onCast(Map<String, ?> params) {
        super.onCast(params);
        // super.onCast runs first. The effect goes onto the stage of this.scene, not onto the
        // local actor, and that stage must not be null.
        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("magicEffect", element.getElementType().code
                , "bigHorizontal");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound, which the other line spells share.
        SoundPlayer.play("sound.eliminate.horizontal");
    }
}
