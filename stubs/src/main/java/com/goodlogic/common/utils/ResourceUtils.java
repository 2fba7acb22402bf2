package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Textures and regions by name. A region "dir/name" is the image file "dir/name.png"; the game
 * ships no art, so a missing file gives a plain rectangle of a colour taken from the name.
 */
public class ResourceUtils {
	private static final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

	/** A new texture that the caller owns and disposes. */
	public static Texture loadTexture(String path) {
		FileHandle file = Gdx.files.internal(path);
		if (file.exists()) {
			return new Texture(file);
		}
		Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		// The golden ratio spreads the hues, so names that differ in one letter get far apart colours.
		float hue = (float) ((path.hashCode() & 0x7fffffff) * 0.6180339887 % 1 * 360);
		pixmap.setColor(new Color(1, 1, 1, 1).fromHsv(hue, 0.5f, 0.75f));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	public static TextureRegion getRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			region = new TextureRegion(loadTexture(name + ".png"));
			regions.put(name, region);
		}
		return region;
	}

	public static Image getImage(String name, int width, int height) {
		Image image = new Image(getRegion(name));
		image.setSize(width, height);
		return image;
	}
}
