/*
 * Builds a libGDX board view on top of the shared LevelBoard model and drives play through it. The
 * constructor runs initBoard, which creates the layer actors inside boardGroup, then the handler
 * objects, then refreshes the drop-column data and resets every tile. At runtime, swaps, spawning,
 * scrolling of the visible window and level-end checks all read and write flags on boardModel
 * (dirty, busy, animating, paused, shuffling, hintShown). The handlers hold this board and call
 * back into it. Every frame, act also checks whether a hint bump should play.
 */
package com.elnevex.match3.core.board2;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.utils.DialogAnimator;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.MatchFinder;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.action.BlastAction;
import com.elnevex.match3.core.action.BoosterHandler;
import com.elnevex.match3.core.action.DropFiller;
import com.elnevex.match3.core.action.ElementDropper;
import com.elnevex.match3.core.action.HintAction;
import com.elnevex.match3.core.action.LevelResultSaver;
import com.elnevex.match3.core.action.MatchResolver;
import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.action.ShuffleAction;
import com.elnevex.match3.core.action.SwapEvaluator;
import com.elnevex.match3.core.board.BoardLayers;
import com.elnevex.match3.core.board.BorderOverlay;
import com.elnevex.match3.core.board.CoveringGroup;
import com.elnevex.match3.core.board.CoveringLayer;
import com.elnevex.match3.core.board.ElementLayer;
import com.elnevex.match3.core.board.GemLayer;
import com.elnevex.match3.core.board.PipeFlowLayer;
import com.elnevex.match3.core.board.TileLayer;
import com.elnevex.match3.core.entity.DropInfo;
import com.elnevex.match3.core.entity.MatchResult;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.factory.ElementTileFactory;
import com.elnevex.match3.core.listener.BoardListener;
import com.elnevex.match3.core.listener.EntityListener;
import com.elnevex.match3.core.listener.FillStrategy;
import com.elnevex.match3.core.listener.HintFinder;
import com.elnevex.match3.core.listener.LifecycleListener;
import com.elnevex.match3.core.listener.PairListener;
import com.elnevex.match3.core.listener.ReadyCheck;
import com.elnevex.match3.core.listener.StateListener;
import com.elnevex.match3.core.listener.TileAnimator;
import com.elnevex.match3.core.utils.LevelJudge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sizes itself to 720 by 1280 and holds one child, boardGroup. All layers are children of
 * boardGroup, so scrolling boardGroup moves all of them together.
 */
public class GameBoard extends Group {
    /**
     * 格子层
     */
    public BorderOverlay cellPanel;

    /**
     * 收集层
     */
    public BoardLayers targetPanel;

    /**
     * 元素层
     */
    public ElementLayer elementPanel;

    /**
     * 辅助收集层
     */
    public CoveringLayer extraPanel;

    /**
     * 前景层
     */
    public CoveringGroup foregroundPanel;

    /**
     * 总容器
     */
    public Group boardGroup;

    /*
     * 通用的模型对象
     */
    public BoardListener stateHandler;  //输入监听
    public StateListener matchResolver;  //移动监听
    public FillStrategy fillHandler;  //三消监听
    public PairListener blastHandler;  //特效消除监听
    public ReadyCheck shuffleHandler; //洗牌监听
    public TileAnimator boosterHandler;
    public LifecycleListener hintHandler;  //提示监听
    public EntityListener resultSaver;  //特殊对象监听

    /**
     * Used only by tryShowHint. It searches the visible window of boardModel.elements for a swap
     * that would match.
     */
    public HintFinder hintFinder;

    public LevelView context;
    /**
     * Always the same object as context.level. It is assigned in the constructor before any init
     * step reads it.
     */
    public LevelBoard boardModel;

    /**
     * tryShowHint runs before super.act, so any bump actions it adds start moving in the same
     * frame.
     */
    @Override
    public void act(float delta) {
        tryShowHint();
        super.act(delta);
    }

    /**
     * Instantiates a new board.
     *
     * @param context the level view
     */
    public GameBoard(LevelView context) {
        this.context = context;
        this.boardModel = context.level;
        // Must come after both assignments above, because every layer and handler built here reads
        // boardModel.
        initBoard();
    }

