/*
 * Builds a WaterTile at the given column and row from positional params. isDirt is true only when
 * the type string is null, so any non-null string, empty included, gives false.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.WaterTile;
import com.elnevex.match3.core.board2.GameBoard;

public class PlainObjectFactory {
    /**
     *
     * @param params {column,row,plainObjectType,board}
     */
    public static WaterTile createPlainObject(Object... params){
        int column = (int) params[0];
        int row = (int) params[1];
        String plainObjectType = (String) params[2];
        GameBoard board = (GameBoard) params[3];

        boolean isDirt = plainObjectType==null;
        return new WaterTile(column,row,isDirt,board);
    }
}
