package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.Tile2;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * Builds the Tile2 layer cell. The blank and blank-or-pipe flags come only from the type code.
 */
public class BlankPipeFactory {
    /**
     * Creates a Tile2, flagged as blank and/or as blank-or-pipe from its type code.
     * @param args {pos,col,tile2Type,board}
     */
    public static Tile2 createBlankOrPipe(Object ...args){
        // Args are positional, and pos and col must be non-null Integers or unboxing throws.
        int pos = (Integer) args[0];
        int col = (Integer) args[1];
        String tile2Type = (String) args[2];
        GameBoard board = (GameBoard) args[3];
        boolean isBlank = isBlank(tile2Type);
        boolean isBlankOrPipe =  isBlankOrPipe(tile2Type);
        Tile2 tile2 = new Tile2(pos,col,isBlank,isBlankOrPipe,board);
        return tile2;
    }

    private static boolean isBlank(String tile2Type){
        if(ElementType.blank.code.equals(tile2Type) || ElementType.dropableBlank.code.equals(tile2Type)) return true;
        return false;
    }
    /**
     * A superset of isBlank that adds every pipe One/Two/Three variant and randomPipe. A cell
     * therefore counts as pipe before its random pipe is picked. Any other code, null included,
     * gives false.
     */
    private static boolean isBlankOrPipe(String tile2Type){
        if(ElementType.blank.code.equals(tile2Type) || ElementType.dropableBlank.code.equals(tile2Type)
            || ElementType.pipeOneA.code.equals(tile2Type) || ElementType.pipeOneB.code.equals(tile2Type)
            || ElementType.pipeOneC.code.equals(tile2Type) || ElementType.pipeOneD.code.equals(tile2Type)
            || ElementType.pipeOneE.code.equals(tile2Type) || ElementType.pipeOneF.code.equals(tile2Type)
                || ElementType.pipeTwoA.code.equals(tile2Type) || ElementType.pipeTwoB.code.equals(tile2Type)
                || ElementType.pipeTwoC.code.equals(tile2Type) || ElementType.pipeTwoD.code.equals(tile2Type)
                || ElementType.pipeTwoE.code.equals(tile2Type) || ElementType.pipeTwoF.code.equals(tile2Type)
                || ElementType.pipeThreeA.code.equals(tile2Type) || ElementType.pipeThreeB.code.equals(tile2Type)
                || ElementType.pipeThreeC.code.equals(tile2Type) || ElementType.pipeThreeD.code.equals(tile2Type)
                || ElementType.pipeThreeE.code.equals(tile2Type) || ElementType.pipeThreeF.code.equals(tile2Type)
                || ElementType.randomPipe.code.equals(tile2Type)) return true;
        return false;
    }


}