    /**
     * Reset cells.
     */
    private void resetCells() {
        // Walks rows, then columns. getElement takes the column first, so j is passed before i.
        // Empty cells are skipped.
        for (int i = 0; i < boardModel.rows; i++) {
            for (int j = 0; j < boardModel.cols; j++) {
                Tile element = boardModel.getElement(j, i);
                if (element != null) {
                    element.onTurnStart();
                }
            }
        }
    }

    private void initResultSaver() {
        resultSaver = new LevelResultSaver(this);
    }

    private void initHintFinder() {
        hintFinder = new SwapEvaluator(boardModel.matchFinder);
    }

    /**
     * Shows a hint only when all of these hold: the board is dirty and not animating, no
     * hintHelper is running, at least 4000 ms have passed since the last move, and at least 2000
     * ms since the last hint. For example, with the last move 5 s ago and the last hint 1.5 s ago,
     * it returns early.
     */
    private void tryShowHint() {
        if (!boardModel.dirty || boardModel.animating) {
            return;
        }
        if (boardModel.hintHelper != null && boardModel.hintHelper.isRunning()) {
            return;
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - boardModel.lastMoveTime < 4000) {
            return;
        }
        if (nowTime - boardModel.lastTickTime < 2000) {
            return;
        }
        // Only the visible window is searched: columns currentCol..visibleCols and rows
        // currentRow..visibleRows. If nothing is found, lastTickTime is left unchanged, so the
        // search runs again on the next frame.
        MatchResult pair = hintFinder.findMatch(boardModel.elements, boardModel.currentCol, boardModel.visibleCols, boardModel.currentRow, boardModel.visibleRows);
        //有匹配则显示提示
        if (pair != null) {
            playBumpAnimation(pair.first, pair.second);
            // The timer restarts here. A bump lasts 0.8 s (four 0.2 s moves), so the next one
            // comes at least 2 s later.
            boardModel.lastTickTime = System.currentTimeMillis();
        }
    }

