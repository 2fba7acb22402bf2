/*
 * Match resolver for monster levels that decides the bad element's next move phase at the start of
 * each resolution round. After the base preparation, prepareRound takes the first bad tile on the
 * board. If one exists, it counts badBarrier tiles on the board and among removed elements and
 * notes whether a bad tile was removed. From those counts and the element's moveState it sets the
 * phase, and sometimes a target cell.
 */
package com.elnevex.match3.core.monster;

import com.badlogic.gdx.math.GridPoint2;
import com.goodlogic.common.utils.GeometryUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.action.MatchResolver;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.BadBarrier;
import com.elnevex.match3.core.enums.ElementType;

import java.util.ArrayList;
import java.util.List;

public class MonsterMoveStep extends MatchResolver {
    public MonsterMoveStep(GameBoard board) {
        super(board);
    }
    /**
     * barrierList holds removed badBarrier tiles and targetList holds those found on the board;
     * collectBarriers rebuilds both every round.
     */
    List<Tile> barrierList = new ArrayList<>();
    List<Tile> targetList = new ArrayList<>();
    BadBarrier target;
    int barrierCount,totalBarriers;
    boolean hasBad;

    private float distance(Tile tile, Tile target){
        return GeometryUtils.distance(tile.column,tile.row,target.column,target.row);
    }

    //找到剩余屏障中离bad最近的一个
    private GridPoint2 findNearestBarrier(){
        // Removed tiles are dropped first. Only a strictly smaller distance replaces the pick, so
        // ties keep the earliest tile.
        targetList.removeAll(barrierList);
        Tile result = targetList.get(0);
        float nearestDistance = Float.MAX_VALUE;
        for(Tile tile : targetList){
            float tileDistance = distance(tile,target);
            if(tileDistance<nearestDistance){
                result = tile;
                nearestDistance=tileDistance;
            }
        }
        return new GridPoint2(result.column,result.row);
    }

    private void collectBarriers(){
        barrierList.clear();
        hasBad=false;
        barrierCount = 0;totalBarriers=0;
        targetList = board.matchFinder.findByType(ElementType.badBarrier);
        totalBarriers = targetList.size();
        for (Tile t : board.removedElements) {
            if ( t.getElementType() == ElementType.badBarrier) {
                barrierList.add(t);
            }
            if(t.getElementType() == ElementType.bad){
               hasBad = true;
            }
        }
        barrierCount = barrierList.size();
    }
    /**
     * The first bad tile is cast to BadBarrier. It is null when none is on the board, and then
     * prepareRound skips the update.
     */
    private BadBarrier findBadElement(){
        List<Tile> list = board.matchFinder.findByType(ElementType.bad);
        if(list.size()>0){
            return (BadBarrier) list.get(0);
        }
        return null;
    }
    /**
     * The phase resets to 0 only on a non-cascaded round, and target is cleared every round.
     * Example: 5 barriers counted on the board, 2 removed, and a bad tile removed gives 2 < 5, so
     * phase 2 aims at the nearest remaining barrier. With 5 of 5 removed, the phase is 4.
     */
    private void updateState(boolean cascaded){
        collectBarriers();

        //重置
        if(!cascaded){
            target.phase = 0;
        }
        target.target = null;


        if(barrierCount > 0){//有屏障时
            if(hasBad){//有bad时
                if (barrierCount < totalBarriers) {
                    target.phase = 2;
                    target.target = findNearestBarrier();
                }
                else{
                    target.phase = 4;
                }
            }
            else{//没有bad时
                // Only here does moveState 0 call refreshController before phase 3; with no
                // barriers removed it sets phase 3 without it.
                if (target.moveState == 0) {
                    target.refreshController();
                    target.phase = 3;
                }
                else if(target.moveState == 1){
                    if(!cascaded){
                        target.phase = 1;
                    }
                }
            }
        }
        else{//无屏障时
            if (hasBad) {
                if(totalBarriers>0){
                    target.phase=2;
                    target.target = findNearestBarrier();
                }
                else{
                    target.phase=4;
                }
            }
            else{
                if (target.moveState == 0) {
                    target.phase = 3;
                }
                else if(target.moveState == 1){
                    if(!cascaded){
                        target.phase = 1;
                    }
                }
            }
        }

    }

    @Override
    protected void prepareRound(boolean cascaded){
        // The base preparation runs first, so removedElements and the grid are current when the state
        // is derived.
        super.prepareRound(cascaded);

        target = findBadElement();
        if(target!=null){
            updateState(cascaded);
        }
    }

    @Override
    protected void finishRound(boolean cascaded){
        super.finishRound(cascaded);
    }

}
