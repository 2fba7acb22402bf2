/*
 * Base scene2d actor for one piece on the match-3 board. It holds its grid column and row, the
 * layers attached to it (magic, obstacle, overlay, jelly, switch) and its animations. Moves are
 * queued in actions by addPathStep and addPath, then played by startDrop or startMove; both end by
 * clearing the queue and calling the state handler's onTileSettled. Clearing starts at onHitStart:
 * it scores the tile, then after a power-based delay sends the hit to the topmost covering layer
 * or to the tile itself. Later it removes the tile if it is still removable and calls
 * onTileCleared. Per-kind fly delays are shared through board.timers, and progress goes to the
 * pass panel, keyed by kind.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.actions.PathMoveAction;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.FloatingTextUtils;
import com.goodlogic.common.utils.MotionUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.actor.element.BaseElementActor;
import com.elnevex.match3.core.board2.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 棋盘上的子元素<br>
 * 此类包含一些通用接口，继承此类的子类可以覆写这些方法<br>
 * 
 */
public abstract class Tile extends Actor implements ElementFlySource{

	/**当前窗口的引用*/
	public GameBoard scene;
	/**游戏布局模型*/
	public LevelBoard board;
	
	/**当前对象的类型*/
	public ElementType type;
	/**当前对象的渲染器*/
	public BaseElementActor renderer;
	
	/**当前对象所在列*/
	public int column;
	/**当前对象所在行*/
	public int row;
	
	/**是否可选中*/
	public boolean selectable;
	
	/**那种魔法元素*/
	public Magic magic;
	/**附加的障碍物*/
	public Lock obstacle;
	/**附加的覆盖物*/
	public FrozenElement overlay;
	/**附加的果冻*/
	public FrozenTile jelly;
	/**附加的开关*/
	public Switch lock;
	public int hitCount;
	
	/**标记是否要被消除*/
	public boolean removable;
	/**消除时延迟的倍数*/
	public int power;
	/**标记节点是否正处于动画状态*/
	public boolean animating;
	public int comboLevel;
	/**动画的延迟开始时间*/
	public int animDelay;
	public float progress;
	/**动画路径*/
	public List<Action> actions = new ArrayList<>(1);
	/**最后一个路径动画*/
	public PathMoveAction lastTrailAction;
	public boolean flagged;
	/**统计消除时使用的类型索引，0表示不统计*/
	public int kind;
	/**计算消除的时候用来延迟*/
	public float flyDelay;

	/**
	 * Leaves scene and board null, so setBoard must be called before any method that reads them,
	 * such as clearing, neighbor lookup or movement callbacks.
	 */
	public Tile() {
		
	}
	
	/**
	 * The scene must be non-null because its boardModel is read here; this(type) runs first so the
	 * 86 size and centered origin are set before the grid position is applied.
	 */
	public Tile(int col,int row,ElementType type,GameBoard scene){
		this(type);
		setGridPosition(col,row);
		this.scene = scene;
		this.board = scene.boardModel;
	}
	
	public Tile(ElementType type){
		this.setSize(86, 86);
		this.type = type;
		ActorUtils.centerOrigin(this);
	}
	
	/**落下的音效*/
	public void playDropSound(){
		
		SoundPlayer.play("sound.drop");
	}
	
	/**根据power计算的延迟*/
	protected float getPowerDelay(){
		
		// One step of power adds 0.05 s, so power 3 delays the match effect by 0.15 s; power 0
		// means no delay.
		return power * 0.05f;
	}
	
	/**消除完成前的延迟*/
	protected float getSpawnDelay(){
		
		return 0.2f;
	}
	
	/**同类型的元素依次增加延迟*/
	protected void bumpFlyDelay(){
		
		// board.timers is shared by all tiles and keyed by kind, so tiles of the same kind cleared
		// in one pass get staggered delays: the first gets 0, the second 0.08, the third 0.16.
		// Nothing in this class resets the map.
		Float t = board.timers.get(kind);
		if(t == null){
			t = 0f;
		}
		flyDelay = t;
		t += 0.08f;
		board.timers.put(kind, t);
	}
	
