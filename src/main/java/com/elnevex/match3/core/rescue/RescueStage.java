/*
 * Game board for rescue levels that uses RescueStepStage as its state handler. It centres a
 * WaterLayer inside the board group and shares that layer's waters grid with the board model as
 * extraGrid. The layer is reset when the board locks and refreshed when it unlocks.
 */
package com.elnevex.match3.core.rescue;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board.WaterLayer;
import com.elnevex.match3.core.board2.GameBoard;

/**
 * 救援舞台
 */
public class RescueStage extends GameBoard{
    public WaterLayer rescueView;
    public RescueStage(LevelView _levelView) {
        super(_levelView);
    }
    @Override
    protected void initInputHandler(){
        stateHandler = new RescueStepStage(this);
    }

    @Override
    protected void initAllLayers(){
        // initWaterLayer must follow initBoardGroup, since it reads boardGroup's size and adds
        // itself there.
        initBoardGroup();
        initCellPanel();
        initWaterLayer();
        initOptionalPanel();
        initTargetPanel();
        initElementPanel();
        initForegroundPanel();
        initExtraPanel();

        initCellGrid();
        layoutBoard();
    }

    private void initWaterLayer(){
        rescueView = new WaterLayer(this);
        rescueView.setPosition(boardGroup.getWidth()/2f-rescueView.getWidth()/2f,boardGroup.getHeight()/2f-rescueView.getHeight()/2f);
        boardGroup.addActor(rescueView);
        // boardModel shares the layer's waters grid (extraGrid).
        this.boardModel.extraGrid = rescueView.getWaters();
        rescueView.refreshWaters();
    }

    @Override
    protected void lockBoard(){
        super.lockBoard();
        rescueView.reset();
    }
    @Override
    protected void unlockBoard(){
        super.unlockBoard();
        rescueView.refreshWaters();
    }
}
