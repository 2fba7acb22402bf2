package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** {@link AdImageActor} under another name: a player's head picture, which never arrives. */
public class RemoteImage extends AdImageActor {
	public RemoteImage(String fileName, String url, Drawable placeholder) {
		super(fileName, url, placeholder);
	}
}