	/**播放飞向目标的效果*/
	public void playClearEffect(){
		
		// Boss levels use a separate fly-to-top effect; both receive this tile as their source for
		// target position, delay, image and callback.
		if(board.passCondition.getPassConditionType() == PassConditionType.defeatBoss){
			//Boss关卡
			new BossElementFlyToTop(this,getStage()).fly();
		}else{
			new ElementFlyToTop(this,getStage()).fly();
		}
	}
	
	/**从格子中移除*/
	protected void clearFromBoard(){
		
		// Empties the grid slot before detaching the actor, so board lookups stop finding this
		// tile even if it is still on stage.
		scene.boardModel.setElement(column, row, null);
		this.remove();
	}
	
	/**是否可被消除*/
	public boolean hit(Map<String,?> context){
		
		return true;
	}

	/**获取消除计数的类型*/
	public int onBreak(Map<String, ?> context){
		
		// A result above zero means the type still counts toward an unfinished target; zero or
		// less means the clear is not scored.
		return scene.context.passPanel.getUnfinishedTargetIndex(type.code);
	}
	
	/**飞行目标的位置*/
    @Override
	public Vector2 getTargetPosition(){
		
		return scene.context.passPanel.getElementPosition(kind);
	}

	public void onBeforeMatch(){
		
	}
	
	public void onAfterMatch(){
		
	}
	
	public void onSwap(){
		
	}
	
	public void onTurnStart() {
		
	}

	/**开始下落动画*/
	public void startDrop(){
		
		dropAlongPath();
	}

	/**开始沿路径移动的动画*/
	public void startMove(){
		
		moveAlongPath();
	}