    /**
     * Plays a bump on two tiles. Each moves 20 px toward the other and back, twice, with its
     * animating flag set for the whole sequence. The net move is zero, so tiles end where they
     * started. If the tiles share neither a column nor a row, no action is added.
     */
    public static void playBumpAnimation(final Tile element1, final Tile element2) {
        RunnableAction startAction1 = Actions.run(new Runnable() {
            @Override
            public void run() {
                element1.animating = true;
            }
        });
        RunnableAction endAction1 = Actions.run(new Runnable() {
            @Override
            public void run() {
                element1.animating = false;
            }
        });

        RunnableAction startAction2 = Actions.run(new Runnable() {
            @Override
            public void run() {
                element2.animating = true;
            }
        });
        RunnableAction endAction2 = Actions.run(new Runnable() {
            @Override
            public void run() {
                element2.animating = false;
            }
        });

        // Same column. The tile with the smaller row moves +y first and the other moves -y, so
        // they move toward each other. For example, with element1 at row 3 and element2 at row 2,
        // element2 goes up and element1 goes down.
        if (element1.column == element2.column) {
            if (element1.row > element2.row) {
                element2.addAction(Actions.sequence(startAction2, Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), endAction2));
                element1.addAction(Actions.sequence(startAction1, Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), endAction1));
            } else {
                element1.addAction(Actions.sequence(startAction1, Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), endAction1));
                element2.addAction(Actions.sequence(startAction2, Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), Actions.moveBy(0, -20, 0.2f), Actions.moveBy(0, 20, 0.2f), endAction2));
            }
        } else if (element1.row == element2.row) {
            // Same row. The tile with the larger column moves left first and the other moves
            // right, again toward each other.
            float delta = 20;
            if (element1.column > element2.column) {
                element1.addAction(Actions.sequence(startAction1, Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), endAction1));
                element2.addAction(Actions.sequence(startAction2, Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), endAction2));
            } else {
                element2.addAction(Actions.sequence(startAction2, Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), endAction2));
                element1.addAction(Actions.sequence(startAction1, Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), Actions.moveBy(delta, 0, 0.2f), Actions.moveBy(-delta, 0, 0.2f), endAction1));
            }
        }

    }

    /**
     * 计算棋盘原点偏移
     */
    public void computeBoardOffset() {
        // Finds the bounding box of occupied cells in layoutData. Null, blank and dropableBlank
        // names are skipped. Each offset equals the empty space after the box minus the empty
        // space before it. For example, with 9 columns and occupied columns 1 to 6, the result is
        // 9 - 1 - 6 - 1 = 1. If no cell is occupied, the mins stay at cols/rows and the maxes stay
        // at 0, which gives -1.
        int minCol = boardModel.cols;
        int minRow = boardModel.rows;
        int maxCol = 0;
        int maxRow = 0;
        for (int i = 0; i < boardModel.rows; i++) {
            for (int j = 0; j < boardModel.cols; j++) {
                // layoutData is indexed by row first, then column.
                String name = boardModel.layoutData[i][j];
                if (name != null && !name.equals(ElementType.blank.code) && !name.equals(ElementType.dropableBlank.code)) {
                    if (j < minCol) {
                        minCol = j;
                    }
                    if (j > maxCol) {
                        maxCol = j;
                    }

                    if (i < minRow) {
                        minRow = i;
                    }
                    if (i > maxRow) {
                        maxRow = i;
                    }
                }
            }
        }
        boardModel.centerOffsetCols = boardModel.cols - 1 - maxCol - minCol;
        boardModel.centerOffsetRows = boardModel.rows - 1 - maxRow - minRow;
    }

    /**
     * 将元素的坐标转换为舞台的坐标
     */
    public Vector2 toStageCoordinates(int column, int row) {
        // Cells are 86px squares. This is the bottom-left corner of the cell in elementPanel's local
        // space.
        Vector2 vector2 = new Vector2(column * 86.0f, row * 86.0f);
        // The vector is made fresh on each call, so the converted result is never shared between
        // callers.
        return elementPanel.localToStageCoordinates(vector2);
    }


    /**
     * 从顶部生成元素
     *
     * @param column       列索引
     * @param row          行索引
     * @param elementName  元素名称
     */
    public Tile spawnFromTop(int column, int row, String elementName) {
        // A null or empty name falls back to the "@" spec before the tile is created.
        if (elementName == null || "".equals(elementName)) {
            elementName = "@";
        }
        Tile element1 = createElement(column, row, elementName);

        // The counter is keyed by the column alone, as a string. spawnFromEdge uses "column,row"
        // keys in the same map, so the two never collide. It starts at 1 and grows by one per
        // spawn, so tiles spawned in the same column stack higher. With topRow 5, the first tile
        // goes at y = 7 × 86 = 602 and the second at 688.
        Integer stringCounter = boardModel.spawnCounters.get("" + column);
        if (stringCounter == null) {
            stringCounter = 1;
        }

        // The column must have an entry in topFilledRows, which updateDropColumns builds, because
        // this Integer is unboxed in the next line.
        Integer topRow = boardModel.topFilledRows.get(column);
        // The position is set by the bottom-left corner, unlike spawnFromEdge, which places by
        // centre. The tile is only created and positioned; it is not stored in the model or added
        // to a layer here.
        element1.setPosition(element1.getColumn() * 86.0f, (topRow + 1 + stringCounter) * 86.0f);
        boardModel.spawnCounters.put("" + column, stringCounter + 1);

        return element1;
    }

    /**
     * Spawn drop elements
     *
     * @param column       the new column
     * @param row          the new row
     * @param elementName  the element name
     * @param dropInfo     the drop info
     */
    public Tile spawnFromEdge(int column, int row, String elementName, DropInfo dropInfo) {
    	if (elementName == null || "".equals(elementName)) {
            elementName = "@";
        }
        Tile element1 = createElement(column, row, elementName);
        // The counter is per target cell, so repeated drops into one cell stack further outside
        // the board.
        Integer stringCounter = boardModel.spawnCounters.get(column + "," + row);
        if (stringCounter==null) {
            stringCounter=1;
        }

        // Positions are cell centres (+43 with Align.center), placed just outside the board on the
        // side the drop comes from. For UP with counter 1, y = -(1 + 1) × 86 + 43 = -129. DOWN
        // stacks above the highest filled row (highestFilledRow), and LEFT uses maxRows. Any other
        // direction keeps the position from createElement, but the counter is still advanced.
        if ("UP".equals(dropInfo.key)) {
            element1.setPosition(element1.column * 86.0f + 43.0f, -(stringCounter + 1) * 86.0f + 43.0f, Align.center);
        } else if ("DOWN".equals(dropInfo.key)) {
            element1.setPosition(element1.column * 86.0f + 43.0f, (boardModel.highestFilledRow + 1 + stringCounter) * 86.0f + 43.0f, Align.center);
        } else if ("RIGHT".equals(dropInfo.key)) {
            element1.setPosition(-(stringCounter + 1) * 86.0f + 43.0f, element1.row * 86.0f + 43.0f, Align.center);
        } else if ("LEFT".equals(dropInfo.key)) {
            element1.setPosition((boardModel.maxRows + 1 + stringCounter) * 86.0f + 43.0f, element1.row * 86.0f + 43.0f, Align.center);
        }
        boardModel.spawnCounters.put(column + "," + row, stringCounter + 1);
        return element1;
    }

    /**
     * Init input handler.
     */
    protected void initInputHandler() {
        stateHandler = new PlayController(this);
    }

    /**
     * Add moves.
     *
     * @param moves the moves to add
     */
    public void addMoves(int moves) {
        context.passPanel.addMoves(moves);
    }


    /**
     * Move board.
     *
     * @param dx the dx
     * @param dy the dy
     */
    public void moveBoard(int dx, int dy, final Runnable runnable) {

        // dirty is cleared so that tryShowHint stays quiet during the scroll. lockBoard pauses
        // play and shows every layer in full while boardGroup slides.
        boardModel.dirty = false;
        lockBoard();
        float targetX = 0;
        float targetY = 0;
        float duration = 0;
        Map<String, Object> params = new HashMap<String, Object>();

        // Only one axis is animated: dx if it is nonzero, otherwise dy. Speed is 400 px/s, so dx =
        // -2 gives targetX = -172 and a duration of 0.43 s.
        if (dx != 0) {
            targetX = dx * 86.0f;
            duration = Math.abs(targetX) / 400f;
        } else if (dy != 0) {
            targetY = dy * 86.0f;
            duration = Math.abs(targetY) / 400f;
        }
        params.put("mb.x", targetX);
        params.put("mb.y", targetY);
        params.put("mb.duration", duration);

        // Runs when the "GameContainerMove" animation ends. The visible window shifts opposite to
        // the move: dx = -2 moves currentCol from 0 to 2 and visibleCols from 8 to 10.
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                boardModel.dirty=true;
                boardModel.currentCol = boardModel.currentCol - dx;
                boardModel.visibleCols = boardModel.visibleCols - dx;
                boardModel.currentRow = boardModel.currentRow - dy;
                boardModel.visibleRows = boardModel.visibleRows - dy;
                // The window is updated first, so unlockBoard recomputes drop columns and layer
                // visibility for the new region.
                unlockBoard();

                // hasMatch runs the fill handler, which can change the board. The follow-up
                // runnable runs only if that fill removed nothing.
                if (!hasMatch() && runnable != null) {
                    runnable.run();
                }
            }
        });
        DialogAnimator.animate(boardGroup, "GameContainerMove", params);
    }

    /**
     * Show text bubble
     *
     * @param group     the group
     * @param text      the text
     * @param x         the x
     * @param y         the y
     */
    public void addLabelActor(Group group, String text, float x, float y) {
        // The bubble is added straight to the stage and positioned in stage coordinates. The board
        // must be attached to a stage, or getStage returns null.
        com.goodlogic.common.scene2d.ui.BubbleActor actor = new com.goodlogic.common.scene2d.ui.BubbleActor(new com.goodlogic.common.scene2d.ui.data.TextData(text));
        actor.setPosition(x, y);
        getStage().addActor(actor);
    }

    /**
     * 两个元素互换
     *
     * @param first         第一个元素
     * @param second        第二个元素
     * @param checkSwitch  是否检查swap是否正确
     */
    public void trySwap(final Tile first, final Tile second, final boolean checkSwitch) {
        // A swap requested while another is still animating is dropped. busy is cleared inside the
        // callback before any other work, so the swap-back call below is not blocked by it.
        if (boardModel.busy) {
            return;
        }
        boardModel.busy = true;

        //执行动画
        first.swapWith(second, new Runnable() {
            @Override
            public void run() {
                boardModel.busy = false;

                // With a match, the swapped positions and match groups are stored and control
                // passes to matchResolver. Without one, the tiles swap back with checkSwitch off, so
                // the reverse swap is never checked again.
                if(checkSwitch){
                    // Matches are looked for only inside the visible window, using both swapped
                    // tiles.
                    List<List<Tile>> matchingLists = boardModel.matchFinder.resolveCombination(boardModel.elements, first, second, boardModel.currentCol, boardModel.visibleCols, boardModel.currentRow, boardModel.visibleRows);
                    //有匹配
                    if (MatchFinder.isNotEmpty(matchingLists)) {
                        //保存现场
                        boardModel.firstPoint = new GridPoint2(first.getColumn(), first.getRow());
                        boardModel.secondPoint = new GridPoint2(second.getColumn(), second.getRow());
                        boardModel.tileGroups = matchingLists;
                        resolveMatches(false);
                    } else {//无匹配则还原
                        trySwap(second, first, false);
                    }
                }
            }
        });

    }

    /**
     * Fit board to screen
     */
    public void fitBoardToScreen(final Runnable runnable) {
        // Boards of 8 × 8 or smaller need no scrolling, so the runnable runs at once.
        if (boardModel.cols <= 8 && boardModel.rows <= 8) {
            //已经合适，不进行调整
            if (runnable != null) {
                runnable.run();
            }

        } else {
            //计算合适的位置
            int areaCols = boardModel.cols - 8;
            int areaRows = boardModel.rows - 8;
            // Clamped so that an axis with 8 or fewer cells does not move when only the other axis
            // is oversized.
            if (areaCols < 0) {
                areaCols = 0;
            }
            if (areaRows < 0) {
                areaRows = 0;
            }
            // Both flags are set to true before the scroll. unlockBoard does not touch either of
            // them.
            boardModel.locked = true;
            boardModel.won = true;

            int dx = -areaCols;
            int dy = -areaRows;
            // Same locking and dirty handling as moveBoard.
            boardModel.dirty = false;
            lockBoard();
            float targetX = 0;
            float targetY = 0;
            float duration = 0;
            Map<String, Object> params = new HashMap<String, Object>();
            // Both axes move, as the window below shifts on both.
            if (dx != 0) {
                targetX = dx * 86.0f;
                duration = Math.abs(targetX) / 400f;
            }
            if (dy != 0) {
                targetY = dy * 86.0f;
                // The duration follows the longer axis. For a 10 × 9 board, dx = -2 and dy = -1
                // give targets -172 and -86, and a duration of max(0.43, 0.215) = 0.43 s.
                duration = Math.max(duration, Math.abs(targetY) / 400f);
            }
            params.put("mb.x", targetX);
            params.put("mb.y", targetY);
            params.put("mb.duration", duration);

            params.put("r.runnable", new Runnable() {
                @Override
                public void run() {
                    boardModel.dirty=true;
                    boardModel.currentCol = boardModel.currentCol - dx;
                    boardModel.visibleCols = boardModel.visibleCols - dx;
                    boardModel.currentRow = boardModel.currentRow - dy;
                    boardModel.visibleRows = boardModel.visibleRows - dy;
                    unlockBoard();

                    // hasMatch is still called for its side effects: a fill pass, and a settle
                    // notice when nothing is removed. Unlike moveBoard, the runnable below runs
                    // either way.
                    if (!hasMatch()) {
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });

            DialogAnimator.animate(boardGroup, "GameContainerMove", params);
        }
    }

    /**
     * 显示文字气泡
     * @param text   the text
     * @param x     the x
     * @param y     the y
     */
    public void addLabel(String text, float x, float y) {
        addLabelActor(getStage().getRoot(), text, x, y);
    }


    /**
     * 高亮数组中的格子
     *
     * @param sequence            the cells
     */
    public void highlightCells(List<GridPoint2> sequence) {
        // The previous highlight list is cleared, but the selectable flag on tiles dropped from it
        // is not reset here. Points with no tile, or a blank tile, are skipped.
        boardModel.spawnedElements.clear();
        if (sequence.size() > 0) {
            for (int i = 0; i < sequence.size(); i++) {
                GridPoint2 crd = sequence.get(i);
                int column = crd.x;
                int row = crd.y;
                Tile element = boardModel.getElement(column, row);
                if (element != null && element.getType() != ElementType.blank) {
                    boardModel.spawnedElements.add(element);
                    element.setSelectable(true);
                }
            }
        }
    }

    /**
     * Pass the swipe flag to the match resolver
     *
     * @param swipe the swipe flag; true skips counting a move
     */
    public void resolveMatches(boolean swipe) {
        matchResolver.resolveMatches(swipe);
    }


    /**
     * 尝试匹配
     */
    public boolean tryMatch(String elementName) {
        // dirty is cleared before filling so that no hint fires mid-cascade. When fill reports
        // that nothing was removed, the board counts as settled and the input handler is told.
        boardModel.dirty = false;
        boolean removed = fillHandler.fill(elementName);
        if (!removed) {
            stateHandler.onBoardSettled();
        }
        return removed;
    }

    public Tile createElement(int column, int row, String elementName) {
        return ElementTileFactory.createTileFromSpec(column, row, elementName, this);
    }

    /**
     * The order matters. boardGroup must exist before each panel centres itself on its size.
     * initCellGrid needs the element panel. layoutBoard runs last because computeBoardOffset reads
     * layoutData, which initCellGrid sets. Children are drawn in the order they are added, so the
     * extra layer ends up above the foreground layer.
     */
    protected void initAllLayers() {
        initBoardGroup();
        initCellPanel();
        initOptionalPanel();
        initTargetPanel();
        initElementPanel();
        initForegroundPanel();
        initExtraPanel();
        initCellGrid();
        layoutBoard();
    }


    /**
     * Notify the level end; the director gets the result after 0.5s.
     *
     * @param win whether the level was won
     */
    public void finishLevel(final boolean win) {
        // The level-end notice reaches boardModel.context at once. The director's result screen
        // follows 0.5 s later, through an action on this board, so it needs the board to keep
        // acting.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                context.director.showResult(win);
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", r);
        boardModel.context.onFinish(win);
        addAction(Actions.delay(0.5f, Actions.run(r)));
    }


    /**
     * 在指定位置生成元素
     *
     * @param column     列索引
     * @param row        行索引
     * @param elementName    元素名称
     * @return created element
     */
    public Tile spawnElement(int column, int row, String elementName) {
        // Unlike spawnFromTop and spawnFromEdge, this also stores the tile in the model and adds
        // it to the element layer.
        Tile element1 = createElement(column, row, elementName);
        boardModel.setElement(column, row, element1);
        elementPanel.addElement(element1);
        return element1;
    }

    /**
     * Lock board.
     */
    protected void lockBoard() {
        // The whole board is shown so that cells outside the visible window stay drawn while
        // boardGroup scrolls. All five panels are always constructed, even those not added to
        // boardGroup, so none of these calls is on a null panel.
        boardModel.paused = true;
        cellPanel.showAll();
        targetPanel.showAllTiles();
        elementPanel.showAll();
        extraPanel.showAll();
        foregroundPanel.showAll();
    }


    /**
     * Unlock board.
     */
    protected void unlockBoard() {
        // Drop columns are recomputed first, from the current window, and then each layer narrows
        // back to its visible region.
        boardModel.paused = false;
        updateDropColumns();
        cellPanel.showInRegion();
        targetPanel.refreshVisibility();
        elementPanel.updateVisibility();
        extraPanel.updateVisibility();
        foregroundPanel.updateVisibility();
    }






    /**
     * 初始化对象
     */
    protected void initFillHandler() {
        // Levels that define drops use DropFiller; all others use ElementDropper.
        if (boardModel.levelData.getDrops() != null) {
            fillHandler = new DropFiller(this);
        } else {
            fillHandler = new ElementDropper(this);
        }
    }

    protected void initCellGrid() {
        // The board is filled first, and then the model takes its element grid and name grid from
        // the panel.
        elementPanel.fillBoard();
        boardModel.elements = elementPanel.getElements();
        boardModel.layoutData = elementPanel.getElementNames();
    }

    /**
     * 更新掉落的列
     */
    protected void updateDropColumns() {
        // For each column, rows are scanned downward from visibleRows - 1 to currentRow, and the
        // first non-null, non-blank tile's row is recorded. For example, a column with tiles in
        // rows 0 to 5 and visibleRows 8 records 5. A column with no such tile gets no entry.
        boardModel.topFilledRows.clear();
        for (int i = 0; i < boardModel.cols; i++) {
            for (int j = boardModel.visibleRows - 1; j >= boardModel.currentRow; j--) {
                if (boardModel.elements[j][i] != null && boardModel.elements[j][i].getType() != ElementType.blank) {
                    boardModel.topFilledRows.put(i, j);
                    break;
                }
            }
        }

        // highestFilledRow is the largest recorded top row, or 0 if no column has one.
        boardModel.highestFilledRow = 0;
        for (int i = 0; i < boardModel.cols; i++) {
            if (boardModel.topFilledRows.get(i) != null && boardModel.highestFilledRow < boardModel.topFilledRows.get(i)) {
                boardModel.highestFilledRow = boardModel.topFilledRows.get(i);
            }
        }

        // A column is marked true only when its top tile reaches highestFilledRow. Columns with no
        // entry are marked false.
        for (int i = 0; i < boardModel.cols; i++) {
            if (boardModel.topFilledRows.get(i) != null && boardModel.topFilledRows.get(i) >= boardModel.highestFilledRow) {
                boardModel.columnFillStatus.put(i, true);
            } else {
                boardModel.columnFillStatus.put(i, false);
            }
        }
    }

    /**
     * Builds the match resolver.
     */
    protected void initMatchResolver() {
        matchResolver = new MatchResolver(this);
    }

    protected void initBlastHandler() {
        blastHandler = new BlastAction(this);
    }

    protected void initShuffleHandler() {
        shuffleHandler = new ShuffleAction(this);
    }

    protected void initBoosterHandler() {
        boosterHandler = new BoosterHandler(this);
    }

    protected void initHintHandler() {
        hintHandler = new HintAction(this);
    }

    /**
     * Layers come first, so the model's grids exist before the handlers are built. refreshBoard
     * needs boardModel.elements, which initCellGrid sets.
     */
    protected void initBoard() {
        initAllLayers();
        initHandlers();
        refreshBoard();
    }

    protected void initBoardGroup() {
        // boardGroup is 86 px per cell on each axis. With transform off, scale and rotation on
        // boardGroup are not applied to its children.
        setSize(720.0f, 1280.0f);
        boardGroup = new Group();
        boardGroup.setSize(boardModel.cols * 86.0f, boardModel.rows * 86.0f);
        boardGroup.setTransform(false);
    }

    protected void initHandlers() {
        initInputHandler();
        initMatchResolver();
        initBlastHandler();
        initFillHandler();
        initShuffleHandler();
        initBoosterHandler();
        initHintHandler();
        initResultSaver();
        initHintFinder();
    }

    protected void refreshBoard() {
        updateDropColumns();
        resetCells();
    }

    /**
     * BoardLayers is kept only when it has tiles for layer 1 or layer 2. Otherwise a TileLayer is
     * used, and secondLayerTiles is not set by this method. Both choices are centred on boardGroup
     * and added to it.
     */
    protected void initTargetPanel() {
        BoardLayers panel = new BoardLayers(this);
        if (panel.getTiles(1) != null || panel.getTiles(2) != null) {
            targetPanel = panel;
            boardModel.tiles = targetPanel.getTiles(1);
            boardModel.secondLayerTiles = targetPanel.getTiles(2);
            targetPanel.setPosition(boardGroup.getWidth() / 2 - targetPanel.getWidth() / 2, boardGroup.getHeight() / 2 - targetPanel.getHeight() / 2);
            boardGroup.addActor(targetPanel);
            targetPanel.refreshVisibility();
        } else {
            targetPanel = new TileLayer(this);
            boardModel.tiles = targetPanel.getTiles(1);
            targetPanel.setPosition(boardGroup.getWidth() / 2 - targetPanel.getWidth() / 2, boardGroup.getHeight() / 2 - targetPanel.getHeight() / 2);
            boardGroup.addActor(targetPanel);
            targetPanel.refreshVisibility();
        }
    }

    protected void initCellPanel() {
        cellPanel = new BorderOverlay(this);
        boardModel.edges = cellPanel.getCells();
        cellPanel.setPosition(boardGroup.getWidth() / 2 - cellPanel.getWidth() / 2, boardGroup.getHeight() / 2 - cellPanel.getHeight() / 2);
        boardGroup.addActor(cellPanel);
    }

    protected void initOptionalPanel() {
        // The pipe layer is created only for levels with conveyors, and no field keeps a reference
        // to it.
        if (boardModel.conveyors != null && boardModel.conveyors.size() > 0) {
            PipeFlowLayer groupBg = new PipeFlowLayer(this);
            groupBg.setPosition(boardGroup.getWidth() / 2 - groupBg.getWidth() / 2, boardGroup.getHeight() / 2 - groupBg.getHeight() / 2);
            boardGroup.addActor(groupBg);
        }
    }

    protected void initElementPanel() {
        elementPanel = new GemLayer(this);
        elementPanel.setPosition(boardGroup.getWidth() / 2 - elementPanel.getWidth() / 2, boardGroup.getHeight() / 2 - elementPanel.getHeight() / 2);
        boardGroup.addActor(elementPanel);
    }

    protected void initExtraPanel() {
        extraPanel = new CoveringLayer(this);
        boardModel.floors = extraPanel.getCoverings();
        // The panel stays in the field either way, but it is only added to the scene when it has
        // coverings.
        if (boardModel.floors != null) {
            extraPanel.setPosition(boardGroup.getWidth() / 2 - extraPanel.getWidth() / 2, boardGroup.getHeight() / 2 - extraPanel.getHeight() / 2);
            boardGroup.addActor(extraPanel);
        }
    }

    protected void initForegroundPanel() {
        foregroundPanel = new CoveringGroup(this);
        boardModel.gridOverlays = foregroundPanel.getCoverings();
        if (boardModel.gridOverlays != null) {
            foregroundPanel.setPosition(boardGroup.getWidth() / 2 - foregroundPanel.getWidth() / 2, boardGroup.getHeight() / 2 - foregroundPanel.getHeight() / 2);
            boardGroup.addActor(foregroundPanel);
        }
    }

    protected void layoutBoard() {
        computeBoardOffset();
        // 688 is eight 86 px cells, so an eight-column board is centred in the 720 px width with a
        // 16 px margin. Each unit of offset shifts the board by half a cell: centerOffsetCols = 1
        // gives x = 16 + 43 = 59. y starts at 180 and shifts the same way by rows.
        float x = (getWidth() - 688.0f) / 2 + boardModel.centerOffsetCols * 86.0f / 2;
        float y = 180.0f + boardModel.centerOffsetRows * 86.0f / 2;
        boardGroup.setPosition(x, y);
        addActor(boardGroup);
    }

    /**
     * 是否有新的消除
     */
    public boolean hasMatch(){
        // This is not a pure query. Through tryMatch it clears dirty, runs a fill, and can notify
        // the input handler.
        return tryMatch(null);
    }

    /**
     * 检查是否有通关
     *
     * @return true if the level has a result
     */
    public boolean checkLevelResult() {
        // Returns true for fail, success and reward, and false for any other result. On fail,
        // animating is set, which also stops tryShowHint, and the bonus panel is shown.
        JudgeResult result = LevelJudge.judgeLevel(this.boardModel.goalTracker);
        if (result == JudgeResult.fail) {
            boardModel.animating = true;
            this.context.director.showBonusPanel();
            return true;
        } else if (result == JudgeResult.success) {
            // On success, if hintShown is not set, blastHandler.onBegin is called. Otherwise the
            // result is passed to resultSaver, and the finish is reported through finishLevel.
            this.boardModel.shuffling = true;
            if (!boardModel.hintShown) {
                blastHandler.onBegin();
            } else {
                boardModel.animating = true;
                resultSaver.onEntityEvent(this.context.level.goalTracker);
                finishLevel(true);
            }
            return true;
        } else if (result == JudgeResult.reward) {
            // A reward result marks shuffling, then starts or ends the blast handler depending on
            // hintShown.
            this.boardModel.shuffling=true;
            if (!boardModel.hintShown) {
                blastHandler.onBegin();
            } else {
                blastHandler.onEnd();
            }
            return true;
        }

        return false;
    }

    public void useMove() {
        this.context.passPanel.reduceMoves(1);
    }
}
