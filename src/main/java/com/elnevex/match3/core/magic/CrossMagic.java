/*
 * Targets a plain cross, the caster's row and column out to the board window edges, and shows a
 * cross effect. Each of the four arms adds a cell before it tests that cell, so a
 * hardDropableBarrier is targeted and then ends only that arm. onCast runs the base cast first and
 * then adds an animation at getCenter() on the scene's stage.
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

public class CrossMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.cross;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        // The arms go in this order: left, right, then row-1 and row+1 along the column. The
        // caster's cell is skipped, and the arms share no cell, so no point repeats.
        List<GridPoint2> targets = new ArrayList<GridPoint2>(9);
        int column = element.getColumn();
        int row = element.getRow();

        for (int i = column - 1; i >= board.currentCol; i--) {
            targets.add(new GridPoint2(i, row));
            //屏障物会终止泛爆的继续泛爆
            Tile e = board.getTile(tiles, i, row);
            // A null tile does not count as a barrier. A barrier in one arm leaves the other three
            // arms untouched.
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
        //加一行
        for (int i = row - 1; i >= board.currentRow; i--) {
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
        // Example: a 9x9 board from 0, no barriers, caster at (0,4): the left arm is empty, the
        // right arm adds 8 cells, and the column adds 8, which makes 16 points.
        return targets;
    }

    @Override
    public void onCast(Map<String, ?> params) {
        super.onCast(params);
        // super.onCast runs first. this.scene must already be on a stage, since getStage() returns
        // null otherwise.
        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("magicEffect", element.getElementType().code
                , "cross");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound, which the line spells share.
        SoundPlayer.play("sound.eliminate.horizontal");
    }
}
