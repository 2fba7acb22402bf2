/*
 * Models a frozen layer on a Tile. It draws a frozen texture over its owner. When hit, it loses
 * one level, plays a sound and a floating text, and may send an element flying to a pass-panel
 * target. init must run before draw or explode, because the texture path, board, grid and
 * positions all come from the owner. explode calls loadCount, then playEffects, then schedules
 * onFrozenCleared after the owner's spawn delay. onFrozenCleared drops the layer through
 * owner.setJelly(null) once the level is 0.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.TypeFrozenType;

import java.util.Map;

public class FrozenTile implements ElementFlySource {

    public static String typeFrozenKey = "typeFrozen";
    public Tile owner;
    public GameBoard board;
    /**
     * Remaining hits. The constructor sets 1 or 2, playEffects lowers it by one per hit, and 0
     * means cleared.
     */
    public int frozenLevel;
    public int elementId;
    public float flyDelay;
    TextureRegion texture;
    public LevelBoard grid;

    /**
     * Any type other than typeFrozen or typeFrozen2 leaves frozenLevel at 0.
     */
    public FrozenTile(TypeFrozenType type) {
        if (type == TypeFrozenType.typeFrozen) {
            frozenLevel = 1;
        } else if (type == TypeFrozenType.typeFrozen2) {
            frozenLevel = 2;
        }
    }

    private String getTexturePath() {
        // At level 2 the path gets a trailing "2", so the texture changes once playEffects lowers
        // the level to 1 and calls initTexture.
        String path = "elements/typeFrozen" + owner.getElementType().code;
        if (frozenLevel == 2) {
            path += "2";
        }
        return path;
    }

    private String getImagePath() {
        return "elements/imgTypeFrozen" + owner.getElementType().code;
    }

    //Implements
    @Override
    public Vector2 getStartPosition() {
        // The fly-out starts from the owner's local origin (0, 0), converted to stage coordinates.
        return this.owner.localToStageCoordinates(new Vector2(0, 0));
    }

    protected void addElementCount(int count) {
        board.context.passPanel.addElementProgress(elementId, count);
    }

    /**
     * Alpha is forced to 1, ignoring the parent alpha. The 86x86 region follows the owner's
     * position, origin, scale and rotation.
     */
    public void draw(Batch batch, float alpha) {
        Color color = owner.getColor();
        batch.setColor(color.r, color.g, color.b, 1);
        if (this.texture != null) {
            Tile o = owner;
            batch.draw(texture, o.getX(), o.getY(), o.getOriginX(), o.getOriginY(), 86, 86, o.getScaleX(),
                    owner.getScaleY(), owner.getRotation());
        }
    }

    public void init(Tile owner) {
        // Must run before any method that reads owner, board or grid.
        this.owner = owner;
        this.board = owner.scene;
        this.grid = owner.scene.boardModel;
        initTexture();
    }

    /**
     *@param params: extra information
     */
    public void explode(final Map<String, ?> params) {
        // loadCount must run first. It reads frozenLevel before playEffects lowers it, and
        // playEffects needs the elementId it sets.
        loadCount(params);
        playEffects(params);
        board.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                onFrozenCleared(params);
            }
        })));
    }

    @Override
    public Vector2 getTargetPosition() {
        return board.context.passPanel.getElementPosition(elementId);
    }


    protected void loadCount(Map<String, ?> params) {
        elementId = queryTargetIndex(params);
        if (elementId > 0) {
            addElementCount(1);
            accumulateDelay();
        }
    }

    @Override
    public float getFlyDelay() {
        return this.flyDelay;
    }

    public int queryTargetIndex(Map<String, ?> params) {
        // Only a last-level hit counts toward the typeFrozen target. At level 2 this returns 0, so
        // no progress is added and nothing flies.
        if (frozenLevel == 1) return board.context.passPanel.getUnfinishedTargetIndex(typeFrozenKey);
        return 0;
    }

    @Override
    public int getTargetIndex() {
        return elementId;
    }

    protected void playEffects(Map<String, ?> params) {
        playCrushSound();
        this.showExplodeEffect();
        // The level is lowered after the sound is chosen, so a level-2 hit plays the second crush
        // sound. The texture is reloaded only while hits remain.
        frozenLevel--;
        if (this.elementId > 0) {
            this.spawnEffect();
        }
        if (frozenLevel > 0) {
            initTexture();
        }
    }

    @Override
    public Actor getActor() {
        Actor image = ActorUtils.newImage(getImagePath());
        image.setSize(image.getWidth(), image.getHeight());
        ActorUtils.centerActor(image);
        return image;
    }

    protected void onFrozenCleared(Map<String, ?> params) {
        if (frozenLevel == 0) {
            owner.setJelly(null);
        }
    }

    @Override
    public Runnable getCallback() {
        return new Runnable() {
            @Override
            public void run() {
                board.context.passPanel.hitCell(elementId, 1);
            }
        };
    }

    //CLASS-INTERNAL-METHODS
    public void initTexture() {
        texture = ActorUtils.loadRegion(getTexturePath());
    }

    protected float getDelay() {
        return owner.getSpawnDelay();
    }

    protected void showExplodeEffect() {
        owner.showFloatingText("typeFrozenExplode" + owner.getElementType().code);
    }

    protected void playCrushSound() {
        if(frozenLevel == 1) {
            SoundPlayer.play("sound.frozen.crush");
        }else{
            SoundPlayer.play("sound.frozen.crush.2");
        }
    }

    // staggers the fly-out of elements that share the same target
    protected void accumulateDelay() {
        // Example: three sources hitting target 3 in turn get flyDelay 0, 0.08 and 0.16, leaving
        // 0.24 in the map.
        Float timer = grid.timers.get(elementId);
        if (timer == null) timer = 0f;
        this.flyDelay = timer;
        timer += 0.08f;
        grid.timers.put(elementId, timer);
    }

    public void spawnEffect() {
        new ElementFlyToTop(this, this.owner.getStage()).fly();
    }

}
