/*
 * Draws a barrier tile with one of four textures, chosen by the barrier's current layer count. The
 * count is read on every draw, so a change in layers shows on the next frame. All four regions are
 * looked up once, in the constructor.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.Tile;

public class BarrierActor extends BaseElementActor{

    com.elnevex.match3.core.elements.Barrier owner;
    TextureRegion regionOne;
    TextureRegion regionTwo;
    TextureRegion regionThree;
    TextureRegion regionFour;
    public BarrierActor(Tile element) {
        super(element);
        owner = (com.elnevex.match3.core.elements.Barrier)element;

        regionOne = ActorUtils.getRegion(ElementType.barrier.imageName);
        regionTwo = ActorUtils.getRegion(ElementType.barrierTwo.imageName);
        regionThree = ActorUtils.getRegion(ElementType.barrierThree.imageName);
        regionFour = ActorUtils.getRegion(ElementType.barrierFour.imageName);
    }

    /**
     * Layers 2, 3 and 4 map to their own textures, and any other value, such as 1, 0 or 5, falls
     * back to regionOne.
     */
    private TextureRegion currentRegion(){
        TextureRegion region =  regionOne;
        if(owner.layers == 2){
            region = regionTwo;
        }else if(owner.layers == 3){
            region = regionThree;
        }else if(owner.layers == 4){
            region = regionFour;
        }
        return region;
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        TextureRegion textureRegion = currentRegion();
        if(textureRegion != null){
            // The texture is drawn at a fixed 86x86 size, not the tile's width and height, using
            // the tile's origin, scale and rotation.
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY()
                    , 86, 86, getScaleX(), getScaleY(), getRotation());
        }
    }
}
