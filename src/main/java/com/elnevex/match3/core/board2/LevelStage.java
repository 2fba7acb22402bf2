/*
 * Builds and drives the level's top HUD: the level, score and moves labels, a score bar capped at
 * the third star score, three star slots, target items and an optional bad-element icon. The
 * constructor takes its data from the level board, then loads the "topView" layout and looks up
 * its actors by name. It then calls the overridable initExtras and onInit hooks. After that,
 * callers feed it score, move and target-hit events, and it keeps the shared progress tracker and
 * the labels in step.
 */
package com.elnevex.match3.core.board2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.EffectUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.LevelBoard;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.entity.EntityEvent;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.map2.CrowActor;
import com.elnevex.match3.core.target.TargetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**关卡舞台*/
public class LevelStage extends Group {  
	/**游戏关卡实例*/
	public LevelView game;
	
	/**游戏关卡数据*/
	public LevelBoard gameData;
	
	/**关卡数据*/
	public LevelDataDefinition levelData;
	
	/**关卡进度*/
	public EntityEvent levelProgress;
	
	/**过关条件*/
	public PassCondition passCondition;
	
	public Image topBg;
	
	/**目标类元素Group*/
	public Group targetsGroup;

	/**当前等级*/
	public Label levelLabel;
	
	/**当前积分*/
	public Label scoreLabel;
	
	/**剩余步数*/
	public Label moveLabel;
	
	/**积分进度条*/
	public ProgressBar scoreProgress;
	
	/**关卡所有类型元素*/
	public List<TargetItem> elements;
	
	/**目标类元素*/
	public List<TargetItem> reserveElements;
	
	/**
	 * Star slots in the layout, used as the size and stage position of each flying star.
	 */
	public Actor star1Actor;
	public Actor star2Actor;
	public Actor star3Actor;
	
	/**
	 * Score thresholds for stars one to three, indexed 0 to 2. The third is also the score bar's
	 * maximum.
	 */
	public int[]  starScores;
	
	/**
	 * Each flag is set once, when its star animation starts, so a star is never awarded twice.
	 */
	public boolean star1Reached;
	public boolean star2Reached;
	public boolean star3Reached;
	
	public CrowActor badElementView;
	
	protected void initExtras(){};
	
	@Override
	public void act(float delta) {
		super.act(delta);
		ActorUtils.updateLabel(levelLabel);
		ActorUtils.updateLabel(scoreLabel);
	}
	
	/**
	 * Fields read by initViews (starScores, passCondition, levelData) must be assigned before
	 * initComponents runs, so this order matters.
	 */
	public LevelStage(LevelView game) {
		this.game=game;
		gameData=game.level;
		levelData=gameData.levelData;
		levelProgress=gameData.goalTracker;
		
		starScores=levelData.getStarScores();
		passCondition=levelData.getPassCondition();
		elements=new ArrayList<TargetItem>();
		reserveElements=new ArrayList<TargetItem>();
		initComponents();
		onInit();
	}
	
	/**动画：成功光效*/
	private void playSuccessLight(float x,float y,Stage stage){
		EffectUtils.playEffect("succLight",x,y,stage);
	}
	
	private void updateScore(int score){
		scoreLabel.setText(""+score);
		ActorUtils.updateLabel(scoreLabel);
		scoreProgress.setValue(score);
	}
	
