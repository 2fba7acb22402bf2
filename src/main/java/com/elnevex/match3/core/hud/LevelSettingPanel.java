/*
 * Builds the in-level settings menu from the "levelSettingGroup" layout. A menu button fans out
 * the music and sound toggles plus profile and exit buttons, over a full-screen background that
 * closes them when tapped. The expanded flag decides whether a menu tap opens or closes. Closing
 * from the menu or background passes null, while profile and exit pass their own callbacks, which
 * run after the last item retracts. open, close and updateToggles are public and overridable, and
 * the listeners call whichever version the runtime type provides.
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

public class LevelSettingPanel extends Group {
	Button menuButton;
	Button musicOnButton;
	Button musicOffButton;
	
	Button soundOnButton;
	Button soundOffButton;

	Button profileButton;
	Button exitButton;
	Actor background;
	
	
	Group musicGroup;
	Group soundGroup;
	
	/**
	 * Set at the start of open() and cleared at the start of close(), not when the animations end.
	 */
	boolean expanded;
	
	/**
	 * Both are handed to close() and run once the music group has retracted; null means nothing
	 * runs.
	 */
	Runnable onProfileCallback;
	Runnable onExitCallback;
	
	/**
	 * findViews must come before bindListeners, since the listeners are attached to the actors it
	 * finds.
	 */
	public LevelSettingPanel() {
		findViews();
		bindListeners();
	}
	
	/**
	 * Centres the origin and enables transform so the scaleTo in open() scales the button from its
	 * middle and actually renders scaled.
	 */
	public static void styleButton(Button button)  {
		button.setOrigin(button.getWidth()/2, button.getHeight()/2);
		button.setTransform(true);
	}
	
	/**
	 * A missing actor name makes findActor return null, and the setVisible calls below then throw.
	 */
	private void findViews() {
		LayoutLoader.load(this, "levelSettingGroup");
		
		menuButton = findActor("menu");
		
		musicOnButton = findActor("musicOn");
		musicOffButton = findActor("musicOff");
		
		soundOnButton = findActor("soundOn");
		soundOffButton = findActor("soundOff");
		profileButton = findActor("profile");
		
		exitButton = findActor("exit");
		background = findActor("bg");
		
		musicGroup = findActor("musicGroup");
		soundGroup = findActor("soundGroup");
		
		// Every item starts hidden, and open() shows them.
		musicGroup.setVisible(false);
		soundGroup.setVisible(false);
		profileButton.setVisible(false);
		exitButton.setVisible(false);
		background.setVisible(false);
		
		styleButton(menuButton);
		styleButton(soundOnButton);
		styleButton(soundOffButton);
		styleButton(musicOnButton);
		styleButton(musicOffButton);
		styleButton(profileButton);
		styleButton(exitButton);
		
		ActorUtils.setupActor(musicGroup);
		ActorUtils.setupActor(soundGroup);
	}

	private void bindListeners() {
		menuButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				
				if (!expanded) {
					open();
				} else {
					// A menu tap that closes runs no callback.
					close(null);
				}
				super.clicked(event, x, y);
			}
			
		});
		musicOnButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// Shown only while music is on, so a tap turns music off, stops it and releases
				// it.
				SoundPlayer.musicEnabled = false;
				musicOnButton.setVisible(false);
				musicOffButton.setVisible(true);
				SoundPlayer.stopMusic();
				SoundPlayer.releaseMusic();
				super.clicked(event, x, y);
			}
			
		});
		musicOffButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				SoundPlayer.musicEnabled = true;
				musicOnButton.setVisible(true);
				musicOffButton.setVisible(false);
				// Starts the level background track, not the game one used by the game settings
				// panel.
				SoundPlayer.playMusic("music.level.bg", 0.8f);
				SoundPlayer.resumeMusic();
				super.clicked(event, x, y);
			}
			
		});
		soundOnButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// The click sound plays before the flag is cleared.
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
		
		exitButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// Exit waits for the retract animation before running its callback.
				close(onExitCallback);
				super.clicked(event, x, y);
			}
			
		});
		background.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// A background tap dismisses the menu without notifying anyone.
				close(null);
				super.clicked(event, x, y);
			}
			
		});
		profileButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				// The profile callback runs only after the items finish retracting.
				close(onProfileCallback);
				super.clicked(event, x, y);
			}
			
		});
	}
	
	/**
	 * Public so that a subclass can replace it; the menu listener bound in the constructor calls
	 * the overriding version.
	 */
	public void open() {
		expanded = true;
		musicGroup.setVisible(true);
		soundGroup.setVisible(true);
		profileButton.setVisible(true);
		exitButton.setVisible(true);
		background.setVisible(true);
		// The background covers a 720x1280 area so any tap outside the items reaches its close
		// listener.
		background.setSize(720, 1280);
		
		updateToggles();
		// A close still under way is dropped, with its callback, so it does not hide the items.
		musicGroup.clearActions();
		soundGroup.clearActions();
		profileButton.clearActions();
		exitButton.clearActions();
		// Delays of 0.15, 0.1, 0.05 and 0 with a 0.3s move make exit land at 0.3s, profile at
		// 0.35s, sound at 0.4s and music at 0.45s.
		musicGroup.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0.15f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(10, 230f, 0.3f,Interpolation.swingOut))
						));
		soundGroup.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0.1f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(125, 193f,0.3f,Interpolation.swingOut))
						));
		profileButton.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0.05f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(212, 116, 0.3f,Interpolation.swingOut))
						));
		exitButton.addAction(Actions.sequence(
				Actions.moveTo(12.5f, 10.5f),
				Actions.delay(0f),
				Actions.parallel(
						Actions.scaleTo(1, 1,0.3f,Interpolation.swingOut),
						Actions.moveTo(236, 4f, 0.3f,Interpolation.swingOut))
						));
	}
	
	/**
	 * expanded is cleared immediately, while the items are still retracting; an open() before they
	 * finish drops these actions. The callback is chained to musicGroup, the last item to finish,
	 * at 0.45s.
	 */
	public void close(final Runnable callback) {
		expanded = false;
		
		updateToggles();
		
		// At 0x0 the background stops taking taps at once, although it stays visible.
		background.setSize(0, 0);
		exitButton.addAction(Actions.sequence(
				Actions.delay(0f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false)
						));
		profileButton.addAction(Actions.sequence(
				Actions.delay(0.05f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false)
						));
		soundGroup.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(12.5f, 10.5f,0.3f,Interpolation.swingIn),
				Actions.visible(false)
						));
		musicGroup.addAction(Actions.sequence(
				Actions.delay(0.15f),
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
	 * Public so subclasses can call it. It chooses each pair's visible button from SoundPlayer's
	 * current flags, so a change made on another screen shows correctly.
	 */
	public void updateToggles() {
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
	
	/**
	 * The stored callback is read when profile is tapped, so it can be set or replaced at any time
	 * before then.
	 */
	public void setProfileCallback(Runnable cb) {
		this.onProfileCallback = cb;
	}
	
	public void setExitCallback(Runnable cb) {
		this.onExitCallback = cb;
	}
}
