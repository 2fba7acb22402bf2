/*
 * Static caches are shared by every caller: one Sound per key, with a null entry remembering a
 * missing file so it is not looked up again, and a single Music with its key, which is disposed
 * and replaced when another key is played.
 */
package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.goodlogic.common.FeatureFlags;

/**
 * Plays sounds and music by key: the key "sound.button.click" is the file
 * "sounds/sound.button.click.ogg", a music key a file under "music/". A key without a file is
 * silent. The switches {@link #soundEnabled} and {@link #musicEnabled} silence new sounds and
 * music. They are kept in the game's settings: the settings panels set one, then stop or resume
 * the sounds or the music, which saves both; the first sound or music reads them back.
 */
public class SoundPlayer {
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;

	private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private static Music music;
	private static String musicKey;
	private static Preferences settings;

	private static void loadSwitches() {
		if (settings == null) {
			settings = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix + "_gameSetting");
			soundEnabled = settings.getBoolean("soundEnabled", true);
			musicEnabled = settings.getBoolean("musicEnabled", true);
		}
	}

	private static void saveSwitches() {
		settings = Gdx.app.getPreferences(FeatureFlags.preferencesPrefix + "_gameSetting");
		settings.putBoolean("soundEnabled", soundEnabled);
		settings.putBoolean("musicEnabled", musicEnabled);
		settings.flush();
	}

	public static void play(String key) {
		play(key, 1);
	}

	public static void play(String key, float volume) {
		loadSwitches();
		if (!soundEnabled) {
			return;
		}
		if (!sounds.containsKey(key)) {
			FileHandle file = Gdx.files.internal("sounds/" + key + ".ogg");
			sounds.put(key, file.exists() ? Gdx.audio.newSound(file) : null);
		}
		Sound sound = sounds.get(key);
		if (sound != null) {
			sound.play(volume);
		}
	}

	public static void playSound(String key) {
		play(key);
	}

	/** Stops every sound playing now. */
	public static void stopSound() {
		saveSwitches();
		for (Sound sound : sounds.values()) {
			if (sound != null) {
				sound.stop();
			}
		}
	}

	/** Resumes the sounds paused. */
	public static void resumeSound() {
		saveSwitches();
		for (Sound sound : sounds.values()) {
			if (sound != null) {
				sound.resume();
			}
		}
	}

	public static void playMusic(String key) {
		playMusic(key, 1);
	}

	/** Loops the music of the key; the music playing goes on when it is the same key. */
	public static void playMusic(String key, float volume) {
		loadSwitches();
		if (!musicEnabled) {
			return;
		}
		if (!key.equals(musicKey)) {
			disposeMusic();
			musicKey = key;
			FileHandle file = Gdx.files.internal("music/" + key + ".ogg");
			if (file.exists()) {
				music = Gdx.audio.newMusic(file);
				music.setLooping(true);
			}
		}
		if (music != null) {
			music.setVolume(volume);
			music.play();
		}
	}

	public static void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	/** Plays the last music again, when music is on. */
	public static void resumeMusic() {
		saveSwitches();
		if (music != null && musicEnabled) {
			music.play();
		}
	}

	/** Frees the music; the next {@link #playMusic} loads it again. */
	public static void releaseMusic() {
		saveSwitches();
		disposeMusic();
	}

	private static void disposeMusic() {
		if (music != null) {
			music.dispose();
			music = null;
		}
		musicKey = null;
	}
}
