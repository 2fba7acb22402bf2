/*
 * Walks the chick along the road cells one swap at a time until the next road cell is blocked or
 * missing, then either delivers it home or hands control onward. execute finds the chick and the
 * home, and walkChick repeats swapWith from its own callback. The final runnable checks whether
 * the next road cell is the home. Reaching home activates the home, flashes a light over it and
 * queues the chick as a match for resolveMatches; otherwise the walking flag chooses between
 * onBoardSettled and chain.next.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.PushElement;
import com.elnevex.match3.core.elements.TransportElement;
import com.elnevex.match3.core.entity.CellData;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChickWalkEffect extends BaseEffect{
	
	/**
	 * Set once the chick takes at least one step during the current execute, and reset at its
	 * start.
	 */
	boolean walking;
	TransportElement chick;
	PushElement chickHome;
	Map<GridPoint2, CellData> entityMap;
	
	public ChickWalkEffect(GameBoard gameContext){
		this(gameContext,chickWalkType);
	}
	
	public ChickWalkEffect(GameBoard gameContext,int effectType) {
		super(gameContext);
		this.effectType = effectType;
		// roads is keyed by a cell's column and row. Its point field gives the following road cell.
		this.entityMap = gameContext.boardModel.roads;
		this.effectType = effectType;
	}

	private void walkChick(final Runnable r){
		Tile nextCell = findFreeNextCell();
		if(nextCell != null){
			//移动小鸡
			walking = true;
			SoundPlayer.play("sound.walk");
			chick.swapWith(nextCell, new Runnable(){
				@Override
				public void run() {
					// Recursion through the swap callback: after each step the next cell is looked
					// up again from the chick's new position.
					walkChick(r);
				}
			});
		}else{
			//走到小鸡家了或者找不到路
			if(r != null){
				r.run();
			}
		}
	}
	
	private boolean isChickAtHome(){
		Tile nextCell = findNextCell();
		return nextCell!=null && nextCell.getType() == ElementType.chickHome;
	}
	
	private Tile findNextCell(){
		CellData cellData = entityMap.get(new GridPoint2(chick.column,chick.row));
		// No road entry for the chick's cell means there is no next cell, which ends the walk.
		return cellData!=null ? board.getElement(cellData.point.x, cellData.point.y) : null;
	}
	
	/**
	 * A road cell is free only when isStriped holds for its tile and layers 1 and 2 are each
	 * absent or of type 0 or less.
	 */
	private Tile findFreeNextCell() {
		Tile tile = findNextCell();
		if (tile != null && tile.isStriped() ) {
			//第1、2层都没有覆盖物时才能移动到此格
			GridTile layer1 = tile.getLayerAt(1);
			GridTile layer2 = tile.getLayerAt(2);
			
			if ((layer1 == null || layer1.getType() <= 0) && 
					(layer2 == null || layer2.getType() <= 0)) {
				return tile;
			}
			return null;
		}
		return null;
	}
	
	private TransportElement findChick(){
		List<Tile> list = board.matchFinder.findByType(ElementType.chick);
		return list.size() > 0?(TransportElement)list.get(0):null;
	}
	
	private PushElement findChickHome(){
		List<Tile> list = board.matchFinder.findByType(ElementType.chickHome);
		return list.size() > 0?(PushElement)list.get(0):null;
	}
	
	private void finishChickWalk(){
		chickHome.activate();
		showWhiteLight();
	}
	
	public void showWhiteLight(){
		Image image = ActorUtils.createImage("game/whiteLight");
		image.setSize(100.f, 100.f);
		ActorUtils.centerOrigin(image);
		
		Vector2 center = gameContext.toStageCoordinates(chickHome.column, chickHome.row);
		// The image is centered 43 units right of and above the stage position of the home cell,
		// on the home's stage.
		image.setPosition(center.x+43.f, center.y+43.f,Align.center);
		chickHome.getStage().addActor(image);
		
		// The image starts invisible, grows to 20 by 30 scale while fading in over 0.2 s, holds
		// for 0.5 s, fades out over 0.3 s and is removed, about 1 s in all.
		image.addAction(Actions.sequence(Actions.alpha(0), 
							Actions.parallel(Actions.scaleTo(20, 30, 0.2f, Interpolation.pow2In),Actions.alpha(1, 0.2f)),
							Actions.delay(0.5f),
							Actions.alpha(0, 0.3f),Actions.removeActor()));
	}

	@Override
	public void execute(Map<String, Object> params,final HandlerChain chain) {
		chick = findChick();
		chickHome = findChickHome();
		walking = false;
		if(chick != null){
			// dirty is cleared during the walk and set again only on the not-home branch.
			board.dirty = false;
			walkChick(new Runnable(){

				@Override
				public void run() {
					if(isChickAtHome()){
						//走到家了
						finishChickWalk();
						// The chick alone is queued as a match. resolveMatches then takes over,
						// and the chain is not continued here.
						List<List<Tile>> damage = new ArrayList<List<Tile>>();
						List<Tile> list = new ArrayList<Tile>();
						list.add(chick);
						damage.add(list);
						gameContext.boardModel.tileGroups = damage;
						
						//会触发消除
						gameContext.matchResolver.resolveMatches(true);
					}else{
						board.tickCount = effectType;
						board.dirty = true;
						// After moving, the chick is reactivated and onBoardSettled is called instead
						// of continuing the chain. With no step taken, the chain continues.
						if(walking){
							//恢复行动能力
							chick.activate();
							stepRunner.onBoardSettled();
						}else{
							//找不到路了....
							chain.next(params);
						}
					}
				}
			});
		}else{
			//如果找不到小鸡
			chain.next(params);
		}
	}

}
