/*
 * Plain constants; declaration order gives ordinals from goOn at 0 to fail at 3.
 */
package com.elnevex.match3.core.enums;

/**
 * Outcome of a level check: keep playing, goals met with moves left, goals met on the last move, or failed.
 */
public enum JudgeResult {
    goOn, reward, success, fail
}