	/**检测是否获得星星*/
	protected void  checkStarRewards(int score){
		if(score>=starScores[0] && !star1Reached){
			Actor actor  =LayoutLoader.create("littleStarOn");
			actor.setSize(star1Actor.getWidth(), star1Actor.getHeight());
			Vector2 pos = new Vector2();
			star1Actor.localToStageCoordinates(pos);
			actor.setPosition(pos.x, pos.y-500);
			actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
			ActorUtils.initActor(actor);
			getStage().addActor(actor);
			star1Reached=true;
			Runnable  r =new Runnable() {
				@Override
				public void run() {
					SoundPlayer.playSound("sound.get.star1");
					playSuccessLight(actor.getX(Align.center), actor.getY(Align.center), getStage());
				}
			};
			
			Map<String,Object> tmp=new HashMap<String, Object>();
			tmp.put("r.runnable", r);
			DialogAnimator.playAnimation(actor, "GameStarFly",tmp);
		}else if(score>=starScores[1] && !star2Reached){
			Actor actor  =LayoutLoader.create("littleStarOn");
			actor.setSize(star2Actor.getWidth(), star2Actor.getHeight());
			Vector2 pos = new Vector2();
			star2Actor.localToStageCoordinates(pos);
			actor.setPosition(pos.x, pos.y-500);
			actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
			ActorUtils.initActor(actor);
			getStage().addActor(actor);
			star2Reached=true;
			Runnable  r =new Runnable() {
				@Override
				public void run() {
					SoundPlayer.playSound("sound.get.star2");
					playSuccessLight(actor.getX(Align.center), actor.getY(Align.center), getStage());
				}
			};
			
			Map<String,Object> tmp=new HashMap<String, Object>();
			tmp.put("r.runnable", r);
			DialogAnimator.playAnimation(actor, "GameStarFly",tmp);
		}else if(score>=starScores[2] && !star3Reached){
			Actor actor  =LayoutLoader.create("littleStarOn");
			actor.setSize(star3Actor.getWidth(), star3Actor.getHeight());
			Vector2 pos = new Vector2();
			star3Actor.localToStageCoordinates(pos);
			actor.setPosition(pos.x, pos.y-500);
			actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
			ActorUtils.initActor(actor);
			getStage().addActor(actor);
			star3Reached=true;
			Runnable  r =new Runnable() {
				@Override
				public void run() {
					SoundPlayer.playSound("sound.get.star3");
					playSuccessLight(actor.getX(Align.center), actor.getY(Align.center), getStage());
				}
			};
			
			Map<String,Object> tmp=new HashMap<String, Object>();
			tmp.put("r.runnable", r);
			DialogAnimator.playAnimation(actor, "GameStarFly",tmp);
		}
		
	}
	
	/**增加积分*/
	public synchronized void  setScore(int score){
		levelProgress.addScore(score);
		
		int totalScore=levelProgress.getCurrScore();
		updateScore(totalScore);
		checkStarRewards(totalScore);
	}
	
	/**增加步数*/
	public void addMoves(int moveCount){
		// The new count is the remaining moves plus moveCount.
		int moves=levelProgress.getLeftMoves()+moveCount;
		// Nothing limits the new value here, unlike reduceMoves.
		levelProgress.setLeftMoves(moves);
		moveLabel.setText(""+moves);
	}
	
	/**增加目标类元素进度*/
	public void addElementProgress(int elementId,int count){
		TargetItem targetItem =findElementById(elementId);
		if(targetItem!=null){
			targetItem.itemData.progress+=count;
		}
	}
	
	/**获取该类型第一个未完成目标的Id，没有则返回0*/
	public int getUnfinishedTargetIndex(String elementType){
		for(TargetItem targetItem:elements){
			ItemData itemData=targetItem.itemData;
			if(itemData.type.equals(elementType) && itemData.progress<itemData.targetCount){
				return itemData.index;
			}
		}

		return 0;
	}
	
	/**处理销毁元素*/
	public void onElementDestroyed(Vector2 position){
		
	}
	

	
	/**通过元素Id 查找元素*/
	public TargetItem findElementById(int elementId){
		for(TargetItem targetItem:elements){
			if(targetItem.itemData.index==elementId){
				return targetItem;
			}
		}
		return null;
	}
	
	/**
	 * Dismisses the item and drops it from elements, so later lookups by its id return null.
	 */
	protected void removeElement(TargetItem targetItem){
		targetItem.dismiss();		
		elements.remove(targetItem);
		
		SoundPlayer.playSound("sound.element.collected");
	}
	
	/**增加目标元素进度*/
	protected void  hitElement(TargetItem targetItem,int hitCount){
		targetItem.addProgress(hitCount);
	}

