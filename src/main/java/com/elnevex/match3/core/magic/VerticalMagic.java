/*
 * Column clear: findTargets collects cells straight down and then straight up from the owning
 * element within the board's visible range, and onCast adds a vertical animation at the magic's
 * center.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 纵向消除
 */
public class VerticalMagic extends Magic {


	@Override
	public MagicType getMagicType() {
		return MagicType.vertical;
	}

	@Override
	public List<GridPoint2> findTargets(Tile[][] elements) {
		List<GridPoint2> result = new ArrayList<GridPoint2>(9);
		int column = element.getColumn();
		int row = element.getRow();

		//往下消除
		for(int i=row-1;i>=board.currentRow;i--){
			result.add(new GridPoint2(column,i));
			Tile removed = board.getElementInGrid(elements,column,i);
			if(removed==null){
				continue;
			}else{
				if(removed.getType()==ElementType.hardDropableBarrier){
					break;
				}
				continue;
			}
		}

		//往上消除
		for(int i=row+1;i<board.visibleRows;i++){
			result.add(new GridPoint2(column,i));
			Tile removed = board.getElementInGrid(elements,column,i);
			if(removed==null){
				continue;
			}else{
				if(removed.getType()==ElementType.hardDropableBarrier){
					break;
				}
				continue;
			}
		}

		return result;
	}

	@Override
	public void onCast(Map<String, ?> params) {
		super.onCast(params);
		Vector2 v = getCenter();
		AnimationActor effect = new AnimationActor("magicEffect",element.getElementType().code,
				"vertical");
		effect.setPosition(v.x, v.y);
		scene.getStage().addActor(effect);
	}
	@Override
	protected void applyEffect() {
		SoundPlayer.play("sound.eliminate.horizontal");
	}

}
