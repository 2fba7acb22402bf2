/*
 * Keeps gem tiles in two stacked groups of the inherited layer: moving ones in a front group drawn
 * above the rest, settled ones in a back group. addAllElements creates both groups and then fills
 * them from the elements grid, and addElement works only once the groups exist.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.board2.GameBoard;

public class GemLayer extends ElementLayer {
    Group backGroup;
    Group frontGroup;

    public GemLayer(GameBoard matchGame) {
        super(matchGame);
    }


    private void addAllCells() {
        // Rows are added from the highest index down to 0, so within a group lower rows are drawn
        // later, over higher ones.
        for (int i = level.rows - 1; i >= 0; i--) {
            for (int j = 0; j < level.cols; j++) {
                Tile element = elements[i][j];
                if (element != null) {
                    addElement(element);
                }
            }
        }
    }

    @Override public void addElement(Tile element) {
        if (element.isFalling())
            frontGroup.addActor(element);
        else
            backGroup.addActor(element);
    }

    @Override
    protected void addAllElements() {
        backGroup = new Group();
        backGroup.setTransform(false);
        backGroup.setSize(level.cols * 86.0F, level.rows * 86.0F);

        frontGroup = new Group();
        frontGroup.setTransform(false);
        frontGroup.setTouchable(Touchable.childrenOnly);

        addAllCells();
        addActor(backGroup);
        addActor(frontGroup);
    }
}
