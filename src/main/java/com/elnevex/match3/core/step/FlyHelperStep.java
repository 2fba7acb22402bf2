/*
 * Sends each waiting helper actor in board.actors to a chosen tile and then resolves those tiles
 * as matches. pickTargets scores every selectable tile in the visible window through Candidate,
 * and pairActorsWithCandies pairs helpers with the best ones in order. playCrushFly then starts
 * each flight. After 1.2 s, execute hands the tiles to matchResolver.resolveMatches instead of
 * continuing the chain. With no helpers or no targets, it removes any helpers and calls cb.next.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.MotionUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.Magic;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.Barrier;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.elements.BadElement;
import com.elnevex.match3.core.elements.Devourer;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 飞行助手糖 */
public class FlyHelperStep extends BaseEffect {

	public FlyHelperStep(GameBoard matchBoard) {
		this(matchBoard, flyHelperType);
	}

	public FlyHelperStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

	/**飞行持续时间*/
	private float calcFlyDuration(Vector2 beginPoint, Vector2 endPoint){		
		// The result is clamped to the range 0.5 to 1 s below, so a computed 0.3 becomes 0.5 and a
		// computed 1.4 becomes 1.
		float duration = MotionUtils.getDuration(beginPoint.x, beginPoint.y, endPoint.x, endPoint.y, 500);
		if(duration < 0.5f){
			duration = 0.5f;
		}
		if(duration > 1){
			duration = 1f;
		}
		return duration;
	}

	/**
	 * Asks for one target per helper and pairs them by list position. When fewer targets come
	 * back, the surplus helpers stay unpaired and execute removes them.
	 */
	private Map<Actor, Tile> pairActorsWithCandies(List<Actor> actors){
		Map<Actor, Tile> pairs = new HashMap<>();
		List<Tile> candyList = pickTargets(actors.size());

		if(candyList != null && candyList.size() > 0){
			for (int i = 0; i < candyList.size() && i < actors.size(); i++) {
				pairs.put(actors.get(i), candyList.get(i));
			}
		}
		return pairs;
	}

