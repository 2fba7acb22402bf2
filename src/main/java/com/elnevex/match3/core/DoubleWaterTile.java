/*
 * A grid tile with two looks. It loads two water textures and draws one of them at the full
 * 86-by-86 cell size, chosen by its type. When it explodes, it plays a water effect at the cell
 * centre, using a different animation for variant 2. Texture loading, sound and effect are
 * overrides of GridTile hooks.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;

public class DoubleWaterTile extends GridTile {

    public static String TEXTURE_PATH_1 = "elements/waterTile1";

    public static String TEXTURE_PATH_2 = "elements/waterTile2";

    TextureRegion texture1;

    TextureRegion texture2;

    public DoubleWaterTile(int column, int row, int type, GameBoard scene) {
        super(column, row, type, scene);
    }

    @Override
    protected void initTextures() {
        texture1 = ActorUtils.getRegion(TEXTURE_PATH_1);
        texture2 = ActorUtils.getRegion(TEXTURE_PATH_2);
    }

    @Override
    protected void playCrushSound() {
        SoundPlayer.play("sound.road.tile.crush");
    }

    @Override
    protected void showExplodeEffect() {
        Vector2 targetPoint = board.toStageCoordinates(column, row);
        // Cells are 86 units wide, so adding 43 to the stage coordinates of the cell corner
        // centres the effect. Variant 2 picks the second explosion animation.
        EffectUtils.play("waterTile", 1.0f, null, variant == 2 ? "explode2" : "explode",
                targetPoint.x + 43.0F, targetPoint.y + 43.0F, board.getStage());
    }

    @Override
    public void updateTextures(boolean considerAllRange) {

    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Only types 1 and 2 draw anything; any other type leaves the cell empty.
        if (type == 1) {
            batch.draw(texture1, getX(), getY(), 0, 0, 86.0F, 86.0F, 1, 1, 0);
        }else if (type == 2){
            batch.draw(texture2, getX(), getY(), 0, 0, 86.0F, 86.0F, 1, 1, 0);
        }

    }
}
