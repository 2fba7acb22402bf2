/*
 * Draws the pipe pieces of a level: one PipeTile per grid point in the level's road map. Each tile
 * has an under sprite, chosen from the door code or from the pair of directions stored for that
 * point in the road and reverse-road maps, and an optional over sprite that spins. The tiles are
 * kept in an array rather than added as scene children, and draw paints each one shifted by this
 * layer's position. Door codes are read once in the constructor and looked up as
 * doors[row][column].
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.CellData;

import java.util.Map;

/**
 * 管子层绘制
 */
public class PipeLayer extends Actor {
    public GameBoard context;
    public LevelBoard level;
    public String[][] doors;
    /**
     * Tiles painted by draw, in insertion order; filled by this class's own addActor.
     */
    Array<Actor> actors = new Array<>();

    public PipeLayer(GameBoard matchGame) {
        this.context = matchGame;
        this.level = matchGame.boardModel;
        this.doors = level.levelData.getDoorsData();
        setTouchable(Touchable.disabled);
        // doors must be set before createPipes, since building each tile's sprites reads it.
        createPipes();
    }

    /**
     * 创建所有的管子
     */
    private void createPipes() {
        Map<GridPoint2, CellData> roads = level.roads;
        Map<GridPoint2, CellData> reverseRoads = level.reverseRoads;
        // A missing or empty road map means no pipes are made and reverseRoads is never read.
        if (roads != null && roads.size() > 0) {
            for (GridPoint2 tile : roads.keySet()) {
                createPipe(tile, roads, reverseRoads);
            }
        }
    }

    /**
     * 创建某个管子
     */
    private void createPipe(GridPoint2 tile, Map<GridPoint2, CellData> roads, Map<GridPoint2, CellData> reverseRoads) {
        CellData road = roads.get(tile);
        CellData reverseRoad = reverseRoads.get(tile);
        PipeTile pipeTile = new PipeTile(tile, road, reverseRoad);
        ActorUtils.setupActor(pipeTile);
        // Centres the 86-pixel tile on its grid cell, e.g. tile (2, 3) is centred at (215, 301),
        // so its bottom-left is (172, 258).
        pipeTile.setPosition(tile.x * 86 + 43, tile.y * 86 + 43, Align.center);
        addActor(pipeTile);
    }

