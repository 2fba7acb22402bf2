package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.goodlogic.common.font.FontFactory;

/**
 * Builds common actors from regions (a region "dir/name" is found by {@link ResourceUtils#getRegion}),
 * and keeps actors' origins and labels' sizes in step with their content.
 */
public class ActorUtils {
	public static TextureRegion getRegion(String name) {
		return ResourceUtils.getRegion(name);
	}

	public static TextureRegion loadRegion(String name) {
		return ResourceUtils.getRegion(name);
	}

	public static Drawable getDrawable(String name) {
		return new TextureRegionDrawable(getRegion(name));
	}

	/** An image of a region, at the region's size. */
	public static Image newImage(String name) {
		return new Image(getRegion(name));
	}

	public static Image createImage(String name) {
		return newImage(name);
	}

	/** An image of a region, mirrored horizontally and/or vertically. */
	public static Image createFlippedImage(String name, boolean flipX, boolean flipY) {
		TextureRegion region = new TextureRegion(getRegion(name));
		region.flip(flipX, flipY);
		return new Image(region);
	}

	public static Image createSizedImage(String name, int width, int height) {
		return ResourceUtils.getImage(name, width, height);
	}

	/** An empty, transparent image of the given size. */
	public static Image createPlaceholder(int width, int height) {
		Image image = new Image();
		image.setSize(width, height);
		return image;
	}

	/** A button showing a region, stretched over the button's size as an image is. */
	public static ImageButton createButton(String name) {
		return stretched(new ImageButton(getDrawable(name)));
	}

	/** A button showing an image file (a plain rectangle when the file is missing). */
	public static ImageButton createImageButton(String path) {
		return stretched(new ImageButton(new TextureRegionDrawable(ResourceUtils.loadTexture(path))));
	}

	private static ImageButton stretched(ImageButton button) {
		button.getImage().setScaling(Scaling.stretch);
		button.getImageCell().grow();
		return button;
	}

	/** A label in the font of a key such as "size48", sized to its text. */
	public static Label createLabel(String font, String text, Color color) {
		Label label = new Label(text, new Label.LabelStyle(FontFactory.getFont(font), color));
		label.pack();
		return label;
	}

	/** Puts the origin at the actor's centre, so it scales and rotates about it. */
	public static void centerOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void initActor(Actor actor) {
		centerOrigin(actor);
	}

	public static void setupActor(Actor actor) {
		centerOrigin(actor);
	}

	public static void centerActor(Actor actor) {
		centerOrigin(actor);
	}

	/** Centres a label's text horizontally in its parent. */
	public static void centerX(Label label) {
		label.setX(label.getParent().getWidth() / 2 - label.getPrefWidth() / 2);
	}

	/** Sizes a label to its text, keeping its horizontal centre. */
	public static void fitLabel(Label label) {
		float centerX = label.getX() + label.getWidth() / 2;
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		label.setX(centerX - label.getWidth() / 2);
	}

	public static void fitText(Label label) {
		fitLabel(label);
	}

	public static void resizeToText(Label label) {
		fitLabel(label);
	}

	public static void updateLabel(Label label) {
		fitLabel(label);
	}
}
