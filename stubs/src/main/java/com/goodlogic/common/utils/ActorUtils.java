package com.goodlogic.common.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Builds common actors. */
public class ActorUtils {
	/** An empty, transparent image of the given size. */
	public static Image createPlaceholder(int width, int height) {
		Image image = new Image();
		image.setSize(width, height);
		return image;
	}

	/** A button showing an image file (a plain rectangle when the file is missing). */
	public static ImageButton createImageButton(String path) {
		return new ImageButton(new TextureRegionDrawable(ResourceUtils.loadTexture(path)));
	}
}
