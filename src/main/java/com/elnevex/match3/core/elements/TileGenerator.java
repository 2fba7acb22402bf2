/*
 * A free element that adds itself to the board model's spawn marks when a match leaves it
 * removable. It is striped only on an uncovered, unlocked cell. Matching plays a crush sound
 * first, then an explode effect at its cell.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.utils.EffectPlayer;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

/**
 * 地板生成器
 */
public class TileGenerator extends FreeElement {
    public TileGenerator(){}

    public TileGenerator(int column, int row, ElementType type, GameBoard scene) {
        super(column, row, type, scene);
    }

    @Override
    public Tile copy() {
        TileGenerator c = new TileGenerator();
        c.column = this.column;
        c.row = this.row;
        c.type = this.type;
        c.scene = this.scene;
        c.magic = this.magic;
        c.overlay = this.overlay;
        c.obstacle = this.obstacle;
        return c;
    }

    @Override
    public boolean bind(Tile other) {
        return true;
    }

    @Override
    protected void updateAfterMatch(Map<String, ?> attributes) {
    	super.updateAfterMatch(attributes);
    	// The check follows the superclass update, so it sees removable as that update left it. A
    	// generator that is not removable is not queued.
    	if(removable)
    		scene.boardModel.spawnMarks.add(this);
    }

    @Override
    public boolean isStriped() {
        // For example, an overlay or a lock on the cell stops it counting as striped.
        return (obstacle==null && overlay==null && getCreatureAt()==null && getBlockerAt()==null && !isLocked());
    }

	@Override
	public void onBeforeMatch() {
		SoundPlayer.play("sound.tile.generator.crush");
	}

	@Override
	public void onAfterMatch() {
    	Vector2 v = scene.toStageCoordinates(column, row);
    	// The effect is shifted 43 along both axes from the cell's stage point, at scale 1.
    	EffectPlayer.play("eleTileGenerator", 1f, null, "explode", v.x+43, v.y+43, scene.getStage());
	}
}
