/*
 * Collection goal shown as a role, a basket and a group showing the remaining count. onInit loads
 * the layout, swaps the placeholder role and basket for ones built for the element type, and shows
 * the count. Each addProgress updates the count and pops the number group. The overridden hooks
 * resetIdleTimer, onTouched and onIdle play happy, touch and hungry animations. Happy and touch
 * are guarded by flags that their completion listeners clear, while onIdle uses the shared state.
 * dismiss swaps the count for an ok mark and removes the target once leave completes.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.DialogueUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.entity.ItemData;

public class RoleTarget extends TargetItem{
	
    Group numGroup;
    public SpineActor roleActor;
    public SpineActor basketActor;
    public Image eleImage;
    public Actor okActor;
    public Label numLabel;
    
    public RoleTarget(ItemData itemData) {
		super(itemData);
	}

    @Override
	protected void onInit() {
    	super.onInit();

        loadLayout();
        bindActors();

        refreshNumber();
	}
    
    @Override
	public void addProgress(int add) {
		super.addProgress(add);
        refreshNumber();
        
        playShowAnim();
	}
    
	protected void loadLayout(){
        LayoutLoader.load(this, "targetItem");
	}
	
    protected void bindActors(){
        numGroup = findActor("numGroup");
        roleActor = findActor("roleActor");
        basketActor = findActor("basket");
        eleImage = findActor("eleActor");
        numLabel = findActor("numLabel");
        okActor = findActor("ok");
        
        
        // The layout's element image takes the drawable of the image built for this type.
        eleImage.setDrawable(ElementFactory.createImage(type).getDrawable());

        // The layout's roleActor serves only as a position. It is replaced by a role created for
        // the type and added at the same x and y.
        SpineActor actor = ElementFactory.createRole(type);
        actor.setPosition(roleActor.getX(), roleActor.getY());
        roleActor.remove();
        roleActor = actor;
        addActor(roleActor);
        
    	roleActor.playAnimation("idle", true);
    	// Idle starts 0.3s into its cycle instead of at its first frame.
    	roleActor.getAnimationState().update(0.3f);
        
        SpineActor basket = ElementFactory.createBasket(type);
        // With no basket for the type, the placeholder is only removed from the group. basketActor
        // still refers to it, so later calls such as hideNumber still reach that actor.
        if (basket != null) {
        	basket.setPosition(basketActor.getX(), basketActor.getY());
	        basketActor.remove();
	        basketActor = basket;
	        addActor(basketActor);
        }else{
        	basketActor.remove();
        }
        
        // Basket and count stay hidden until playShowAnim, which runs after enter completes or
        // when progress is added.
        hideNumber();
    }
    
    protected void hideNumber(){
        basketActor.setVisible(false);
        numGroup.setVisible(false);    	
    }

    protected void playShowAnim(){
        // The leading visible(true) action reveals the count, which then pops to 1.5x and settles
        // back to 1 over about 0.5s (0.2 + 0.1 + 0.2).
        basketActor.setVisible(true);

        //放大再缩小一点
        numGroup.addAction(Actions.sequence(Actions.delay(0f), Actions.visible(true),
        		Actions.scaleTo(1.5f,1.5f,0.2f,Interpolation.exp5),Actions.delay(0.1f),Actions.scaleTo(1f,1f,0.2f,Interpolation.exp5)
        		));

    }

    @Override
    public void playEnter(){
    	setVisible(false);
    	addAction(Actions.delay(1f, Actions.run(new Runnable(){public void run () {
	    	setVisible(true); 
	    	com.esotericsoftware.spine.AnimationState.TrackEntry entry = RoleTarget.this.roleActor.playAnimation("enter", false);
	
	        RoleTarget.this.roleActor.addAnimation(0, "idle", true, 0f);
	
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		playShowAnim();
	        	}
	        });
    	}})));
    }

	protected void refreshNumber(){
        // Remaining count, e.g. target 20 and progress 5 shows "15".
        numLabel.setText(""+(target-progress));
	}
	
	@Override
	public Vector2 getTargetPosition(){
		// Collected items fly to the basket's origin on the stage, returned in the shared
		// tempPosition vector.
		return basketActor.localToStageCoordinates(tempPosition.set(0, 0));
	}
	
	@Override
	public void dismiss() {

        // The count is replaced by the ok mark. The basket hides after 1s, and the number group
        // pops to 1.5x and then shrinks to zero.
        numLabel.setVisible(false);
        okActor.setVisible(true);
        
        //杯子1秒后消失
        basketActor.addAction(Actions.sequence(Actions.delay(1f),Actions.visible(false)));
        numGroup.addAction(Actions.sequence(Actions.delay(0.1f), 
        		Actions.scaleTo(1.5f,1.5f, 0.2f),
        		Actions.delay(0.2f),
        		Actions.scaleTo(0f,0f, 0.2f,Interpolation.pow2In)));

        //角色播放离开动画
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.playAnimation("leave", false);
        
        // The skin is set from the type's code name after leave has started. A null name keeps the
        // current skin.
        String skinStr=ElementFactory.getCodeName(type);
        if(skinStr!=null){
        	roleActor.setSkin(skinStr);
        }
        
        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        	@Override
        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
        		// The target leaves its parent only once leave finishes.
        		RoleTarget.this.remove();
        	}
        });
        
        SoundPlayer.play("sound.touch.chick");
    }
	
	public static final String[] GREETINGS = new String[]{"greeting1","greeting2","greeting3","greeting4","greeting5","greeting6","greeting7","greeting8",};
	
	boolean happyPlaying;
    @Override
    protected void resetIdleTimer(){
    	super.resetIdleTimer();
    	
    	// happyPlaying keeps the happy animation from restarting while it runs, and the entry's
    	// listener clears it. super.resetIdleTimer runs either way.
    	if(happyPlaying==false){
	    	happyPlaying=true;
	        com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.playAnimation("happy", false);
	        
	        roleActor.addAnimation(0, "idle", true, 0f);
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		happyPlaying=false;
	        	}
	        });
	        
	        // The basket and number group react alongside the role: the basket plays happy then
	        // idle, and the numbers pulse to 1.3x and back within 0.2s.
	        basketActor.playAnimation("happy", false);
	        basketActor.addAnimation(0, "idle", true, 0f);
	        
	        numGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
    	}
    }
    

	/**
	 * True while touch plays. Further taps are ignored until its completion listener clears the
	 * flag.
	 */
	boolean touchPlaying;
    @Override
    protected void onTouched(){
    	if(touchPlaying==false &&  roleActor.getAnimationNames().contains("touch", false)){
    		touchPlaying=true;
	        com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.playAnimation("touch", false);
	        roleActor.addAnimation(0, "idle", true, 0f);
	        
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		touchPlaying=false;
	        	}
	        });
	        
	        SoundPlayer.play("sound.touch.chick");
	        DialogueUtils.show("dialogue", GREETINGS[MathUtils.random(0, GREETINGS.length-1)], roleActor.getX(), roleActor.getY(), roleActor.getParent());
    	}
    }
    
    //播放表情
    @Override
    protected void onIdle(){
    	// A type found inside ABCDEF gets its own hungry sound; for example, C gives
    	// sound.hungry.role.C. A type such as G falls back to the common sound.
    	String name = "sound.hungry.role.common";
    	if("ABCDEF".contains(type)){
    		name = "sound.hungry.role." + type;
    	}
    	
    	// Runs only when the role has both hungry and idle animations. Otherwise there is no sound
    	// and state is left unchanged.
    	if (roleActor.getAnimationNames().contains("hungry", false) && roleActor.getAnimationNames().contains("idle", false)) {
    		SoundPlayer.play(name);
    		// state is 2 while hungry and boring play, and returns to 1 when the boring entry
    		// ends.
    		state = 2;
    		roleActor.setAnimation(0, "hungry", false);
    		com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.addAnimation(0, "boring", false, 0f);
    		roleActor.addAnimation(0, "idle", true, 0f);
	        
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void end (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		state = 1;
	        	}
	        });
	        
    	}
    }
}
