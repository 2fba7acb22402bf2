/*
 * Same-color clear: findTargets scans the visible board for unlocked tiles of this magic's color,
 * and onCast draws an animated beam from the owning element to each one. The color is the
 * configured elementType, or the element's own type when that is null; createMagic copies the
 * configured value into a new instance.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.GeometryUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同色消除
 */
public class ColorMagic extends Magic {

	//同色消除对哪个颜色的元素有效，设定为null则表示为元素本身颜色
	ElementType elementType;
	

	private void drawProjection(GridPoint2 target){
		//根据元素和被击对象的相对位置，算出xy坐标与目标点的角度
		float from_x = element.getX(Align.center);
		float from_y = element.getY(Align.center);
		//算目标点的坐标，取格子中心
		float to_x = 86f * (target.x + 0.5f);
		float to_y = 86f * (target.y + 0.5f);
		float angle = 180;
		if(element.getStage()==null){
			return;
		}
		// Axis-aligned cases are handled first so the slope below never divides by zero.
		if(to_x==from_x){
			angle = to_y>=from_y?90:270;
		}else if(to_y==from_y){
			angle = to_x>from_x?0:180;
		}else{
			// The reference angle comes from atan and is then shifted by quadrant into 0..360
			// degrees: from (0,0) to (86,-86) it gives 45, and since x rises while y falls the
			// result is 315.
			angle = (float) Math.atan(Math.abs((to_y - from_y) / (to_x - from_x))) * MathUtils.radiansToDegrees;
			if(to_x>from_x){
				//第一、第四象限
				angle = to_y>from_y?angle:360-angle;
			}else{
				//第二、第三象限
				angle = to_y>from_y?180-angle:180+angle;
			}
		}
		
		float length = GeometryUtils.distance(from_x, from_y, to_x, to_y);
		final Image projection = ActorUtils.createImage("game/projection");
		projection.setSize(300, 50);
		// A left-middle origin makes the beam rotate and grow from the source point.
		projection.setOrigin(0,projection.getHeight()/2);
		projection.setRotation(angle);
		projection.setPosition(from_x, from_y-projection.getHeight()/2);
		projection.setScale(0, 0);
		// Scaling the 300-wide image by length/300 makes it span the distance: length 600 gives
		// scale 2, grown over 600 / 1500 = 0.4 seconds.
		float scaleX = length / (projection.getWidth());

		float scaleDuration = (length / 1500f);

		projection.addAction(Actions.sequence(
				Actions.scaleTo(scaleX, scaleX, scaleDuration),
				Actions.delay(0.1F),
				Actions.parallel(Actions.scaleTo(0, 0, 0.1f),Actions.moveTo(to_x,to_y-projection.getHeight()/2,0.1f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// The target point is in elementPanel coordinates while the effect plays
						// on the stage, so it is converted first.
						Vector2 v = element.scene.elementPanel.localToStageCoordinates(new Vector2(to_x,to_y));
						EffectUtils.playEffect("projectionRing",v.x,v.y,element.scene.getStage());
					}}),
				Actions.removeActor()
		));


		element.scene.elementPanel.addActor(projection);
	}
	

	@Override
	public MagicType getMagicType() {
		return MagicType.same;
	}

	@Override
	public List<GridPoint2> findTargets(Tile[][] elements) {
		List<GridPoint2> result = new ArrayList<GridPoint2>();
		LevelBoard board = element.scene.boardModel;
		// Scans rows currentRow..visibleRows-1 and columns currentCol..visibleCols-1, skipping the
		// caster's own cell, empty cells and locked tiles; points are (column, row), and the list
		// is empty when nothing matches.
		for(int i=board.currentRow;i<board.visibleRows;i++){
			for(int j=board.currentCol;j<board.visibleCols;j++){
				if(i==element.getRow() && j==element.getColumn()){
					continue;
				}
				Tile removed = board.getElementInGrid(elements, j, i);
				if(removed==null){
					continue;
				}else{
					if(removed.getElementType().equals(getElementType())
							&& !removed.isLocked()) {
						result.add(new GridPoint2(j,i));
					}
				}
			}
		}
		return result;
	}


	@Override
	protected void applyEffect() {
		SoundPlayer.play("sound.eliminate.color");		
	}


	@Override
	public Magic createMagic() {
		ColorMagic result = new ColorMagic();
		result.elementType = elementType;
		return result;
	}

	public ElementType getElementType() {
		if(elementType!=null){
			return elementType;
		}
		return element.getElementType();
	}

	public void setElementType(ElementType elementType) {
		this.elementType = elementType;
	}

	@Override
	public void onCast(Map<String, ?> params) {
		super.onCast(params);
		List<GridPoint2> list = this.findTargets(board.elements);
		element.showFloatingText("sameRing");
		if(list!=null && list.size()>0){
			//如果列表有东西，表示有可消除的同色元素
			for(int i=0;i<list.size();i++){
				drawProjection(list.get(i));
			}
		}
	}

}
