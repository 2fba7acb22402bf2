/*
 * A background square of the match-3 grid, drawn as one of two alternating tile textures, or not
 * at all for blank cells. On construction it places itself from its column and row and reads the
 * level's element codes through the board's level model. From those codes it records, for each of
 * the eight neighbours, whether that side is blocked by a grid edge or a blank code.
 * updateNeighbors can be called again later with fullArea false, which measures the edges against
 * the visible window instead of the whole level.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.goodlogic.common.utils.ActorUtils;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

public class BackgroundCell extends Actor{

	public static final String BLANK_IMAGE = ElementType.blank.imageName;
	
	/**
	 * Grid coordinates; the pixel position is each of these times 86, so column 3 sits at x 258.
	 */
	public int column, row;
	public boolean blank;
	public boolean dropable;
	/**
	 * Each of these flags is true when the neighbour that way lies past the chosen boundary or
	 * holds a blank or dropable-blank code; only updateNeighbors refreshes them.
	 */
	public boolean topBlocked;
	public boolean leftBlocked;
	public boolean rightBlocked;
	public boolean bottomBlocked;
	public boolean topLeftBlocked;
	public boolean topRightBlocked;
	public boolean bottomLeftBlocked;
	public boolean bottomRightBlocked;
	
	GameBoard board;
	LevelBoard levelBoard;
	TextureRegion texture;

	public BackgroundCell(int column, int row,boolean blank,boolean dropable, GameBoard board) {
		this.column  = column;
		this.row    = row;
		this.blank  = blank;
		this.dropable = dropable;
		this.board =board;
		// Must be set before updateNeighbors runs below, since every boundary check reads
		// levelBoard.
		this.levelBoard = board.boardModel;
		
		float size = 86;
        setWidth(size);
        setHeight(size);
        ActorUtils.centerOrigin(this);
        setX(this.column * size);
        setY(this.row * size);
        
        updateNeighbors(true);
        initTexture();
	}
    
    /**
     * The boundary test comes first so the || short-circuits and the array is never indexed
     * outside the level; elements is indexed [row][col], and with fullArea true row 0 is the top
     * edge.
     */
    private boolean isTopBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return row <= (fullArea ? 0:levelBoard.currentRow) || isBlankCode(elements[row - 1][col]);
    }
    
    /**
     * The bottom edge is rows - 1 for the full level, or visibleRows - 1 for the visible window.
     */
    private boolean isBottomBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return row >= (fullArea ? levelBoard.rows-1:levelBoard.visibleRows -1 ) || isBlankCode(elements[row + 1][col]);
    } 

    private boolean isLeftBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col <= (fullArea ? 0:levelBoard.currentCol) || isBlankCode(elements[row][col - 1]);
    }

    private boolean isRightBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col >= (fullArea ? levelBoard.cols-1: levelBoard.visibleCols-1) || isBlankCode(elements[row][col + 1]);
    }
    
    /**
     * A diagonal counts as blocked as soon as either adjoining edge is reached, before its own
     * code is looked at.
     */
    private boolean isTopLeftBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col <= (fullArea ? 0:levelBoard.currentCol) || row <= (fullArea? 0:levelBoard.currentRow) || isBlankCode(elements[row - 1][col - 1]);
    }
    
    private boolean isTopRightBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col >= (fullArea ? levelBoard.cols -1:levelBoard.visibleCols-1) || row <= (fullArea? 0:levelBoard.currentRow) || isBlankCode(elements[row - 1][col + 1]);
    } 

    private boolean isBottomLeftBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col <= (fullArea ? 0:levelBoard.currentCol) || row >= (fullArea? levelBoard.rows-1:levelBoard.visibleRows-1) || isBlankCode(elements[row + 1][col - 1]);
    }
    
    private boolean isBottomRightBlocked(int col, int row, String[][] elements,boolean fullArea) {
        return col >= (fullArea ? levelBoard.cols-1:levelBoard.visibleCols-1) || row >= (fullArea? levelBoard.rows-1:levelBoard.visibleRows-1) || isBlankCode(elements[row + 1][col + 1]);
    }
    
	/**
	 * 判断code是否是空白块或可掉落的空白块
	 */
	private boolean isBlankCode(String code) {
		return ElementType.blank.code.equals(code) || ElementType.dropableBlank.code.equals(code) ;
	}
	

	private void initTexture() {
		this.texture = createTexture();
	}
	private TextureRegion createTexture() {
		
		if(blank){
			return ActorUtils.getRegion(BLANK_IMAGE);
		}
		
		TextureRegion region =null ;
		// Checkerboard: an even column + row picks tile0 and an odd sum picks tile0_, so cell
		// (2,3) sums to 5 and gets tile0_.
		if ((column + row) % 2 == 0) {	// Colored tiles depending on odd or even
			region = ActorUtils.getRegion("elements/tile0");
		} else {
			region = ActorUtils.getRegion("elements/tile0_");
		};
		return region;
	}
	
	public void updateNeighbors(boolean fullArea){
		String[][] elements = levelBoard.levelData.getElementsData();
		this.bottomBlocked = isBottomBlocked(column, row, elements, fullArea);
		this.topBlocked  = isTopBlocked(column, row, elements, fullArea);
		this.leftBlocked  = isLeftBlocked(column, row, elements, fullArea);
		this.rightBlocked  = isRightBlocked(column, row, elements, fullArea);
		this.bottomLeftBlocked = isBottomLeftBlocked(column, row, elements, fullArea);
		this.bottomRightBlocked = isBottomRightBlocked(column, row, elements, fullArea);
		this.topLeftBlocked = isTopLeftBlocked(column, row, elements, fullArea);
		this.topRightBlocked= isTopRightBlocked(column, row, elements, fullArea);
	}
	public boolean isBlank() {
		return blank;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Blank cells draw nothing; other cells tint by the actor colour with alpha scaled by
		// parentAlpha, so fading a parent fades the cell too.
		if(!blank){
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			batch.draw(texture, getX(), getY(), 86,86);
		}
	}

}
