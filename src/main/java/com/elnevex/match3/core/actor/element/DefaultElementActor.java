/*
 * Draws an ordinary match tile with the base body texture. The constructor's cast throws
 * ClassCastException for any tile that is not a MatchTile.
 */
package com.elnevex.match3.core.actor.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.elnevex.match3.core.Tile;

public class DefaultElementActor extends BaseElementActor{

    com.elnevex.match3.core.elements.MatchTile owner;

    public DefaultElementActor(Tile element) {
        super(element);
        owner = (com.elnevex.match3.core.elements.MatchTile)element;
    }

    @Override
    protected void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
