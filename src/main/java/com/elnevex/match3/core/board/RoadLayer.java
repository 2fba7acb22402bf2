/*
 * Builds one image per road cell of the board model and draws those images itself at the layer's
 * position, outside the scene2d child tree. The constructor reads board.roads, and for each
 * position placeRoad looks up a second cell with findCellAt. It then asks roadSpecFor which
 * texture, rotation and flips fit the pair of directions, and stores the resulting Image in
 * children. draw offsets each stored image by the layer's own position only for the duration of
 * the call.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.entity.CellData;
import com.elnevex.match3.core.board2.GameBoard;

import java.util.Map;
import java.util.Set;

/**
 * 道路层，负责管理所有道路Actor, 依赖页面数据context。
 *
 */
public class RoadLayer extends Actor {
    /**
     * Images kept here are not scene2d children, so only the draw method below paints them, and
     * since act is not overridden here they never run their own actions.
     */
    Array<Actor> children = new Array<>();

    /**
     * How one road cell is drawn: a texture region name, a rotation in degrees and the mirror
     * flags passed to the image factory.
     */
    class RoadSpec {
        String imageName;
        float rotation;
        boolean flipX;
        boolean flipY;
    }

    /**
     * Maps prevRoad.direct and nextRoad.direct to a spec. A matching or null nextRoad gives a
     * straight roadRight turned toward the direction: RIGHT 0, UP 90, LEFT 180, DOWN 270. A
     * perpendicular nextRoad gives the roadRightDown corner with a rotation and flipX; RIGHT then
     * UP is 90 unflipped, and RIGHT then DOWN is 90 flipped. Any other next direction, such as the
     * reverse, gives flowThrough at 0. nextRoad may be null, but prevRoad must not be.
     */
    private RoadSpec roadSpecFor(CellData prevRoad, CellData nextRoad) {
        String imageName = null;
        float rotation = 0;
        boolean flipX = false;
        boolean flipY = false;
        if ("UP".equals(prevRoad.direct)) {
            if (nextRoad == null || "UP".equals(nextRoad.direct)) {
                imageName = "elements/roadRight";
                rotation = 90;
                flipX = false;
                flipY = false;
            } else if ("LEFT".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 180;
                flipX = false;
                flipY = false;
            } else if ("RIGHT".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 180;
                flipX = true;
                flipY = false;
            } else {
                imageName = "elements/flowThrough";
                rotation = 0;
                flipX = false;
                flipY = false;
            }
        } else if ("DOWN".equals(prevRoad.direct)) {
            if (nextRoad == null || "DOWN".equals(nextRoad.direct)) {
                imageName = "elements/roadRight";
                rotation = 270;
                flipX = false;
                flipY = false;
            } else if ("LEFT".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 0;
                flipX = true;
                flipY = false;
            } else if ("RIGHT".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 0;
                flipX = false;
                flipY = false;
            } else {
                imageName = "elements/flowThrough";
                rotation = 0;
                flipX = false;
                flipY = false;
            }
        } else if ("LEFT".equals(prevRoad.direct)) {
            if (nextRoad == null || "LEFT".equals(nextRoad.direct)) {
                imageName = "elements/roadRight";
                rotation = 180;
                flipX = false;
                flipY = false;
            } else if ("UP".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 270;
                flipX = true;
                flipY = false;
            } else if ("DOWN".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 270;
                flipX = false;
                flipY = false;
            } else {
                imageName = "elements/flowThrough";
                rotation = 0;
                flipX = false;
                flipY = false;
            }
        } else if ("RIGHT".equals(prevRoad.direct)) {
            if (nextRoad == null || "RIGHT".equals(nextRoad.direct)) {
                imageName = "elements/roadRight";
                rotation = 0;
                flipX = false;
                flipY = false;
            } else if ("UP".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 90;
                flipX = false;
                flipY = false;
            } else if ("DOWN".equals(nextRoad.direct)) {
                imageName = "elements/roadRightDown";
                rotation = 90;
                flipX = true;
                flipY = false;
            } else {
                imageName = "elements/flowThrough";
                rotation = 0;
                flipX = false;
                flipY = false;
            }
        } else if ("".equals(prevRoad.direct)) {
            //路面
            imageName = "elements/flowThrough";
            rotation = 0;
            flipX = false;
            flipY = false;
        }

        RoadSpec roadSpec = new RoadSpec();
        roadSpec.imageName = imageName;
        roadSpec.rotation = rotation;
        roadSpec.flipX = flipX;
        roadSpec.flipY = flipY;
        return roadSpec;
    }

    public GameBoard context;
    public LevelBoard board;

    public RoadLayer(GameBoard context) {
        this.context = context;
        board = context.boardModel;
        setTouchable(Touchable.disabled);
        // 86 units per cell, the cell size also used to place each road image, so a 9 by 9 board
        // gives 774 by 774.
        setSize(board.cols * 86.0F, board.rows * 86.0F);

        //build road actors on the road layer
        buildRoads();
    }

    private void buildRoads() {
        Map<GridPoint2, CellData> roads = board.roads;
        // Does nothing when the board has no roads map or it is empty; otherwise one image is
        // built per key, in the map's iteration order.
        if (roads != null && roads.size() > 0) {
            for (GridPoint2 position : roads.keySet()) {
                placeRoad(position, roads);
            }//end for
        }
    }

    private void placeRoad(GridPoint2 position, Map<GridPoint2, CellData> roads) {
        CellData prevRoad = roads.get(position);
        CellData nextRoad = findCellAt(position, roads);
        RoadSpec roadSpec = roadSpecFor(prevRoad, nextRoad);

        // The flips are applied to the image itself and the rotation set below turns the actor, so
        // a flipped corner is mirrored first and then turned.
        Image roadImage = ActorUtils.createFlippedImage(roadSpec.imageName, roadSpec.flipX, roadSpec.flipY);
        float prefWidth = 86.0F;
        float prefHeight = 86.0F;
        if (roadSpec.rotation / 90 % 2 == 0) {
            roadImage.setSize(prefWidth, prefHeight);
        } else {
            roadImage.setSize(prefWidth, prefHeight);
        }
        roadImage.setRotation(roadSpec.rotation);
        // A centred origin makes the rotation turn the image in place instead of around its
        // lower-left corner.
        ActorUtils.centerOrigin(roadImage);
        // Align.center puts the image's centre on the cell centre, which needs the size set above:
        // cell (2, 1) gives (2 * 86 + 43, 1 * 86 + 43) = (215, 129) in layer-local coordinates.
        roadImage.setPosition(position.x * 86.0F + 43.0F, position.y * 86.0F + 43.0F, Align.center);
        //add to road layer
        addChild(roadImage);
    }

    /**
     * Scans every entry and returns the first one whose own point field equals position, or null
     * if there is none; placeRoad uses the result as nextRoad.
     */
    private CellData findCellAt(GridPoint2 position, Map<GridPoint2, CellData> roads) {
        Set<GridPoint2> keys = roads.keySet();
        for (GridPoint2 key : keys) {
            CellData cellData = roads.get(key);
            if (cellData.point.x == position.x && cellData.point.y == position.y) {
                return cellData;
            }
        }
        return null;
    }

    public void addChild(Actor child) {
        children.add(child);
    }

    /**
     * Children hold layer-local positions. Each is shifted by the layer's x and y only while it
     * draws and then put back, so the stored positions never build up the offset. Only translation
     * is applied, not the layer's rotation or scale, and hidden children are skipped.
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
