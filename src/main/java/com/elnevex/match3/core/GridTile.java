/*
 * A board cell actor that draws an ice layer of type 1 or 2, or an empty cell of type 0, as four
 * 43x43 quadrants chosen from its neighbours. updateTextures fetches the eight neighbours through
 * getNeighbor, which asks grid for tiles within either the whole grid or the visible window. It
 * then picks a texture for each corner, and draw places the quadrants. When hit, explode queries
 * the pass panel for an unfinished "tile" target, records progress, and staggers and launches a
 * fly-out. After 0.2 s it sets type to 0 and reports the change to board.stateHandler.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

/**
 * 网格
 **/
public class GridTile extends Actor implements ElementFlySource {
    /**
     * Key used both to query the pass panel for an unfinished target and to build the fly-out
     * image in getActor.
     */
    public static String tileName = "tile";
    /**
     * Blank region that initTextures puts in every quadrant; it is also the default for type-0
     * cells.
     */
    public static String blankImageName = ElementType.blank.imageName;
    /**
     * The paths below are plain fills (ice1, ice2), outer corners (OutLT and the like), edges
     * (OutT, OutB, OutL, OutR) and inner corners (InLT and the like). Names ending in 2 form the
     * set used for type-2 cells and for variant-2 empty cells.
     */
    public static String ice1Image = "elements/tileIce1";
    public static String iceOutLTImage = "elements/tileIceOutLT";
    public static String iceOutLBImage = "elements/tileIceOutLB";
    public static String iceOutRTImage = "elements/tileIceOutRT";
    public static String iceOutRBImage = "elements/tileIceOutRB";
    public static String iceInLTImage = "elements/tileIceInLT";
    public static String iceInLBImage = "elements/tileIceInLB";
    public static String iceInRTImage = "elements/tileIceInRT";
    public static String iceInRBImage = "elements/tileIceInRB";
    public static String iceOutTImage = "elements/tileIceOutT";
    public static String iceOutBImage = "elements/tileIceOutB";
    public static String iceOutLImage = "elements/tileIceOutL";
    public static String iceOutRImage = "elements/tileIceOutR";
    public static String ice2Image = "elements/tileIce2";
    public static String iceOutLT2Image = "elements/tileIceOutLT2";
    public static String iceOutLB2Image = "elements/tileIceOutLB2";
    public static String iceOutRT2Image = "elements/tileIceOutRT2";
    public static String iceOutRB2Image = "elements/tileIceOutRB2";
    public static String iceInLT2Image = "elements/tileIceInLT2";
    public static String iceInLB2Image = "elements/tileIceInLB2";
    public static String iceInRT2Image = "elements/tileIceInRT2";
    public static String iceInRB2Image = "elements/tileIceInRB2";
    public static String iceOutT2Image = "elements/tileIceOutT2";
    public static String iceOutB2Image = "elements/tileIceOutB2";
    public static String iceOutL2Image = "elements/tileIceOutL2";
    public static String iceOutR2Image = "elements/tileIceOutR2";


    /**
     * One region per 43x43 quarter of the cell. initTextures and updateTextures set them, and draw
     * skips any that is null.
     */
    TextureRegion topLeftTexture, bottomLeftTexture, topRightTexture, bottomRightTexture;


    /**
     * Outward shift in pixels, applied only when drawing a cell whose type is 0 or below, so its
     * corner pieces reach past the cell's own square.
     */
    public float offsetX = 7,offsetY = 7;
    /**
     * Fixed wait between explode and clearTile.
     */
    private static final float delay = 0.2f;
    /**
     * type 0 is empty, and 1 and 2 pick the ice1 and ice2 image sets; any type at or below 0
     * counts as empty for neighbours. variant is passed to grid.getTile for neighbour lookups and
     * picks the inner-corner set of empty cells. elementId is the target index from the last
     * explode, with 0 meaning none.
     */
    public int column, row, type, variant = 1, elementId;
    /**
     * Stagger delay for this tile's fly-out. It is set in accumulateDelay and reported through
     * getFlyDelay.
     */
    public float flyDelay;

    public GameBoard board;
    /**
     * Board model that supplies neighbour tiles, the element at a cell and the fly-out timers
     * shared with FrozenTile.
     */
    LevelBoard grid;


