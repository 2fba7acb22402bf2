package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays sounds and music by key: the key "sound.button.click" is the file
 * "sounds/sound.button.click.ogg", a music key a file under "music/". A key without a file is
 * silent.
 */
public class SoundPlayer {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;

	private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private static Music music;
	private static String musicKey;

	public static void play(String key) {
		if (!soundEnabled) {
			return;
		}
		if (!sounds.containsKey(key)) {
			FileHandle file = Gdx.files.internal("sounds/" + key + ".ogg");
			sounds.put(key, file.exists() ? Gdx.audio.newSound(file) : null);
		}
		Sound sound = sounds.get(key);
		if (sound != null) {
			sound.play();
		}
	}

	public static void playSound(String key) {
		play(key);
	}

	public static void playMusic(String key, float volume) {
		if (!musicEnabled || key.equals(musicKey)) {
			return;
		}
		if (music != null) {
			music.dispose();
			music = null;
		}
		musicKey = key;
		FileHandle file = Gdx.files.internal("music/" + key + ".ogg");
		if (file.exists()) {
			music = Gdx.audio.newMusic(file);
			music.setLooping(true);
			music.setVolume(volume);
			music.play();
		}
	}
}
