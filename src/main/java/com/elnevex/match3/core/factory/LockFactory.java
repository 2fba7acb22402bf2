/*
 * Wraps a LockType in a new Lock, which createTileFromSpec attaches through setObstacle.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.Lock;
import com.elnevex.match3.core.enums.LockType;

/**
 * Description: Object lock factory
 */
public class LockFactory {
    public static Lock createLock(LockType type) {
        return new Lock(type);
    }
}
