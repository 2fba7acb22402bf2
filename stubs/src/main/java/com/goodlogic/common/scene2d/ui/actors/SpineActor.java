/*
 * Each act advances the animation state, applies it to the skeleton and recomputes its world
 * transforms, so draw shows the pose from the most recent act.
 */
package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonMeshRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.goodlogic.common.utils.SpineUtils;

/**
 * An actor that plays the animations of a spine skeleton (see {@link SpineUtils}: a blank one
 * when the files are missing). The actor's position, scale, rotation and colour carry over to the
 * skeleton.
 */
public class SpineActor extends Actor {
	private static final SkeletonRenderer<Batch> renderer = new SkeletonRenderer<Batch>();
	private static final SkeletonMeshRenderer meshRenderer = new SkeletonMeshRenderer();

	private final Skeleton skeleton;
	private final AnimationState state;

	public SpineActor(String skeletonName) {
		this(skeletonName, 1);
	}

	public SpineActor(String skeletonName, float scale) {
		skeleton = SpineUtils.newSkeleton(new SpineUtils.SkeletonConfig(skeletonName, scale));
		state = new AnimationState(new AnimationStateData(skeleton.getData()));
	}

	public TrackEntry setAnimation(int track, String name, boolean loop) {
		return state.setAnimation(track, name, loop);
	}

	public TrackEntry setAnimation(String name, boolean loop) {
		return setAnimation(0, name, loop);
	}

	public TrackEntry playAnimation(String name, boolean loop) {
		return setAnimation(0, name, loop);
	}

	public TrackEntry addAnimation(int track, String name, boolean loop, float delay) {
		return state.addAnimation(track, name, loop, delay);
	}

	public void setSkin(String name) {
		skeleton.setSkin(name);
		skeleton.setSlotsToSetupPose();
	}

	public void setFlip(boolean flipX, boolean flipY) {
		skeleton.setFlip(flipX, flipY);
	}

	public Array<String> getAnimationNames() {
		Array<String> names = new Array<String>();
		for (Animation animation : skeleton.getData().getAnimations()) {
			names.add(animation.getName());
		}
		return names;
	}

	public AnimationState getAnimationState() {
		return state;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		state.update(delta);
		state.apply(skeleton);
		skeleton.setPosition(getX(), getY());
		skeleton.getRootBone().setScale(getScaleX(), getScaleY());
		skeleton.getRootBone().setRotation(getRotation());
		skeleton.updateWorldTransform();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A skeleton without slots draws nothing.
		if (skeleton.getDrawOrder().size == 0) {
			return;
		}
		skeleton.getColor().set(getColor()).a *= parentAlpha;
		if (batch instanceof PolygonSpriteBatch) {
			meshRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		} else {
			renderer.draw(batch, skeleton);
		}
	}
}
