/*
 * Draws the board background for a level: one BackgroundCell per grid position, read from the
 * level's element data, plus a set of frame images around the playable cells. Cells live in a map
 * keyed "column,row" and are built once in the constructor. The frame images are rebuilt by
 * rebuildFrames whenever showAll or showInRegion switches between the full board and the current
 * visible rectangle. Nothing here attaches the cells or the frame images to a parent: draw paints
 * them itself, shifted by this actor's position, and act advances the animated frame images. Every
 * grid cell here is 86 pixels square.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.BackgroundCell;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.factory.BlankPipeFactory;

import java.util.HashMap;
import java.util.Map;

public class BorderOverlay extends Actor {
    /**
     * Every image made by the last rebuildFrames call, in the order they are drawn; cleared and
     * refilled on each rebuild.
     */
    Array<Actor> borderImages = new Array<Actor>();
    /**
     * Subset of borderImages that carry actions (pulsing drop markers and skip arrows); act ticks
     * only these.
     */
    Array<Actor> animatedImages = new Array<Actor>();
    private GameBoard context;
    /** 游戏面板的一些数据 */
    private LevelBoard levelData;
    /** 单元格的集合 */
    private Map<String, BackgroundCell> cells;

    public BorderOverlay(GameBoard context) {
        this.context = context;
        this.levelData = context.boardModel;
        this.cells = new HashMap<String, BackgroundCell>();
        setTouchable(Touchable.disabled);
        // Board size in pixels, e.g. 9 columns by 10 rows gives 774 by 860.
        setSize(levelData.cols * 86.0F, levelData.rows * 86.0F);
        // Cells must exist before rebuildFrames, which looks each one up by key; the first build
        // frames the whole board.
        createCells();
        rebuildFrames(true);
    }

    /**
     * 创建一个单元格
     */
    private BackgroundCell createCell(int col, int row, String type) {
        return BlankPipeFactory.createBlankOrPipe(col, row, type, context);
    }

    /**
     * 重建边框
     *
     * @param all 是否将全部的cell加入边框。
     */
    private void rebuildFrames(boolean all) {
        //清除边框
        if (borderImages.size > 0) {
            // Each old image is detached from any parent before the lists are cleared, so a
            // rebuild leaves no stale frames behind.
            for (Actor borderImage : borderImages) {
                borderImage.remove();
            }
            borderImages.clear();
            animatedImages.clear();
        }

        // In regional mode the ranges run from currentCol/currentRow up to but not including
        // visibleCols/visibleRows, so the visible fields act as end indices, not counts; with all
        // set, the whole grid is covered.
        int startColumn = all ? 0 : levelData.currentCol;
        int lastColumn = all ? levelData.cols : levelData.visibleCols;

        int startRow = all ? 0 : levelData.currentRow;
        int lastRow = all ? levelData.rows : levelData.visibleRows;

        //边框与外四角
        for (int i = startRow; i < lastRow; i++) {
            for (int j = startColumn; j < lastColumn; j++) {
                // The flags are read without a null check, so every position in the range is
                // expected to have a cell in the map.
                BackgroundCell cell = cells.get(j + "," + i);
                // Edges and outer corners are drawn only around non-blank cells; blank cells get
                // inner corners in the second pass.
                if (cell.blank) {
                    continue;
                }

                //1.边框
                // Rows grow upward on screen, while BackgroundCell's "top" flags test row - 1 and its
                // "bottom" flags row + 1. A frame above the cell therefore reads the bottom flags,
                // and one below it the top flags (the same for the corners).
                if (cell.bottomBlocked) {
                    // Strips are 86 by 14: one cell long and 14 pixels thick, placed just outside
                    // the cell's edge.
                    Image top = ActorUtils.createImage("elements/frameBoarder");
                    top.setSize(86, 14);
                    top.setPosition(cell.getX(), cell.getY() + cell.getHeight());
                    borderImages.add(top);
                }
                if (cell.topBlocked) {
                    Image down = ActorUtils.createFlippedImage("elements/frameBoarder", false, true);
                    down.setSize(86, 14);
                    down.setPosition(cell.getX(), cell.getY() - down.getHeight());
                    borderImages.add(down);
                }
                if (cell.leftBlocked) {
                    Image left = ActorUtils.createImage("elements/frameBoarder");
                    left.setSize(86, 14);
                    // Rotated 90 degrees about its bottom-left corner and anchored at the cell's
                    // bottom-left, the strip lies along the left edge outside the cell; the right
                    // strip, rotated -90, is anchored at the cell's top-right corner instead.
                    left.setRotation(90);
                    left.setPosition(cell.getX(), cell.getY());
                    borderImages.add(left);
                }
                if (cell.rightBlocked) {
                    Image right = ActorUtils.createImage("elements/frameBoarder");
                    right.setSize(86, 14);
                    right.setRotation(-90);
                    right.setPosition(cell.getX() + cell.getWidth(), cell.getY() + cell.getHeight());
                    borderImages.add(right);
                }

                //外四角
                if (cell.leftBlocked && cell.bottomBlocked && cell.bottomLeftBlocked) {
                    Image leftTop = ActorUtils.createFlippedImage("elements/outCorner", true, false);
                    leftTop.setSize(14, 14);
                    leftTop.setPosition(cell.getX() - leftTop.getWidth(), cell.getY() + cell.getHeight());
                    borderImages.add(leftTop);
                }
                if (cell.rightBlocked && cell.bottomBlocked && cell.bottomRightBlocked) {
                    Image rightTop = ActorUtils.createImage("elements/outCorner");
                    rightTop.setSize(14, 14);
                    rightTop.setPosition(cell.getX() + cell.getWidth(), cell.getY() + cell.getHeight());
                    borderImages.add(rightTop);
                }
                if (cell.leftBlocked && cell.topBlocked && cell.topLeftBlocked) {
                    Image leftBottom = ActorUtils.createFlippedImage("elements/outCorner", true, true);
                    leftBottom.setSize(14, 14);
                    leftBottom.setPosition(cell.getX() - leftBottom.getWidth(), cell.getY() - leftBottom.getHeight());
                    borderImages.add(leftBottom);
                }
                if (cell.rightBlocked && cell.topBlocked && cell.topRightBlocked) {
                    Image rightBottom = ActorUtils.createFlippedImage("elements/outCorner", false, true);
                    rightBottom.setSize(14, 14);
                    rightBottom.setPosition(cell.getX() + cell.getWidth(), cell.getY() - rightBottom.getHeight());
                    borderImages.add(rightBottom);
                }
            }
        }

        //内四角
        for (int i = startRow; i < lastRow; i++) {
            for (int j = startColumn; j < lastColumn; j++) {
                // Second pass over the same range, for blank cells only.
                BackgroundCell cell = cells.get(j + "," + i);
                if (!cell.blank) {
                    continue;
                }
                // A 14 by 14 inner corner goes inside the blank cell's corner when neither flag
                // for the two sides meeting there is set; the flip arguments turn one texture to
                // face each of the four corners.
                if (!(cell.leftBlocked || cell.bottomBlocked)) {
                    Image leftTop = ActorUtils.createFlippedImage("elements/inCorner", false, true);
                    leftTop.setSize(14, 14);
                    // For a cell at (172, 258) this piece sits at (172, 330), its top touching the
                    // cell's top edge at 344.
                    leftTop.setPosition(cell.getX(), cell.getY() + cell.getHeight() - leftTop.getHeight());
                    borderImages.add(leftTop);
                }

                if (!(cell.rightBlocked || cell.bottomBlocked)) {
                    Image rightTop = ActorUtils.createFlippedImage("elements/inCorner", true, true);
                    rightTop.setSize(14, 14);
                    rightTop.setPosition(cell.getX() + cell.getWidth() - rightTop.getWidth(), cell.getY() + cell.getHeight() - rightTop.getHeight());
                    borderImages.add(rightTop);
                }
                if (!(cell.leftBlocked || cell.topBlocked)) {
                    Image leftBottom = ActorUtils.createImage("elements/inCorner");
                    leftBottom.setSize(14, 14);
                    leftBottom.setPosition(cell.getX(), cell.getY());
                    borderImages.add(leftBottom);
                }
                if (!(cell.rightBlocked || cell.topBlocked)) {
                    Image rightBottom = ActorUtils.createFlippedImage("elements/inCorner", true, false);
                    rightBottom.setSize(14, 14);
                    rightBottom.setPosition(cell.getX() + cell.getWidth() - rightBottom.getWidth(), cell.getY());
                    borderImages.add(rightBottom);
                }

            }
        }

        //穿越掉落标记
        String[][] dropOthers = levelData.levelData.getDropOthers();
        if (dropOthers != null) {
            for (int i = startRow; i < lastRow; i++) {
                for (int j = startColumn; j < lastColumn; j++) {
                    BackgroundCell cell = cells.get(j + "," + i);
                    String dropOther = dropOthers[i][j];
                    Image image = null;
                    if ("B_UP".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughH", 86, 30);
                        // getY(Align.top) is the top edge, so the 30-pixel strip is centred on
                        // the cell's top side. B_DOWN and T_UP centre it on the bottom side
                        // instead.
                        image.setPosition(cell.getX(), cell.getY(Align.top) + 15 - 30);
                    } else if ("B_DOWN".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughH", 86, 30);
                        // With the cell at y 172 the strip runs from 157 to 187, centred on the
                        // bottom edge.
                        image.setPosition(cell.getX(), cell.getY() - 15);
                    } else if ("B_LEFT".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughV", 30, 86);
                        // Vertical strips are 30 by 86; starting 15 pixels left of the cell's x
                        // makes the strip straddle its left edge.
                        image.setPosition(cell.getX() - 15, cell.getY());
                    } else if ("B_RIGHT".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughV", 30, 86);
                        // getX(Align.right) is the right edge, so the 30-pixel strip is
                        // centred on the cell's right side.
                        image.setPosition(cell.getX(Align.right) + 15 - 30, cell.getY());
                    } else if ("T_UP".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughH", 86, 30);
                        image.setPosition(cell.getX(), cell.getY() - 15);
                    } else if ("T_DOWN".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughH", 86, 30);
                        // The T codes mirror the B codes: T_DOWN takes the top edge, T_LEFT the
                        // right edge and T_RIGHT the left edge.
                        image.setPosition(cell.getX(), cell.getY(Align.top) + 15 - 30);
                    } else if ("T_LEFT".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughV", 30, 86);
                        image.setPosition(cell.getX(Align.right) + 15 - 30, cell.getY());
                    } else if ("T_RIGHT".equals(dropOther)) {
                        image = ActorUtils.createSizedImage("game/directThroughV", 30, 86);
                        image.setPosition(cell.getX() - 15, cell.getY());
                    }
                    if (image != null) {
                        // Centre origin so the pulse scales the strip about its middle instead of
                        // its bottom-left corner.
                        image.setOrigin(Align.center);
                        borderImages.add(image);
                        animatedImages.add(image);
                        // Endless pulse: shrink to 80% over two seconds, then grow back over two;
                        // the action advances only through act below.
                        image.addAction(Actions.forever(
                                Actions.sequence(
                                        Actions.scaleTo(0.8f, 0.8f, 2),
                                        Actions.scaleTo(1f, 1f, 2)
                                )
                        ));
                    }
                }
            }
        }


        // Skip arrows are shown only in regional mode.
        if (all) {
            return;
        }
        //向下跳过箭头
        if (levelData.rows > 8 && levelData.currentRow > 0) {
            for (int i = startColumn; i < lastColumn; i++) {
                // Looked up with a null check, so a missing or blank cell simply gets no arrow.
                BackgroundCell cell = cells.get(i + "," + levelData.currentRow);
                if (cell != null && !cell.blank) {
                    Image directDown = ActorUtils.createSizedImage("game/directDown", 86, 86);
                    directDown.setPosition(cell.getX(Align.center), cell.getY(Align.center) - 70, Align.center);
                    directDown.setTouchable(Touchable.disabled);
                    borderImages.add(directDown);
                    animatedImages.add(directDown);
                    DialogAnimator.play(directDown, "GameDirectDown");
                }
            }
        }
        //向左跳过箭头
        if (levelData.cols > 8 && levelData.currentCol > 0) {
            for (int i = startRow; i < lastRow; i++) {
                BackgroundCell cell = cells.get(levelData.currentCol + "," + i);
                if (cell != null && !cell.blank) {
                    Image directLeft = ActorUtils.createSizedImage("game/directLeft", 86, 86);
                    directLeft.setPosition(cell.getX(Align.center) - 50, cell.getY(Align.center), Align.center);
                    directLeft.setTouchable(Touchable.disabled);
                    borderImages.add(directLeft);
                    animatedImages.add(directLeft);
                    DialogAnimator.play(directLeft, "GameDirectLeft");
                }
            }
        }
    }

    /**
     * 根据关卡数据创建单元格。
     */
    private void createCells() {
        // Rows are counted from levelData.rows but columns from each row's own length, so the grid
        // may be ragged; keys are "column,row", e.g. column 3 of row 5 is "3,5".
        String[][] elementsData = levelData.levelData.getElementsData();
        for (int i = 0; i < levelData.rows; i++) {
            String[] row = elementsData[i];
            for (int j = 0; j < row.length; j++) {
                String type = row[j];
                BackgroundCell cell = createCell(j, i, type);
                cells.put(j + "," + i, cell);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect what this overlay draws.
     */
    public Map<String, BackgroundCell> getCells() {
        return cells;
    }

    @Override
    public void act(float delta) {
        // Nothing here attaches the frame images to a parent, so their actions advance only
        // through this loop.
        super.act(delta);
        int size = animatedImages.size;
        for (int i = 0; i < size; i++) {
            animatedImages.get(i).act(delta);
        }
    }

    public void showAll() {
        for (int i = 0; i < levelData.rows; i++) {
            for (int j = 0; j < levelData.cols; j++) {
                BackgroundCell cell = cells.get(j + "," + i);
                if (cell != null) {
                    // updateNeighbors runs on every cell before the frames are rebuilt from the
                    // cells' flags.
                    cell.updateNeighbors(true);
                    cell.setVisible(true);
                }
            }
        }
        rebuildFrames(true);
    }

    public void showInRegion() {
        for (int i = 0; i < levelData.rows; i++) {
            for (int j = 0; j < levelData.cols; j++) {
                BackgroundCell cell = cells.get(j + "," + i);
                if (cell != null) {
                    cell.updateNeighbors(false);
                    //只显示矩形可见区域
                    if (cell.column >= levelData.currentCol && cell.column < levelData.visibleCols && cell.row >= levelData.currentRow && cell.row < levelData.visibleRows) {
                        cell.setVisible(true);
                    } else {
                        cell.setVisible(false);
                    }

                }
            }
        }
        rebuildFrames(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        //绘制cells
        for (String k : cells.keySet()) {
            BackgroundCell cell = cells.get(k);
            // A cell is drawn when its row is inside the visible row range, or on any row while
            // the level is paused, and it must itself be visible; columns are not tested here,
            // only through isVisible.
            if (cell != null && (cell.row >= levelData.currentRow && cell.row < levelData.visibleRows || levelData.paused)) {
                if (cell.isVisible()) {
                    float x = cell.getX();
                    float y = cell.getY();
                    // Stored positions are local to this overlay; they are shifted by the
                    // overlay's position only for the draw call and restored afterwards.
                    cell.setX(getX() + x);
                    cell.setY(getY() + y);
                    cell.draw(batch, parentAlpha);
                    cell.setX(x);
                    cell.setY(y);
                }
            }
        }

        //绘制边框
        for (Actor borderOverlay : borderImages) {
            if (borderOverlay.isVisible()) {
                float x = borderOverlay.getX();
                float y = borderOverlay.getY();
                borderOverlay.setX(getX() + x);
                borderOverlay.setY(getY() + y);
                borderOverlay.draw(batch, parentAlpha);
                borderOverlay.setX(x);
                borderOverlay.setY(y);
            }
        }
    }
}
