/*
 * Boss goal whose health falls as progress is added. onInit loads the layout, binds the spine
 * actor, builds a health bar sized to its group and shows the starting health. Each addProgress
 * recalculates health, plays the hit sound and an attack, then picks an animation from the health
 * percentage. healthPercent is the state shared by updateHealth and playByHealth, and dead keeps
 * the die animation to a single run.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.scene2d.ui.actors.ApproachingProgressBar;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.entity.ItemData;

/**
 * Boss target whose health bar and percentage show the health left (target - progress). Its
 * animations track the remaining health.
 */
public class BossTarget extends TargetItem{
	
    ProgressBar healthBar;
    SpineActor displayActor;

    /**
     * Set as soon as die starts. After that, attacks stop and further die requests do nothing.
     */
    boolean dead;
    
    Label numLabel;
    
    public BossTarget(ItemData itemData) {
		super(itemData);
	}

    @Override
	protected void onInit() {
    	super.onInit();
    	
        loadLayout();
        bindActors();
        updateHealth();
	}
    
    @Override
	public void addProgress(int add) {
		super.addProgress(add);
    	updateHealth();
    	
    	playHit();
	}
	
	protected void loadLayout(){
        LayoutLoader.load(this, "bossTargetItem");
	}
	
    protected void bindActors(){
        displayActor=findActor("displayActor");
        
        Group progressGroup = findActor("progressGroup");
        
        TextureRegion trrBg = ActorUtils.getRegion("game/lifeProgressBg");
        TextureRegion trrValue = ActorUtils.getRegion("game/lifeProgress");
        // The bar's range is target, and it is fed the health left.
        healthBar = new ApproachingProgressBar(target, trrBg, trrValue);
        healthBar.setSize(progressGroup.getWidth(), progressGroup.getHeight());
        progressGroup.addActor(healthBar);
        
        numLabel = findActor("numLabel");
    }
    
    /**
     * The attack is skipped once the boss is dead, but playByHealth still runs; at zero health its
     * playDieOnce call has no effect the second time.
     */
    public void playHit(){
    	SoundPlayer.play("sound.hit.boss");
  		if(dead==false){
      		com.esotericsoftware.spine.AnimationState.TrackEntry entry=displayActor.playAnimation("attack", false);
      		entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){});
  		}

		playByHealth();
    }
    
    //获取血条变化后的百分比
    protected void updateHealth() {
    	// Truncated remaining percentage, e.g. target 50 and progress 17 gives 33/50, so 66. If
    	// progress exceeds target, the value is clamped to 0.
    	healthPercent=(int) ((target-progress)/(target*1.0f)*100);
    	if(healthPercent<0){
    		healthPercent=0;
    	}

    	numLabel.setText(healthPercent+"%");

    	ActorUtils.centerOrigin(numLabel);
    	
        // The bar is given the health left, not the progress: target 50 and progress 17 sets it to
        // 33 out of 50.
        healthBar.setValue(target-progress);
    }
    
    /**
     * Starts at full health. updateHealth overwrites it, and playByHealth and the label read it.
     */
    public int healthPercent=100;
    
    @Override
    public void playEnter() {
    	// The boss stays hidden for 1s, then appears with the enter animation followed by looping
    	// idle on track 0.
    	setVisible(false);
    	
    	addAction(Actions.delay(1f, Actions.run(new Runnable(){public void run () {
	    	setVisible(true);  
	    	displayActor.playAnimation("enter", false);
	    	displayActor.addAnimation(0, "idle", true, 0f);
    	}})));
    }
    
    public void playHurt(){
    	displayActor.addAnimation(0, "hurt", true, 0f);
    }
    
    @Override
    public Vector2 getTargetPosition(){
    	// Stage position of a point 100 units above the boss's origin. The returned vector is
    	// tempPosition itself, so a caller that keeps it must copy it before the next call.
    	return displayActor.localToStageCoordinates(tempPosition.set(0, 100));
    }

    @Override
    public void dismiss() {
    	// Ending the target plays die instead of removing the actor. The die listener only hides
    	// the boss.
    	playDieOnce();
    }
    
    public void playDying(){
    	displayActor.addAnimation(0, "dying", true, 0f);
    }
    
    public void playBad(){
    	displayActor.playAnimation("doBad", false).setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){});

    	playByHealth();
    }
    
    /**
     * Thresholds on healthPercent: 0 or less dies, 1 to 20 plays dying, 21 to 60 plays hurt, and
     * above 60 plays idle. For example, target 50 with progress 30 gives 40, which is hurt;
     * progress 45 gives 10, which is dying.
     */
    void playByHealth(){
		//根据血量决定播放什么动画
		if(healthPercent<=0){
			playDieOnce();
		}else if(healthPercent<=20){		
			playDying();
		}else if(healthPercent<=60){
			playHurt();
		}else{
			playIdle();
		}
    }
    
    public void playIdle(){
    	displayActor.addAnimation(0, "idle", true, 0f);
    }
    
    public void playDieOnce(){
    	if(dead==false){
    		dead=true;
    		// When die completes, the boss is hidden but stays in its parent.
    		displayActor.playAnimation("die", false).setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
				@Override
				public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
					BossTarget.this.setVisible(false);
				}});
    	}
    }
}
