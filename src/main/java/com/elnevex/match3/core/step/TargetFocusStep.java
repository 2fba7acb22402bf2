/*
 * Decides whether to scroll the board so that unfinished level goals are in view. targetPoint runs
 * one point function per goal in goalTracker, chosen by the goal's type, and keeps the smallest
 * result. Each point function returns (0,0) when the view is at the origin or the goal is absent
 * or met. Otherwise it looks at the goal's items in the visible window and yields a horizontal
 * shift on a board wider than 8 columns, or else a vertical shift on one taller than 8 rows,
 * clamped to currentCol or currentRow. execute passes a non-zero result to moveBoard and continues
 * the chain on zero.
 */
package com.elnevex.match3.core.step;

import com.badlogic.gdx.math.GridPoint2;
import com.goodlogic.common.chain.HandlerChain;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.FrozenElement;
import com.elnevex.match3.core.Lock;
import com.elnevex.match3.core.elements.Barrier;
import com.elnevex.match3.core.elements.Water;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据关卡目标调整棋盘的显示偏移
 */
public class TargetFocusStep extends BaseEffect {

    /**
     * 最右侧目标块与起始列之间的最小间距
     */
    int minGapX = 2;

    /**
     * 横向基本偏移量
     */
    int defaultOffsetX = 4;

    /**
     * 最高处目标块与起始行之间的最小间距
     */
    int minGapY = 2;

    /**
     * 纵向基本偏移量
     */
    int defaultOffsetY = 4;

    /**
     * Defaults to step type targetFocusType.
     */
    public TargetFocusStep(GameBoard board) {
        this(board, BaseEffect.targetFocusType);
    }

    public TargetFocusStep(GameBoard board, int stepType) {
        super(board);
        this.effectType = stepType;
    }

    /**
     * 根据方块种类来计算偏移位置
     */
    private GridPoint2 pointForType(String name) {
        // The result stays (0,0) unless a shift is needed. At most one axis is set, because the
        // column and row branches exclude each other.
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        // A goal absent from goalTracker or already reached needs no shift; for example, progress
        // 12 against a targetCount of 12 returns (0,0).
        ItemData stat = board.goalTracker.getTarget(name);
        if (stat == null || stat.progress >= stat.targetCount) return point;

        // Single-character goal types are matched by code through matchFinder.findByCode.
        List<Tile> targetTiles = board.matchFinder.findByCode(name);
        // Width is tested first, so a board with more than 8 columns is only ever shifted
        // horizontally, even when it also has more than 8 rows.
        if (board.cols > 8) {
            //分析目标块的位置，计算是否需要移动棋盘

            if (targetTiles.size() > 0) {
                //找横向最靠右侧的道具块
                int distance = rightmostTile(targetTiles).getColumn() - board.currentCol;

                // Example: currentCol=5 and rightmost target at column 6 gives distance 1, offset
                // 4-1=3, kept at 3 since 3<=5; with currentCol=2 it is clamped to 2.
                if (distance < minGapX) {
                    int offset = defaultOffsetX - distance;
                    // A target left of currentCol gives a negative distance and a larger offset, but x
                    // never exceeds currentCol.
                    point.x = offset > board.currentCol ? board.currentCol : offset;
                }
            } else {
                //没有道具块，基本偏移
                point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
            }
        } else {
            if (board.rows > 8) {
                //找纵向最高处的道具块
                if (targetTiles.size() > 0) {
                    // Example: currentRow=6 with the highest target at row 6 gives distance 0 and
                    // offset 4, which is kept since 4<=6. At row 9 the distance of 3 reaches
                    // minGapY, so no shift is made.
                    int distance = highestTile(targetTiles).getRow() - board.currentRow;

                    if (distance < minGapY) {
                        int offset = defaultOffsetY - distance;
                        // A negative distance raises the offset; distance -2 gives 6, which
                        // becomes currentRow if currentRow is smaller.
                        point.y = offset > board.currentRow ? board.currentRow : offset;
                    }
                } else {
                    point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
                }
            }
        }
        return point;
    }

    /**
     * 最高处的位置
     */
    private Tile highestTile(List<Tile> tiles) {
        // The list must be non-empty, because get(0) throws on an empty list, and callers check
        // size first. The strict comparison keeps the earliest tile on ties.
        Tile tile = tiles.get(0);
        if (tiles.size() > 1) {
            for (int i = 1; i < tiles.size(); i++) {
                Tile t = tiles.get(i);
                if (t.getRow() > tile.getRow()) tile = t;
            }
        }
        return tile;
    }

