package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.goodlogic.common.font.FontFactory;

/**
 * Builds actors from XML layouts. A layout is found by its path, or by its name as
 * "ui/layout/NAME.xml". Its root element sizes the group it is loaded into; each child element
 * is an actor: {@code group} (with children), {@code image} (showing the region of its
 * {@code region} attribute), {@code button} (a region with a {@code text}) or {@code label}
 * ({@code text}); texts take {@code font} and {@code color}. Actors are placed by {@code x},
 * {@code y}, {@code width}, {@code height}, shown by {@code visible} and found by {@code name}.
 */
public class LayoutLoader {
	public static void loadByName(Group target, String name) {
		loadFile(target, pathOf(name));
	}

	public static void loadFile(Group target, String path) {
		Element root = new XmlReader().parse(Gdx.files.internal(path));
		target.setSize(root.getFloat("width", target.getWidth()), root.getFloat("height", target.getHeight()));
		addChildren(target, root);
	}

	/** The actor that the root element of a named layout describes. */
	public static Actor create(String name) {
		return create(new XmlReader().parse(Gdx.files.internal(pathOf(name))));
	}

	private static String pathOf(String name) {
		return "ui/layout/" + name + ".xml";
	}

	private static void addChildren(Group group, Element element) {
		for (int i = 0; i < element.getChildCount(); i++) {
			group.addActor(create(element.getChild(i)));
		}
	}

	private static BitmapFont font(Element element) {
		return FontFactory.getFont(element.getAttribute("font", "size40"));
	}

	private static Color color(Element element) {
		return Color.valueOf(element.getAttribute("color", "ffffff"));
	}

	private static Actor create(Element element) {
		Actor actor;
		String type = element.getName();
		String region = element.getAttribute("region", null);
		if (type.equals("group")) {
			Group group = new Group();
			addChildren(group, element);
			actor = group;
		} else if (type.equals("image")) {
			actor = region == null ? new Image() : new Image(ResourceUtils.getRegion(region));
		} else if (type.equals("button")) {
			TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(
					new TextureRegionDrawable(ResourceUtils.getRegion(region)), null, null, font(element));
			style.fontColor = color(element);
			actor = new TextButton(element.getAttribute("text", ""), style);
		} else if (type.equals("label")) {
			Label label = new Label(element.getAttribute("text", ""), new Label.LabelStyle(font(element), color(element)));
			label.pack();
			actor = label;
		} else {
			throw new IllegalArgumentException("Unknown layout element: " + type);
		}
		actor.setName(element.getAttribute("name", null));
		actor.setBounds(element.getFloat("x", 0), element.getFloat("y", 0),
				element.getFloat("width", actor.getWidth()), element.getFloat("height", actor.getHeight()));
		actor.setVisible(element.getBoolean("visible", true));
		return actor;
	}
}
