/*
 * Plain constants; each map node is built with one and redrawn when its state changes.
 */
package com.elnevex.match3.core.enums;

/**
 * State of a level node on the map: passed, the current level, or not yet reached.
 */
public enum LevelState {
    hasPass, current, locked
}