    /**
     * 最靠右侧位置
     */
    private Tile rightmostTile(List<Tile> tiles) {
        // Same rules as highestTile but comparing columns: tiles at columns 7, 9, 9 return the
        // first one at 9.
        Tile tile = tiles.get(0);
        if (tiles.size() > 1) {
            for (int i = 1; i < tiles.size(); i++) {
                Tile t = tiles.get(i);
                if (t.getColumn() > tile.getColumn()) tile = t;
            }
        }
        return tile;
    }

    /**
     * 最高处的目标项
     */
    private GridTile topmostItem(List<GridTile> items) {
        // Same rule as highestTile but reads GridTile fields: list must be non-empty, largest row
        // wins, first one on ties.
        GridTile tile = items.get(0);
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                GridTile t = items.get(i);
                if (t.row > tile.row) tile = t;
            }
        }
        return tile;
    }

    /**
     * 最靠右侧的目标项
     */
    private GridTile rightmostItem(List<GridTile> items) {
        // Same rules as topmostItem but comparing GridTile columns. Callers must not pass an empty
        // list.
        GridTile tile = items.get(0);
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                GridTile t = items.get(i);
                if (t.column > tile.column) tile = t;
            }
        }
        return tile;
    }

    /**
     * 计算棋盘的偏移量
     */
    private GridPoint2 targetPoint() {
        // The point starts at Integer.MAX_VALUE so that the first goal always replaces it. It
        // stays there only when goalTracker has no targets, which is handled after the loop.
        GridPoint2 point = new GridPoint2(Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (ItemData target : board.goalTracker.getTargets()) {
            GridPoint2 p = new GridPoint2(0, 0);
            // A type matched by none of the branches leaves p at (0,0).
            if (target.type.length() == 1) {
                p = pointForType(target.type);
            } else if (target.type.equals(GridTile.tileName)) {
                p = tilePoint();
            } else if (target.type.equals(FrozenElement.frozenKey)) {
                p = jellyPoint();
            } else if (target.type.equals(Lock.name)) {
                p = lockPoint();
            } else if (target.type.equals("barrier")) {
                p = barrierPoint();
            } else if (PassConditionType.findMaps.type.equals(target.type)) {
                p = mapPoint();
            } else if (PassConditionType.water.type.equals(target.type)) {
                p = waterPoint();
            }

            // If either coordinate is smaller, the whole point is replaced. With non-negative
            // results, one goal at (0,0) fixes the outcome: (3,0), then (0,0), then (2,0) ends as
            // (0,0), so a single goal that needs no shift keeps the board still.
            if (p.x < point.x || p.y < point.y) {
                point.x = p.x;
                point.y = p.y;
            }
        }

        // With no goals, each axis falls back to 0 instead of MAX_VALUE.
        if (point.x == Integer.MAX_VALUE) {
            point.x = 0;
        }

        if (point.y == Integer.MAX_VALUE) {
            point.y = 0;
        }

        return point;
    }

    /**
     * 计算目标项偏移量
     */
    private GridPoint2 tilePoint() {
        // Same early exits as pointForType, checked against the GridTile goal.
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget(GridTile.tileName);
        if (stat == null || stat.progress >= stat.targetCount) return point;

        // Same rules as pointForType, using the cells from collectTiles.
        List<GridTile> targetTiles = board.matchFinder.collectTiles();
        // Example: currentCol=4 with the rightmost item at column 5 gives distance 1 and offset 3,
        // which is kept since 3<=4.
        if (board.cols > 8) {
            //分析目标块的位置，计算是否需要移动棋盘

            if (targetTiles.size() > 0) {
                //找横向最靠右侧的道具块
                int distance = rightmostItem(targetTiles).column - board.currentCol;

                if (distance < minGapX) {
                    int offset = defaultOffsetX - distance;
                    point.x = offset > board.currentCol ? board.currentCol : offset;
                }
            } else {
                //没有道具块，基本偏移
                point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
            }
        } else {
            if (board.rows > 8) {
                //找纵向最高处的道具块
                if (targetTiles.size() > 0) {
                    // Example: currentRow=2 with the topmost item at row 2 gives offset 4, which
                    // is clamped to 2.
                    int distance = topmostItem(targetTiles).row - board.currentRow;

                    if (distance < minGapY) {
                        int offset = defaultOffsetY - distance;
                        point.y = offset > board.currentRow ? board.currentRow : offset;
                    }
                } else {
                    point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
                }
            }
        }

        return point;
    }

    /**
     * 计算屏障偏移量
     */
    private GridPoint2 barrierPoint() {
        // Barrier goals use the Barrier tiles that matchFinder finds by class, with the same shift
        // rules as pointForType.
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget("barrier");
        if (stat == null || stat.progress >= stat.targetCount) return point;

        List<Tile> barriers = board.matchFinder.findByClass(Barrier.class);
        if (board.cols > 8) {
            //分析目标块的位置，计算是否需要移动棋盘

            if (barriers.size() > 0) {
                //找横向最靠右侧的道具块
                int distance = rightmostTile(barriers).getColumn() - board.currentCol;

                if (distance < minGapX) {
                    int offset = defaultOffsetX - distance;
                    point.x = offset > board.currentCol ? board.currentCol : offset;
                }
            } else {
                //没有道具块，基本偏移
                point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
            }
        } else {
            if (board.rows > 8) {
                //找纵向最高处的道具块
                if (barriers.size() > 0) {
                    // Without a Barrier in the list, the branch below applies the default 4-row
                    // shift, clamped to currentRow.
                    int distance = highestTile(barriers).getRow() - board.currentRow;

                    if (distance < minGapY) {
                        int offset = defaultOffsetY - distance;
                        point.y = offset > board.currentRow ? board.currentRow : offset;
                    }
                } else {
                    point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
                }
            }
        }
        return point;
    }

    /**
     * 计算果冻目标偏移量
     */
    private GridPoint2 jellyPoint() {
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget(FrozenElement.frozenKey);
        if (stat == null || stat.progress >= stat.targetCount) return point;

        // Jelly goals are located through jellyTiles, so only jelly inside the visible window
        // counts.
        List<Tile> tiles = jellyTiles();
        if (board.cols > 8) {
            //分析目标块的位置，计算是否需要移动棋盘

            if (tiles.size() > 0) {
                //找横向最靠右侧的道具块
                int distance = rightmostTile(tiles).getColumn() - board.currentCol;

                if (distance < minGapX) {
                    int offset = defaultOffsetX - distance;
                    point.x = offset > board.currentCol ? board.currentCol : offset;
                }
            } else {
                point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
            }
        } else {
            if (board.rows > 8) {
                //找纵向最高处的道具块
                if (tiles.size() > 0) {
                    int distance = highestTile(tiles).getRow() - board.currentRow;

                    if (distance < minGapY) {
                        int offset = defaultOffsetY - distance;
                        point.y = offset > board.currentRow ? board.currentRow : offset;
                    }
                } else {
                    point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
                }
            }
        }
        return point;
    }

    /**
     * 计算锁定目标偏移量
     */
    private GridPoint2 lockPoint() {
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget(Lock.name);
        if (stat == null || stat.progress >= stat.targetCount) return point;

        // Lock goals follow tiles that carry an obstacle, collected by lockedTiles from the
        // visible window.
        List<Tile> tiles = lockedTiles();

        if (board.cols > 8) {
            //分析目标块的位置，计算是否需要移动棋盘

            if (tiles.size() > 0) {
                //找横向最靠右侧的道具块
                int distance = rightmostTile(tiles).getColumn() - board.currentCol;

                if (distance < minGapX) {
                    int offset = defaultOffsetX - distance;
                    point.x = offset > board.currentCol ? board.currentCol : offset;
                }
            } else {
                point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
            }
        } else {
            if (board.rows > 8) {
                //找纵向最高处的道具块
                if (tiles.size() > 0) {
                    // Example: currentRow=10 with the highest obstacle tile at row 11 gives
                    // distance 1 and y=3.
                    int distance = highestTile(tiles).getRow() - board.currentRow;

                    if (distance < minGapY) {
                        int offset = defaultOffsetY - distance;
                        point.y = offset > board.currentRow ? board.currentRow : offset;
                    }
                } else {
                    point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
                }
            }
        }
        return point;
    }

    /**
     * 计算地图目标偏移量
     */
    private GridPoint2 mapPoint() {
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget(PassConditionType.findMaps.type);
        // Only the presence of the map goal is checked here, not its progress.
        if (stat == null) {
            return point;
        }

        // Any blocker cell in the visible window means no shift; only an empty window moves the
        // board.
        List<TileActor> tiles = gridCells();
        if (!tiles.isEmpty()) {
            return point;
        }

        // Larger fixed shift than the 4-cell default, still clamped to currentCol or currentRow.
        int DEFAULT_MAP_OFFSET = 8;

        // Example: currentCol=5 on a 10-column board gives x=5, since 8>5; currentCol=12 gives
        // x=8.
        if (board.cols > 8) {
            point.x = DEFAULT_MAP_OFFSET > board.currentCol ? board.currentCol : DEFAULT_MAP_OFFSET;
        } else if (board.rows > 8) {
            point.y = DEFAULT_MAP_OFFSET > board.currentRow ? board.currentRow : DEFAULT_MAP_OFFSET;
        }

        return point;
    }

    /**
     * 计算水目标偏移量
     */
    private GridPoint2 waterPoint() {
        GridPoint2 point = new GridPoint2(0, 0);
        if (board.currentCol == 0 && board.currentRow == 0) return point;

        ItemData stat = board.goalTracker.getTarget(PassConditionType.water.type);
        // As with maps, only the presence of the water goal is checked.
        if (stat == null) {
            return point;
        }

        //可见区域内没有水块时才做基本偏移
        List<Tile> targetTiles = board.matchFinder.findByClass(Water.class);
        if (!targetTiles.isEmpty()) {
            return point;
        }

        // Example: an 8-column, 12-row board with currentRow=3 gives y=3, since the 4-row default
        // is clamped.
        if (board.cols > 8) {
            point.x = defaultOffsetX > board.currentCol ? board.currentCol : defaultOffsetX;
        } else if (board.rows > 8) {
            point.y = defaultOffsetY > board.currentRow ? board.currentRow : defaultOffsetY;
        }

        return point;
    }

    /**
     * 地图格子
     */
    public List<TileActor> gridCells() {
        // Keeps the non-null entries of board.blockers in rows currentRow..visibleRows-1 and
        // columns currentCol..visibleCols-1.
        TileActor[][] cells = board.blockers;
        List<TileActor> result = new ArrayList<TileActor>();
        int startColumn = board.currentCol;
        int endColumn = board.visibleCols;
        int startRow = board.currentRow;
        int endRow = board.visibleRows;

        for (int r = startRow; r < endRow; r++) {
            for (int c = startColumn; c < endColumn; c++) {
                TileActor cell = cells[r][c];
                if (cell != null) {
                    result.add(cell);
                }
            }
        }

        return result;
    }

    @Override
    public void execute(final Map<String, Object> data, final HandlerChain chain) {
        GridPoint2 point = targetPoint();
        // A non-zero offset disables input until the board move finishes; the runner then advances
        // instead of the chain. moveBoard ends in hasMatch(), which itself re-enters the turn
        // (through onBoardSettled, at once or after the fill), so tickCount is set before the move and
        // no callback re-enters a second time.
        if(point.x != 0 || point.y != 0){
            board.dirty = false;
            board.tickCount = effectType;
            // The third argument is null, so no callback is attached to the move itself.
            gameContext.moveBoard(point.x, point.y, null);
        }else{
            // A zero offset leaves dirty and tickCount untouched and passes straight on.
            chain.next(data);
        }
    }

    /**
     * 带果冻的方块
     */
    public List<Tile> jellyTiles() {
        Tile[][] tiles = board.elements;
        List<Tile> result = new ArrayList<Tile>();
        int startColumn = board.currentCol;
        int endColumn = board.visibleCols;
        int startRow = board.currentRow;
        int endRow = board.visibleRows;

        // Scans rows currentRow..visibleRows-1 and columns currentCol..visibleCols-1 only.
        for (int r = startRow; r < endRow; r++) {
            for (int c = startColumn; c < endColumn; c++) {
                Tile tile = tiles[r][c];
                if (tile != null && tile.getJelly() != null) {
                    result.add(tile);
                }
            }
        }

        return result;
    }

    /**
     * 带障碍的方块
     */
    public List<Tile> lockedTiles() {
        // Scans the same visible window as jellyTiles, keeping tiles whose getObstacle() is not
        // null.
        Tile[][] tiles = board.elements;
        List<Tile> result = new ArrayList<Tile>();
        int startColumn = board.currentCol;
        int endColumn = board.visibleCols;
        int startRow = board.currentRow;
        int endRow = board.visibleRows;

        for (int r = startRow; r < endRow; r++) {
            for (int c = startColumn; c < endColumn; c++) {
                Tile tile = tiles[r][c];
                if (tile != null && tile.getObstacle() != null) {
                    result.add(tile);
                }
            }
        }

        return result;
    }
}
