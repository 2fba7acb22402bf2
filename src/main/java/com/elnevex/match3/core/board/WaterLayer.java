/*
 * Holds the water cells of a level and animates water spreading into new cells. loadWaters builds
 * the first grid from the level's water letters. spawnWater schedules, for each FallEntry, a
 * delayed sound and a flow animation whose texture and rotation come from createWaterImage, based
 * on the cells the water comes from. Partway through the animation the new WaterTile is put into
 * the grid and every tile updates its texture. draw paints the board's water tiles under one
 * colour and then the running effects on top.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;
import com.goodlogic.common.utils.AnimationUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.WaterTile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.entity.FallEntry;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.factory.PlainObjectFactory;

import java.util.List;

public class WaterLayer extends Actor {

    /**
     * Indexed [row][col]; it is null when the level has no water data, which is what hasWaters
     * reports.
     */
    public WaterTile[][] waters;

    /**
     * Flow animations now playing; each is added when its delay ends and removed again by its
     * completion listener.
     */
    Array<Actor> effects = new Array<>();

    /**
     * the context
     */
    public GameBoard context;

    /**
     * the board
     */
    public LevelBoard board;

    /**
     * the water layer
     */
    public WaterLayer(GameBoard context) {
        this.context = context;
        this.board = context.boardModel;
        setTouchable(Touchable.disabled);
        // 86 units per cell, the same cell size used to place the effects below.
        setSize(board.cols * 86.0F, board.rows * 86.0F);

        //load out object defs, create objects
        loadWaters();
    }


    private WaterTile createWater(int col, int row, String letter) {
        return PlainObjectFactory.createPlainObject(col, row, letter, context);
    }

    /**
     * Reads the letters through the board model's level data. Cells where createWater returns null
     * stay null, and columns follow each data row's length rather than board.cols.
     */
    private void loadWaters() {
        LevelDataDefinition levelData = context.boardModel.levelData;
        String[][] waterLayer = levelData.getWatersData();
        if (waterLayer != null) {
            this.waters = new WaterTile[board.rows][];
            for (int row = 0; row < board.rows; row++) {
                //每一行有多少列？
                waters[row] = new WaterTile[board.cols];
                String[] gridLetters = waterLayer[row];
                for (int col = 0; col < gridLetters.length; col++) {
                    WaterTile water = createWater(col, row, gridLetters[col]);
                    if (water != null) {
                        waters[row][col] = water;
                    }
                }//end for
            }//end for
        }
    }

    /**
     * Picks the flow texture and its rotation in degrees from how many cells the water flows into
     * and where they lie around fall.point. GridPoint2 compares by coordinates, so contains
     * matches by value. One cell at (x - 1, y) gives water1 at 90 degrees. Zero cells, more than
     * four, or a pattern with no branch ends with rotation 0.
     */
    protected AnimationActor createWaterImage(FallEntry fall) {
        String textureName = "water1";
        float rotation = -90;
        GridPoint2 fallPosition = fall.point;
        List<GridPoint2> fallCells = fall.fromList;
        // Orthogonal neighbours are tested first, then diagonals; a single source at (x, y + 1)
        // gives water1 at 0, and one at (x + 1, y - 1) gives water1LR at 180.
        if (1 == fallCells.size()) {
            if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y))) {
                textureName = "water1";
                rotation = 90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y))) {
                textureName = "water1";
                rotation = -90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y - 1))) {
                textureName = "water1";
                rotation = 180;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y + 1))) {
                textureName = "water1";
                rotation = 0;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y + 1))) {
                textureName = "water1LR";
                rotation = 0;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y + 1))) {
                textureName = "water1LR";
                rotation = -90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y - 1))) {
                textureName = "water1LR";
                rotation = 90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y - 1))) {
                textureName = "water1LR";
                rotation = 180;
            } else {
                rotation = 0;
            }
        } else if (2 == fallCells.size()) {
            if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y)) && fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y + 1))) {
                textureName = "water2";
                rotation = 0;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y)) && fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y + 1))) {
                textureName = "water2";
                rotation = -90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y)) && fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y - 1))) {
                textureName = "water2";
                rotation = 90;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y)) && fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y - 1))) {
                textureName = "water2";
                rotation = 180;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y)) && fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y))) {
                textureName = "water2LR";
                rotation = 0;
            } else if (fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y - 1)) && fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y + 1))) {
                textureName = "water2LR";
                rotation = 90;
            } else {
                rotation = 0;
            }
        } else if (3 == fallCells.size()) {
            textureName = "water3";
            if (!fallCells.contains(new GridPoint2(fallPosition.x - 1, fallPosition.y))) {
                rotation = 90;
            } else if (!fallCells.contains(new GridPoint2(fallPosition.x + 1, fallPosition.y))) {
                rotation = -90;
            } else if (!fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y - 1))) {
                rotation = 0;
            } else if (!fallCells.contains(new GridPoint2(fallPosition.x, fallPosition.y + 1))) {
                rotation = 180;
            } else {
                rotation = 0;
            }
        } else if (4 == fallCells.size()) {
            textureName = "water4";
            rotation = 0;
        } else {
            rotation = 0;
        }
        AnimationActor effect = AnimationUtils.createAnimation(textureName);
        // The effect is 90 units square, 4 more than a cell, so it overlaps its neighbours a
        // little. The size is set before positioning because Align.center uses the current width
        // and height.
        effect.setSize(90.0F, 90.0F);
        effect.setPosition(fallPosition.x * 86.0F + 43.0F, fallPosition.y * 86.0F + 43.0F, Align.center);
        // A centred origin makes the rotation turn the effect about the cell centre.
        effect.setOrigin(effect.getWidth() / 2, effect.getHeight() / 2);
        effect.setRotation(rotation);
        return effect;
    }

    /**
     * Waits fall.index quarter-seconds (delay 3 is 0.75 s), then plays the sound and shows the
     * effect. A quarter-second into the animation the water enters the grid and all water textures
     * are refreshed, and only then does task run, so task sees the new water. The action runs only
     * while a stage acts on this actor.
     */
    public void spawnWater(FallEntry fall, final Runnable task) {
        // The FallEntry index sets the stagger, so entries with index 0, 1 and 2 start at 0, 0.25
        // and 0.5 seconds.
        int delay = fall.index;
        final int col = fall.point.x;
        final int row = fall.point.y;

        // The tile is built now with the water texture letter, but it enters the grid only when
        // the animation reaches 0.25 s.
        final WaterTile water = createWater(col, row, WaterTile.TEXTURE_NAME);
        final AnimationActor effect = createWaterImage(fall);
        //delay time before fall
        Action enable = Actions.delay(delay * 0.25F, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound.water.flow");
                effects.add(effect);
                effect.runAt(0.25F, new Runnable() {
                    @Override
                    public void run() {
                        // The grid must exist, so spawning needs a level loaded with water data.
                        // refreshWaters runs after the assignment, so every tile updates its
                        // texture with the new cell already stored.
                        waters[row][col] = water;
                        refreshWaters();
                        if (task != null) {
                            task.run();
                        }
                    }
                });
                effect.setCompletionListener(new Runnable() {
                    @Override
                    public void run() {
                        // removeValue with identity false compares by equals.
                        effects.removeValue(effect, false);
                    }
                });
            }
        }));
        addAction(enable);
    }

    public WaterTile[][] getWaters() {
        return waters;
    }

    public boolean hasWaters() {
        return waters != null;
    }

    public void reset() {

    }

    /**
     * Walks the board model's extra layer through getExtra, not this layer's array, and asks each
     * tile found there to update its texture.
     */
    public void refreshWaters() {
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                WaterTile waterTile = board.getExtra(col, row);
                if (waterTile != null) {
                    waterTile.updateTexture();
                }
            }
        }
    }

    // 整个水面层采用统一的alpha值
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch colour carries the layer's own colour with its alpha times parentAlpha, so
        // fading this actor fades all the water at once.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int row = 0; row < board.rows; row++) {
            for (int col = 0; col < board.cols; col++) {
                WaterTile waterTile = board.getExtra(col, row);
                if (waterTile != null && waterTile.isVisible()) {
                    // && binds tighter than ||, so every row is drawn while board.paused;
                    // otherwise only rows from currentRow up to but not including visibleRows are
                    // drawn. Columns are not filtered.
                    if (waterTile.row >= board.currentRow && waterTile.row < board.visibleRows || board.paused) {
                        // Tiles keep layer-local positions, shifted by the layer's x and y only
                        // during their draw call.
                        float oldX = waterTile.getX();
                        float oldY = waterTile.getY();
                        waterTile.setX(getX() + oldX);
                        waterTile.setY(getY() + oldY);
                        waterTile.draw(batch, parentAlpha);
                        waterTile.setX(oldX);
                        waterTile.setY(oldY);
                    }
                }
            }
        }

        //draw the effects
        for (Actor actor : effects) {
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