    /**
     * Stores the actor for drawing only; a plain Actor has no child list, so nothing is parented
     * or acted on here.
     */
    public void addActor(Actor actor) {
        actors.add(actor);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Actor actor : actors) {
            if (actor.isVisible()) {
                float x = actor.getX();
                float y = actor.getY();
                // Positions are local to the layer and shifted only for the draw call, then
                // restored.
                actor.setX(getX() + x);
                actor.setY(getY() + y);
                actor.draw(batch, parentAlpha);
                actor.setX(x);
                actor.setY(y);
            }
        }
    }


    /**
     * One 86 by 86 pipe cell; entity comes from roads and overlayEntity from reverseRoads for the
     * same grid point.
     */
    class PipeTile extends Actor {
        GridPoint2 tile;
        CellData entity;
        CellData overlayEntity;
        PipeSprite underSprite;//下层的精灵
        PipeSprite overSprite;//上层的精灵

        public PipeTile(GridPoint2 tile, CellData entity, CellData overlayEntity) {
            this.tile = tile;
            this.entity = entity;
            this.overlayEntity = overlayEntity;
            setSize(86, 86);
            loadSprites();
        }

        /**
         * 加载PipeTile的两层精灵
         */
        private void loadSprites() {
            underSprite = createBaseSprite();
            overSprite = createOverSprite();
        }

        /**
         * 创建第一层的精灵
         */
        private PipeSprite createBaseSprite() {
            PipeSprite sprite = null;
            String regionPath = null;
            float rotation = 0;
            boolean flipY = false;
            boolean flipX = false;

            // A door code alone decides the texture and the direction pair is ignored: T codes use
            // pipeIn, B codes pipeOut; UP flips vertically and LEFT/RIGHT rotate by -90/90
            // degrees.
            String door = doors[tile.y][tile.x];
            if (door != null) {
                if ("T_UP".equals(door)) {
                    regionPath = "elements/pipeIn";
                    flipY = true;
                } else if ("T_DOWN".equals(door)) {
                    regionPath = "elements/pipeIn";
                    flipY = false;
                } else if ("T_LEFT".equals(door)) {
                    rotation = -90;
                    regionPath = "elements/pipeIn";
                    flipY = false;
                } else if ("T_RIGHT".equals(door)) {
                    rotation = 90;
                    regionPath = "elements/pipeIn";
                    flipY = false;
                } else if ("B_UP".equals(door)) {
                    regionPath = "elements/pipeOut";
                    flipY = true;
                } else if ("B_DOWN".equals(door)) {
                    regionPath = "elements/pipeOut";
                    flipY = false;
                } else if ("B_LEFT".equals(door)) {
                    rotation = -90;
                    regionPath = "elements/pipeOut";
                    flipY = false;
                } else if ("B_RIGHT".equals(door)) {
                    rotation = 90;
                    regionPath = "elements/pipeOut";
                    flipY = false;
                }
            } else {
                // Without a door the texture depends on the pair (entity.direct,
                // overlayEntity.direct); e.g. UP with LEFT gives pipeRightDown flipped on both
                // axes, UP with UP gives pipeRight rotated 90. Any pair not listed leaves
                // regionPath null and no sprite is made.
                if ("UP".equals(entity.direct)) {
                    if ("UP".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRight";
                        rotation = 90;
                        flipY = false;
                    } else if ("LEFT".equals(overlayEntity.direct)) {
                        flipX = true;
                        regionPath = "elements/pipeRightDown";
                        flipY = true;
                    } else if ("RIGHT".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRightDown";
                        flipY = true;
                    } else if ("".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        flipY = false;
                    }
                } else if ("DOWN".equals(entity.direct)) {
                    if ("DOWN".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRight";
                        rotation = -90;
                    } else if ("LEFT".equals(overlayEntity.direct)) {
                        flipX = true;
                        regionPath = "elements/pipeRightDown";
                    } else if ("RIGHT".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRightDown";
                    } else if ("".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        flipY = true;
                    }
                } else if ("LEFT".equals(entity.direct)) {
                    if ("UP".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRightDown";
                    } else if ("DOWN".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRightDown";
                        flipY = true;
                    } else if ("LEFT".equals(overlayEntity.direct)) {
                        flipX = true;
                        regionPath = "elements/pipeRight";
                    } else if ("".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        rotation = 90;
                    }
                } else if ("RIGHT".equals(entity.direct)) {
                    if ("UP".equals(overlayEntity.direct)) {
                        flipX = true;
                        regionPath = "elements/pipeRightDown";
                    } else if ("DOWN".equals(overlayEntity.direct)) {
                        flipX = true;
                        flipY = true;
                        regionPath = "elements/pipeRightDown";
                    } else if ("RIGHT".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeRight";
                    } else if ("".equals(overlayEntity.direct)) {
                        rotation = -90;
                        regionPath = "elements/pipeOut";
                    }
                } else if ("".equals(entity.direct)) {
                    // An empty entity direction defaults to pipeThrough, replaced by pipeOut when
                    // the overlay direction is one of the four listed.
                    regionPath = "elements/pipeThrough";
                    if ("UP".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        flipY = true;
                    } else if ("DOWN".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        flipY = false;
                    } else if ("LEFT".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        rotation = -90;
                        flipY = false;
                    } else if ("RIGHT".equals(overlayEntity.direct)) {
                        regionPath = "elements/pipeOut";
                        rotation = 90;
                        flipY = false;
                    }
                }
            }

            if (regionPath != null) {
                sprite = new PipeSprite();
                sprite.regionPath = regionPath;
                sprite.rotation = rotation;
                sprite.flipX = flipX;
                sprite.flipY = flipY;
                TextureRegion region = ActorUtils.getRegion(regionPath);
                // The region is copied before flipping, so the flip changes only this copy and not
                // the region ActorUtils returned.
                sprite.region = new TextureRegion(region);
                sprite.region.flip(flipX, flipY);
            }
            return sprite;
        }

        /**
         * 创建最上层精灵的信息
         */
        private PipeSprite createOverSprite() {
            PipeSprite sprite = null;
            String regionPath = null;
            float rotation = 0;

            // Any T door gives pipeInOver and any B door pipeOutOver; without a door, only a point
            // where either direction is empty gets pipeThroughOver, otherwise there is no over
            // sprite.
            String door = doors[tile.y][tile.x];
            if (door != null) {
                if ("T_UP".equals(door) || "T_DOWN".equals(door) || "T_LEFT".equals(door) || "T_RIGHT".equals(door)) {
                    regionPath = "elements/pipeInOver";
                } else if ("B_UP".equals(door) || "B_DOWN".equals(door) || "B_LEFT".equals(door) || "B_RIGHT".equals(door)) {
                    regionPath = "elements/pipeOutOver";
                }
            } else {
                if ("".equals(entity.direct) || "".equals(overlayEntity.direct)) {
                    regionPath = "elements/pipeThroughOver";
                }
            }

            if (regionPath != null) {
                sprite = new PipeSprite();
                sprite.regionPath = regionPath;
                // Starts at 0; draw turns it from there.
                sprite.rotation = rotation;
                // Not copied, since this region is never flipped.
                sprite.region = ActorUtils.getRegion(regionPath);
            }
            return sprite;
        }


        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color color = getColor();
            // Tint with the tile's colour, alpha scaled by the parent's.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // Origin (43, 43) is the tile centre, because 86 / 2 is integer division, so rotation
            // turns the texture about its middle.
            batch.draw(underSprite.region, getX(), getY(), 86 / 2, 86 / 2, 86, 86, 1, 1, underSprite.rotation);
            if (overSprite != null) {
                // The stored angle grows by 5 on every draw call, so spin speed follows the frame
                // rate: 60 frames a second turn it 300 degrees a second. Only the value passed to
                // the batch is reduced mod 360.
                float rotation = (overSprite.rotation += 5);
                batch.draw(overSprite.region, getX(), getY(), 86 / 2, 86 / 2, 86, 86, 1, 1, rotation % 360);
            }
        }

    }

    /**
     * Texture choice for one layer of a tile; flipX and flipY record flips already applied to
     * region, while rotation is applied at draw time.
     */
    class PipeSprite {
        String regionPath;
        TextureRegion region;
        float rotation;
        boolean flipX;
        boolean flipY;
    }
}
