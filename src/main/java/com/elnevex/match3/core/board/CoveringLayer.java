/*
 * Holds a static covering actor for each cell whose code in getCoveringsData is non-null, and
 * keeps each one in both a [row][col] grid and a flat overlay list. The layer is a plain Actor
 * with no children, so it draws the overlays itself in list order. For each draw it shifts an
 * overlay by the layer's own position and then restores it, which keeps overlay coordinates
 * relative to the layer. Visibility methods act on the actors the level returns from getFloor, not
 * on this grid. The layer ignores touch and is 86 units per cell.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.CoveringActor;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.board2.GameBoard;

/**
 * 覆盖层
 */
public class CoveringLayer extends Actor {
    public LevelBoard level;
    public CoveringActor[][] coverings;
    /**
     * Sets the draw order: only actors in this list are drawn, and addOverlay and removeOverlay
     * edit it.
     */
    Array<Actor> overlays = new Array<Actor>();
    public GameBoard context;

    public CoveringLayer(GameBoard context) {
        this.context = context;
        this.level = context.boardModel;
        this.setTouchable(Touchable.disabled);
        this.setSize(level.cols * 86.0F, level.rows * 86.0F);
        createCoverings();
    }

    private CoveringActor createCovering(int col, int row, String coveringCode) {
        if (coveringCode != null) {
            return new CoveringActor(col, row, context);
        }
        return null;
    }

    private void createCoverings() {
        String[][] coveringsData = context.boardModel.levelData.getCoveringsData();
        // With no covering data, coverings stays null, but the overlay list can still be filled
        // later through addOverlay.
        if (coveringsData != null) {
            this.coverings = new CoveringActor[level.rows][];
            for (int row = 0; row < level.rows; ++row) {
                this.coverings[row] = new CoveringActor[level.cols];
                String[] rowData = coveringsData[row];
                // Only the first rowData.length cells of each row are read, and the remaining
                // slots stay null.
                for (int col = 0; col < rowData.length; ++col) {
                    CoveringActor floor = this.createCovering(col, row, rowData[col]);
                    if (floor != null) {
                        this.coverings[row][col] = floor;
                        this.addOverlay(floor);
                    }
                }
            }
        }
    }

    /**
     * Overlays are not scene2d children, so nothing here passes act calls on to them. The layer
     * only draws them.
     */
    public void addOverlay(Actor overlay) {
        this.overlays.add(overlay);
    }

    public CoveringActor[][] getCoverings() {
        return this.coverings;
    }

    public void updateVisibility() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                CoveringActor c = this.level.getFloor(col, row);
                if (c != null) {
                    // A covering is visible only when its column is in [currentCol, visibleCols)
                    // and its row is in [currentRow, visibleRows).
                    if (c.column >= level.currentCol && c.column < level.visibleCols && c.row >= level.currentRow && c.row < level.visibleRows) {
                        c.setVisible(true);
                    } else {
                        c.setVisible(false);
                    }
                }
            }
        }
    }

    public void removeOverlay(Actor overlay) {
        // removeValue with identity false compares with equals and removes only the first match.
        // An actor that is not in the list is ignored.
        this.overlays.removeValue(overlay, false);
    }

    public void showAll() {
        for (int row = 0; row < level.rows; ++row) {
            for (int col = 0; col < level.cols; ++col) {
                CoveringActor c = this.level.getFloor(col, row);
                if (c != null) {
                    c.setVisible(true);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // For example, a layer at (100, 50) and an overlay at (86, 0) draw the overlay at (186,
        // 50), then move it back to (86, 0). The restore stops offsets from building up across
        // frames. Hidden overlays are skipped, and parentAlpha is passed on unchanged.
        for (Actor overlay : this.overlays) {
            if (overlay.isVisible()) {
                float dx = overlay.getX();
                float dy = overlay.getY();
                overlay.setX(this.getX() + dx);
                overlay.setY(this.getY() + dy);
                overlay.draw(batch, parentAlpha);
                overlay.setX(dx);
                overlay.setY(dy);
            }
        }
    }
}
