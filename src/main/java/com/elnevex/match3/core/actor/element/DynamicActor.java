/*
 * Draws a random element. Without magic it shows an "elements/eleDynamic" texture suffixed with
 * the owner's element type code; with magic it uses the inherited magic animations.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.elements.RandomElement;

public class DynamicActor extends MagicElementActor{

    RandomElement owner;

    public DynamicActor(Tile element) {
        super(element);
        owner = (RandomElement)element;
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        if(element.magic == null){
            // The region is looked up by name on every frame, so a change in elementType shows at
            // once.
            batch.draw(
                    ActorUtils.getRegion("elements/eleDynamic"+owner.elementType.code),
                    getX(), getY()
                    , getOriginX(), getOriginY()
                    , 86, 86, getScaleX(), getScaleY(), getRotation());
        }else{
            drawMagic(batch, parentAlpha);
        }
    }
}
