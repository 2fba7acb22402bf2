/*
 * Drop rule for pipe levels that carry explicit drop data. It follows the chain of DropInfo links
 * read with readDrop, instead of the column, to find where a tile's refill comes from.
 * findDropSource walks the chain past droppable blanks and pipes until it reaches a special tile.
 * isPathFree walks the same chain and fails on any solid tile or non-droppable edge.
 */
package com.elnevex.match3.core.pipe;

import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.action.DropFiller;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.elements.Pipe;
import com.elnevex.match3.core.entity.DropInfo;
import com.elnevex.match3.core.enums.ElementType;

public class PipeFillRule extends DropFiller {

    public PipeFillRule(GameBoard game) {
        super(game);
    }

    @Override
    protected Tile findDropSource(Tile[][] grid, int x, int y) {
        DropInfo dropData = readDrop(x, y, drops);
        // A start with no link, or with a keyed link, gets no source.
        if(dropData!=null&&dropData.key ==null){
            Tile dropSource = findDropTile(grid, dropData);
            if (dropSource != null) {
                if (dropSource.isSpecial()) {
                    return dropSource;
                } else if(dropSource.getType()==ElementType.dropableBlank||(dropSource instanceof Pipe)) {
                    //go to next
                    while (dropSource != null) {
                        //如果后面又有不能下落的则中断
                        DropInfo info = readDrop(dropSource.column,dropSource.row,drops);
                        // Stops at the end of the chain, or at a non-pipe tile that has a keyed
                        // link or is not a droppable blank. A pipe is always passed, even when its
                        // link has a key.
                        if(info==null||(info.key!=null||dropSource.getType()!=ElementType.dropableBlank)&&!(dropSource instanceof Pipe)){
                            break;
                        }
                        dropSource = findDropTile(grid, readDrop(dropSource.column,dropSource.row,drops));
                    }
                    if (dropSource != null && dropSource.isSpecial()) {
                        return dropSource;
                    }
                }
            }
        }
        return null;
    }


    @Override
    protected boolean isPathFree(int x, int y) {
        DropInfo dropData = readDrop(x, y, drops);
        // Precondition: (x, y) must have a drop link, since its key is read before any null check.
        if(dropData.key ==null) {
            while (dropData != null && dropData.key == null) {
                Tile tile = level.getTile(dropData.col, dropData.row);
                if ((tile != null && tile.getType() != ElementType.blank && !(tile instanceof Pipe)&&tile.getType()!=ElementType.dropableBlank) || !level.getEdge(dropData.col, dropData.row).dropable) {
                    return false;
                }
                // Moves to the next link. A null or keyed link ends the walk as free.
                dropData = readDrop(dropData.col, dropData.row, drops);
            }
        }
        return true;
    }
}
