/*
 * Top panel for a boss level: it shows the boss target, a group of icons for the tile types that
 * count against the boss, and a Spine role character. onInit finds the actors by name, lays the
 * icons out hidden at zero scale, and starts onShow. onShow brings in the role after one second
 * and then scales the icons in. getUnfinishedTargetIndex sends any listed match type to the boss
 * target's index. onEnter hides the icons, slides the role away and shows a HappyStagePanel, while
 * playHappy plays a one-shot happy animation that never overlaps itself.
 */
package com.elnevex.match3.core.boss;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.scene2d.ui.actors.SkeletonActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.hud.HappyStagePanel;
import com.elnevex.match3.core.target.BossTarget;
import com.elnevex.match3.core.target.TargetItem;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class BossTypePanel extends LevelStage {
	/**
	 * Holds one icon per match type and stays hidden at scale 0 until showEntrance runs.
	 */
	Group typeGroup;
	Group roleGroup;
	List<String> matchTypes;
	ItemData boss;
	SkeletonActor roleActor;
	/**
	 * True while the happy animation runs; its completion listener clears it so playHappy can't
	 * restart it midway.
	 */
	boolean playingHappy;
	
	public BossTypePanel(LevelView levelView) {
		super(levelView);
	}
	
	private void showEntrance(){
		// Starts 2 s after the call, which is 3 s after onShow, pops to 1.5x in 0.2 s, holds for
		// 0.2 s, then eases back to 1x in 0.2 s.
		typeGroup.addAction(sequence(delay(2),visible(true),scaleTo(1.5f, 1.5f,0.2f),
			delay(0.2f),
			scaleTo(1, 1, 0.2f,Interpolation.pow2In)));
	}
	
	private void hideTypes(){
		typeGroup.setVisible(false);
	}
	
	private void layoutTypes(){
		matchTypes = levelData.getMatchTypes();
		List<Image> icons=new ArrayList<>();
		for(int i=0;i<matchTypes.size();i++){
			Image icon = ElementFactory.createImage(matchTypes.get(i));
			typeGroup.addActor(icon);
			icons.add(icon);
		}
		// Sizes and positions are hand-placed for one to four icons; an empty list places nothing,
		// and five or more icons are added but keep the size and position createImage gave them.
		if(icons.size()==1){
			icons.get(0).setSize(60, 60);
			icons.get(0).setPosition(28, 40);
		}else if(icons.size()==2){
			icons.get(0).setSize(50, 50);
			icons.get(1).setSize(50, 50);
			icons.get(0).setPosition(18, 40);
			icons.get(1).setPosition(54, 54);
		}else if(icons.size()==3){
			icons.get(0).setSize(50, 50);
			icons.get(1).setSize(50, 50);
			icons.get(2).setSize(50, 50);
			icons.get(0).setPosition(22, 28);
			icons.get(1).setPosition(58, 40);
			icons.get(2).setPosition(32, 60);
		}else if(icons.size()==4){
			icons.get(0).setSize(45, 45);
			icons.get(1).setSize(45, 45);
			icons.get(2).setSize(45, 45);
			icons.get(3).setSize(45, 45);
			icons.get(0).setPosition(46, 30);
			icons.get(1).setPosition(54, 54);
			icons.get(2).setPosition(18, 42);
			icons.get(3).setPosition(32, 65);
		}
		typeGroup.setVisible(false);
		// Scale 0 lets showEntrance grow the group from nothing instead of popping it in at full
		// size.
		typeGroup.setScale(0);
	}
	
	@Override
	public int getUnfinishedTargetIndex(String type) {
		// Tiles of a listed type count against the boss; any other type gets index 0.
		if(matchTypes.contains(type)){
			return boss.index;
		}
		return 0;
	}
	
	protected TargetItem createTypeView(ItemData data){
		TargetItem targetItem=new BossTarget(data);
		targetItem.bindLevelStage(this);
		return targetItem;
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		typeGroup=findActor("typeGroup");
		roleGroup=findActor("roleGrop");
		roleActor=findActor("role");
		roleActor.setVisible(false);
		layoutTypes();
		// The role and the match types hidden above enter once the panel is built.
		onShow();
	}
	
	@Override
	protected void initExtras() {
		// The first level item is taken as the boss, and getUnfinishedTargetIndex reads its index.
		boss=levelProgress.getTargets().get(0);
		TargetItem targetView=createTypeView(boss);
		elements.add(targetView);
		targetsGroup.addActor(targetView);
		// Placed with its x at half of targetsGroup's width and its y at 0, then plays its entry
		// animation.
		targetView.setPosition(targetsGroup.getWidth()/2,0);
		targetView.playEnter();
	}
	
	@Override
	public void onEnter() {
		hideTypes();
		// The role slides 300 units left over 0.5 s and is then removed from its parent.
		roleActor.addAction(sequence(Actions.moveBy(-300, 0, 0.5f),Actions.removeActor()));
		addAction(delay(1.5f, run(new Runnable() {
			@Override
			public void run() {
				HappyStagePanel gr=new HappyStagePanel();
				// Centred on x = 360 with its top edge at y = 1280.
				gr.setPosition(360-gr.getWidth()/2, 1280-gr.getHeight());
				getStage().addActor(gr);
			}
		})));
	}
	
	@Override
	protected void bindViews() {
		// onInit looks up typeGroup, roleGrop and role by name, so those actors are expected in
		// this layout.
		LayoutLoader.load(this,"bossTopView");
	}
	
	protected void onShow() {
		roleActor.addAction(delay(1,run(new Runnable() {
			@Override
			public void run() {
				roleActor.setVisible(true);
				roleActor.playAnimation("enter", false);
				// Once the one-shot enter animation ends, track 0 falls back to a looping idle.
				roleActor.addAnimation(0, "idle", true, 0);
				showEntrance();
			}
		})));
	}
	
	public void playHappy() {
		if(!playingHappy){
			playingHappy=true;
			com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.playAnimation("happy", false);
			roleActor.addAnimation(0, "idle", true, 0);
			// The listener sits on the happy entry only, so the flag clears when that animation
			// completes, not when the idle after it does.
			entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry) {
					playingHappy=false;
				}
			});
		}
	}
}
