/*
 * Wraps a FrozenType in a new FrozenElement, which createTileFromSpec sets as a tile's overlay.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.FrozenElement;
import com.elnevex.match3.core.enums.FrozenType;

public class FrozenFactory {
    public static FrozenElement createFrozen(FrozenType type){
        return new FrozenElement(type);
    }
}
