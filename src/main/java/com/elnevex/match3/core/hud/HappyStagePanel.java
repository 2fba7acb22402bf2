/*
 * Loads the "happyStage" layout and starts each of its three skeleton roles on track 0 with a
 * one-shot "enter" animation. A looping "happy" animation is queued with zero delay, so it starts
 * the moment "enter" ends. The constructor does this once.
 */
package com.elnevex.match3.core.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.goodlogic.common.scene2d.ui.actors.SkeletonActor;
import com.goodlogic.common.utils.LayoutLoader;

public class HappyStagePanel extends Group {
	SkeletonActor firstRole;
	SkeletonActor secondRole;
	SkeletonActor thirdRole;

	public HappyStagePanel() {
		playHappy();
	}
	
	public void playHappy() {
		LayoutLoader.load(this, "happyStage");
		
		firstRole = findActor("role1");
		secondRole = findActor("role2");
		thirdRole = findActor("role3");
		
		firstRole.setAnimation(0, "enter", false);
		firstRole.addAnimation(0, "happy", true,0);

		secondRole.setAnimation(0, "enter", false);
		secondRole.addAnimation(0, "happy", true,0);

		thirdRole.setAnimation(0, "enter", false);
		thirdRole.addAnimation(0, "happy", true,0);
	}
}
