package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * An actor that plays the animations of a spine skeleton. No skeleton files ship, so the skeleton
 * is a blank one (a root bone, nothing to draw) whose animations are made on first use and last
 * {@link #BLANK_DURATION} seconds: the listeners set on them still fire.
 */
public class SpineActor extends Actor {
	public static final float BLANK_DURATION = 0.5f;

	private final Skeleton skeleton;
	private final AnimationState state;

	public SpineActor(String skeletonName) {
		SkeletonData data = new SkeletonData();
		data.setName(skeletonName);
		data.getBones().add(new BoneData(0, "root", null));
		skeleton = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
	}

	public AnimationState.TrackEntry playAnimation(String name, boolean loop) {
		return state.setAnimation(0, animation(name), loop);
	}

	private Animation animation(String name) {
		Animation animation = skeleton.getData().findAnimation(name);
		if (animation == null) {
			animation = new Animation(name, new Array<Animation.Timeline>(), BLANK_DURATION);
			skeleton.getData().getAnimations().add(animation);
		}
		return animation;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		state.update(delta);
		state.apply(skeleton);
		skeleton.setPosition(getX(), getY());
		skeleton.updateWorldTransform();
	}
}