	/**命中元素*/
	public void hitCell(int elementId, int hitCount) {
		TargetItem targetItem =findElementById(elementId);
		// Hits on missing or already complete targets are ignored.
		if(targetItem!=null && !targetItem.isComplete()){
			hitElement(targetItem,hitCount);
			if(targetItem.isComplete()){
				// The position is captured before removeElement dismisses the item and drops it
				// from the list.
				Vector2 pos=new Vector2(targetItem.getX(),targetItem.getY());
				removeElement(targetItem);
				onElementDestroyed(pos);
			}
		}
	}
	
	/**返回目标对象的坐标*/
	public Vector2 getElementPosition(int elementId){
		TargetItem targetItem =findElementById(elementId);
		if(targetItem!=null){
			return targetItem.getTargetPosition();
		}
		return null;
	}

	/**减少步数*/
	public void reduceMoves(int moveCount) {
		int moves=levelProgress.getLeftMoves()-moveCount;
		// Clamped at zero. For example, 2 moves left minus 3 gives -1, which is stored as 0.
		moves=moves<0?0:moves;
		levelProgress.setLeftMoves(moves);
		moveLabel.setText(""+moves);
	}

	public void onEnter() {
		
	}

	public void onReset() {
		
	}
	
	/**请重写此方法，创建所有Actors对象并将其添加到Stage中*/
	protected void initComponents() {
		bindViews();
		initViews();
		initExtras();	
		initBadIcon();
	}

	protected void bindViews(){
		LayoutLoader.load(this, "topView");
	}
	
	protected void initViews(){
		topBg=findActor("topBg");
		// The top background picture depends on the pass condition type.
		topBg.setDrawable(ActorUtils.getDrawable(ElementFactory.getTopPath(passCondition.getPassConditionType())));
		
		targetsGroup=findActor("targetsGroup");
		
		levelLabel=findActor("levelLabel");
		moveLabel=findActor("moveLabel");
		scoreLabel=findActor("scoreLabel");
		
		/**当前等级*/
		levelLabel.setText(""+levelProgress.getLevel());
		
		/**积分*/
		scoreLabel.setText("0");
		
		/**剩余步数*/
		moveLabel.setText(""+levelData.getPassCondition().getMoveLimit());
		

		/**积分进度条*/
		Group progressGroup=findActor("progressGroup");
		TextureRegion maxRegion = ActorUtils.getRegion("game/scoreProgressBg");
		TextureRegion valueRegion = ActorUtils.getRegion("game/scoreProgress");
		// The bar's maximum is the third star score. It is given its group's size, so the centring
		// offset works out to 0,0.
		scoreProgress =new ProgressBar(levelData.getStarScores()[2], maxRegion, valueRegion);
		scoreProgress.setSize(progressGroup.getWidth(), progressGroup.getHeight());
		scoreProgress.setPosition(progressGroup.getWidth()/2-scoreProgress.getWidth()/2, progressGroup.getHeight()/2-scoreProgress.getHeight()/2);
		progressGroup.addActor(scoreProgress);
		
		star1Actor=findActor("star1");
		star2Actor=findActor("star2");
		star3Actor=findActor("star3");
	}
	
	/**关卡有坏元素时创建其图标*/
	protected void initBadIcon(){
		// The crow icon is created only for levels with a bad-element frequency above zero, at a
		// fixed spot.
		if(levelData.getBadFrequency()>0){
			badElementView=new CrowActor();
			badElementView.setPosition(100, 220);
			addActor(badElementView);
		}
	}
	
	protected void onInit(){
		
	}

	/**
	 * A single shared vector: each getMoveLabelPosition call overwrites and returns this same
	 * instance, so callers that keep the result must copy it.
	 */
	public Vector2 tmpPosition = new Vector2();
	/**返回剩余步数标签中心的舞台坐标*/
	public Vector2 getMoveLabelPosition() {
		return moveLabel.localToStageCoordinates(tmpPosition.set(moveLabel.getPrefWidth()/2,moveLabel.getPrefHeight()/2));
	}

}
