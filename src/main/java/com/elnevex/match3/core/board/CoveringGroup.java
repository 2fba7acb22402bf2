/*
 * Shows a dynamic covering actor on each cell whose entry in the level data's getdCoveringsData
 * grid is non-null. Each actor is kept in a [row][col] grid and added as a child, so the Group
 * draws it. The group has no transform, ignores touch, and is 86 units per cell. Visibility
 * methods do not read this grid: they work on the actors the level returns from getGridOverlay,
 * either checking them against the level's view window or showing all of them.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elnevex.match3.core.DynamicCoveringActor;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.board2.GameBoard;

public class CoveringGroup extends Group {
    public LevelBoard level;
    public DynamicCoveringActor[][] coverings;
    public GameBoard context;

    public CoveringGroup(GameBoard context) {
        this.context = context;
        this.level = context.boardModel;
        setTransform(false);
        this.setTouchable(Touchable.disabled);
        // Each cell is 86 units square, so a board of 9 columns and 8 rows gives a group of 774 by
        // 688.
        this.setSize(level.cols * 86.0F, level.rows * 86.0F);
        createCoverings();
    }

    private DynamicCoveringActor createCovering(int col, int row, String coveringCode) {
        // Any non-null code yields an actor, even an empty string. The code's content is not used
        // beyond this null check.
        if (coveringCode != null) {
            return new DynamicCoveringActor(col, row, context);
        }
        return null;
    }

    private void createCoverings() {
        String[][] coverings_data = context.boardModel.levelData.getdCoveringsData();
        // When there is no covering data, coverings stays null and getCoverings returns null.
        if (coverings_data != null) {
            this.coverings = new DynamicCoveringActor[level.rows][];
            for (int row = 0; row < level.rows; ++row) {
                this.coverings[row] = new DynamicCoveringActor[level.cols];
                // Each row array spans every column, but only the first rowData.length cells can
                // be filled. Any cells past that stay null.
                String[] rowData = coverings_data[row];
                for (int col = 0; col < rowData.length; ++col) {
                    DynamicCoveringActor cov = this.createCovering(col, row, rowData[col]);
                    if (cov != null) {
                        this.coverings[row][col] = cov;
                        this.addActor(cov);
                    }
                }
            }
        }
    }

    public DynamicCoveringActor addCovering(int col, int row) {
        // Passing an empty string always produces an actor. The grid slot is overwritten, and an
        // actor already there is not removed from the group.
        DynamicCoveringActor dca = createCovering(col, row, "");
        this.coverings[row][col] = dca;
        addActor(dca);
        return dca;
    }

    public DynamicCoveringActor[][] getCoverings() {
        return this.coverings;
    }

    public void updateVisibility() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                DynamicCoveringActor c = this.level.getGridOverlay(col, row);
                if (c != null) {
                    // An overlay is visible only when its column is in [currentCol, visibleCols)
                    // and its row is in [currentRow, visibleRows). For example, currentCol 2 and
                    // visibleCols 9 show columns 2 through 8.
                    if (c.column >= level.currentCol && c.column < level.visibleCols && c.row >= level.currentRow && c.row < level.visibleRows) {
                        c.setVisible(true);
                    } else {
                        c.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Makes every overlay the level reports visible, ignoring the view window.
     */
    public void showAll() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                DynamicCoveringActor c = this.level.getGridOverlay(col, row);
                if (c != null) {
                    c.setVisible(true);
                }
            }
        }
    }
}
