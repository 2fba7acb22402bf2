/*
 * Keeps the level's HintHelper in step with the board lifecycle. onStart creates and attaches the
 * helper when the level supports hints, onStop shows it again or hides it depending on whether it
 * still has a target, and onReset locks newly spawned tiles and refreshes it. The helper is shared
 * through board.hintHelper, so onStop and onReset do nothing until onStart has stored one.
 */
package com.elnevex.match3.core.action;

import com.badlogic.gdx.math.GridPoint2;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.listener.LifecycleListener;
import com.elnevex.match3.help.HintHelper;

import java.util.List;

/**
 * Create a Hint
 */
public class HintAction implements LifecycleListener {

    public GameBoard game;
    public LevelBoard board;

    public HintAction(GameBoard game) {
        this.game = game;
        this.board = game.boardModel;
    }


    /**
     * The helper is stored in board.hintHelper so that onStop and onReset can reach it. Cells
     * are highlighted only when the helper has a target.
     */
    @Override
    public void onStart() {
        if (HintHelper.isAvailable(this.board.goalTracker.getLevel())) {
            HintHelper hintHelper = new HintHelper(board.goalTracker.getLevel());
            this.board.hintHelper = hintHelper;
            game.boardGroup.addActor(hintHelper);
            if (hintHelper.hasTarget()) {
                List<GridPoint2> list = hintHelper.getTargetCells();
                if (list != null) {
                    game.highlightCells(list);
                }
                hintHelper.show();
            }
        }
    }

    @Override
    public void onStop() {
        // With a target, the cells are highlighted again and the helper is shown; with none, it is
        // hidden.
        HintHelper hintHelper = this.board.hintHelper;
        if (hintHelper != null) {
            if (hintHelper.hasTarget()) {
                List<GridPoint2> p = hintHelper.getTargetCells();
                if (p != null) {
                    game.highlightCells(p);
                }
                hintHelper.show();
            } else {
                hintHelper.hide();
            }
        }
    }

    @Override
    public void onReset() {
        if (this.board.hintHelper != null) {
            // Spawned tiles are made unselectable before the refresh, and a refresh happens only
            // when there are such tiles.
            if (this.board.spawnedElements.size() > 0) {
                for (Tile t : this.board.spawnedElements) {
                    t.setSelectable(false);
                }
                this.board.hintHelper.refresh();
            }
            // The list is cleared only when a helper exists; without one, spawnedElements is left
            // as it is.
            this.board.spawnedElements.clear();
        }
    }
}
