/*
 * A board cell backdrop that shows the under-object image when active and nothing otherwise. It
 * can also be the source of a flying element: it flies from its own cell to the pass panel slot
 * named by index, and on arrival tells the pass panel that slot was hit once.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.UnderObjectType;

/**
 * 带有下层背景的图块
 */
public class TileActor extends Actor implements ElementFlySource{

    public static final String BLANK_IMAGE = ElementType.blank.imageName;

    public String label;

    public boolean active;

    public int col;

    public int row;

    public UnderObjectType underObject;

    GameBoard board;

    TextureRegion texture;
    /**
     * Pass panel slot, used both as the flight target and in the hit callback.
     */
    public int index;

    public float flyDelay;

    public TileActor(int col, int row, UnderObjectType underObject, GameBoard board) {
        this.col = col;
        this.row = row;
        this.underObject = underObject;
        this.board = board;

        // Cells are 86 units square, so col 3, row 2 sits at (258, 172) in board space.
        setX(this.col * 86.0F);
        setY(this.row * 86.0F);

        texture = ActorUtils.getRegion(BLANK_IMAGE);
    }

    @Override
    public Vector2 getStartPosition() {
        return board.toStageCoordinates(col, row);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Inactive cells keep the blank texture and are not drawn at all; the size is set in both
     * cases.
     */
    public void setActive(boolean active, float width, float height) {
        this.active = active;
        if (active) {
            texture = ActorUtils.getRegion(underObject.imageName);
        }else {
            texture = ActorUtils.getRegion(BLANK_IMAGE);
        }

        setSize(width, height);
    }

    @Override
    public Vector2 getTargetPosition() {
        return board.context.passPanel.getElementPosition(index);
    }

    @Override
    public float getFlyDelay() {
        return flyDelay;
    }

    @Override
    public int getTargetIndex() {
        return index;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            Color color = getColor();
            // Tint and fade follow the actor's colour and the parent's alpha, so fading a parent
            // fades this cell too.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(texture, getX(), getY(), getWidth() / 2.0f, getHeight() / 2.0f, getWidth(), getHeight(), 1, 1, 0);
        }
    }

    @Override
    public Actor getActor() {
        // A fresh image of the under object is what flies, while this cell actor stays in place.
        Actor actor = ActorUtils.createImage(underObject.imageName);
        actor.setSize(actor.getWidth(), actor.getHeight());

        ActorUtils.centerOrigin(actor);

        return actor;
    }

    @Override
    public Runnable getCallback() {
        return new Runnable() {
            @Override
            public void run() {
                board.context.passPanel.hitCell(index, 1);
            }
        };
    }

    public UnderObjectType getUnderObject() {
        return underObject;
    }

    public String getLabel() {
        return label;
    }
}
