package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;

import java.io.IOException;

/**
 * Stand-in for the online configuration: the values come from the local file
 * "online_config.properties" instead of the server. None ships, so no value is set.
 */
public class OnlineConfigUtil {
	public static String getValue(String key) {
		FileHandle file = Gdx.files.local("online_config.properties");
		if (!file.exists()) {
			return null;
		}
		ObjectMap<String, String> values = new ObjectMap<String, String>();
		try {
			PropertiesUtils.load(values, file.reader("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return values.get(key);
	}
}
