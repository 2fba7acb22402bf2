/*
 * A drop barrier whose match plays a crush sound before and an explode effect at its board cell
 * after. Its copy is a new instance with the same position, type and scene, and the same magic,
 * overlay and obstacle references.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.utils.EffectPlayer;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 硬质掉落障碍物
 */
public class HardDropableBarrier extends DropBarrier {

    public HardDropableBarrier(){}

    public HardDropableBarrier(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

    @Override
    public Tile copy() {
        // The no-argument constructor is used, so each field the copy needs is assigned by hand
        // below.
        HardDropableBarrier tile = new HardDropableBarrier();
        tile.column = this.column;
        tile.row = this.row;
        tile.type = this.type;
        tile.scene = this.scene;
        tile.magic = this.magic;
        tile.overlay = this.overlay;
        tile.obstacle = this.obstacle;
        return tile;
    }

    @Override
    public boolean bind(Tile other) {
        // Binds with any tile; other is never inspected.
        return true;
    }

    @Override
    public void onBeforeMatch() {
    	SoundPlayer.play("sound.hardbarrier.crush");
    }

    @Override
    public void onAfterMatch() {
    	// The effect is drawn at the cell's stage point shifted 43 along x, at scale 0.9.
    	Vector2 v = scene.toStageCoordinates(column, row);
    	EffectPlayer.play("hardDropableBarrier", 0.9f, null, "explode", v.x+43, v.y, scene.getStage());
    }
}
