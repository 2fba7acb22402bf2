/*
 * Targets every cell of the visible board window and shows a clear effect at getCenter().
 * findTargets does not read the caster's position and checks no barriers, so the caster's cell and
 * any barrier cells are included.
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

public class ClearMagic extends Magic {
    @Override
    public MagicType getMagicType() {
        return MagicType.clear;
    }

    @Override
    public List<GridPoint2> findTargets(Tile[][] tiles) {
        // 9 is only a starting capacity. The list holds (visibleCols - currentCol) * (visibleRows
        // - currentRow) points, for example 81 for a 9x9 window from 0, listed column by column.
        // The list is empty if either range is empty.
        List<GridPoint2> targets = new ArrayList<GridPoint2>(9);
        for (int x = board.currentCol; x < board.visibleCols; x++) {
            for (int y = board.currentRow; y < board.visibleRows; y++) {
                targets.add(new GridPoint2(x, y));
            }
        }
        return targets;
    }

    @Override
    public void onCast(Map<String, ?> params) {
        super.onCast(params);
        // The effect is chosen by the element type's code and placed at getCenter() on the stage
        // of this.scene.
        Vector2 vector2 = getCenter();
        AnimationActor actor = new AnimationActor("magicEffect",element.getElementType().code
                ,"clear");
        actor.setPosition(vector2.x, vector2.y);
        this.scene.getStage().addActor(actor);
    }

    @Override
    protected void applyEffect() {
        // This override only plays the sound and changes no tiles.
        SoundPlayer.play("sound.eliminate.horizontal");
    }
}
