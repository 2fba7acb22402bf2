/*
 * Board variant for pipe levels. A pipe layer goes inside the element panel, and PipeBonusStep is
 * the state handler. The fill rule depends on the level data: PipeFillRule when drops are defined,
 * otherwise the column-based PipeDropRule.
 */
package com.elnevex.match3.core.pipe;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board.PipeLayer;
import com.elnevex.match3.core.board2.GameBoard;

public class PipeScreen extends GameBoard {

    public PipeLayer pipeView;

    public PipeScreen(LevelView levelView) {
        super(levelView);
    }

    private void initPipeLayer() {
        pipeView = new PipeLayer(this);
        // The pipe layer goes into elementPanel.
        elementPanel.addActor(pipeView);
    }

    @Override
    protected void initInputHandler() {
        stateHandler = new PipeBonusStep(this);
    }

    @Override
    protected void initAllLayers() {
        initBoardGroup();
        initCellPanel();
        initOptionalPanel();
        initTargetPanel();
        initElementPanel();
        // initPipeLayer adds to elementPanel, so it must run after initElementPanel.
        initPipeLayer();
        initForegroundPanel();
        initExtraPanel();
        initCellGrid();
        layoutBoard();
    }

    @Override
    protected void initFillHandler() {
        //自定义赋值判定规则
        if(boardModel.levelData.getDrops()!=null) {
            fillHandler = new PipeFillRule(this);
        }else{
            fillHandler = new PipeDropRule(this);
        }
    }

    @Override
    protected void initCellGrid() {
        super.initCellGrid();
        // Runs after the grid is built and places the pipe layer second among elementPanel's
        // children.
        pipeView.setZIndex(1);
    }

}
