/*
 * Nothing in this stub sets these private fields, so every getter returns null or zero unless
 * reflection fills them.
 */
package com.goodlogic.common.entity;

/** One cross-promotion ad of the ad catalogue: its images, where it shows, and its store link. */
public class AdGame {
	private String imageName;
	private String imageUrl;
	private String displayImageName;
	private String displayImageUrl;
	private String downloadUrl;
	private float x, y, width, height, originX, originY, rotation;

	public String getImageName() {
		return imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDisplayImageName() {
		return displayImageName;
	}

	public String getDisplayImageUrl() {
		return displayImageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getRotation() {
		return rotation;
	}
}
