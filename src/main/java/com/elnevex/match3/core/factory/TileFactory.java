/*
 * Builds the grid cell at a column and row from positional params. The tile type code only sets
 * the explode count, read from TileType's needExplodeTimes. board.boardModel.passCondition is read
 * on every call, so it must be set before any tile is made.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.DoubleWaterTile;
import com.elnevex.match3.core.RoadTile;
import com.elnevex.match3.core.GridTile;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.enums.TileType;

public class TileFactory {
    /**
     *
     * @param params {column,row,tileType,board}
     */
    public static GridTile createTile(Object... params){
        // The tile class follows the level's pass condition, not tileType: RoadTile for takeHome,
        // DoubleWaterTile for water, GridTile otherwise.
        int column = (int) params[0];
        int row = (int) params[1];
        String tileType = (String) params[2];
        GameBoard board = (GameBoard) params[3];
        // Stays 0 for a null code or for any code other than tile1 and tile2. For example, an
        // unrecognized string gives tileExplodeTimes 0, not an error.
        int tileExplodeTimes = 0;
        String firstTile = TileType.tile1.code;
        String secondTile = TileType.tile2.code;
        if(tileType!=null){
            if(firstTile.equals(tileType)){
                tileExplodeTimes = TileType.tile1.needExplodeTimes;
            }else if(secondTile.equals(tileType)){
                tileExplodeTimes = TileType.tile2.needExplodeTimes;
            }
        }

        PassConditionType type = board.boardModel.passCondition.getPassConditionType();
        if(type==PassConditionType.takeHome){
            return new RoadTile(column,row,tileExplodeTimes,board);
        }else if(type==PassConditionType.water){
            return new DoubleWaterTile(column,row,tileExplodeTimes,board);
        }else{
            return new GridTile(column,row,tileExplodeTimes,board);
        }
    }
}
