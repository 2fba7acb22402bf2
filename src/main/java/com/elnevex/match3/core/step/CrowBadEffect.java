/*
 * Every bad-frequency swaps, the crow flies across the level and then replaces a random number of
 * board tiles with weighted bad elements. These move from a fixed spawn point to their cells.
 * execute checks the swap count, and playEffect runs the crow flight and spawns on its callback.
 * The last tile's landing callback sets dirty, records tickCount and continues the chain.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.DialogAnimator;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.factory.ElementTileFactory;
import com.elnevex.match3.core.map2.CrowActor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowBadEffect extends BaseEffect{

	int frequency;
	int minCount;
	int maxCount;
	Map<String,Integer> chances;

	CrowActor crow;
	Vector2 sourcePos;
	Vector2 spawnPos;
	
	public CrowBadEffect(GameBoard gameContext) {
		this(gameContext,crowBadType);
	}

	public CrowBadEffect(GameBoard gameContext, int effectType) {
		super(gameContext);
		this.effectType = effectType;
		frequency = board.levelData.getBadFrequency();
		minCount = board.levelData.getBadMinCount();
		maxCount = board.levelData.getBadMaxCount();
		chances = board.levelData.getBadChance();
		
		LevelStage levelStage = gameContext.context.passPanel;
		crow = levelStage.badElementView;
		
		// Fixed stage points are converted once: the flight target into the level stage's local
		// space and the spawn point into the element panel's local space.
		sourcePos = levelStage.stageToLocalCoordinates(new Vector2(360, 550));
		spawnPos = gameContext.elementPanel.stageToLocalCoordinates(new Vector2(317,507));
	}

	private void playEffect(Runnable r) {
		Runnable r2 = new Runnable(){
			@Override
			public void run() {
				spawnBadElements(r);
			}
		};
		// flyAcross receives r2, so spawning waits for the crow flight callback.
		crow.flyAcross(sourcePos.x, sourcePos.y, r2);
	}
	
	private void spawnBadElements(final Runnable r){
		int count = MathUtils.random(minCount, maxCount);
		final List<Tile> elements = gameContext.boardModel.matchFinder.pickRandom(count);
		if(elements!=null && elements.size()>0){
			for(int i= 0;i<elements.size();i++){
				final Tile tile = elements.get(i);
				ElementType type = ElementTileFactory.pickWeightedType(chances);
				final Tile newTile = gameContext.createElement(tile.column, tile.row, type.code);
				
				// The cell stays empty in the model until r2 stores the new tile back.
				gameContext.boardModel.setElement(newTile.column, newTile.row, null);
				
				newTile.setPosition(spawnPos.x, spawnPos.y);
				// Unlike the boss version, the tile joins elementPanel at once, so the mt targets
				// are local cell positions at 86 per column or row; column 3 gives x 258.
				gameContext.elementPanel.addElement(newTile);
				
				final float targetX = newTile.column*86;
				final float targetY = newTile.row*86;
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("mt.x", targetX);
				params.put("mt.y", targetY);
				params.put("mt.duration", 0.8f);
				params.put("st1.duration", 0.8f/2);
				params.put("st2.duration", 0.8f/2);
				
				params.put("r1.runnable", new Runnable(){
					@Override
					public void run() {
						tile.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
					}
				});
				
				final int index = i;
				params.put("r2.runnable", new Runnable(){
					@Override
					public void run() {
						gameContext.boardModel.dirty = true;
						
						gameContext.boardModel.setElement(newTile.column, newTile.row,newTile);
						newTile.setPosition(targetX, targetY);
						newTile.setZIndex(newTile.column+newTile.row);
						
						// Completion runs from the last tile's r2 only, while an empty pick runs r
						// immediately.
						if(index == elements.size()-1){
							if(r != null){
								r.run();
							}
						}
					}
				});
				
				DialogAnimator.play(newTile, "CrowDoBad", params);
			}
		}else{
			if(r != null){
				r.run();
			}
		}
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChain chain) {
		// The frequency check short-circuits before the modulo, so it never divides by zero;
		// frequency 4 fires on swapCount 0, 4, 8 and so on.
		if(frequency>0 && board.swapCount%frequency==0){//以一定步数添加一次障碍元素
			board.dirty = false;
			playEffect(new Runnable(){
				@Override
				public void run() {
					board.dirty = true;
					board.tickCount = effectType;
					chain.next(params);
				}
			});
		}else{
			chain.next(params);
		}
	}

}
