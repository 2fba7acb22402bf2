/*
 * A fixed 86-by-86 board cell that draws a water image unless it is dry.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.board2.GameBoard;

public class WaterTile extends Actor{

    public static String TEXTURE_NAME = "waterTile";

    public int col;

    public int row;

    /**
     * A dry cell draws nothing once updateTexture has run.
     */
    public boolean dry;

    GameBoard board;

    TextureRegion texture;

    LevelBoard level;

    public WaterTile(int col, int row, boolean dry, GameBoard board) {
        this.col = col;
        this.row = row;
        this.dry = dry;
        this.board = board;
        this.level = board.boardModel;

        setWidth(86.0F);
        setHeight(86.0F);

        // With the origin centred, scaling or rotating actions pivot on the cell centre.
        ActorUtils.centerOrigin(this);
        setX(this.col * 86.0F);
        setY(this.row * 86.0F);
    }

    /**
     * The texture is null until this is first called, so a new tile draws nothing until then. Call
     * it again after changing dry.
     */
    public void updateTexture() {
        if (dry) {
            texture = null;
        }else {
            texture = ActorUtils.getRegion("elements/water");
        }
    }

    public boolean isDry() {
        return dry;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (texture != null) {
            batch.draw(texture, getX(), getY(), 86.0F, 86.0F);
        }
    }
}