    public GridTile(int column, int row, int type, GameBoard board) {
        super();
        this.column = column;
        this.row = row;
        this.type = type;
        this.board = board;
        this.grid = board.boardModel;
        // Cells are 86 px square on an 86 px grid; for example, column 2, row 3 sits at (172,
        // 258).
        setWidth(86.0F);
        setHeight(86.0F);
        ActorUtils.centerActor(this);
        this.setX(column * 86.0F);
        this.setY(row * 86.0F);
        // Every quadrant starts blank, so updateTextures must run before any ice shows.
        initTextures();
    }

    private void loadElement(Map<String, ?> params){
        // A result of 0 or less leaves the panel untouched and keeps the previous flyDelay.
        this.elementId = fetchElementValue(params);
        if (elementId > 0) {
            addElementCount(1);
            accumulateDelay();
        }
    }

    private float getDelay() {
        return delay;
    }

    protected int fetchElementValue(Map<String, ?> params) {
        // params is ignored; the target is always looked up under the "tile" key.
        return board.context.passPanel.getUnfinishedTargetIndex(tileName);
    }

    @Override
    public Vector2 getStartPosition() {
        // The fly-out starts from the board's stage position for this cell.
        return board.toStageCoordinates(column, row);
    }

    /**
     * Returns the adjacent tile in the given direction within the chosen bounds, or null when the
     * step would leave them.
     */
    public GridTile getNeighbor(Direction direction, boolean considerAllRange) {
        // Full range covers columns 0 to cols-1 and rows 0 to rows-1. Otherwise the lower bounds
        // are currentCol and currentRow, and the upper ones are visibleCols and visibleRows as
        // stored.
        int minCols = considerAllRange?0:grid.currentCol;
        int maxCols = considerAllRange?grid.cols:grid.visibleCols;

        int minRows = considerAllRange?0:grid.currentRow;
        int maxRows = considerAllRange?grid.rows:grid.visibleRows;

        if (direction == Direction.top) {
            // The pre-decrement turns the exclusive upper bound into the last valid index. With
            // rows at 9, row 7 finds a neighbour at row 8 and row 8 gets null. Each branch lowers
            // each bound at most once, so the locals stay right.
            if (this.row < --maxRows) {
                return grid.getTile(column, row + 1, variant);
            }
        } else if (direction == Direction.bottom) {
            if (this.row > minRows) {
                return grid.getTile(column, row - 1, variant);
            }
        } else if (direction == Direction.left) {
            if (this.column > minCols) {
                return grid.getTile(column - 1, row, variant);
            }
        } else if (direction == Direction.right) {
            if (this.column < --maxCols) {
                return grid.getTile(column + 1, row, variant);
            }
        } else if (direction == Direction.leftTop) {
            if (this.column > minCols) {
                if (this.row < --maxRows) {
                    return grid.getTile(column - 1, row + 1, variant);
                }
            }
        } else if (direction == Direction.rightTop) {
            if (this.column < --maxCols) {
                if (this.row < --maxRows) {
                    return grid.getTile(column + 1, row + 1, variant);
                }
            }
        } else if (direction == Direction.leftBottom) {
            if (this.column > minCols) {
                if (this.row > minRows) {
                    return grid.getTile(column - 1, row - 1, variant);
                }
            }
        } else if (direction == Direction.rightBottom) {
            if (this.column < --maxCols) {
                if (this.row > minRows) {
                    return grid.getTile(column + 1, row - 1, variant);
                }
            }
        }
        // Also reached for any direction not handled above.
        return null;
	}

    protected void addElementCount(int count) {
        // Progress is added as soon as explode runs; the hitCell in getCallback is a separate
        // panel call.
        board.context.passPanel.addElementProgress(elementId, count);
    }

