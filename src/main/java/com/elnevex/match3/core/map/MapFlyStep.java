/*
 * Play controller for map-collecting levels. Whenever a changed cell has variant 1, it records the
 * map piece under that cell in the screen's shared cellsByType map, grouped by the piece's label.
 * Once a label has as many recorded pieces as its width times height and a findMaps target is
 * still open, the pieces are hidden and their blockers cleared. The target's progress then rises
 * by one, and an image of the whole map flies to the target panel. When the flight ends, the
 * target is given the map type and its panel cell is hit; regular cell handling in the superclass
 * follows every change.
 */
package com.elnevex.match3.core.map;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.MotionUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.enums.UnderObjectType;
import com.elnevex.match3.core.target.MapTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFlyStep extends PlayController {
    public MapFlyStep(GameBoard game) {
        super(game);
    }

    private void flyToTop(final UnderObjectType objectType
            , TileActor actor, GridPoint2 size, final int targetIndex) {
        MapScreen screen = (MapScreen) game;
        Vector2 start = game.toStageCoordinates(actor.col, actor.row);
        Vector2 dest = game.context.passPanel.getElementPosition(targetIndex);
        float duration = MotionUtils.getDuration(
                start.x, start.y, dest.x, dest.y, 600);
        // Clamps the flight time into [0.5, 0.75]: 0.3 becomes 0.5, 1.2 becomes 0.75, and 0.6 is
        // kept.
        duration = (duration < 0.5f ? 0.5f : (duration > 0.75f ? 0.75f : duration));
        final int CELL_SIZE = 86;
        Image image = ActorUtils.createImage(objectType.imageName);
        // The image spans the whole map, so a 2x1 map starts at 172 by 86.
        image.setSize(CELL_SIZE * size.x, CELL_SIZE * size.y);
        ActorUtils.centerOrigin(image);
        image.setPosition(start.x, start.y);
        screen.context.effectLayer.addActor(image);

        Runnable done = new Runnable() {
            @Override
            public void run() {
                // Runs when the flight ends. The map type is stored on the target before
                // hitCell, so the refresh sees it.
                MapTarget mt = (MapTarget) game.context.passPanel.findElementById(targetIndex);
                // When no element is found, only hitCell runs.
                if(mt!=null) {
                    mt.underObjectType = objectType;
                }
                game.context.passPanel.hitCell(targetIndex, 1);
            }
        };
        String animationName = "MapFlyTop";
        float targetWidth = 0;
        float targetHeight = 0;
        Map<String, Object> params = new HashMap<>();
        // Each map type sets the target box size and the final rotation entries: map3 and map6
        // turn by -90 over 0.2, and the rest don't turn. Any other type leaves the box at 0 by 0,
        // so both scale ratios become 0.
        if (objectType == UnderObjectType.map1) {
            targetWidth = 40;
            targetHeight = 40;
            params.put("rb.rotation", 0);
            params.put("rb.duration", 0);
        } else if (objectType == UnderObjectType.map2) {
            targetWidth = 40;
            targetHeight = 80;
            params.put("rb.rotation", 0);
            params.put("rb.duration", 0);
        } else if (objectType == UnderObjectType.map3) {
            targetWidth = 40;
            targetHeight = 80;
            params.put("rb.rotation", -90);
            params.put("rb.duration", 0.2f);
        } else if (objectType == UnderObjectType.map4) {
            targetWidth = 80;
            targetHeight = 80;
            params.put("rb.rotation", 0);
            params.put("rb.duration", 0);
        } else if (objectType == UnderObjectType.map5) {
            targetWidth = 120;
            targetHeight = 80;
            params.put("rb.rotation", 0);
            params.put("rb.duration", 0);
        } else if (objectType == UnderObjectType.map6) {
            targetWidth = 120;
            targetHeight = 80;
            params.put("rb.rotation", -90);
            params.put("rb.duration", 0.2f);
        }
        // Scale that shrinks the image to the target box: a 172-wide image aimed at a 40-wide box
        // gives 40 / 172 ≈ 0.23.
        float ratioX = targetWidth / image.getWidth();
        float ratioY = targetHeight / image.getHeight();
        // The end position is dest shifted left and down by half the target box.
        params.put("bmt.x",dest.x - targetWidth / 2);
        params.put("bmt.y",dest.y - targetHeight / 2);
        params.put("bmt.duration", duration);
        params.put("st.scaleX", ratioX);
        params.put("st.scaleY", ratioY);
        params.put("st.duration", duration);
        params.put("rb2.duration", duration);
        params.put("r.runnable", done);
        DialogAnimator.animate(image, animationName, params);

        SoundPlayer.play("sound.map.find");
    }

    /**
     * Cells with no map piece under them are ignored.
     */
    private void collectMapCells(GridTile cell) {
        int x = cell.column;
        int y = cell.row;
        MapScreen screen = (MapScreen) game;
        TileActor mapCell = screen.mapView.getObject(x, y);
        if (mapCell != null) {
            UnderObjectType objectType = mapCell.getUnderObject();
            String objectId = mapCell.getLabel();
            TileActor firstCell = screen.mapView.getFirstObject(objectId);
            // Keys are map labels, and each list is created on first use. The lists live on the
            // screen, so counts carry over between calls.
            List<TileActor> cellsById = screen.cellsByType.get(objectId);
            if (cellsById == null) {
                cellsById = new ArrayList<>();
                screen.cellsByType.put(objectId, cellsById);
            }
            cellsById.add(mapCell);

            GridPoint2 size = screen.mapView.getSize(objectId);
            // A map is complete when its count reaches width times height, so a 2x2 map needs 4
            // recorded pieces. firstCell is where the flight starts.
            if (cellsById.size() >= size.x * size.y && firstCell != null) {
                int targetIndex = game.context.passPanel.getUnfinishedTargetIndex(PassConditionType.findMaps.type);
                // Only a positive index counts. With 0 or less, the pieces stay recorded and
                // visible.
                if (targetIndex > 0) {
                    for (TileActor mapActor : cellsById) {
                        mapActor.setVisible(false);
                        // Removes each piece from the model's blocker grid at its column and row.
                        model.setBlocker(mapActor.col, mapActor.row, null);
                    }
                    // Progress is added at once, before the flight; the panel hit happens later,
                    // in done.
                    game.context.passPanel.addElementProgress(targetIndex, 1);
                    flyToTop(objectType, firstCell, size, targetIndex);
                }
            }
        }
    }

    @Override
    public void onCellChanged(GridTile cell) {
        // Only variant 1 cells can uncover map pieces. The superclass call runs for every cell,
        // after collection.
        if (cell.variant == 1) {
            collectMapCells(cell);
        }
        super.onCellChanged(cell);
    }
}
