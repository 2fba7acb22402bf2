/*
 * Goal shown as a single role actor. It enters after a 1s delay, reacts to taps with a touch
 * animation, a sound and a random greeting, and on dismiss eats, leaves and removes itself.
 * underObjectType, when set, picks the skin worn during the leave.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.DialogueUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.UnderObjectType;

public class MapTarget extends TargetItem {
    public SpineActor roleActor;
    public UnderObjectType underObjectType;
    
    public MapTarget(ItemData itemData) {
		super(itemData);
	}

    @Override
	protected void onInit() {
    	super.onInit();

        loadLayout();
        bindActors();
	}
    
	protected void loadLayout(){
        LayoutLoader.load(this, "mapTargetItem");
	}
	
    protected void bindActors(){
        roleActor = findActor("roleActor");
    }

    @Override
    public void playEnter(){
    	setVisible(false);
    	
    	// The target stays hidden for 1s, then appears with enter followed by looping idle. The
    	// enter listener's complete is empty, so nothing further runs when enter ends.
    	addAction(Actions.delay(1f, Actions.run(new Runnable(){public void run () {
	    	setVisible(true);  
	    	
	    	com.esotericsoftware.spine.AnimationState.TrackEntry entry = MapTarget.this.roleActor.playAnimation("enter", false);
	    	MapTarget.this.roleActor.addAnimation(0, "idle", true, 0f);
	        
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        	}
	        });
    	}})));
    	
    }
    
	@Override
	public Vector2 getTargetPosition(){
		// Stage point offset (-40, 200) from the role's origin, returned in the shared
		// tempPosition vector.
		return roleActor.localToStageCoordinates(tempPosition.set(-40, 200));
	}
	
	@Override
	public void dismiss() {
		roleActor.playAnimation("eat", false);

        // leave is queued on track 0 after eat, and its TrackEntry carries the removal listener
        // below.
        com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.addAnimation(0, "leave", false, 0f);
        
        //根据地图设置皮肤
        if(underObjectType!=null){
	        if(underObjectType==UnderObjectType.map1){
				roleActor.setSkin("map1");
			}else if(underObjectType==UnderObjectType.map2){
				roleActor.setSkin("map2");
			}else if(underObjectType==UnderObjectType.map3){
				roleActor.setSkin("map2");
			}else if(underObjectType==UnderObjectType.map4){
				roleActor.setSkin("map3");
			}else if(underObjectType==UnderObjectType.map5){
				roleActor.setSkin("map4");
			}else if(underObjectType==UnderObjectType.map6){
				roleActor.setSkin("map4");
			}
        }
        
        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        	@Override
        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
        		MapTarget.this.remove();
        	}
        });
    }
	
	/**
	 * Dialogue keys picked at random on touch. MathUtils.random includes both bounds, so 0 to
	 * length-1 covers all eight entries.
	 */
	public static final String[] GREETINGS = new String[]{"greeting1","greeting2","greeting3","greeting4","greeting5","greeting6","greeting7","greeting8",};
	
	/**
	 * True while the touch animation runs, so taps during it are ignored. Its completion listener
	 * clears the flag.
	 */
	boolean touching;
    @Override
    protected void onTouched(){
    	// Roles without a touch animation ignore taps entirely: no sound and no greeting.
    	if(touching==false &&  roleActor.getAnimationNames().contains("touch", false)){
    		touching=true;
	        com.esotericsoftware.spine.AnimationState.TrackEntry entry = roleActor.playAnimation("touch", false);
	        roleActor.addAnimation(0, "idle", true, 0f);
	        
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		touching=false;
	        	}
	        });
	        
	        SoundPlayer.play("sound.touch.chick");
	        DialogueUtils.show("dialogue", GREETINGS[MathUtils.random(0, GREETINGS.length-1)], roleActor.getX(), roleActor.getY(), roleActor.getParent());
    	}
    }
}
