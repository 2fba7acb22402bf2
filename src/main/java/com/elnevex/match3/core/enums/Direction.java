/*
 * Plain names with no offsets attached; callers turn each into column and row steps.
 */
package com.elnevex.match3.core.enums;

/**
 * The eight neighbour directions on the board. Rows grow upward, so top is row+1.
 */
public enum Direction {
    top, bottom, left, right, leftTop, leftBottom, rightTop, rightBottom
}
