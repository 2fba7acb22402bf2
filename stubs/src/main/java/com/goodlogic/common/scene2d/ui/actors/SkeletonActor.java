package com.goodlogic.common.scene2d.ui.actors;

/** The spine actor under the name the role panels and layouts use. */
public class SkeletonActor extends SpineActor {
	public SkeletonActor(String skeletonName) {
		super(skeletonName);
	}
}