    /**
     * Picks each quadrant's texture from the three neighbours touching that corner: two sides and
     * the diagonal. The result is stored, so it stays stale after a neighbour's type changes until
     * this runs again.
     */
    public void updateTextures(boolean considerAllRange){
        GridTile top = getNeighbor(Direction.top,considerAllRange);
        GridTile bottom = getNeighbor(Direction.bottom,considerAllRange);
        GridTile left = getNeighbor(Direction.left,considerAllRange);
        GridTile right = getNeighbor(Direction.right,considerAllRange);

        GridTile leftTop = getNeighbor(Direction.leftTop,considerAllRange);
        GridTile rightTop = getNeighbor(Direction.rightTop,considerAllRange);
        GridTile leftBottom = getNeighbor(Direction.leftBottom,considerAllRange);
        GridTile rightBottom = getNeighbor(Direction.rightBottom,considerAllRange);

        // An empty cell shows an inner-corner piece only where both side neighbours and the
        // diagonal are filled, which fills the notch between three ice cells. Every other corner
        // stays blank, and variants other than 1 or 2 stay fully blank.
        if(type == 0){//空白
            topLeftTexture = ActorUtils.loadRegion(blankImageName);
            topRightTexture = ActorUtils.loadRegion(blankImageName);
            bottomLeftTexture = ActorUtils.loadRegion(blankImageName);
            bottomRightTexture = ActorUtils.loadRegion(blankImageName);

            if(variant == 1) {
                if (!isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                    topLeftTexture = ActorUtils.loadRegion(iceInLTImage);
                }
                if (!isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                    topRightTexture = ActorUtils.loadRegion(iceInRTImage);
                }
                if (!isEmpty(left) && !isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                    bottomLeftTexture = ActorUtils.loadRegion(iceInLBImage);
                }
                if (!isEmpty(right) && !isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                    bottomRightTexture = ActorUtils.loadRegion(iceInRBImage);
                }
            }else if(variant == 2) {
                if (!isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                    topLeftTexture = ActorUtils.loadRegion(iceInLT2Image);
                }
                if (!isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                    topRightTexture = ActorUtils.loadRegion(iceInRT2Image);
                }
                if (!isEmpty(left) && !isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                    bottomLeftTexture = ActorUtils.loadRegion(iceInLB2Image);
                }
                if (!isEmpty(right) && !isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                    bottomRightTexture = ActorUtils.loadRegion(iceInRB2Image);
                }
            }
        }else if(type == 1){//非空
            topLeftTexture = ActorUtils.loadRegion(ice1Image);
            topRightTexture = ActorUtils.loadRegion(ice1Image);
            bottomLeftTexture = ActorUtils.loadRegion(ice1Image);
            bottomRightTexture = ActorUtils.loadRegion(ice1Image);

            if(isEmpty(left) && isEmpty(top) && isEmpty(leftTop)){//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLTImage);
            }else if(isEmpty(left) && isEmpty(top) && !isEmpty(leftTop)){//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLTImage);
            }else if(isEmpty(left) && !isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLImage);
            }else if(!isEmpty(left) && isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutTImage);
            }else if(isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLImage);
            }else if(!isEmpty(left) && isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutTImage);
            }else if(!isEmpty(left) && !isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(ice1Image);
            }else if(!isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(ice1Image);
            }

            if(isEmpty(right) && isEmpty(top) && isEmpty(rightTop)){//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRTImage);
            }else if(isEmpty(right) && isEmpty(top) && !isEmpty(rightTop)){//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRTImage);
            }else if(isEmpty(right) && !isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRImage);
            }else if(!isEmpty(right) && isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutTImage);
            }else if(isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRImage);
            }else if(!isEmpty(right) && !isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(ice1Image);
            }else if(!isEmpty(right) && isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutTImage);
            }else if(!isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(ice1Image);
            }

            // This chain and the bottom-right one have no case for all three filled; that case
            // keeps the ice1 default set above, which matches the other corners.
            if(isEmpty(left) && isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLBImage);
            }else if(isEmpty(left) && isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLBImage);
            }else if(isEmpty(left) && !isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLImage);
            }else if(!isEmpty(left) && isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutBImage);
            }else if(isEmpty(left) && !isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLImage);
            }else if(!isEmpty(left) && isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutBImage);
            }else if(!isEmpty(left) && !isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(ice1Image);
            }

            if(isEmpty(right) && isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRBImage);
            }else if(isEmpty(right) && isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRBImage);
            }else if(isEmpty(right) && !isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRImage);
            }else if(!isEmpty(right) && isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutBImage);
            }else if(isEmpty(right) && !isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRImage);
            }else if(!isEmpty(right) && isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutBImage);
            }else if(!isEmpty(right) && !isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(ice1Image);
            }
        }else if(type == 2){//非空
            topLeftTexture = ActorUtils.loadRegion(ice2Image);
            topRightTexture = ActorUtils.loadRegion(ice2Image);
            bottomLeftTexture = ActorUtils.loadRegion(ice2Image);
            bottomRightTexture = ActorUtils.loadRegion(ice2Image);

            if(isEmpty(left) && isEmpty(top) && isEmpty(leftTop)){//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLT2Image);
            }else if(isEmpty(left) && isEmpty(top) && !isEmpty(leftTop)){//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutLT2Image);
            }else if(isEmpty(left) && !isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutL2Image);
            }else if(!isEmpty(left) && isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutT2Image);
            }else if(isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutL2Image);
            }else if(!isEmpty(left) && isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(iceOutT2Image);
            }else if(!isEmpty(left) && !isEmpty(top) && isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(ice2Image);
            }else if(!isEmpty(left) && !isEmpty(top) && !isEmpty(leftTop)) {//左上角
                topLeftTexture = ActorUtils.loadRegion(ice2Image);
            }

            if(isEmpty(right) && isEmpty(top) && isEmpty(rightTop)){//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRT2Image);
            }else if(isEmpty(right) && isEmpty(top) && !isEmpty(rightTop)){//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutRT2Image);
            }else if(isEmpty(right) && !isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutR2Image);
            }else if(!isEmpty(right) && isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutT2Image);
            }else if(isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutR2Image);
            }else if(!isEmpty(right) && !isEmpty(top) && isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(ice2Image);
            }else if(!isEmpty(right) && isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(iceOutT2Image);
            }else if(!isEmpty(right) && !isEmpty(top) && !isEmpty(rightTop)) {//右上角
                topRightTexture = ActorUtils.loadRegion(ice2Image);
            }

            if(isEmpty(left) && isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLB2Image);
            }else if(isEmpty(left) && isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutLB2Image);
            }else if(isEmpty(left) && !isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutL2Image);
            }else if(!isEmpty(left) && isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutB2Image);
            }else if(isEmpty(left) && !isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutL2Image);
            }else if(!isEmpty(left) && isEmpty(bottom) && !isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(iceOutB2Image);
            }else if(!isEmpty(left) && !isEmpty(bottom) && isEmpty(leftBottom)) {//左下角
                bottomLeftTexture = ActorUtils.loadRegion(ice2Image);
            }

            if(isEmpty(right) && isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRB2Image);
            }else if(isEmpty(right) && isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutRB2Image);
            }else if(isEmpty(right) && !isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutR2Image);
            }else if(!isEmpty(right) && isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutB2Image);
            }else if(isEmpty(right) && !isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutR2Image);
            }else if(!isEmpty(right) && isEmpty(bottom) && !isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(iceOutB2Image);
            }else if(!isEmpty(right) && !isEmpty(bottom) && isEmpty(rightBottom)) {//右下角
                bottomRightTexture = ActorUtils.loadRegion(ice2Image);
            }
        }
    }

    public boolean isEmpty(GridTile tile){
        // A null neighbour, as returned past the bounds, counts as empty, so cells on the range
        // border get outer edges.
        return tile == null || tile.getType() <= 0;
    }


    @Override
    public Vector2 getTargetPosition() {
        // Destination of the fly-out: the pass-panel slot for elementId.
        return board.context.passPanel.getElementPosition(elementId);
    }


    /**
     * Type goes to 0 before the handler callback, so it sees this cell as empty.
     */
    protected void clearTile(Map<String, ?> params) {
        // The textures are not recomputed here.
        this.type = 0;
        board.stateHandler.onCellChanged(this);
    }

    @Override
    public float getFlyDelay() {
        return this.flyDelay;
    }

    /**
     *@param params: extra information
     */
    public void explode(final Map<String, ?> params) {
        // loadElement must set elementId before playEffects checks it. A target of 0 still plays
        // the sound and text and still clears the cell.
        loadElement(params);
        playEffects(params);
        // The clear runs as a board action after 0.2 s, so the cell keeps drawing its ice while
        // the effects play.
        board.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                clearTile(params);
            }
        })));
    }

    @Override
    public int getTargetIndex() {
        return elementId;
    }


    protected void playEffects(Map<String, ?> params) {
        playCrushSound();
        this.showExplodeEffect();
        // Only spawns when loadElement found an unfinished target.
        if (this.elementId > 0) {
            spawnEffect();
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Unlike FrozenTile, this multiplies in the parent alpha.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * alpha);
		// Filled cells lay the four quadrants exactly over the 86x86 square; scale and rotation
		// are ignored.
		if (type > 0) {
		    if(topLeftTexture != null) {
		        batch.draw(topLeftTexture, getX(), getY() + 43, 0, 0, 43, 43, 1, 1, 0f);
		    }
            if(topRightTexture != null) {
                batch.draw(topRightTexture, getX() + 43, getY() + 43, 0, 0, 43, 43, 1, 1, 0f);
            }
            if(bottomLeftTexture != null) {
                batch.draw(bottomLeftTexture, getX(), getY(), 0, 0, 43, 43, 1, 1, 0f);
            }
            if(bottomRightTexture != null) {
                batch.draw(bottomRightTexture, getX() + 43, getY(), 0, 0, 43, 43, 1, 1, 0f);
            }

		} else {
            // Empty cells shift each quadrant 7 px outward on both axes, so inner corners overlap
            // the neighbouring cells.
            if(topLeftTexture != null) {
                batch.draw(topLeftTexture, getX() - getOffsetX(), getY() + 43 + getOffsetY(), 0, 0, 43, 43, 1, 1, 0f);//左上
            }
            if(topRightTexture != null) {
                batch.draw(topRightTexture, getX() + 43 + getOffsetX(), getY() + 43 + getOffsetY(), 0, 0, 43, 43, 1, 1, 0f);//右上
            }
            if(bottomLeftTexture != null) {
                batch.draw(bottomLeftTexture, getX() - getOffsetX(), getY() - getOffsetY() , 0, 0, 43, 43, 1, 1, 0f);//左下
            }
            if(bottomRightTexture != null) {
                batch.draw(bottomRightTexture, getX() + 43 + getOffsetX(), getY() - getOffsetY(), 0, 0, 43, 43, 1, 1, 0f);//右下
            }
        }
	}

    @Override
    public Actor getActor() {
        // Image flown to the panel, built from the "tile" key.
        Actor image = ElementFactory.createImage(tileName);
        image.setSize(image.getWidth(), image.getHeight());
        ActorUtils.centerActor(image);
        return image;
    }

    @Override
    public Runnable getCallback() {
        // Reports one hit for elementId to the pass panel; it is handed out through
        // ElementFlySource.
        return new Runnable() {
            @Override
            public void run() {
                board.context.passPanel.hitCell(elementId, 1);
            }
        };
    }

    //CLASS-INTERNAL-METHODS
    protected void initTextures() {
        // Blank quadrants until updateTextures picks real ones.
        topLeftTexture = ActorUtils.loadRegion(blankImageName);
        topRightTexture = ActorUtils.loadRegion(blankImageName);
        bottomLeftTexture = ActorUtils.loadRegion(blankImageName);
        bottomRightTexture = ActorUtils.loadRegion(blankImageName);
    }

    protected void showExplodeEffect() {
        Tile tile = grid.getElement(column, row);
        // The text shows on the element at this cell, if there is one; a cell without an element
        // shows nothing.
        if (tile!=null) tile.showFloatingText("tileExplode");
    }

    protected void playCrushSound() {
        SoundPlayer.play("sound.tile.crush");
    }

    // staggers the fly-out of elements that share the same target
    protected void accumulateDelay() {
        // Shares grid.timers with FrozenTile, so both kinds of source are staggered together per
        // target index. Each caller takes the running value, and then the value grows by 0.08 s.
        Float timer = grid.timers.get(elementId);
        if (timer == null) timer = 0f;
        this.flyDelay = timer;
        timer += 0.08f;
        grid.timers.put(elementId, timer);
    }

    protected void spawnEffect() {
        // Uses the board's stage, where FrozenTile uses its owner's stage.
        new ElementFlyToTop(this, board.getStage()).fly();
    }

    //Getters
    public int getType() {
        return type;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
