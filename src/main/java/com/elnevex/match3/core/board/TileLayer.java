/*
 * Sets up a single blank-tile layer as the primary layer and passes visibility calls straight to
 * it.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.List;

public class TileLayer extends BoardLayers {
    public TileLayer(GameBoard context) {
        super(context);
    }

    @Override protected void createLayers() {
        primaryLayer = new BlankTileLayer(context, null, 1);
        addActor(primaryLayer);
    }

    /**
     * Each target point without a tile on board layer 1 gets a new one with an empty type, which
     * is registered in the board and added to the primary layer; points that already have a tile
     * are left unchanged.
     */
    @Override public void setMarkedCells(List<GridPoint2> targetCells) {
        for (GridPoint2 cell : targetCells) {
            GridTile tile = board.getTile(cell.x, cell.y, 1);//第1层没有Tile时补上
            if (tile == null) {
                tile = primaryLayer.createTile(cell.x, cell.y, "");
                board.setTile(cell.x, cell.y, 1, tile);
                primaryLayer.addChild(tile);
            }
        }
    }

    @Override public void showAllTiles() {
        primaryLayer.showAllTiles();
    }

    @Override public void refreshVisibility() {
        primaryLayer.refreshVisibility();
    }
}
