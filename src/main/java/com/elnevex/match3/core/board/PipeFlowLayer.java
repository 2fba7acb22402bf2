/*
 * Draws one flow image for each entry in the level's conveyors map, all built once in the
 * constructor. For each cell it pairs the cell's CellData with the entry that findCellAt returns.
 * resolveFlow turns the two directions into a FlowSpec (texture, rotation, flip), and the layer
 * places an 86-unit image centered on the cell. The layer has no children and draws these images
 * itself, offset by its own position. It ignores touch and is 86 units per cell.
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
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.CellData;

import java.util.Map;

/**
 * 水管流动层
 */
public class PipeFlowLayer extends Actor {
    Array<Actor> flowImages = new Array<>();
    public GameBoard context;
    public LevelBoard level;

    public PipeFlowLayer(GameBoard context) {
        this.context = context;
        this.level = context.boardModel;
        setSize(level.cols * 86.0F, level.rows * 86.0F);
        setTouchable(Touchable.disabled);
        buildFlows();
    }

    /**
     * A cell with no direction maps to flowThrough. Any other unmatched from.direct leaves
     * texturePath null. highlighted is always false.
     */
    private FlowSpec resolveFlow(CellData from, CellData to) {
        // Straight pieces use flowRight, turned counterclockwise by scene2d rotation according to
        // the direction: RIGHT 0, UP 90, LEFT 180, DOWN 270.
        String texturePath = null;
        float rotation = 0.0F;
        boolean flipped = false;

        // For turns, the rotation of flowRightDown depends only on from.direct (UP 180, DOWN 0,
        // LEFT 270, RIGHT 90), and flipped picks the side the turn goes to. For example, from LEFT
        // to UP gives flowRightDown, flipped, at 270. A to.direct opposite to from.direct, or not
        // one of the four names, falls through to flowThrough.
        if ("UP".equals(from.direct)) {
            if ("UP".equals(to.direct)) {
                texturePath = "elements/flowRight";
                rotation = 90.0F;
            } else if ("LEFT".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                rotation = 180.0F;
            } else if ("RIGHT".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                flipped = true;
                rotation = 180.0F;
            } else {
                texturePath = "elements/flowThrough";
            }
        } else if ("DOWN".equals(from.direct)) {
            if ("DOWN".equals(to.direct)) {
                texturePath = "elements/flowRight";
                rotation = 270.0F;
            } else if ("LEFT".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                flipped = true;
            } else if ("RIGHT".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
            } else {
                texturePath = "elements/flowThrough";
            }
        } else if ("LEFT".equals(from.direct)) {
            if ("UP".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                flipped = true;
                rotation = 270.0F;
            } else if ("DOWN".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                rotation = 270.0F;
            } else if ("LEFT".equals(to.direct)) {
                texturePath = "elements/flowRight";
                rotation = 180.0F;
            } else {
                texturePath = "elements/flowThrough";
            }
        } else if ("RIGHT".equals(from.direct)) {
            if ("UP".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                rotation = 90.0F;
            } else if ("DOWN".equals(to.direct)) {
                texturePath = "elements/flowRightDown";
                rotation = 90.0F;
                flipped = true;
            } else if ("RIGHT".equals(to.direct)) {
                texturePath = "elements/flowRight";
            } else {
                texturePath = "elements/flowThrough";
            }
        } else if ("".equals(from.direct)) {
            texturePath = "elements/flowThrough";
        }

        FlowSpec spec = new FlowSpec();
        spec.texturePath = texturePath;
        spec.rotation = rotation;
        spec.flipped = flipped;
        spec.highlighted = false;
        return spec;
    }

    private void buildFlows() {
        Map<GridPoint2, CellData> cells = this.level.conveyors;
        // A null or empty map builds no images, so the layer draws nothing.
        if (cells != null && cells.size() > 0) {
            // findCellAt scans the whole map for every key, so building takes time quadratic in
            // the number of conveyor cells.
            for (GridPoint2 pos : cells.keySet()) {
                this.addFlowImage(pos, cells);
            }
        }
    }

    private void addFlowImage(GridPoint2 cell, Map<GridPoint2, CellData> map) {
        CellData from = map.get(cell);
        // to is the first entry whose point has this cell's coordinates, or null if no entry does.
        CellData to = this.findCellAt(cell, map);
        FlowSpec spec = resolveFlow(from, to);

        Image flowImage = ActorUtils.createFlippedImage(spec.texturePath, spec.flipped, spec.highlighted);

        // For example, 270 / 90 = 3 and 3 % 2 = 1, so isVertical is false, while 0 and 180 give
        // true. Both branches set 86 by 86.
        boolean isVertical = spec.rotation / 90.0F % 2.0F == 0.0F;
        if (isVertical) {
            flowImage.setSize(86.0F, 86.0F);
        } else {
            flowImage.setSize(86.0F, 86.0F);
        }

        flowImage.setRotation(spec.rotation);
        ActorUtils.centerOrigin(flowImage);
        // Centered on the cell, so cell (2,3) is centered at (215, 301) in layer coordinates.
        flowImage.setPosition(cell.x * 86.0F + 43.0F, cell.y * 86.0F + 43.0F, Align.center);
        this.flowImages.add(flowImage);
    }

    private CellData findCellAt(GridPoint2 cell, Map<GridPoint2, CellData> set) {
        for (GridPoint2 pos : set.keySet()) {
            CellData cd = set.get(pos);
            // This compares the CellData's own point, not the map key. The first match in key
            // iteration order wins.
            if (cd.point.x == cell.x && cd.point.y == cell.y) {
                return cd;
            }
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Hidden images are skipped. Each visible image is moved by the layer's position for the
        // draw and then put back, which keeps positions relative to the layer from frame to frame.
        for (Actor flow : flowImages) {
            if (flow.isVisible()) {
                float x = flow.getX();
                float y = flow.getY();
                flow.setX(this.getX() + x);
                flow.setY(this.getY() + y);
                flow.draw(batch, parentAlpha);
                flow.setX(x);
                flow.setY(y);
            }
        }
    }

    /**
     * Holds resolveFlow's result. texturePath, flipped and highlighted go to
     * ActorUtils.createFlippedImage, and rotation goes to setRotation.
     */
    class FlowSpec {
        String texturePath;
        float rotation;
        boolean flipped;
        boolean highlighted;
    }
}
