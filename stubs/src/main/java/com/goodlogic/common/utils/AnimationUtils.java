package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.goodlogic.common.scene2d.ui.actors.AnimationActor;

/**
 * Frame animations, cached on first use: the regions named NAME, in index order, of the atlas
 * "animations/ATLAS.atlas". None ship, so a missing animation is one placeholder frame
 * ({@link ResourceUtils#getRegion}) shown for {@link #PLACEHOLDER_DURATION} seconds.
 */
public class AnimationUtils {
	public static final float FRAME_DURATION = 1 / 15f;
	public static final float PLACEHOLDER_DURATION = 0.5f;

	private static final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<String, TextureAtlas>();
	private static final ObjectMap<String, Animation<TextureRegion>> animations = new ObjectMap<String, Animation<TextureRegion>>();

	/** The animation NAME of the atlas NAME. */
	public static Animation<TextureRegion> getAnimation(String name) {
		return getAnimation(name, name);
	}

	public static Animation<TextureRegion> getAnimation(String atlasName, String name) {
		String key = atlasName + "/" + name;
		Animation<TextureRegion> animation = animations.get(key);
		if (animation == null) {
			Array<TextureRegion> frames = new Array<TextureRegion>();
			FileHandle file = Gdx.files.internal("animations/" + atlasName + ".atlas");
			if (file.exists()) {
				if (!atlases.containsKey(atlasName)) {
					atlases.put(atlasName, new TextureAtlas(file));
				}
				frames.addAll(atlases.get(atlasName).findRegions(name));
			}
			if (frames.size == 0) {
				animation = new Animation<TextureRegion>(PLACEHOLDER_DURATION, ResourceUtils.getRegion("animations/" + key));
			} else {
				animation = new Animation<TextureRegion>(FRAME_DURATION, frames);
			}
			animations.put(key, animation);
		}
		return animation;
	}

	public static AnimationActor createAnimation(String name) {
		return new AnimationActor(getAnimation(name));
	}
}
