/*
 * Rearranges the striped tiles inside the visible window when the board is marked dirty. Each
 * attempt refills a private copy of the board, then gives every shufflable copy a random distinct
 * cell among the cells those tiles held. An attempt is accepted when the finder reports possible
 * matches and no ready-made groups. An accepted layout is then replayed onto the real tiles
 * through targetPositions. Rejected layouts are redrawn up to maxRetries times, after which the
 * real board is left unchanged.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.goodlogic.common.utils.TipHelper;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.MatchResult;
import com.elnevex.match3.core.listener.ReadyCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shuffle Board
 */
public class ShuffleAction implements ReadyCheck {

    /**
     * Upper bound on the layouts checked before shuffle gives up and leaves the board untouched.
     * It is static, so all instances share it.
     */
    public static int maxRetries = 100;

    /**
     * Maps each tile's cell before the attempt to its cell after it, for the latest attempt only.
     */
    Map<GridPoint2, GridPoint2> targetPositions = new HashMap<GridPoint2, GridPoint2>();

    List<GridPoint2> emptyPositions = new ArrayList<GridPoint2>();

    List<Tile> tiles = new ArrayList<Tile>();

    GameBoard game;
    LevelBoard board;

    /**
     * Working copy of the board used while shuffling
     */
    Tile[][] grid;

    public ShuffleAction(GameBoard game) {
        this.game = game;
        this.board = game.boardModel;
        // The grid is sized from board.rows and board.cols once and refilled by loadGrid for each
        // attempt.
        grid = new Tile[board.rows][];
        for (int row = 0; row < board.rows; row++) {
            grid[row] = new Tile[board.cols];
        }
    }

    /**
     * Only striped tiles take part in a shuffle.
     */
    private boolean isShufflable(Tile t) {
        return t.isStriped();
    }

    private void randomizeTiles() {
        emptyPositions.clear();
        tiles.clear();
        this.loadGrid();

        // Rows run from currentRow up to but not including visibleRows, and columns likewise.
        for (int row = board.currentRow; row < board.visibleRows; row++) {
            for (int col = board.currentCol; col < board.visibleCols; col++) {
                Tile t = grid[row][col];
                if (t != null && isShufflable(t)) {
                    tiles.add(t);
                    emptyPositions.add(new GridPoint2(t.getColumn(), t.getRow()));
                }
            }
        }

        targetPositions.clear();
        GridPoint2 position;
        int index;

        // Each tile removes one of the remaining cells, so the result is a permutation and a tile
        // can keep its own cell. Three tiles draw from 3, then 2, then 1 cells.
        for (Tile t : tiles) {
            index = MathUtils.random(0, emptyPositions.size() - 1);
            position = emptyPositions.remove(index);
            // The key is read before setColumn and setRow, so it is the old cell; the value is a
            // copy of the new one.
            targetPositions.put(new GridPoint2(t.getColumn(), t.getRow()), new GridPoint2(position));
            t.setColumn(position.x);
            t.setRow(position.y);
            grid[position.y][position.x] = t;
        }
    }

    private void loadGrid() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                if (board.getElement(col, row) != null) {
                    // Copies let attempts move tiles without touching the real board.
                    grid[row][col] = board.getElement(col, row).copy();
                } else {
                    grid[row][col] = null;
                }
            }
        }
    }

    private void showRefreshTip() {
        TipHelper.showTip("tips", "refresh", 360f, 510f, game.getStage());
    }

    @Override
    public boolean shuffle() {
        // Nothing happens while dirty is false, and a successful shuffle clears it again.
        if (!this.board.dirty) {
            return false;
        }
        SoundPlayer.play("sound.resuffle");
        int count = 0;
        randomizeTiles();

        while (true) {
            List<MatchResult> result = this.board.matchFinder.findMatches(grid, this.board.currentCol, this.board.visibleCols, this.board.currentRow, this.board.visibleRows);
            if (!MatchFinder.isEmpty(result) && !MatchFinder.isNotEmpty(this.board.matchFinder.findAllGroups(grid, this.board.currentCol, this.board.visibleCols, this.board.currentRow, this.board.visibleRows))) {
                List<Tile> shuffled = new ArrayList<Tile>();
                // All real tiles are first read at their old cells and given their new
                // coordinates. They are written back in a second loop, so a write cannot overwrite
                // a tile that has not been read yet.
                for (GridPoint2 p : targetPositions.keySet()) {
                    GridPoint2 v = targetPositions.get(p);
                    Tile t = this.board.getElement(p.x, p.y);
                    t.setColumn(v.x);
                    t.setRow(v.y);
                    shuffled.add(t);
                }
                for (Tile t : shuffled) {
                    this.board.setElement(t.column, t.row, t);
                }

                // clearedElements is replaced by exactly the tiles that moved.
                this.board.clearedElements.clear();
                this.board.clearedElements.addAll(shuffled);

                this.board.dirty = false;
                for (Tile t : shuffled) {
                    t.playShuffleAnimation();
                }
                showRefreshTip();
                return true;
            } else {
                randomizeTiles();
                count++;
                if (count >= maxRetries) {
                    break;
                }
            }
        }

        // Reached only after maxRetries rejected attempts; the real board is untouched.
        return false;
    }
}