	/**
	 * The target is the tile's local point 43,43, half the 86-pixel cell step, converted to stage
	 * coordinates. The flight time is split evenly between the st1 and st2 entries, and the
	 * runnable plays the crush sound a second time.
	 */
	private void playCrushFly(Actor actor, Tile candy){
		SoundPlayer.play("sound.helper.crush");
		Vector2 targetStageCoord = candy.localToStageCoordinates(new Vector2(43, 43));

		Vector2 beginPoint = new Vector2(actor.getX(), actor.getY());
		Vector2 endPoint = new Vector2(candy.getX(), candy.getY());
		float flyDuration = calcFlyDuration(beginPoint, endPoint);

		Map<String, Object> params = new HashMap<>();

		params.put("bmt.x", targetStageCoord.x);
		params.put("bmt.y", targetStageCoord.y);
		params.put("bmt.duration", flyDuration);
		params.put("st1.duration", flyDuration / 2);
		params.put("st2.duration", flyDuration / 2);
		params.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				SoundPlayer.play("sound.helper.crush");
			}
		});

		DialogAnimator.animate(actor, "EleHelperFly", params);
	}


    /**
     * A tile qualifies when it exists, is not locked, does not already carry help magic and can be
     * swapped.
     */
    private boolean isSelectable(Tile tile){
        return tile != null
                && !tile.isLocked()
                && !(tile.getMagic() != null && tile.getMagic().getMagicType() == MagicType.help)
                && tile.isSwappable()
                ;
    }

	public List<Tile> pickTargets(int targetCount) {
	    Tile[][] tiles = this.board.elements;
	    List<Tile> valid = new ArrayList<>();
	    List<Candidate> candidates = new ArrayList<>();
	    for (int i = this.board.currentRow; i < this.board.visibleRows; i++) {
            for (int j = this.board.currentCol; j < this.board.visibleCols; j++) {
                Tile tile = tiles[i][j];
                if(!this.isSelectable(tile)){
                    continue;
                }
                candidates.add(new Candidate(tile));
            }

        }
        // Shuffling before the sort randomizes ties: Collections.sort is stable, so tiles with
        // equal scores keep their shuffled order.
        Collections.shuffle(candidates);
        Collections.sort(candidates);
        // Takes the highest scores first; with fewer candidates than requested, the returned list
        // is shorter.
        for (int i = 0; i < candidates.size() && i < targetCount; i++) {
            valid.add(candidates.get(i).candy);
        }

		return valid;
	}

    /**
     * Wraps a tile with a score that starts at 10 and gains bonuses in computeScore; higher scores
     * sort first.
     */
    class Candidate implements Comparable{
        Tile candy;
        int score;

        public Candidate(Tile candy){
            this.candy= candy;
            score = 10;
            computeScore();
        }

        /** 有盖子或果冻的糖果，或者没有其它覆盖、能被消除的糖果 */
        private boolean isPlain(Tile tile){
            // Counts as plain whenever an overlay or jelly counts toward a target. Otherwise the
            // tile must be bare and onBreak(null) must report a positive value.
            if((tile.overlay == null || tile.overlay.queryTargetIndex(null) <= 0)
                    && (tile.jelly == null || tile.jelly.queryTargetIndex(null) <= 0)
                    //非覆盖层，非果冻
                    ){
                if(tile.getBlockerAt() == null
                        && tile.getCreatureAt() == null
                        && tile.overlay == null
                        && tile.obstacle == null
                        ){
                    return tile.onBreak(null) > 0; //能参与eliminate
                }
                return false;
            }
            return true;
        }

        /** 没有其它覆盖，且第1或第2层还有剩余 */
        private boolean hasRemainingLayer(Tile tile){
            // The checks short-circuit, so hit(null) is called only on tiles with no blocker,
            // creature, overlay or obstacle. A layer counts when its type is above 0.
            return tile.getBlockerAt() == null
                    && tile.getCreatureAt() == null
                    && tile.overlay == null
                    && tile.obstacle == null
                    && tile.hit(null)
                    && ((tile.getLayerAt(2) != null && tile.getLayerAt(2).type > 0) || (tile.getLayerAt(1) != null && tile.getLayerAt(1).type > 0))
                    ;
        }

        /**
         * Returns the other score minus this one, so sorting puts higher scores first and a score
         * of 75 sorts ahead of 20.
         */
        public int compareScore(Candidate another){
            return another.score - score;
        }

        /**
         * Example: a plain tile with cross magic, no remaining layer and no other bonus scores 10
         * + 40 + 25 = 75. The pass condition type decides which kinds earn extra: BadElement and
         * BadBarrier under clearTrouble, and Pipe under pipe. A remaining layer earns 30 under
         * findMaps, takeHome or water, but 10 otherwise.
         */
        public void computeScore() {
            if(this.isPlain(candy)){
                score += 40;
            }
            if(candy instanceof Barrier){
                score += 10;
            }
            if(candy instanceof Devourer){
                score += 20;
            }
            if(board.passCondition.getPassConditionType() == PassConditionType.clearTrouble){
                if(candy instanceof BadElement){
                    score += 20;
                } else if(candy instanceof BadBarrier){
                    score += 30;
                }
            } else if(board.passCondition.getPassConditionType() == PassConditionType.pipe){
                if(candy instanceof Pipe){
                    score += 30;
                }
            }
            if(hasRemainingLayer(candy)){
                if(board.passCondition.getPassConditionType() == PassConditionType.findMaps){
                    score += 30;
                } else if(board.passCondition.getPassConditionType() == PassConditionType.takeHome){
                    score += 30;
                } else if(board.passCondition.getPassConditionType() == PassConditionType.water){
                    score += 30;
                } else{
                    score += 10;
                }
            }

            // Magic bonuses rise from 15 for horizontal or vertical to 30 for same, and other
            // magic types add nothing.
            Magic magic = candy.getMagic();
            if(magic != null){
                if(magic.getMagicType() == MagicType.horizontal || magic.getMagicType() == MagicType.vertical){
                    score += 15;
                }else if(magic.getMagicType() == MagicType.grid){
                    score += 20;
                }else if(magic.getMagicType() == MagicType.cross){
                    score += 25;
                } else if(magic.getMagicType() == MagicType.same){
                    score += 30;
                }
            }
        }

        @Override
        public int compareTo(Object o) {
            return compareScore((Candidate)o);
        }
    }

	@Override
	public void execute(Map<String, Object> params, final HandlerChain cb) {
		if(board.actors.size() > 0){
			Map<Actor, Tile> pairs = pairActorsWithCandies(board.actors);
			if(pairs != null && pairs.size() > 0){
				// Helpers left without a target are dropped from the stage. Helpers are cleared
				// before the flights start, so a re-entry cannot pair them twice.
				for (Actor actor : board.actors) {
					if (!pairs.containsKey(actor)) {
						actor.remove();
					}
				}
				board.actors.clear();
				board.dirty = false;

				final List<List<Tile>> groups = new ArrayList<>();

				for (Actor actor : pairs.keySet()) {
					Tile candy = pairs.get(actor);
					playCrushFly(actor, candy);

					List<Tile> list = new ArrayList<>();
					list.add(candy);
					groups.add(list);
				}

				// Waits 1.2 s for the flights, then hands control to the match resolver rather than cb.
				gameContext.addAction(Actions.delay(1.2F, Actions.run(new Runnable() {
					@Override
					public void run() {
						board.dirty = true;
						board.stepCount = effectType;
						// Each target forms its own single-tile group. Here stepCount, not
						// tickCount, receives effectType.
						board.tileGroups = groups;
						gameContext.matchResolver.resolveMatches(true);
					}
				})));
			}else{
				// No tile could be targeted, so every helper is removed and the turn continues.
				for (Actor actor : board.actors) {
					actor.remove();
				}
				board.actors.clear();
				cb.next(params);
			}
		}else{
			cb.next(params);
		}				
	}

}
