package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.goodlogic.common.font.FontFactory;
import com.goodlogic.common.scene2d.ui.actors.PriceButton;
import com.goodlogic.common.scene2d.ui.actors.SkeletonActor;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;

/**
 * Builds actors from XML layouts. A layout is found by its path, or by its name as
 * "ui/layout/NAME.xml". Its root element sizes the group it is loaded into; each child element
 * is an actor:
 * <ul>
 * <li>{@code group}: a Group of the child elements;</li>
 * <li>{@code image}: an Image of the region of its {@code region} attribute (none: empty);</li>
 * <li>{@code button}: a TextButton, a {@code region} with a {@code text};</li>
 * <li>{@code imagebutton}: an ImageButton of a {@code region};</li>
 * <li>{@code label}: a Label of a {@code text};</li>
 * <li>{@code price}: a PriceButton, a {@code region} with an {@code icon} region (optional) and a
 * {@code text};</li>
 * <li>{@code spine}: a SpineActor, and {@code skeleton}: a SkeletonActor, of the skeleton named
 * by the {@code skeleton} attribute.</li>
 * </ul>
 * Texts take a {@code font} key (default "size40", see FontFactory) and a {@code color} (hex,
 * default "ffffff"). Every actor is placed by {@code x}, {@code y}, {@code width},
 * {@code height} (default: its own size), shown by {@code visible} and found by {@code name}.
 * A region "dir/name" is the image found by {@link ResourceUtils#getRegion}.
 */
public class LayoutLoader {
	/** Loads the layout of a name into a group. */
	public static void load(Group target, String name) {
		loadFile(target, pathOf(name));
	}

	public static void loadByName(Group target, String name) {
		load(target, name);
	}

	/** Loads the layout file of a path into a group. */
	public static void loadFile(Group target, String path) {
		Element root = new XmlReader().parse(Gdx.files.internal(path));
		target.setSize(root.getFloat("width", target.getWidth()), root.getFloat("height", target.getHeight()));
		addChildren(target, root);
	}

	public static void loadFromFile(Group target, String path) {
		loadFile(target, path);
	}

	public static void loadXml(Group target, String path) {
		loadFile(target, path);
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

	private static Label.LabelStyle labelStyle(Element element) {
		return new Label.LabelStyle(font(element), Color.valueOf(element.getAttribute("color", "ffffff")));
	}

	private static Actor create(Element element) {
		Actor actor;
		String type = element.getName();
		String region = element.getAttribute("region", null);
		String text = element.getAttribute("text", "");
		if (type.equals("group")) {
			Group group = new Group();
			addChildren(group, element);
			actor = group;
		} else if (type.equals("image")) {
			actor = region == null ? new Image() : ActorUtils.newImage(region);
		} else if (type.equals("button")) {
			Label.LabelStyle textStyle = labelStyle(element);
			TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(ActorUtils.getDrawable(region), null,
					null, textStyle.font);
			style.fontColor = textStyle.fontColor;
			actor = new TextButton(text, style);
		} else if (type.equals("imagebutton")) {
			actor = ActorUtils.createButton(region);
		} else if (type.equals("label")) {
			Label label = new Label(text, labelStyle(element));
			label.pack();
			actor = label;
		} else if (type.equals("price")) {
			String icon = element.getAttribute("icon", null);
			actor = new PriceButton(ActorUtils.getRegion(region), icon == null ? null : ActorUtils.getRegion(icon), text,
					labelStyle(element));
		} else if (type.equals("spine")) {
			actor = new SpineActor(element.getAttribute("skeleton"));
		} else if (type.equals("skeleton")) {
			actor = new SkeletonActor(element.getAttribute("skeleton"));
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
