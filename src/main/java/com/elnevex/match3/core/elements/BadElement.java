/*
 * A bad piece that always binds to its cell. On a match it plays its crush sound before and a die
 * effect after, and it copies itself with no extra state.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class BadElement extends Tile {

    public BadElement() {
        super();
    }

    public BadElement(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

    @Override
    public Tile copy() {
        BadElement element = new BadElement();
        element.column = this.column;
        element.row = this.row;
        element.type = this.type;
        element.scene = this.scene;
        element.magic = this.magic;
        element.overlay = this.overlay;
        element.obstacle = this.obstacle;
        return element;
    }

    @Override
    public boolean bind(Tile element) {
        // Always binds, whatever element is passed.
        return true;
    }

    @Override
    public void onAfterMatch() {
        Vector2 pt = scene.toStageCoordinates(column, row);
        // x is offset by half a cell (43) to the centre, while y stays at the cell bottom.
        EffectUtils.play("eleBad", "die", pt.x + 43.0F, pt.y, scene.getStage());
    }

    @Override
    public void onBeforeMatch() {
        SoundPlayer.play("sound.bad.barrier.crush");
    }
}
