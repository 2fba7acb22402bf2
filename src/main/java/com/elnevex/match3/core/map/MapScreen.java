/*
 * Board variant for map-collecting levels. It adds an under-object layer centred in the board
 * group, points the board model's blockers at that layer's objects, and uses MapFlyStep as the
 * state handler. cellsByType is the tally MapFlyStep fills with collected pieces per label. While
 * the board is locked every map object is shown; on unlock the layer recomputes which ones are
 * visible.
 */
package com.elnevex.match3.core.map;

import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.board.UnderObjectLayer;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapScreen extends GameBoard {

    public UnderObjectLayer mapView;

    /**
     * Keyed by map label. MapFlyStep creates the lists on demand, and nothing here clears them.
     */
    public Map<String, List<TileActor>> cellsByType = new HashMap<>();

    public MapScreen(LevelView levelView) {
        super(levelView);
    }

    private void initMapLayer() {
        mapView = new UnderObjectLayer(this);
        mapView.setPosition(boardGroup.getWidth() / 2.0f - mapView.getWidth() / 2
                , boardGroup.getHeight() / 2.0f - mapView.getHeight() / 2);
        boardGroup.addActor(mapView);
        boardModel.blockers = mapView.getObjects();
    }

    @Override
    protected void initInputHandler() {
        stateHandler = new MapFlyStep(this);
    }

    @Override
    protected void initAllLayers() {
        initBoardGroup();
        initCellPanel();
        initOptionalPanel();
        // initMapLayer needs boardGroup from initBoardGroup and must run before initCellGrid.
        initMapLayer();
        initTargetPanel();
        initElementPanel();
        initForegroundPanel();
        initExtraPanel();
        initCellGrid();
        layoutBoard();
    }

    @Override
    protected void lockBoard() {
        super.lockBoard();
        mapView.showAllObjects();
    }

    @Override
    protected void unlockBoard() {
        super.unlockBoard();
        mapView.refreshVisibility();
    }


}
