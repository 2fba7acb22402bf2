/*
 * Targets up to eight cells around the caster and shows a bomb effect. A neighbour is added only
 * if its column lies in currentCol to visibleCols-1 and its row in currentRow to visibleRows-1.
 * Barriers are not checked, and the caster's cell is never added.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.MagicType;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridMagic extends Magic {

    @Override
    public MagicType getMagicType() {
        return MagicType.grid;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        List<GridPoint2> targets = new ArrayList<GridPoint2>(9);
        int column = element.getColumn(), row = element.getRow();
        // Points are added row by row, row+1 first, then row, then row-1, each row from column-1
        // to column+1.
        if (column - 1 >= board.currentCol && row + 1 < board.visibleRows) {
            targets.add(new GridPoint2(column - 1, row + 1));
        }
        // Checks on the unshifted column or row test the element's own column or row. While the element
        // is on the board, only the shifted coordinate can drop a point.
        if (column >= board.currentCol && row + 1 < board.visibleRows) {
            targets.add(new GridPoint2(column, row + 1));
        }
        if (column + 1 < board.visibleCols && row + 1 < board.visibleRows) {
            targets.add(new GridPoint2(column + 1, row + 1));
        }
        // The caster's row adds only the two side cells, which keeps the caster out of the list.
        if (column - 1 >= board.currentCol && row < board.visibleRows) {
            targets.add(new GridPoint2(column - 1, row));
        }
        if (column + 1 < board.visibleCols && row < board.visibleRows) {
            targets.add(new GridPoint2(column + 1, row));
        }
        if (column - 1 >= board.currentCol && row - 1 >= board.currentRow) {
            targets.add(new GridPoint2(column - 1, row - 1));
        }
        if (column >= board.currentCol && row - 1 >= board.currentRow) {
            targets.add(new GridPoint2(column, row - 1));
        }
        if (column + 1 < board.visibleCols && row - 1 >= board.currentRow) {
            targets.add(new GridPoint2(column + 1, row - 1));
        }
        // Example: a caster at (currentCol, currentRow) keeps only (column, row+1), (column+1,
        // row+1) and (column+1, row), 3 points. An interior caster keeps all 8.
        return targets;
    }

    @Override
    protected void onCast(Map<String, ?> params) {
        super.onCast(params);
        // Uses the same bomb effect as BigGridMagic, without the extra numeric argument, centred
        // on the stage of this.scene.
        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("boosterBomb", "explode");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound, the same grid sound that BigGridMagic uses.
        SoundPlayer.play("sound.eliminate.grid");
    }
}
