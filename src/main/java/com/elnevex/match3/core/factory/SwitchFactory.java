/*
 * Wraps a SwitchType in a new Switch, which createTileFromSpec sets through setLock.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.Switch;
import com.elnevex.match3.core.enums.SwitchType;

public class SwitchFactory {
    public static Switch createSwitch(SwitchType type){
        return new Switch(type);
    }
}
