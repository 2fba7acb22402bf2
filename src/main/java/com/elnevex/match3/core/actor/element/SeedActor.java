/*
 * Draws a seed tile in two layers. A background is stretched to the tile's size with no transform.
 * The seed texture is then drawn at 86x86, scaled and rotated about its center (43, 43).
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.Tile;

public class SeedActor extends BaseElementActor{
    TextureRegion seed = ActorUtils.getRegion("elements/eleSeed");
    TextureRegion seedBg = ActorUtils.getRegion("elements/eleSeedBg");

    public SeedActor(Tile element) {
        super(element);
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        batch.draw(seedBg, getX(), getY(), getWidth(), getHeight());
        batch.draw(seed, getX(), getY(), 43, 43, 86, 86, getScaleX(), getScaleY(), getRotation());
    }
}
