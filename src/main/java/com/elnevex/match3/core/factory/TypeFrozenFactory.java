/*
 * Wraps a TypeFrozenType in a new FrozenTile, which createTileFromSpec sets as a tile's jelly.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.FrozenTile;
import com.elnevex.match3.core.enums.TypeFrozenType;

public class TypeFrozenFactory {
    public static FrozenTile createTypeFrozen(TypeFrozenType type){
        return new FrozenTile(type);
    }
}
