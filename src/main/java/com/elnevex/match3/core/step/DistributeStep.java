/*
 * Hands randomly picked tiles to eligible Divider tiles, three per Divider, and lets each Divider
 * divide them. collectPlainCandies finds the receivers in the visible window, distribute deals the
 * picks out round-robin, and execute calls divide on each one. It keeps board.dirty false for 0.6
 * s and then resumes through stepRunner.onBoardSettled. With no receivers or no picks the chain
 * goes on at once.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.Divider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 分糖果：把随机挑选的元素轮流分给空闲的分裂元素 */
public class DistributeStep extends BaseEffect {

	public DistributeStep(GameBoard matchBoard) {
		this(matchBoard, distributeType);
	}

	public DistributeStep(GameBoard matchBoard, int effectType) {
		super(matchBoard);
		this.effectType = effectType;
	}

    /**
     * Keeps only Divider tiles with no obstacle, overlay, creature or blocker and a hitsLeft of 0.
     * visibleRows and visibleCols act as exclusive end indices, not counts.
     */
    private List<Tile> collectPlainCandies(){
        Tile[][] tiles = this.board.elements;
        List<Tile> valid = new ArrayList<>();
        int minRow = this.board.currentRow;
        int maxRow = this.board.visibleRows;
        int minCol = this.board.currentCol;
        int maxCol = this.board.visibleCols;

        for (int i = minRow; i < maxRow; i++) {
            for (int j = minCol; j < maxCol; j++) {
                Tile tile = tiles[i][j];
                if (tile == null) continue;
                if(tile instanceof Divider
                        && tile.getObstacle() == null
                        && tile.getOverlay() == null
                        && tile.getCreatureAt() == null
                        && tile.getBlockerAt() == null
                        && ((Divider)tile).hitsLeft == 0
                        ){
                    valid.add(tile);
                }
            }

        }
        return valid;
    }

    private Map<Tile, List<Tile>> distribute(List<Tile> plainCandies){
        Map<Tile, List<Tile>> result = new HashMap<>();
        // Asks for three picks per receiver, so 2 receivers ask pickRandom for 6.
        int total = plainCandies.size() * 3;
        List<Tile> gems = board.matchFinder.pickRandom(total);
        // A null or empty pick list leaves the map empty, so execute falls through to cb.next.
        if(gems != null && gems.size() > 0){
            for (Tile tile : plainCandies){
                List<Tile> list = new ArrayList<>();
                result.put(tile, list);
            }

            // Deals round-robin: with receivers A and B and picks g0 to g5, A gets g0, g2 and g4
            // while B gets g1, g3 and g5. If only 1 pick comes back, B keeps an empty list, which
            // execute skips.
            int ind = 0;
            while(gems.size() > 0){
                Tile tile = gems.remove(0);
                List<Tile> list = result.get(plainCandies.get(ind %plainCandies.size()));
                list.add(tile);
                ind++;
            }
        }
        return result;
    }


	@Override
	public void execute(Map<String, Object> params, HandlerChain cb) {
	    List<Tile> list = collectPlainCandies();
	    if(list == null || list.size() == 0){
            cb.next(params);
            return;
        }

        final Map<Tile, List<Tile>> distribution = distribute(list);
	    if(distribution != null && distribution.size() > 0){
            // Every receiver's divide animation starts while dirty is false, and the delayed
            // runnable restores it.
            board.dirty = false;
            for (Tile tile : distribution.keySet()) {
                List<Tile> picks = distribution.get(tile);
                if (picks != null && picks.size() > 0) {
                    ((Divider) tile).divide(picks);
                }
            }
            // This path continues through stepRunner.onBoardSettled() after 0.6 s instead of calling cb.
            gameContext.addAction(Actions.delay(0.6F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.dirty = true;
                    board.tickCount = effectType;
                    stepRunner.onBoardSettled();
                }
            })));
        }else{
	        cb.next(params);
        }
	}

}
