/*
 * Builds the under-object actors of a level from its letter grid and works out how many cells each
 * kind covers. The constructor runs three steps in a fixed order. loadObjects creates the actors
 * into a row-major grid and groups them by label; computeSizes sorts each group and records its
 * bounding width and height; placeObjects activates the first actor of each group at that size.
 * Visibility is driven from the board's blocker lookup, and draw paints the collected actors at
 * the layer's offset.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.factory.UnderObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnderObjectLayer extends Actor {

    GameBoard context;
    LevelBoard board;

    /**
     * Indexed [row][col]; it stays null when the level has no under-object data, and cells without
     * an object are null.
     */
    private TileActor[][] objects;
    /**
     * All actors that share a label, in load order until computeSize sorts the list; every list
     * holds at least one actor because it is created on its first add.
     */
    private Map<String, List<TileActor>> objectsByType = new HashMap<>();
    /**
     * Bounding size in cells for each label, filled by computeSizes.
     */
    private Map<String, GridPoint2> sizeByType = new HashMap<>();
    Array<Actor> children = new Array<>();

    /**
     * computeSizes must run before placeObjects: it fills sizeByType, which placeObjects reads
     * without a null check, and its sort moves the top-left actor to index 0 of each list.
     */
    public UnderObjectLayer(GameBoard context) {
        this.context = context;
        this.board = context.boardModel;

        //load objects and create
        loadObjects();

        //compute size for each type of object
        computeSizes();

        //place objects
        placeObjects();
    }

    /**
     * Sorts the list in place by col + row, then takes the first entry as the top-left corner and
     * the last as the bottom-right. An object on cols 3 to 4 and rows 5 to 6 sorts from (3, 5),
     * sum 8, to (4, 6), sum 10, which gives 2 by 2. Collections.sort is stable, so ties keep their
     * row-major load order. The list must not be empty.
     */
    private GridPoint2 computeSize(List<TileActor> list) {
        Collections.sort(list, new Comparator<TileActor>() {
            @Override
            public int compare(TileActor o1, TileActor o2) {
                return o1.col + o1.row - (o2.col + o2.row);
            }
        });

        TileActor topLeft = list.get(0);
        TileActor bottomRight = list.get(list.size() - 1);
        int width = bottomRight.col - topLeft.col + 1;
        int height = bottomRight.row - topLeft.row + 1;
        return new GridPoint2(width, height);
    }

    private TileActor createObject(int col, int row, String letter, GameBoard context) {
        return UnderObjectFactory.createUnderObject(col, row, letter, context);
    }

    private void loadObjects() {
        LevelDataDefinition levelData = board.levelData;
        int cols = board.cols;
        int rows = board.rows;
        String[][] objectLayer = levelData.getUnderObjectsData();
        if (objectLayer != null) {
            objects = new TileActor[rows][];
            for (int row = 0; row < rows; row++) {
                //每一行有多少列？
                objects[row] = new TileActor[cols];
                String[] gridLetters = objectLayer[row];
                // Columns follow the length of each data row, so a short row leaves its trailing
                // cells null.
                for (int col = 0; col < gridLetters.length; col++) {
                    TileActor object = createObject(col, row, gridLetters[col], context);
                    if (object != null) {
                        objects[row][col] = object;
                        addChild(object);

                        // Every cell with the same label joins one group and is sized as part of
                        // one object, wherever it lies on the grid.
                        List<TileActor> objectList = objectsByType.get(object.label);
                        if (objectList == null) {
                            objectList = new ArrayList<TileActor>();
                            objectsByType.put(object.label, objectList);
                        }
                        objectList.add(object);
                    }
                }//end for
            }//end for
        }
        // Size and touchability are set even when the level has no under-object data.
        setSize(cols * 86.0F, rows * 86.0F);
        setTouchable(Touchable.disabled);
    }

    private void placeObjects() {
        for (String type : objectsByType.keySet()) {
            List<TileActor> list = objectsByType.get(type);
            TileActor topLeft = list.get(0);
            GridPoint2 size = sizeByType.get(type);
            // Only the first actor of each group, the top-left one after sorting, is activated,
            // with the group's size in units: a 2 by 2 object gets 172 by 172.
            topLeft.setActive(true, size.x * 86.0F, size.y * 86.0F);
        }
    }

    private void computeSizes() {
        for (String type : objectsByType.keySet()) {
            List<TileActor> list = objectsByType.get(type);
            if (null != list && list.size() > 0) {
                GridPoint2 size = computeSize(list);
                sizeByType.put(type, size);
            }
        }
    }

    public GridPoint2 getSize(String type) {
        return sizeByType.get(type);
    }

    public TileActor getObject(int col, int row) {
        return objects[row][col];
    }

    public void addChild(Actor child) {
        children.add(child);
    }

    public TileActor[][] getObjects() {
        return objects;
    }

    /**
     * After construction this returns the top-left actor of the label, or null for an unknown
     * label.
     */
    public TileActor getFirstObject(String type) {
        List<TileActor> list = objectsByType.get(type);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Reads blockers from the board model rather than from this layer's grid. A blocker is shown
     * when currentCol <= col < visibleCols and currentRow <= row < visibleRows, so with currentRow
     * 2 and visibleRows 9 only rows 2 to 8 show.
     */
    public void refreshVisibility() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                TileActor blocker = board.getBlocker(col, row);
                if (blocker != null) {
                    if (blocker.col >= board.currentCol && blocker.col < board.visibleCols &&
                            blocker.row >= board.currentRow && blocker.row < board.visibleRows) {
                        blocker.setVisible(true);
                    } else {
                        blocker.setVisible(false);
                    }
                }
            }
        }
    }


    /**
     * Shows every blocker whatever the visible window, reversing what refreshVisibility hid.
     */
    public void showAllObjects() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                TileActor blocker = board.getBlocker(col, row);
                if (blocker != null) {
                    blocker.setVisible(true);
                }
            }
        }
    }

    /**
     * Actors keep layer-local positions; the layer's x and y are added only for the draw call and
     * then taken off again.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        //draw children actors
        for (Actor actor : children) {
            if (actor.isVisible()) {
                float oldX = actor.getX();
                float oldY = actor.getY();
                actor.setX(getX() + oldX);
                actor.setY(getY() + oldY);
                actor.draw(batch, parentAlpha);
                actor.setX(oldX);
                actor.setY(oldY);
            }
        }
    }
}
