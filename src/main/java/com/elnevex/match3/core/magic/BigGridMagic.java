/*
 * Targets a 5x5 square centred on the caster and shows a bomb explosion at getCenter() on the
 * scene's stage. findTargets scans the whole visible board and keeps the cells within two columns
 * and two rows of the caster. Unlike the line spells, it checks no barriers and includes the
 * caster's own cell.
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

public class BigGridMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.bigGrid;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        List<GridPoint2> targets = new ArrayList<GridPoint2>(25);
        int column = element.getColumn();
        int row = element.getRow();

        // Here x walks columns and y walks rows, matching GridPoint2(x = column, y = row).
        for (int x = board.currentCol; x < board.visibleCols; x++) {
            for (int y = board.currentRow; y < board.visibleRows; y++) {
                // Example: caster at (3,3) on a board from 0 keeps columns and rows 1 to 5, which
                // is 25 cells. A caster at (currentCol, currentRow) keeps only 3x3 = 9. The scan
                // visits every board cell whatever the radius.
                if (Math.abs(x - column) <= 2 && Math.abs(y - row) <= 2) {
                    targets.add(new GridPoint2(x, y));
                }
            }
        }
        return targets;
    }

    @Override
    protected void onCast(Map<String, ?> params) {
        super.onCast(params);

        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("boosterBomb",1.3f, "explode");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        SoundPlayer.play("sound.eliminate.grid");
    }
}
