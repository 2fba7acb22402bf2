/*
 * Column-based drop rule for pipe levels without drop data. findDropSource searches a tile's
 * column at higher row indices for a special tile to pull, passing over droppable blanks and
 * pipes. isColumnClearBelow reports a column clear when every later cell is empty, blank, a
 * droppable blank or a pipe, and has a droppable edge.
 */
package com.elnevex.match3.core.pipe;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.action.ElementDropper;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.enums.ElementType;

public class PipeDropRule extends ElementDropper {

    public PipeDropRule(GameBoard model) {
        super(model);
    }

    @Override
    protected Tile findDropSource(Tile[][] grid, int startX, int startY) {
        // The last row has no later row, so it never gets a source.
        if (startY < model.rows - 1) {
            Tile dropSource = grid[startY + 1][startX];
            if (dropSource != null) {
                if (dropSource.isSpecial()) {
                    return dropSource;
                } else if (dropSource.getType() == ElementType.dropableBlank||(dropSource instanceof Pipe)) {
                     //    not special
                    while (dropSource != null && dropSource.row < model.rows - 1
                            && (dropSource.getType() == ElementType.dropableBlank||(dropSource instanceof Pipe))) {
                        // Moves on while the tile is a droppable blank or a pipe. From row 2, with
                        // blanks at rows 3 and 4 and a special tile at row 5, the source is row 5.
                        // A null cell ends the search with no source.
                        dropSource = grid[dropSource.row + 1][startX];
                    }
                    if (dropSource != null) {
                        if (dropSource.row < model.rows) {
                            if (dropSource.isSpecial()) {
                                return dropSource;
                            }
                        }else {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected boolean isColumnClearBelow(int startX, int startY) {
        // The last row has no later cells, so it counts as clear.
        if(startY!=model.rows-1) {
            for (int y = startY + 1; y < model.rows; y++) {
                // Any solid tile or any non-droppable edge in a later row blocks the column.
                if ((model.getTile(startX, y) != null && model.getTile(startX, y).getType() != ElementType.blank
                     &&model.getTile(startX,y).getType()!=ElementType.dropableBlank
                     &&!(model.getTile(startX, y) instanceof Pipe))
                        || !model.getEdge(startX, y).dropable) {
                    return false;
                }
            }
        }
         return true;
    }
}
