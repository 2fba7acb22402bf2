/*
 * Draws a devourer tile with one of two textures. It switches to the second only while devourCount
 * is exactly 2 and uses the first for every other count.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.Devourer;

public class DevourerActor extends BaseElementActor{

    Devourer owner;
    TextureRegion regionOne;
    TextureRegion regionTwo;
    public DevourerActor(Tile element) {
        super(element);
        owner = (Devourer)element;

        regionOne = ActorUtils.getRegion(ElementType.devourer.imageName);
        regionTwo = ActorUtils.getRegion(ElementType.devourerTwo.imageName);
    }

    private TextureRegion currentRegion(){
        TextureRegion region =  regionOne;
        if(owner.devourCount == 2){
            region = regionTwo;
        }
        return region;
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        TextureRegion textureRegion = currentRegion();
        if(textureRegion != null){
            // Origin (43, 0) is the bottom center of the 86x86 area, so scale and rotation pivot
            // there rather than around the tile's own origin.
            batch.draw(textureRegion, getX(), getY()
                    , 43, 0, 86, 86, getScaleX(), getScaleY(), getRotation());
        }
    }
}