	/**沿路径下落，落地时压扁弹起*/
	public void dropAlongPath(){
		
		// An empty queue does nothing, so no settle callback fires for a tile that had no path.
		// Every entry must be a PathSegment, or the cast below throws.
		if(this.actions.size() >= 1){
			
			animating = true;
			// The origin sits at the bottom center so the landing squash pivots at the tile's
			// base; it goes back to the center once the sequence ends.
			setOrigin(43, 0);
			SequenceAction sequence = new SequenceAction();
			// animDelay staggers tiles, for example animDelay 4 waits 0.2 s before moving.
			sequence.addAction(Actions.delay(animDelay * 0.05f));
			for(int i = 0; i < this.actions.size(); i++){
				
				PathSegment segment = (PathSegment)this.actions.get(i);
				PathMoveAction move = new PathMoveAction();
				// Only moves after the first are passed to setPrevious. lastTrailAction survives
				// between calls, so the first move of a new drop is never linked to an older one.
				if(i > 0 && lastTrailAction != null){
					move.setPrevious(lastTrailAction);
				}
				move.setTarget(segment.getX(), segment.getY());
				sequence.addAction(move);
				lastTrailAction = move;
			}
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					// animating clears before the squash bounce, so the tile already counts as
					// settled in motion while it is still scaling.
					animating = false;
				}
			}));
			sequence.addAction(Actions.sequence(
					Actions.scaleTo(1.6f, 0.6f, 0.15f),
					Actions.scaleTo(0.8f, 1.2f, 0.15f),
					Actions.scaleTo(1.1f, 0.9f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f)
				));
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					// The queue is cleared only after the whole sequence, so a path added while
					// the tile is animating is lost here.
					actions.clear();
					setOrigin(43, 43);
					scene.stateHandler.onTileSettled(Tile.this);
					playDropSound();
				}
			}));
			addAction(sequence);
		}
	}

	/**沿路径移动，到达时按最后的方向压扁弹起*/
	public void moveAlongPath(){
		
		if(this.actions.size() >= 1){
			
			animating = true;
			SequenceAction sequence = new SequenceAction();
			// Moves use a 0.04 s step per animDelay unit instead of the 0.05 s used by drops.
			sequence.addAction(Actions.delay(animDelay * 0.04f));
			for(int i = 0; i < this.actions.size(); i++){
				
				Action pathAction = this.actions.get(i);
				if(pathAction instanceof PathSegment){
					
					PathSegment segment = (PathSegment)this.actions.get(i);
					PathMoveAction move = new PathMoveAction();
					if(i > 0 && lastTrailAction != null){
						move.setPrevious(lastTrailAction);
					}
					move.setTarget(segment.getX(), segment.getY());
					sequence.addAction(move);
					lastTrailAction = move;
				}else{
					
					// A non-segment entry such as the teleport jump from addPath breaks the chain,
					// so the next move is not linked to the one before the jump.
					lastTrailAction = null;
					sequence.addAction(pathAction);
				}
			}
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					animating = false;
				}
			}));
			// addPath always ends with a PathSegment and addPathStep adds only segments, so the
			// last entry can be cast. Its direction picks the side the bounce pivots on.
			PathSegment last = (PathSegment)this.actions.get(this.actions.size() - 1);
			if(last.direction == Direction.bottom){
				
				// Arriving from above pivots on the bottom edge and squashes wide, while left or
				// right arrivals pivot on the matching side edge and squash tall (0.6 x, 1.6 y).
				// Diagonal directions get no bounce and keep the current origin.
				setOrigin(43, 0);
				sequence.addAction(Actions.sequence(
						Actions.scaleTo(1.6f, 0.6f, 0.15f),
						Actions.scaleTo(0.8f, 1.2f, 0.15f),
						Actions.scaleTo(1.1f, 0.9f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f)
					));
			}else if(last.direction == Direction.top){
				
				setOrigin(43, 86);
				sequence.addAction(Actions.sequence(
						Actions.scaleTo(1.6f, 0.6f, 0.15f),
						Actions.scaleTo(0.8f, 1.2f, 0.15f),
						Actions.scaleTo(1.1f, 0.9f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f)
					));
			}else if(last.direction == Direction.left){
				
				setOrigin(0, 43);
				sequence.addAction(Actions.sequence(
						Actions.scaleTo(0.6f, 1.6f, 0.15f),
						Actions.scaleTo(1.2f, 0.8f, 0.15f),
						Actions.scaleTo(0.9f, 1.1f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f)
					));
			}else if(last.direction == Direction.right){
				
				setOrigin(86, 43);
				sequence.addAction(Actions.sequence(
						Actions.scaleTo(0.6f, 1.6f, 0.15f),
						Actions.scaleTo(1.2f, 0.8f, 0.15f),
						Actions.scaleTo(0.9f, 1.1f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f)
					));
			}
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					actions.clear();
					setOrigin(43, 43);
					scene.stateHandler.onTileSettled(Tile.this);
					playDropSound();
				}
			}));
			addAction(sequence);
		}
	}

	/**先缩小移动到棋盘中心，再放大移动回原位*/
	public void playShuffleAnimation(){
		
		animating = true;
		setOrigin(43, 43);
		// Integer division picks the middle visible cell, for example currentCol 0 and visibleCols
		// 9 give 0 + 9 / 2 = 4.
		int centerCol = board.currentCol + (board.visibleCols - board.currentCol) / 2;
		int centerRow = board.currentRow + (board.visibleRows - board.currentRow) / 2;
		// 86 is the cell pitch. For example, centerCol 4 and centerOffsetCols 9 give 344 - 387 - 43 =
		// -86.
		float centerX = centerCol * 86f - scene.boardModel.centerOffsetCols * 86f / 2f - 43f;
		float centerY = centerRow * 86f - scene.boardModel.centerOffsetRows * 86f / 2f - 43f;
		float duration = MotionUtils.getDuration(centerX, centerY, column * 86f, row * 86f, 600f);
		// The pause pads the gathering phase to 0.8 s, for example duration 0.3 waits 0.5 s. A
		// duration above 0.8 would give a negative pause, so it is clamped to 0.
		float remaining = 0.8f - duration;
		float wait = !(remaining < 0f) ? remaining : 0f;
		addAction(Actions.sequence(
				Actions.parallel(
					Actions.moveTo(centerX, centerY, duration),
					Actions.scaleTo(0.5f, 0.5f, duration, Interpolation.exp5)
				),
				Actions.delay(wait),
				Actions.parallel(
					Actions.moveTo(column * 86f, row * 86f, duration, Interpolation.exp5),
					Actions.sequence(
						Actions.scaleTo(1.5f, 1.5f, duration / 2f, Interpolation.exp5),
						Actions.scaleTo(1.0f, 1.0f, duration / 2f, Interpolation.exp5)
					)
				),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						animating = false;
						scene.stateHandler.onTileSettled(Tile.this);
					}
				})
			));
	}

	/**开始消除流程*/
	public void onHitStart(final Map<String,?> context){
		
		// Scoring happens at once, before any delay, so kind and flyDelay are set before
		// applyMatchEffect decides whether to play the fly effect.
		releaseIfDestroyed(context);
		// The two delays run in sequence: with power 2, applyMatchEffect runs at 0.1 s and
		// finishMatch at 0.3 s. finishMatch must come second because it reads the removable flag
		// that applyMatchEffect sets.
		this.addAction(Actions.sequence(
				Actions.delay(getPowerDelay(),Actions.run(new Runnable() {
					@Override
					public void run() {
						applyMatchEffect(context);
					}
				})),
				Actions.delay(getSpawnDelay(), Actions.run(new Runnable() {
					@Override
					public void run() {
						finishMatch(context);
					}
				}))
			));
	}
	
	/**是否同类型*/
	public boolean sameKindAs(Tile tile){
		
		return tile.getElementType() == getElementType();
	}
	
	@Override
	public int getTargetIndex() {
		
		return kind;
	}

	@Override
	public float getFlyDelay() {
		
		return flyDelay;
	}
	
	/**计算消除计数的类型*/
	protected void releaseIfDestroyed(Map<String,?> context){
		
		// kind is reset first, so a tile covered by any layer or locked contributes nothing, and
		// getTargetIndex and getCallback then report 0.
		kind = 0;
		
		// The layers checked here match those that intercept the hit in applyMatchEffect, so a
		// tile counts only when the hit will reach the tile itself.
		if(getBlockerAt() == null && getCreatureAt() == null && overlay == null && jelly == null && obstacle == null && !isLocked()){
			kind = onBreak(context);
			//是否有积分
			if(kind > 0){
				
				bumpFlyDelay();
				//增加此类型元素的消除个数
				addColorCount(1);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		Color color = this.getColor();
		// Multiplying by parentAlpha lets a fading parent fade the tile too. The renderer must
		// have been made by createRenderer before the first draw.
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		drawWithRenderer(batch,parentAlpha);
	}

	/**飞行时使用的图像*/
    @Override
	public Actor getActor() {
		
		// The flying image is a fresh actor built from the type code, so it can leave the board
		// while this tile is removed.
		Actor actor = ElementFactory.createImage(type.code);
		actor.setSize(actor.getWidth(), actor.getHeight());
		ActorUtils.centerOrigin(actor);
		return actor;
	}

	/**
	 * 对此元素在动画结束后进行消除效果的处理<br>
	 * context：上下文信息
	 * */
	protected void applyMatchEffect(Map<String,?> context){
		
		// Layers are checked top-down: creature, blocker, switch lock, overlay, obstacle, jelly.
		// Only the first one present takes the hit, and the tile itself is hit only when none is
		// present.
		CoveringActor up = getCreatureAt();
		DynamicCoveringActor blocker = getBlockerAt();
		
		//会影响上层生物
		if(up != null){
			
			removable = false;
			up.explode(context);
			return;
		}
		if(blocker != null){
			
			removable = false;
			blocker.explode(context);
			return;
		}
		//锁着
		if(isLocked()){
			// A locked tile returns without touching removable, so the flag keeps whatever value
			// it already had.
			return;
		}
		//有覆盖物
		if(overlay != null){
			
			removable = false;
			overlay.explode(context);
			return;
		}
		
		//有障碍物
		if(obstacle != null){
			
			removable = false;
			obstacle.hit(context);
			return;
		}
		
		//有果冻
		if(jelly != null){
			
			removable = false;
			jelly.explode(context);
			return;
		}
		
		//将这些逻辑执行完了，再来判断占位元素是否可以消除
		removable = hit(context);
		//更新状态
		updateAfterMatch(context);
		// Only scored tiles fly to the panel, and that fly's callback adds the hit through
		// getCallback.
		if(kind > 0){
			playClearEffect();
		}
	}

	@Override
	public Runnable getCallback() {
		
		return new Runnable() {
			@Override
			public void run() {
				// Reports one hit for this tile's kind when the fly effect calls back; kind may
				// still be 0 if the tile was not scored.
				scene.context.passPanel.hitCell(kind, 1);
			}
		};
	}

	protected void updateAfterMatch(Map<String,?> context){
		
		onBeforeMatch();
		onAfterMatch();
	}

	public void onBeginMatch() {
		
	}

	protected void finishMatch(Map<String,?> context){
		
		// A tile that survived, for example because a layer absorbed the hit, stays on the board,
		// but onTileCleared is still called, so the handler hears about every hit tile.
		if(removable){
			clearFromBoard();
		}
		scene.stateHandler.onTileCleared(this);
	}

	public void onEndMatch() {
		
	}

	/**是否有魔法元素*/
	public Magic getMagic(){
		
		return magic;
	}

	/**没有任何覆盖时返回魔法元素，否则返回null*/
	public Magic getFreeMagic(){
		
		// Jelly and the switch lock are not checked here, so magic under jelly or a closed lock is
		// still returned.
		if(obstacle == null && overlay == null && getCreatureAt() == null && getBlockerAt() == null){
			
			return magic;
		}
		return null;
	}

	/**
	 * 实例化渲染器
	 * */
	public void createRenderer() {
		
		renderer = new BaseElementActor(this);
	}

	/**获取障碍物*/
	public Lock getObstacle(){
		
		return obstacle;
	}

	/**获取覆盖物*/
	public FrozenElement getOverlay() {
		
		return overlay;
	}

	/**获取果冻*/
	public FrozenTile getJelly(){
		
		return jelly;
	}

	/**获取开关*/
	public Switch getLock(){
		
		return lock;
	}

	/**是否阻塞*/
	public boolean isBlocking(){
		
		return false;
	}

	/**能否交换*/
	public boolean isSwappable(){
		
		return true;
	}

	/**是否正在掉落*/
	public boolean isFalling(){
		
		return false;
	}

	/**获取所在列*/
	public int getColumn() {
		
		return column;
	}

	/**获取所在行*/
	public int getRow() {
		
		return row;
	}

	/**获取元素的类型*/
	public ElementType getType() {
		
		return type;
	}

	/**是否已锁上*/
	public boolean isLocked(){
		
		// No switch, or an open one, means unlocked.
		return lock != null && !lock.open;
	}

	public int getComboLevel() {
		
		return comboLevel;
	}

	public int getPower() {
		
		return power;
	}

	/**特殊的魔法元素*/
	public boolean isSpecial() {
		
		return false;
	}
	
	/**是否彩虹魔法*/
	public boolean isRainbow(){
		
		return false;
	}
	
	/**是否相同魔法*/
	public boolean isSameMagic(){
		
		// Only the magic's type is checked; a subclass need not override this.
		return magic != null && magic.getMagicType() == MagicType.same;
	}
	
	/**是否直瓶魔法*/
	public boolean isStriped(){
		
		return false;
	}
	
	/**是否小火箭魔法*/
	public boolean isWrapped(){
		
		return false;
	}
	
	/**Passes a touch down on this tile to the state handler*/
	public void onTouchDown(){
		
		scene.stateHandler.onTileTouchDown(this);
	}
	
	/**Passes a touch up on this tile to the state handler*/
	public void onTouchUp(){
		
		scene.stateHandler.onTileTouchUp(this);
	}

	/**Passes a pointer entering this tile to the state handler*/
	public void onTouchEnter(){
		
		scene.stateHandler.onTileEntered(this);
	}
	
	/**Passes a pointer leaving this tile to the state handler*/
	public void onTouchExit(){
		
		scene.stateHandler.onTileExited(this);
	}

	/**获取当前元素的类型*/
	public ElementType getElementType() {
		
		return type;
	}

	/**
	 * 生物的封装类。<br>
	 * */
	public CoveringActor getCreatureAt() {
		
		// Reads the board's floor layer at this cell, so the result follows the tile's current
		// column and row.
		return scene.boardModel.getFloor(column, row);
	}

	/**
	 * 在比生物高一层的遮蔽物
	 * */
	public DynamicCoveringActor getBlockerAt() {
		
		return scene.boardModel.getGridOverlay(column, row);
	}

	/**
	 * 获取此处指定层的元素
	 * */
	public GridTile getLayerAt(int height){
		
		return scene.boardModel.getTile(column, row, height);
	}

	/**是否是邻居*/
	public boolean isAdjacentTo(Tile tile) {
	    // Only orthogonal neighbors count: diagonal cells, the same cell and cells two apart all
	    // return false.
	    return (this.column == tile.getColumn() && Math.abs(this.row - tile.getRow()) == 1) ||
	                       (this.row == tile.getRow() && Math.abs(this.column - tile.getColumn()) == 1);
	}

	/**
	 * 顺着方向找到邻居，超出范围时返回null
	 * */
	public Tile getNeighbor(Direction direction){
		
		Tile neighbor = null;
		
		LevelBoard levelBoard = scene.boardModel;
		// elements is indexed [row][column], and top means row + 1. The lower bounds are
		// currentRow and currentCol and the upper bounds are visibleRows - 1 and visibleCols - 1.
		// Out-of-range cells, empty cells and unknown directions all give null.
		if(direction == Direction.top && row < levelBoard.visibleRows - 1){
			
			neighbor = levelBoard.elements[row + 1][column];
		}else if(direction == Direction.bottom && row > levelBoard.currentRow){
			
			neighbor = levelBoard.elements[row - 1][column];
		}else if(direction == Direction.left && column > levelBoard.currentCol){
			
			neighbor = levelBoard.elements[row][column - 1];
		}else if(direction == Direction.right && column < levelBoard.visibleCols - 1){
			
			neighbor = levelBoard.elements[row][column + 1];
		}else if(direction == Direction.leftTop && column > levelBoard.currentCol && row < levelBoard.visibleRows - 1){
			
			neighbor = levelBoard.elements[row + 1][column - 1];
		}else if(direction == Direction.leftBottom && column > levelBoard.currentCol && row > levelBoard.currentRow){
			
			neighbor = levelBoard.elements[row - 1][column - 1];
		}else if(direction == Direction.rightTop && column < levelBoard.visibleCols - 1 && row < levelBoard.visibleRows - 1){
			
			neighbor = levelBoard.elements[row + 1][column + 1];
		}else if(direction == Direction.rightBottom && column < levelBoard.visibleCols - 1 && row > levelBoard.currentRow){
			
			neighbor = levelBoard.elements[row - 1][column + 1];
		}
		return neighbor;
	}

	/**添加一段移动路径，方向相同时与上一段合并*/
	public void addPathStep(Direction direction){
		
		PathSegment trail = new PathSegment();
		// The segment targets the tile's column and row at call time, for example column 2 and row
		// 3 give (172, 258).
		trail.setPosition(this.column * 86, this.row * 86);
		trail.setDirection(direction);
		
		if(this.actions.size() == 0){
			
			this.actions.add(trail);
		}else{
			
			PathSegment last = (PathSegment)this.actions.get(this.actions.size() - 1);
			// Consecutive steps in the same direction fold into one segment that keeps the later
			// target, so a straight fall of several rows becomes one move.
			if(last.sameDirectionAs(trail)){
				
				last.mergeWith(trail);
			}else{
				
				this.actions.add(trail);
			}
		}
	}

	/**添加经过传送门的路径动画*/
	public void addPath(int targetColumn,int targetRow,int endColumn,int endRow,String temporaryNotation,String teletransportNotation){
		
		PathSegment trail = new PathSegment();
		float trailX = targetColumn * 86;
		float trailY = targetRow * 86;
		Direction direction = Direction.bottom;
		// The entry segment stops half a cell past the source cell toward the portal side, for
		// example B_DOWN at column 3, row 5 targets (258, 387). Unknown notation means no offset
		// and direction bottom.
		if("B_UP".equals(temporaryNotation)){
			
			trailY += 43;
			direction = Direction.top;
		}
		else if("B_DOWN".equals(temporaryNotation)){
			
			trailY -= 43;
			direction = Direction.bottom;
		}
		else if("B_LEFT".equals(temporaryNotation)){
			
			trailX -= 43;
			direction = Direction.left;
		}
		else if("B_RIGHT".equals(temporaryNotation)){
			
			trailX += 43;
			direction = Direction.right;
		}
		trail.setPosition(trailX, trailY);
		trail.setDirection(direction);
		
		if(this.actions.size() == 0){
			
			this.actions.add(trail);
		}else{
			
			Action lastAction = this.actions.get(this.actions.size() - 1);
			if(lastAction instanceof PathSegment){
				PathSegment last = (PathSegment)lastAction;
				if(last.sameDirectionAs(trail)){
					
					last.mergeWith(trail);
				}else{
					
					this.actions.add(trail);
				}
			}else{
				
				this.actions.add(trail);
			}
		}
		
		// The reappear point is one cell outside the exit, opposite to the travel direction, for
		// example T_DOWN at column 3, row 2 jumps to (258, 258), one row above, and then moves
		// down into (258, 172).
		trailX = endColumn * 86;
		trailY = endRow * 86;
		direction = Direction.bottom;
		if("T_UP".equals(teletransportNotation)){
			
			trailY -= 86;
			direction = Direction.top;
		}else if("T_DOWN".equals(teletransportNotation)){
			
			trailY += 86;
			direction = Direction.bottom;
		}else if("T_LEFT".equals(teletransportNotation)){
			
			trailX += 86;
			direction = Direction.left;
		}else if("T_RIGHT".equals(teletransportNotation)){
			
			trailX -= 86;
			direction = Direction.right;
		}
		
		// The zero-duration move runs while the tile is hidden, so the jump between portals is
		// never drawn; moveAlongPath adds this sequence directly and breaks the path chain at it.
		SequenceAction action = Actions.sequence(
				Actions.visible(false),
				Actions.moveTo(trailX, trailY, 0),
				Actions.visible(true)
			);

		//传送效果
		this.actions.add(action);
		trail = new PathSegment();
		trail.setPosition(endColumn * 86, endRow * 86);
		trail.setDirection(direction);
		this.actions.add(trail);
		
	}

	/**
	 * 通过渲染器绘制
	 * */
	protected void drawWithRenderer(Batch batch, float parentAlpha) {
		
		renderer.render(batch, parentAlpha);
	}

	public void setOverlay(FrozenElement overlay) {
		
		// Binding happens before assignment, and passing null detaches the field without unbinding
		// the old layer. The same pattern holds in the setters below; jelly uses init instead of
		// bind.
		if(overlay != null){
			overlay.bind(this);
		}
		this.overlay = overlay;
	}

	public void setObstacle(Lock obstacle) {
		
		if(obstacle != null){
			obstacle.bind(this);
		}
		this.obstacle = obstacle;
	}

	public void setMagic(Magic magic) {
		
		if(magic != null){
			magic.bind(this);
		}
		this.magic = magic;
	}

	public void setLock(Switch lock) {
		
		if(lock != null){
			lock.bind(this);
		}
		this.lock = lock;
	}

	public void setJelly(FrozenTile jelly) {
		
		if(jelly != null){
			jelly.init(this);
		}
		this.jelly = jelly;
	}
	
	public void setBoard(GameBoard scene) {
		
		this.scene = scene;
		board = scene.boardModel;
	}

	public void setSelectable(boolean selectable) {
		
		this.selectable = selectable;
	}
	
	public void setGridPosition(int column, int row){
		
		this.column = column;
		this.row = row;
		// Snaps the actor to the cell, 86 units per cell, for example column 2, row 3 gives (172,
		// 258).
		this.setPosition(this.column * 86, this.row * 86);
	}

	/**交换它们的对应元素的位置索引*/
	public void swapWith(final Tile tile, final Runnable callback) {
		
		// Running animations are cancelled and both tiles snapped to their cells first, so the
		// swap starts from exact grid positions even mid-move.
		this.clearActions();
		this.setPosition(this.column * 86, this.row * 86);
		
		tile.clearActions();
		tile.setPosition(tile.column * 86, tile.row * 86);
		
		int col1 = this.getColumn();
		int row1 = this.getRow();
		// The start position is captured before the indices are swapped, because the other tile
		// moves here.
		float x1 = col1 * 86;
		float y1 = row1 * 86;
		
		int col2 = tile.getColumn();
		int row2 = tile.getRow();
		
		setColumn(col2);
		setRow(row2);
		tile.setColumn(col1);
		tile.setRow(row1);
		
		// Indices and board entries are swapped at once, before the 0.2 s animation, so board
		// queries see the new layout during the move.
		scene.boardModel.setElement(col1, row1, tile);
		scene.boardModel.setElement(col2, row2, this);
		
		RunnableAction action1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				animating = true;
				
			}
		});
		RunnableAction action2 = Actions.run(new Runnable() {
			@Override
			public void run() {
				animating = false;
			}
		});

		RunnableAction action3 = Actions.run(new Runnable() {
			@Override
			public void run() {
				tile.animating = true;
				
			}
		});
		RunnableAction action4 = Actions.run(new Runnable() {
			@Override
			public void run() {
				tile.animating = false;
			}
		});
		
		this.addAction(
			Actions.parallel(
				Actions.moveTo(col2 * 86, row2 * 86, 0.2f),
				Actions.sequence(
					action1,
					Actions.scaleTo(1.5f, 1.5f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f),
					action2
				)
			)
		);
		tile.addAction(
			Actions.sequence(
				Actions.parallel(
						Actions.moveTo(x1, y1, 0.2f),
					Actions.sequence(
						action3,
						Actions.scaleTo(1.5f, 1.5f, 0.1f),
						Actions.scaleTo(1.0f, 1.0f, 0.1f),
						action4
					)
				),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if(callback != null){
							
							callback.run();
						}
					}
				})
			)
		);
		
	}

	/**
	 * 创建一个同一类型元素的副本对象
	 */
	public abstract Tile copy();
	
	public void setColumn(int column) {
		
		this.column = column;
	}

	public void setRow(int row) {
		
		this.row = row;
	}

	public void setComboLevel(int comboLevel) {
		
		this.comboLevel = comboLevel;
	}

	public void setPower(int power) {
		
		this.power = power;
	}

	protected void addColorCount(int count) {
		
		// Adds progress at hit time, keyed by the current kind, separate from the hitCell call
		// made when the fly effect lands.
		scene.context.passPanel.addElementProgress(kind, count);
	}
	
	/**显示wave文字*/
	public void showWaveText(){
		
		showFloatingText("wave");
	}

	/**在元素中心显示文字*/
	public void showFloatingText(String text){
		
		// Converts the tile's local center to stage coordinates, so the text appears centered on
		// the tile wherever its parents are.
		Vector2 pos = localToStageCoordinates(new Vector2(getWidth()/2,getHeight()/2));
		FloatingTextUtils.show(text, pos.x, pos.y, scene.getStage());
	}

	/**添加到当前的中间*/
	public void addActorAtCenter(Actor actor) {
		
		Vector2 pos = localToStageCoordinates(new Vector2(getWidth()/2,getHeight()/2));
		actor.setPosition(pos.x, pos.y, Align.center);
		scene.getStage().addActor(actor);
	}

	@Override
	public Vector2 getStartPosition() {

		return scene.toStageCoordinates(column, row);
	}

	public boolean bind(Tile tile) {
		
		return false;
	}
	
/**
 * Queued path step: a MoveToAction target plus the direction of travel. The movement methods read
 * only its x, y and direction.
 */
class PathSegment extends MoveToAction{
		
		Direction direction;

		public Direction getDirection() {
			
			return direction;
		}

		public void setDirection(Direction direction) {
			this.direction = direction;
		}

		public boolean sameDirectionAs(PathSegment other) {
			
			return direction == other.getDirection();
		}

		/**
		 * Durations are summed and only the later target kept, so merged steps read as one longer
		 * move to the final cell.
		 */
		public PathSegment mergeWith(PathSegment other){
			
			//累加时长，只保留最后的位置
			setDuration(getDuration() + other.getDuration());
			setPosition(other.getX(), other.getY());
			return this;
		}
	}
}
