/*
 * Replaces the parent panel's open and close with a three-item version: only the music group,
 * sound group and exit button fan out and retract, with delays of 0.1, 0.05 and 0 seconds. The
 * profile button that the parent's findViews hides is never shown or animated here, so it stays
 * hidden. The parent's click listeners call these overrides, because the methods are dispatched on
 * the runtime type.
 */
package com.elnevex.match3.core.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CompactLevelSettingPanel extends LevelSettingPanel {

	@Override
	public void open() {
		expanded = true;
		musicGroup.setVisible(true);
		soundGroup.setVisible(true);
		exitButton.setVisible(true);
		background.setVisible(true);
		// The full-screen background catches taps outside the items, and its listener closes the
		// panel.
		background.setSize(720, 1280);
		
		updateToggles();
		// A close still under way is dropped, with its callback, so it does not hide the items.
		musicGroup.clearActions();
		soundGroup.clearActions();
		exitButton.clearActions();
		// Each item snaps to the menu spot (12.5, 10.5) at once, then after its delay it scales to
		// 1 and swings out over 0.3s. Music moves last, at 0.1s.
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
	
	@Override
	public void close(final Runnable callback) {
		expanded = false;
		
		updateToggles();
		
		// The background keeps its visibility but at 0x0 it no longer covers the screen or takes
		// taps while the items retract.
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
		// Only music's sequence carries the callback, because its 0.1s delay makes it finish last,
		// at 0.4s.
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
}
