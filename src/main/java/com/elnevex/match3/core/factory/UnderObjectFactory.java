/*
 * Builds an optional TileActor for a cell. Its type comes from the spec part before '|' and its
 * label from the part after.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.TileActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.UnderObjectType;

public class UnderObjectFactory {
    /**
     * Spec format: "type|label"; null or empty yields null.
     * @param params {column,row,underObjectType,board}
     */
    public static TileActor createUnderObject(Object... params){
        int column = (int) params[0];
        int row = (int) params[1];
        String underObjectType = (String) params[2];
        GameBoard board = (GameBoard) params[3];

        TileActor tile=null;
        if(underObjectType!=null && !"".equals(underObjectType)){
            // split takes a regex, so the bar is escaped. A non-empty spec with no '|' yields one
            // element and objectArr[1] throws ArrayIndexOutOfBoundsException. Any third part is
            // ignored.
            String[] objectArr = underObjectType.split("\\|");
            underObjectType = objectArr[0];
            String label = objectArr[1];
            UnderObjectType type = UnderObjectType.getUnderObjectType(underObjectType);
            tile = new TileActor(column, row, type, board);
            tile.setLabel(label);
        }
        return tile;
    }
}
