/*
 * Draws a divider tile as a clone of itself at 0.6 scale, covered by a generator frame whose
 * texture reflects the hits left. The clone is made once, in the constructor. On each draw it is
 * moved to the divider's position before the frame is drawn over it.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.Divider;

public class GeneratorActor extends BaseElementActor{

    Divider owner;
    TextureRegion regionOne;
    TextureRegion regionTwo;
    TextureRegion regionThree;
    Tile effectActor;

    public GeneratorActor(Tile element) {
        super(element);
        owner = (Divider)element;

        regionOne = ActorUtils.getRegion("elements/eleGenerator");
        regionTwo = ActorUtils.getRegion("elements/eleGenerator2");
        regionThree = ActorUtils.getRegion("elements/eleGenerator3");

        effectActor = owner.spawnClone();
        effectActor.setScale(0.6f);
    }

    private TextureRegion currentRegion(){
        // hitsLeft 3 gives regionOne and 2 gives regionTwo. 1, 0 or anything above 3 gives
        // regionThree.
        TextureRegion region =  regionThree;
        if(owner.hitsLeft == 2){
            region = regionTwo;
        }else if(owner.hitsLeft == 3){
            region = regionOne;
        }
        return region;
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {

        effectActor.setPosition(owner.getX(), owner.getY());
        effectActor.draw(batch,parentAlpha);

        TextureRegion textureRegion = currentRegion();
        if(textureRegion != null){
            // The frame pivots at (43, 0), the bottom center of its 86x86 area.
            batch.draw(textureRegion, getX(), getY()
                    , 43, 0, 86, 86, getScaleX(), getScaleY(), getRotation());
        }
    }
}
