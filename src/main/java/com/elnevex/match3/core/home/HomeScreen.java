/*
 * Builds a board variant that adds a road layer, centred on and drawn inside the board group, and
 * installs HomeBonusStep as the state handler; initAllLayers places the road layer between the
 * optional and target panels.
 */
package com.elnevex.match3.core.home;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board.RoadLayer;
import com.elnevex.match3.core.board2.GameBoard;

public class HomeScreen extends GameBoard {

    public RoadLayer roadView;

    public HomeScreen(LevelView levelView) {
        super(levelView);
    }

    private void initRoadLayer() {
        roadView = new RoadLayer(this);
        // Centres the layer in the group: a 600-wide group and a 500-wide layer give x = 300 - 250
        // = 50.
        roadView.setPosition(boardGroup.getWidth() / 2.0f - roadView.getWidth() / 2
                , boardGroup.getHeight() / 2.0f - roadView.getHeight() / 2);
        boardGroup.addActor(roadView);
    }

    @Override
    protected void initInputHandler() {
        stateHandler = new HomeBonusStep(this);
    }

    @Override
    protected void initAllLayers() {
        initBoardGroup();
        initCellPanel();
        initOptionalPanel();
        // initRoadLayer needs boardGroup from initBoardGroup, so it must stay after that call.
        initRoadLayer();
        initTargetPanel();
        initElementPanel();
        initForegroundPanel();
        initExtraPanel();
        initCellGrid();
        layoutBoard();
    }


}
