package com.elnevex.match3.core.monster;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.GameBoard;

/**
 * Monster bad de舞台
 */
public class MonsterStage extends GameBoard {
    public MonsterStage(LevelView _levelView){
        super(_levelView);
    }
    @Override
    protected void initInputHandler() {
        // Monster levels swap in their own state handler and match resolver; everything else comes from
        // GameBoard.
        stateHandler = new MonsterIdleStep(this);
    }
    @Override
    protected void initMatchResolver(){
        matchResolver = new MonsterMoveStep(this);
    }
}
