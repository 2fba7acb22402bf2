/*
 * A free element that binds any tile, counts as striped only when nothing covers or holds it, and
 * on a match plays a crush sound and then an explode effect at its stage position.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class DropBarrier extends FreeElement {
	public DropBarrier(){
		
	}
	public DropBarrier(int column,int row,ElementType type,GameBoard scene){
		super(column,row,type,scene);
	}
	@Override
	public Tile copy() {
		DropBarrier b=new DropBarrier();
		b.column=column;
		b.row=row;
		b.type=type;
		b.scene=scene;
		b.magic=magic;
		b.overlay=overlay;
		b.obstacle=obstacle;
		return b;
	}
	@Override
	public boolean bind(Tile ele) {
		return true;
	}
	@Override
	public boolean isStriped() {
		// False whenever an obstacle, overlay, creature or blocker is at its cell, or the tile is
		// locked.
		return obstacle==null && overlay==null && getCreatureAt()==null && getBlockerAt()==null && !isLocked();
	}
	
	@Override
	public void onAfterMatch() {
		Vector2 point=scene.toStageCoordinates(column,row);
		// Effect at 0.8 scale, 43 pixels right of the cell's stage x, added to the stage instead
		// of the board.
		EffectUtils.play("dropableBarrier", 0.8f, null, "explode", point.x+43, point.y, scene.getStage());
	}
	
	@Override
	public void onBeforeMatch() {
		SoundPlayer.play("sound.drop.barrier.crush");
	}
}
