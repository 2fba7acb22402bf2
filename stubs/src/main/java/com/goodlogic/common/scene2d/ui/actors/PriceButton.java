package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.font.FontStyle;

/**
 * A button that shows a price: on its background image, an icon (a coin, say) and a text side by
 * side, centred. Listeners added to it fire on clicks anywhere on it.
 */
public class PriceButton extends Group {
	private static final float GAP = 8;

	private final Image image;
	private final Group content = new Group();
	private final Image icon;
	private final Label label;

	/** icon may be null: the button then shows its text alone. */
	public PriceButton(TextureRegion background, TextureRegion icon, String text, Label.LabelStyle style) {
		image = new Image(background);
		this.icon = icon == null ? null : new Image(icon);
		label = new Label(text, style);
		content.setTouchable(Touchable.disabled);
		if (this.icon != null) {
			content.addActor(this.icon);
		}
		content.addActor(label);
		addActor(image);
		addActor(content);
		setSize(image.getWidth(), image.getHeight());
	}

	/** The background image. */
	public Image getImage() {
		return image;
	}

	/** The icon and the text. */
	public Actor getContent() {
		return content;
	}

	public void setText(String text) {
		label.setText(text);
		layoutContent();
	}

	public void setPrice(String price) {
		setText(price);
	}

	public void setFontStyle(FontStyle style) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(label.getStyle());
		labelStyle.font = style.font;
		label.setStyle(labelStyle);
		layoutContent();
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		image.setSize(getWidth(), getHeight());
		layoutContent();
	}

	private void layoutContent() {
		label.pack();
		float iconSize = icon == null ? 0 : getHeight() * 0.6f;
		float gap = icon == null ? 0 : GAP;
		content.setSize(iconSize + gap + label.getWidth(), Math.max(iconSize, label.getHeight()));
		content.setPosition((getWidth() - content.getWidth()) / 2, (getHeight() - content.getHeight()) / 2);
		if (icon != null) {
			icon.setBounds(0, (content.getHeight() - iconSize) / 2, iconSize, iconSize);
		}
		label.setPosition(iconSize + gap, (content.getHeight() - label.getHeight()) / 2);
	}
}
