/*
 * The game runs in a headless libGDX application, and the JUnit thread drives it. Preferences live
 * in a folder tied to the running JVM. startGame deletes that folder, while restartGame keeps it
 * and launches again. launch clears the static data singletons and sound settings by reflection,
 * so the new game reads the preferences afresh. onGame posts a call to the game's loop and blocks
 * until it answers. waitFor polls a condition through onGame, and click fires touch events. fakeGl
 * lets the rendering code run without a GPU.
 */
package com.elnevex.match3;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;

import com.elnevex.match3.core.utils.GameDataFacade;
import com.elnevex.match3.core.utils.LocalGameData;
import com.elnevex.match3.core.utils.LoginPlatformStore;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;
import com.goodlogic.common.utils.SoundPlayer;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs the game headless, with the launcher's stand-ins, and drives it from the test thread. */
public class GameTestSupport {
	private static HeadlessApplication application;
	/**
	 * The runtime MXBean name identifies this JVM, so concurrent test processes do not share a
	 * preferences folder.
	 */
	private static final String preferencesDirectory = ".prefs/match3-tests-" + ManagementFactory.getRuntimeMXBean().getName() + "/";

	/** Starts the game as the program starts with no saved progress. */
	public static GameScreen startGame() {
		new HeadlessFileHandle(preferencesDirectory, FileType.External).deleteDirectory();
		return launch();
	}

	/** Starts the game again on what the last one saved, as a player who closes and reopens it. */
	public static GameScreen restartGame() throws InterruptedException {
		application.exit();
		// application.exit only asks the loop to stop. The pause lets it wind down before a second
		// application starts on the same preferences.
		Thread.sleep(300);
		return launch();
	}

	/**
	 * The game's preferences live in a folder of this test run's own; what reads them is made anew,
	 * as in a new program: the data singletons and the sound switches.
	 */
	private static GameScreen launch() {
		DesktopLauncher.installStandIns();
		GameScreen game = new GameScreen() {
			@Override
			public void create() {
				// The fake GL is installed inside create, before super.create, so all GL calls
				// made while the game builds itself go to the proxy.
				Gdx.gl = Gdx.gl20 = fakeGl();
				super.create();
			}
		};
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = preferencesDirectory;
		try {
			for (Class<?> singleton : new Class<?>[] { GameDataFacade.class, LocalGameData.class,
					OnlineGamePreferencesHelper.class, LoginPlatformStore.class }) {
				// Each class is expected to hold a static field named instance. Nulling it makes
				// the next getInstance build a new object. A missing field fails the launch with a
				// RuntimeException.
				Field instance = singleton.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
			Field settings = SoundPlayer.class.getDeclaredField("settings");
			settings.setAccessible(true);
			settings.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Sound and music are switched back on at every launch, whatever the previous game left.
		SoundPlayer.soundEnabled = true;
		SoundPlayer.musicEnabled = true;
		// The headless application runs the game loop on its own thread, which is the thread that
		// onGame posts to.
		application = new HeadlessApplication(game, config);
		return game;
	}

	public static void stopGame() {
		application.exit();
		new HeadlessFileHandle(preferencesDirectory, FileType.External).deleteDirectory();
	}

	/** Runs the call on the game's thread, between two frames, and returns its answer. */
	public static <T> T onGame(final Callable<T> call) {
		// answer[0] holds the result and answer[1] holds any Throwable, including failed
		// assertions raised on the game's thread.
		final Object[] answer = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					answer[0] = call.call();
				} catch (Throwable e) {
					answer[1] = e;
				}
				done.countDown();
			}
		});
		try {
			// A game thread that has not run the call within 10 seconds fails the test instead of
			// hanging it.
			if (!done.await(10, TimeUnit.SECONDS)) {
				fail("the game's thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (answer[1] != null) {
			// A failure on the game's thread is rethrown on the test thread, wrapped, so JUnit
			// reports it.
			throw new AssertionError(answer[1]);
		}
		@SuppressWarnings("unchecked")
		T result = (T) answer[0];
		return result;
	}

	/**
	 * Waits up to a minute: a won level's bonus turns up to 15 moves left into line specials that
	 * fire round after round, which takes some 10 to 20 seconds of the game's own time.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws InterruptedException {
		// Each poll is itself an onGame call, 20 ms apart, until the 60-second deadline.
		long end = System.currentTimeMillis() + 60000;
		while (!onGame(condition)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** A press and release in the middle of the actor, as a player's tap. Call it on the game's thread. */
	public static void click(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Both events go straight to the actor, so anything drawn over it is bypassed;
		// clickWhereShown is the variant that respects that.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(point.x);
			event.setStageY(point.y);
			actor.fire(event);
		}
	}

	/** A tap in the middle of the actor that reaches what the stage finds there, as a player's finger does. */
	public static void clickWhereShown(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// stage.hit returns the topmost touchable actor at the point. If nothing is there, click
		// receives null.
		click(actor.getStage().hit(point.x, point.y, true));
	}

	/** OpenGL that draws nothing, and whose shaders always compile. */
	private static GL20 fakeGl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Writing 1 into the status buffer makes every shader compile and every
					// program link report success.
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						// glCreate* and glGen* return handle 1 so that no created object looks
						// like 0. Every other int query returns 0.
						return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == float.class) {
						return 0f;
					}
					// String queries, such as info logs, return "". Every other return type, and
					// void, gets null.
					return type == String.class ? "" : null;
				});
	}
}
