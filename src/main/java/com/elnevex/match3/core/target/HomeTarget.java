/*
 * Goal shown as a role actor whose number group stays hidden until the entry animation finishes.
 * After onInit binds the actors, playEnter waits 1s, reveals the target and plays enter2 followed
 * by looping idle. The completion of enter2 shows the numbers. dismiss pops the numbers out and
 * plays the home animation.
 */
package com.elnevex.match3.core.target;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.entity.ItemData;

public class HomeTarget extends TargetItem{
    Group numGroup;
    public SpineActor roleActor;
    
    public HomeTarget(ItemData itemData) {
		super(itemData);
	}

    @Override
	protected void onInit() {
    	super.onInit();

        loadLayout();
        bindActors();
	}
    
	protected void loadLayout(){
        LayoutLoader.load(this, "homeTargetItem");
	}
	
    protected void bindActors(){
        numGroup = findActor("numGroup");
        roleActor = findActor("roleActor");
        
        hideNumber();
    }
    
    protected void hideNumber(){
        numGroup.setVisible(false);    	
    }

    protected void showNumber(){
    	numGroup.setVisible(true);    	
    }
    
    @Override
    public void playEnter(){
    	setVisible(false);
    	
    	addAction(Actions.delay(1f, Actions.run(new Runnable(){public void run () {
	    	setVisible(true);  
	    	
	    	com.esotericsoftware.spine.AnimationState.TrackEntry entry = HomeTarget.this.roleActor.playAnimation("enter2", false);
	        HomeTarget.this.roleActor.addAnimation(0, "idle", true, 0f);
	        
	        entry.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter(){
	        	@Override
	        	public void complete (com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
	        		showNumber();
	        	}
	        });
    	}})));
    	
    }
    
	@Override
	public Vector2 getTargetPosition(){
		// Stage point offset (100, 100) from the role's origin, returned in the shared
		// tempPosition vector.
		return roleActor.localToStageCoordinates(tempPosition.set(100, 100));
	}
	
	@Override
	public void dismiss() {
        // After 0.1s the numbers grow to 1.5x, hold for 0.2s and shrink to nothing. The group
        // remains at zero scale, and the target is not removed here.
        numGroup.addAction(Actions.sequence(Actions.delay(0.1f), 
        		Actions.scaleTo(1.5f,1.5f,0.2f),Actions.delay(0.2f),Actions.scaleTo(0f,0f,0.2f,Interpolation.pow2In)
        		));

		roleActor.playAnimation("home", false);
    }
}
