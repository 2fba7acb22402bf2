/*
 * Builds a pop-out settings menu from the "gameSettingGroup" layout. A menu button shows music,
 * sound and exit items that fan out with staggered scale and move actions, and retracts them
 * again. While the items are out, a full-screen background closes the menu when tapped. The
 * expanded flag picks whether a menu tap opens or closes. The toggle pairs write SoundPlayer's
 * static musicEnabled and soundEnabled flags and swap which button of each pair shows. Callbacks
 * set by the owner run at once on open, and on close or exit once the retract animation ends.
 */
package com.elnevex.match3.core.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;

public class GameSettingPanel extends Group {
	Button menuButton;
	Button musicOnButton;
	Button musicOffButton;
	
	Button soundOnButton;
	Button soundOffButton;

	Button exitButton;
	Actor background;
	
	Group musicGroup;
	Group soundGroup;
	
	/**
	 * True from open() until close() starts; the menu listener reads it to choose between the two.
	 */
	boolean expanded;
	/**
	 * Runs synchronously at the start of open(), before any item becomes visible.
	 */
	Runnable onOpenCallback;
	/**
	 * Handed to close() by menu and background taps, and run when the music group finishes
	 * retracting.
	 */
	Runnable onCloseCallback;
	Runnable onExitCallback;
	
	/**
	 * findViews must come first, because bindListeners attaches listeners to the actors it finds.
	 */
	public GameSettingPanel() {
		findViews();
		bindListeners();
	}
	
	/**
	 * The layout must hold actors with each of these names. findActor returns null for a missing
	 * one, and the setVisible calls below would then throw.
	 */
	private void findViews() {
		LayoutLoader.load(this, "gameSettingGroup");
		
		menuButton = findActor("menu");
		
		musicOnButton = findActor("musicOn");
		musicOffButton = findActor("musicOff");
		
		soundOnButton = findActor("soundOn");
		soundOffButton = findActor("soundOff");
		
		exitButton = findActor("exit");
		background = findActor("bg");
		
		musicGroup = findActor("musicGroup");
		soundGroup = findActor("soundGroup");
		
		// Items start hidden, and only open() shows them.
		musicGroup.setVisible(false);
		soundGroup.setVisible(false);
		exitButton.setVisible(false);
		background.setVisible(false);
		
		styleButton(menuButton);
		styleButton(soundOnButton);
		styleButton(soundOffButton);
		styleButton(musicOnButton);
		styleButton(musicOffButton);
		styleButton(exitButton);
		
		ActorUtils.setupActor(musicGroup);
		ActorUtils.setupActor(soundGroup);
	}
	
	/**
	 * Puts the origin at the button's centre, so a 100x60 button gets (50, 30), and scaleTo
	 * actions grow from the middle. Without transform enabled, a Button, being a Table, draws its
	 * children unscaled.
	 */
	public static void styleButton(Button button)  {
		button.setOrigin(button.getWidth()/2, button.getHeight()/2);
		button.setTransform(true);
	}

	private void bindListeners() {
		menuButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// Reads expanded at click time, so a tap during the close animation reopens the
				// menu.
				if (!expanded) {
					open();
				} else {
					close(onCloseCallback);
				}
				super.clicked(event, x, y);
			}
			
		});
		// Shown only while music is on, so a click turns it off: it clears the flag, swaps the
		// pair, then stops and releases the music.
		musicOnButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				SoundPlayer.musicEnabled = false;
				musicOnButton.setVisible(false);
				musicOffButton.setVisible(true);
				SoundPlayer.stopMusic();
				SoundPlayer.releaseMusic();
				super.clicked(event, x, y);
			}
			
		});
		// Turns music back on by starting the game background track and resuming playback.
		musicOffButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				SoundPlayer.musicEnabled = true;
				musicOnButton.setVisible(true);
				musicOffButton.setVisible(false);
				SoundPlayer.playMusic("music.game.bg", 0.7f);
				SoundPlayer.resumeMusic();
				super.clicked(event, x, y);
			}
			
		});
		// The click sound plays before the flag is cleared, so this tap still makes a sound.
		soundOnButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				SoundPlayer.soundEnabled = false;
				soundOnButton.setVisible(false);
				soundOffButton.setVisible(true);
				SoundPlayer.stopSound();
				super.clicked(event, x, y);
			}
			
		});
		soundOffButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				SoundPlayer.soundEnabled = true;
				soundOnButton.setVisible(true);
				soundOffButton.setVisible(false);
				SoundPlayer.resumeSound();
				super.clicked(event, x, y);
			}
			
		});
		
		// The exit callback runs only after the retract finishes, not at the tap.
		exitButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				close(onExitCallback);
				super.clicked(event, x, y);
			}
			
		});
		background.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				close(onCloseCallback);
				super.clicked(event, x, y);
			}
			
		});
	}
	
	/**
	 * Derives each pair's visible button from SoundPlayer's flags, so a change made elsewhere
	 * shows correctly the next time the menu opens or closes.
	 */
	private void updateToggles() {
		if (SoundPlayer.musicEnabled) {
			musicOnButton.setVisible(true);
			musicOffButton.setVisible(false);
		} else {
			musicOnButton.setVisible(false);
			musicOffButton.setVisible(true);
		}
		if (SoundPlayer.soundEnabled) {
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
		} else {
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
		}
	}
	
	private void open() {
		// The owner is notified before expanded or any visibility changes.
		if (onOpenCallback != null) {
			onOpenCallback.run();
		}
		
		expanded = true;
		musicGroup.setVisible(true);
		soundGroup.setVisible(true);
		exitButton.setVisible(true);
		background.setVisible(true);
		// Stretches the background to 720x1280 so taps anywhere outside the items reach its close
		// listener.
		background.setSize(720, 1280);
		
		updateToggles();
		// A close still under way is dropped, with its callback, so it does not hide the items.
		musicGroup.clearActions();
		soundGroup.clearActions();
		exitButton.clearActions();
		// Staggered delays of 0.1, 0.05 and 0 make exit land first, at 0.3s, and music last, at
		// 0.4s.
		musicGroup.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0.1f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(25, 213f, 0.3f,Interpolation.swingOut))
						));
		soundGroup.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0.05f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(162, 159f,0.3f,Interpolation.swingOut))
						));
		exitButton.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(206, 24f, 0.3f,Interpolation.swingOut))
						));
	}
	
	/**
	 * expanded is cleared at once, so a quick menu tap during the animation calls open(), which
	 * drops these actions. Items retract in the order exit, sound, music. The callback runs
	 * after music hides, at 0.1 + 0.3 = 0.4s.
	 */
	private void close(final Runnable callback) {
		expanded = false;
		
		updateToggles();
		
		// Shrinking to 0x0 at once stops the background from taking taps, even though it stays
		// visible.
		background.setSize(0, 0);
		exitButton.addAction(Actions.sequence(
				Actions.delay(0f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false)
						));
		soundGroup.addAction(Actions.sequence(
				Actions.delay(0.05f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false)
						));
		// Only music's sequence carries the callback, since it has the longest delay.
		musicGroup.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.run();
						}
					}
				})
						));
	}
	
	/**
	 * The callbacks are read when a click happens, so setting one later still takes effect; null
	 * means nothing runs.
	 */
	public void setExitCallback(Runnable cb) {
		this.onExitCallback = cb;
	}
	
	public void setOpenCallback(Runnable cb) {
		this.onOpenCallback = cb;
	}
	
	public void setCloseCallback(Runnable cb) {
		this.onCloseCallback = cb;
	}
}
