package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.BackgroundCell;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * Builds a BackgroundCell. The blank and blank-or-pipe flags come only from the type code.
 */
public class BlankPipeFactory {
    /**
     * Creates a BackgroundCell, flagged as blank and/or as blank-or-pipe from its type code.
     * @param args {column,row,type,board}
     */
    public static BackgroundCell createBlankOrPipe(Object ...args){
        // Args are positional, and column and row must be non-null Integers or unboxing throws.
        int column = (Integer) args[0];
        int row = (Integer) args[1];
        String type = (String) args[2];
        GameBoard board = (GameBoard) args[3];
        boolean isBlank = isBlank(type);
        boolean isBlankOrPipe =  isBlankOrPipe(type);
        return new BackgroundCell(column,row,isBlank,isBlankOrPipe,board);
    }

    private static boolean isBlank(String type){
        if(ElementType.blank.code.equals(type) || ElementType.dropableBlank.code.equals(type)) return true;
        return false;
    }
    /**
     * A superset of isBlank that adds every pipe One/Two/Three variant and randomPipe. A cell
     * therefore counts as pipe before its random pipe is picked. Any other code, null included,
     * gives false.
     */
    private static boolean isBlankOrPipe(String type){
        if(ElementType.blank.code.equals(type) || ElementType.dropableBlank.code.equals(type)
            || ElementType.pipeOneA.code.equals(type) || ElementType.pipeOneB.code.equals(type)
            || ElementType.pipeOneC.code.equals(type) || ElementType.pipeOneD.code.equals(type)
            || ElementType.pipeOneE.code.equals(type) || ElementType.pipeOneF.code.equals(type)
                || ElementType.pipeTwoA.code.equals(type) || ElementType.pipeTwoB.code.equals(type)
                || ElementType.pipeTwoC.code.equals(type) || ElementType.pipeTwoD.code.equals(type)
                || ElementType.pipeTwoE.code.equals(type) || ElementType.pipeTwoF.code.equals(type)
                || ElementType.pipeThreeA.code.equals(type) || ElementType.pipeThreeB.code.equals(type)
                || ElementType.pipeThreeC.code.equals(type) || ElementType.pipeThreeD.code.equals(type)
                || ElementType.pipeThreeE.code.equals(type) || ElementType.pipeThreeF.code.equals(type)
                || ElementType.randomPipe.code.equals(type)) return true;
        return false;
    }


}
