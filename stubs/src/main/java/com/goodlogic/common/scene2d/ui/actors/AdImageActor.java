package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.goodlogic.common.utils.ResourceUtils;

/**
 * Stand-in for the image of a remote ad: the ad server can't be reached, so no image arrives and
 * the actor keeps showing its placeholder.
 */
public class AdImageActor extends Image {
	public AdImageActor(String imageName, String imageUrl, Drawable placeholder) {
		super(placeholder);
	}

	public AdImageActor(String imageName, String imageUrl, String placeholderRegion) {
		this(imageName, imageUrl, new TextureRegionDrawable(ResourceUtils.getRegion(placeholderRegion)));
	}

	public boolean isLoaded() {
		return false;
	}
}
