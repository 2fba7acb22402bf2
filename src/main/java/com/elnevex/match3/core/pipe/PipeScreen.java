package com.elnevex.match3.core.pipe;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board.PipeLayer;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class PipeScreen extends GameBoard {

    public PipeLayer pipeView;

    public PipeScreen(LevelView levelView) {
        super(levelView);
    }

    private void resetCells() {
        pipeView = new PipeLayer(this);
        // The pipe layer goes into bonusPanel.
        bonusPanel.addActor(pipeView);
    }

    @Override
    protected void initInputHandler() {
        stateHandler = new PipeBonusStep(this);
    }

    @Override
    protected void initAllLayers() {
        initBoardGroup();
        initHeaderPanel();
        initOptionalPanel();
        initTargetPanel();
        initBonusPanel();
        // resetCells adds to bonusPanel, so it must run after initBonusPanel.
        resetCells();
        initSidePanel();
        initExtraPanel();
        initCellGrid();
        layoutBoard();
    }

    @Override
    protected void initMatchChecker() {
        //自定义赋值判定规则
        if(boardModel.levelData.getDrops()!=null) {
            matchChecker = new PipeFillRule(this);
        }else{
            matchChecker = new PipeDropRule(this);
        }
    }

    @Override
    protected void initCellGrid() {
        super.initCellGrid();
        // Set after the cell grid is built. setZIndex(1) makes it the second child of its parent.
        pipeView.setZIndex(1);
    }

    @Override
    protected void updateDropColumns() {
        //初始化/重置下落列和落下位置
        boardModel.integerScores.clear();
        for (int x = 0; x < boardModel.cols; x++) {
            // Finds the first row above currentRow, scanning down from the top visible row, that
            // holds a non-blank tile.
            for (int y = boardModel.visibleRows - 1; y > boardModel.currentRow; y--) {
                if (boardModel.elements[y][x] != null
                        && boardModel.elements[y][x].getType() != ElementType.blank) {
                    boardModel.integerScores.put(x, y);
                    break;
                }
            }
        }
        //获取要下落到的单独列高
        boardModel.maxCols = 0;
        for (int i = 0; i < boardModel.cols; i++) {
            if (boardModel.integerScores.get(i) != null) {
                if (boardModel.maxCols < boardModel.integerScores.get(i)) {
                    boardModel.maxCols = boardModel.integerScores.get(i);
                }
            }
        }

        //标记处于最高下落行的列
        for (int i = 0; i < boardModel.cols; i++) {
            // Ties count: every column reaching maxDropRow is marked, e.g. rows {5,7,7} mark the
            // last two. Columns with no entry are marked false.
            if (boardModel.integerScores.get(i) != null
                    && boardModel.integerScores.get(i) >= (boardModel.maxCols)) {
                boardModel.flags.put(i, true);
            } else {
                boardModel.flags.put(i, false);
            }
        }
    }

}
