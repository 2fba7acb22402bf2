/*
 * Holds one layer of board tiles as an untouchable actor. The constructor takes the row and column
 * counts from the context's boardModel, sizes the actor at 86 units per cell and builds tiles from
 * the layer's letter grid through TileFactory. Each tile is kept both in the row-major tiles grid
 * and in the children draw list, which draw() walks in order. refreshVisibility and showAllTiles
 * find tiles by board.getTile with this layer number rather than through the grid.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.factory.TileFactory;

/**
 * 瓷砖层
 */
public class GridTileLayer extends Actor {

    /**
     * 该层包含瓦片actor, 二维数组是因为actor对应到行列位置。
     */
    GridTile[][] tiles;

    /**
     * 这里管理瓦片类的Actor，tiles二维数组只是为了方便实现行列这类逻辑。
     */
    Array<Actor> children = new Array<>();

    /**
     * Supplies boardModel and is passed to TileFactory for every tile.
     */
    GameBoard context;
    LevelBoard board;

    String[][] tilesData;
    /**
     * The layer number, passed to board.getTile and written on each tile built here.
     */
    int layer;

    /**
     * initTiles runs last because it reads board, tilesData and layer; an override runs before the
     * subclass's own fields are initialised.
     */
    public GridTileLayer(GameBoard context, String[][] tilesData, int layer) {
        this.context = context;
        board = context.boardModel;
        this.tilesData = tilesData;
        this.layer = layer;
        setTouchable(Touchable.disabled);
        // A board of 9 columns and 8 rows gives a 774 by 688 actor.
        setSize(board.cols * 86.0F, board.rows * 86.0F);

        initTiles();
    }

    //根据letter创建可显示的Tile actor、或者不显示。
    protected GridTile createTile(int col, int row, String letter) {
        return TileFactory.createTile(col, row, letter, context);
    }

    //初始化所有Tile对象
    protected void initTiles() {
        // With null tile data the grid stays null and getTiles returns null.
        if (tilesData != null) {
            // tilesData needs at least board.rows rows, since every row index up to board.rows - 1
            // is read from it.
            tiles = new GridTile[board.rows][];
            for (int row = 0; row < board.rows; row++) {
                //每一行有多少列？
                tiles[row] = new GridTile[board.cols];
                String[] gridLetters = tilesData[row];
                // The inner loop follows the data row's length, so in a shorter row the cells past
                // its end stay null.
                for (int col = 0; col < gridLetters.length; col++) {
                    GridTile tile = createTile(col, row, gridLetters[col]);
                    // A null from createTile leaves the cell empty and adds nothing to the draw
                    // list.
                    if (tile != null) {
                        // Records the layer number the tile was created for.
                        tile.variant = layer;
                        tiles[row][col] = tile;
                        addChild(tile);
                    }
                }//end for
            }
        }
    }

    public void addChild(Actor child) {
        children.add(child);
    }

    /**
     * This only stops the tile being drawn; the tiles grid keeps its reference.
     */
    public void removeChild(Actor child) {
        // With identity false the match uses equals rather than ==.
        children.removeValue(child, false);
    }

    public GridTile[][] getTiles() {
        return tiles;
    }

    /**
     * Tiles are read through board.getTile, not this grid. A tile is shown when currentCol <=
     * column < visibleCols and currentRow <= row < visibleRows, so currentCol 2 and visibleCols 7
     * show columns 2 to 6.
     */
    public void refreshVisibility() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                GridTile tile = board.getTile(col, row, layer);
                if (tile != null) {
                    // The tile has no parent, so it is brought to front in this layer's draw list.
                    if (tile.type == 0 && children.removeValue(tile, true)) {
                        children.add(tile);
                    }
                    tile.updateTextures(false);

                    // Tiles outside the window are hidden, not removed, so draw() skips them and
                    // they keep their place in the list.
                    if (tile.column >= board.currentCol && tile.column < board.visibleCols &&
                            tile.row >= board.currentRow && tile.row < board.visibleRows) {
                        tile.setVisible(true);
                    } else {
                        tile.setVisible(false);
                    }
                }
            }
        }
    }

    public void showAllTiles() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                GridTile tile = board.getTile(col, row, layer);
                if (tile != null) {
                    // Unlike refreshVisibility, this ignores the visible window and leaves
                    // textures and draw order unchanged.
                    tile.setVisible(true);
                }
            }
        }
    }

    /**
     * The tiles have no parent, so each is offset by the layer position for the draw and restored
     * afterwards.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        //draw children actors
        for (Actor actor : children) {
            if (actor.isVisible()) {
                float oldX = actor.getX();
                float oldY = actor.getY();
                // The tile's own x and y stay relative to the layer, so moving the layer moves
                // every tile without touching the tiles.
                actor.setX(getX() + oldX);
                actor.setY(getY() + oldY);
                actor.draw(batch, parentAlpha);
                actor.setX(oldX);
                actor.setY(oldY);
            }
        }
    }


}
