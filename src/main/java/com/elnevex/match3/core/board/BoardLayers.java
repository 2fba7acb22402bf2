/*
 * Groups the board's two tile layers, building them from the level's first and second tile data.
 * Removal, tile lookup and visibility calls are forwarded to the layer picked by the number 1 or
 * 2.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.List;

/**
 * 棋盘图层，包含瓦片图层等多个图层。
 */
public class BoardLayers extends Group {

    protected GridTileLayer primaryLayer;
    protected GridTileLayer secondaryLayer;

    protected GameBoard context;
    protected LevelBoard board;

    public BoardLayers(GameBoard context) {
        this.context = context;
        board = context.boardModel;
        int cols = board.cols;
        int rows = board.rows;

        createLayers();

        // Without transform the group does not apply its own rotation or scale when drawing, and
        // disabled touch stops hit detection for the group and all its children.
        setTransform(false);
        setTouchable(Touchable.disabled);
        // 86 units per cell, so 9 columns by 8 rows give 774 by 688.
        setSize(cols * 86.0F, rows * 86.0F);
    }


    protected void createLayers() {
        //正面砖层
        primaryLayer = new GridTileLayer(context, board.levelData.getTilesData(), 1);
        //背面砖层
        secondaryLayer = new GridTileLayer(context, board.levelData.getTiles2Data(), 2);
        // Group children draw in the order they were added, so the layer 2 tiles appear over the
        // layer 1 tiles.
        addActor(primaryLayer);
        addActor(secondaryLayer);
    }

    /**
     * Layer numbers other than 1 and 2 are ignored here, and they make getTiles return null.
     */
    public void removeTile(GridTile tile, int layer) {
        if (layer == 1) {
            primaryLayer.removeChild(tile);
        } else if (layer == 2) {
            secondaryLayer.removeChild(tile);
        }
    }

    public void setMarkedCells(List<GridPoint2> markedCells) {
    }

    public GridTile[][] getTiles(int layer) {
        GridTile[][] tiles = null;
        if (layer == 1) {
            tiles = primaryLayer.getTiles();
        } else if (layer == 2) {
            tiles = secondaryLayer.getTiles();
        }
        return tiles;
    }


    public void refreshVisibility() {
        primaryLayer.refreshVisibility();
        secondaryLayer.refreshVisibility();
    }

    public void showAllTiles() {
        primaryLayer.showAllTiles();
        secondaryLayer.showAllTiles();
    }
}
