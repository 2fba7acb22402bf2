/*
 * Every frequency swaps, while the boss panel holds a boss with health left, the boss plays its
 * attack. It then replaces a random number of board tiles with weighted bad elements that fly from
 * the boss to their cells. execute decides whether to fire, and spawnBossBad starts one animation
 * per picked tile. The last tile's landing callback sets dirty, records tickCount and continues
 * the chain. board.dirty is cleared when the attack starts and set again as tiles land.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.DialogAnimator;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.factory.ElementTileFactory;
import com.elnevex.match3.core.boss.BossTypePanel;
import com.elnevex.match3.core.target.BossTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossBadEffect extends BaseEffect{

	int frequency;
	int minCount;
	int maxCount;
	Map<String,Integer> chances;

	public BossBadEffect(GameBoard gameContext) {
		this(gameContext,bossBadType);
	}

	public BossBadEffect(GameBoard gameContext, int effectType) {
		super(gameContext);
		this.effectType = effectType;
		frequency = board.levelData.getFrequency();
		minCount = board.levelData.getBadMinCount();
		maxCount = board.levelData.getBadMaxCount();
		chances = board.levelData.getBadChance();
	}

	private void spawnBossBad(final BossTarget bossTarget,final Runnable r){
		// MathUtils.random(int,int) includes both ends, so min 1 and max 3 asks for 1, 2 or 3
		// tiles.
		int count = MathUtils.random(minCount, maxCount);
		final List<Tile> elements = gameContext.boardModel.matchFinder.pickRandom(count);
		final Vector2 bossCenter = bossTarget.getTargetPosition();
		if(elements!=null && elements.size()>0){
			for(int i= 0;i<elements.size();i++){
				final Tile tile = elements.get(i);
				ElementType type = ElementTileFactory.pickWeightedType(chances);
				final Tile newTile = gameContext.createElement(tile.column, tile.row, type.code);
				
				// The new tile is kept out of the model while it flies; r2 stores it back at the
				// same column and row.
				gameContext.boardModel.setElement(newTile.column, newTile.row, null);
				
				newTile.setPosition(bossCenter.x-50, bossCenter.y-100);
				// During the flight the tile lives on effectLayer and uses stage coordinates from
				// toStageCoordinates. r2 moves it into elementPanel at local position 86 times the
				// column or row.
				gameContext.context.effectLayer.addActor(newTile);
				
				final float targetX = 86.0f*newTile.column;
				final float targetY = 86.0f*newTile.row;
				
				// The bmt move target must be in stage coordinates, because effectLayer is the parent
				// while the tile flies.
				Vector2 pos = gameContext.toStageCoordinates(newTile.column, newTile.row);
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("bmt.x", pos.x);
				params.put("bmt.y", pos.y);
				// The move takes 0.8 s, and the two st stages split it into 0.4 s halves.
				params.put("bmt.duration", 0.8f);
				params.put("st1.duration", 0.8f/2);
				params.put("st2.duration", 0.8f/2);
				
				params.put("r1.runnable", new Runnable(){
					@Override
					public void run() {
						// r1 fades the replaced tile out over 0.2 s and removes it from its
						// parent.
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
						gameContext.elementPanel.addElement(newTile);
						
						// Z-order follows column plus row, so the tile at column 2, row 3 gets
						// index 5.
						newTile.setZIndex(newTile.column+newTile.row);
						
						// Only the last index runs the completion, for example index 2 of three
						// tiles; with no tiles picked, r runs at once in the else branch.
						if(index == elements.size()-1){
							if(r != null){
								r.run();
							}
						}
					}
				});
				
				DialogAnimator.play(newTile, "BossDoBad", params);
			}
		}else{
			if(r != null){
				r.run();
			}
		}
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChain chain) {
		// passPanel must be a BossTypePanel, or this cast throws ClassCastException.
		BossTypePanel bossTypePanel = (BossTypePanel)gameContext.context.passPanel;
		final BossTarget bossTarget;
		// frequency > 0 is tested first, so the modulo never divides by zero; with frequency 3 the
		// attack fires on swapCount 0, 3, 6 and so on.
		if(frequency>0 && bossTypePanel.elements.size()>0 && board.swapCount%frequency==0){//以一定步数添加一次障碍元素
			bossTarget = (BossTarget)bossTypePanel.elements.get(0);
			if(bossTarget !=null && bossTarget.healthPercent>0){
				board.dirty = false;
				bossTarget.playBad();
				spawnBossBad(bossTarget, new Runnable(){
					@Override
					public void run() {
						board.dirty = true;
						board.tickCount = effectType;
						chain.next(params);
					}
				});
			}else{
				// A missing or defeated boss skips the attack and leaves tickCount unchanged.
				chain.next(params);
			}
		}else{
			chain.next(params);
		}
	}

}
