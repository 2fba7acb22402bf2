/*
 * Builds the board's tiles from the level's element data. It retries the whole grid until the
 * level's match finder accepts it, then adds the tiles as children from the bottom row up. The
 * tile grid and the raw element names are kept side by side in [row][col] arrays. Their rows are
 * allocated only in fillBoard, so until it runs, getElements and getElementNames return arrays of
 * null rows. Visibility methods act on the tiles the level returns from getElement.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;

/**
 * 元素层
 */
public class ElementLayer extends Group {
    public GameBoard context;
    public LevelBoard level;
    public String[][] elementNames;
    public Tile[][] elements;

    public ElementLayer(GameBoard context) {
        this.context = context;
        this.level = context.boardModel;
        elementNames = new String[level.rows][];
        elements = new Tile[level.rows][];
        this.setSize(level.cols * 86.0F, level.rows * 86.0F);
        this.setTransform(false);
    }

    public void fillBoard() {
        String[][] tiles = level.levelData.getElementsData();
        // maxX and maxY are the column and row counts minus 8, floored at 0. A 10 by 9 board gives
        // 2 and 1, and a 7-column board gives 0. Together with c and r, they bound the area the
        // match finder checks.
        int c = level.cols,
                maxX = c - 8,
                r = level.rows,
                maxY = r - 8;
        if (maxX < 0) {
            maxX = 0;
        }
        if (maxY < 0) {
            maxY = 0;
        }

        // Each pass rebuilds every row from the same element data through context.createElement.
        // Tiles from a rejected pass are dropped without ever being added. The loop ends only when
        // findAllGroups reports nothing and findMatches reports something.
        while (true) {
            for (int row = 0; row < level.rows; ++row) {
                elements[row] = new Tile[level.cols];
                elementNames[row] = new String[level.cols];
                String[] rowData = tiles[row];
                // A name is stored for every cell, even when createElement returns null for it.
                for (int col = 0; col < rowData.length; ++col) {
                    Tile ele = context.createElement(col, row, rowData[col]);
                    elementNames[row][col] = rowData[col];
                    if (ele != null) {
                        elements[row][col] = ele;
                    }
                }
            }

            // 判断元素状态
            if (MatchFinder.isNotEmpty(level.matchFinder.findAllGroups(elements, maxX, c, maxY, r)) ||
                    MatchFinder.isEmpty(level.matchFinder.findMatches(elements, maxX, c, maxY, r))) {
            } else {
                break;
            }

        }

        this.addAllElements();
    }

    public void addElement(Tile tile) {
        this.addActor(tile);
    }

    protected void addAllElements() {
        // Rows are added from the last index down to 0. In scene2d's draw order, later children
        // draw on top, so tiles in lower-index rows are drawn over those in higher-index rows.
        for (int row = level.rows - 1; row >= 0; --row) {
            for (int col = 0; col < level.cols; ++col) {
                Tile tile = this.elements[row][col];
                if (tile != null) {
                    this.addElement(tile);
                }
            }
        }
    }

    public Tile[][] getElements() {
        return this.elements;
    }

    public String[][] getElementNames() {
        return elementNames;
    }

    public void updateVisibility() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                Tile ele = this.level.getElement(col, row);
                if (ele != null) {
                    // A tile is visible only when its column is in [currentCol, visibleCols) and
                    // its row is in [currentRow, visibleRows).
                    if (ele.column >= level.currentCol && ele.column < level.visibleCols && ele.row >= level.currentRow && ele.row < level.visibleRows) {
                        ele.setVisible(true);
                    } else {
                        ele.setVisible(false);
                    }
                }
            }
        }
    }

    public void showAll() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                Tile ele = this.level.getElement(col, row);
                if (ele != null) {
                    ele.setVisible(true);
                }
            }
        }
    }
}
