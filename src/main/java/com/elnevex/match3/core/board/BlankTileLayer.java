package com.elnevex.match3.core.board;

import com.elnevex.match3.core.GenTile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;

public class BlankTileLayer extends GridTileLayer {
    public BlankTileLayer(GameBoard context, String[][] tileMaps, int layer) {
        super(context, tileMaps, layer);
    }

    @Override
    protected GridTile createTile(int col, int row, String letter) {
        return new GenTile(col, row, 1, context);
    }

    /**
     * This runs from the GridTileLayer constructor and leaves every cell of the rows by cols grid
     * empty, adding nothing to draw, whatever the tile data.
     */
    @Override
    protected void initTiles() {
        tiles = new GridTile[board.rows][];
        for (int row = 0; row < board.rows; row++) {
            //每一行有多少列？
            tiles[row] = new GridTile[board.cols];
            for (int col = 0; col < board.cols; col++) {
                tiles[row][col] = null;
            }
        }
    }
}
