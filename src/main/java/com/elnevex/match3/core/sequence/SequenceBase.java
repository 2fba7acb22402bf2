/*
 * A PlayController subclass that only passes its game board to the parent constructor.
 */
package com.elnevex.match3.core.sequence;

import com.elnevex.match3.core.action.PlayController;
import com.elnevex.match3.core.board2.GameBoard;

public class SequenceBase extends PlayController {
    public SequenceBase(GameBoard board) {
        super(board);
    }
}
