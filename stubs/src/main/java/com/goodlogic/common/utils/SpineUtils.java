/*
 * Skeleton data is cached under the name and scale joined by "@", so each pair is read or built
 * once, and each call returns a new Skeleton over that shared data.
 */
package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Spine skeletons by name: "spine/NAME.json" with "spine/NAME.atlas". The game ships none, so a
 * missing skeleton is a blank one: a root bone holding one square of the placeholder colour of
 * "spine/NAME", and every animation or skin asked for is made empty on first use (an animation
 * lasts {@link #BLANK_DURATION} seconds, so the listeners set on it still fire).
 */
public class SpineUtils {
	public static final float BLANK_DURATION = 0.5f;
	private static final float BLANK_SIZE = 70;

	private static final ObjectMap<String, SkeletonData> cache = new ObjectMap<String, SkeletonData>();

	public static class SkeletonConfig {
		public final String name;
		public final float scale;

		public SkeletonConfig(String name, float scale) {
			this.name = name;
			this.scale = scale;
		}
	}

	public static Skeleton newSkeleton(SkeletonConfig config) {
		String key = config.name + "@" + config.scale;
		SkeletonData data = cache.get(key);
		if (data == null) {
			FileHandle json = Gdx.files.internal("spine/" + config.name + ".json");
			FileHandle atlas = Gdx.files.internal("spine/" + config.name + ".atlas");
			if (json.exists() && atlas.exists()) {
				SkeletonJson reader = new SkeletonJson(new TextureAtlas(atlas));
				reader.setScale(config.scale);
				data = reader.readSkeletonData(json);
			} else {
				data = new BlankSkeletonData(config.name);
			}
			cache.put(key, data);
		}
		return new Skeleton(data);
	}

	private static class BlankSkeletonData extends SkeletonData {
		BlankSkeletonData(String name) {
			setName(name);
			getBones().add(new BoneData(0, "root", null));
			SlotData slot = new SlotData(0, "placeholder", getBones().first());
			slot.setAttachmentName("placeholder");
			slot.setBlendMode(BlendMode.normal);
			getSlots().add(slot);
			RegionAttachment square = new RegionAttachment("placeholder");
			square.setRegion(ResourceUtils.getRegion("spine/" + name));
			square.setWidth(BLANK_SIZE);
			square.setHeight(BLANK_SIZE);
			square.updateOffset();
			Skin skin = new Skin("default");
			skin.addAttachment(0, "placeholder", square);
			getSkins().add(skin);
			setDefaultSkin(skin);
		}

		@Override
		public Animation findAnimation(String name) {
			Animation animation = super.findAnimation(name);
			if (animation == null) {
				animation = new Animation(name, new Array<Animation.Timeline>(), BLANK_DURATION);
				getAnimations().add(animation);
			}
			return animation;
		}

		@Override
		public Skin findSkin(String name) {
			Skin skin = super.findSkin(name);
			if (skin == null) {
				skin = new Skin(name);
				getSkins().add(skin);
			}
			return skin;
		}
	}
}
