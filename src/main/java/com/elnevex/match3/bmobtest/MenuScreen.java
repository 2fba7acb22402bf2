/*
 * Runs the menu screen: a connect button starts a social login, a play button opens the main
 * screen, and rate and share use online config values. The constructor makes this screen
 * SocialManager's callback, so login results come back through onResult. While connecting is true,
 * clicks on connect and play do nothing, and the back key cancels the login. With no login in
 * progress, the back key opens or closes an exit dialog instead. On iOS the screen uses a separate
 * layout, animates only the play button and hides the share button.
 */
package com.elnevex.match3.bmobtest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.Localization;
import com.goodlogic.common.utils.MessageUtils;
import com.goodlogic.common.utils.OnlineConfigUtil;
import com.goodlogic.common.utils.ResourceUtils;
import com.goodlogic.common.utils.ScreenshotUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.dialog.SimpleDialog;
import com.elnevex.match3.core.promo.ExitPromoDialog;
import com.elnevex.match3.core.promo.MoreAdPanel;

public class MenuScreen extends BaseScreen implements PurchaseCallback{
	Button connectButton;
	Button playButton;
	Actor shareButton;
	Actor rateButton;
	Image loadingImage;
	/**
	 * Set from outside through setAutoConnect and used up by the next show, which then starts a
	 * login without a click.
	 */
	boolean autoConnect = false;
	/**
	 * True from startConnect until onResult or a back press; it disables the connect and play
	 * click handlers.
	 */
	boolean connecting = false;
	/**
	 * Paired with quitDialog so that the back key toggles the exit dialog open and shut.
	 */
	boolean quitDialogShown;
	ExitPromoDialog quitDialog;
	
	public MenuScreen(){
		super();
		autoConnect = false;
		// This screen receives login results through onResult.
		SocialManager.callback = this;
	}
	
	private void showMessage(String msg){
		MessageUtils.show("size40", msg, Color.RED, getStage());
	}
	
	private void addMoreAdPanel () {
		root.addActor(new MoreAdPanel());
	}
	
	private void hideButtons(){
		connectButton.setVisible(false);
		playButton.setVisible(false);
		if(GoodLogic.platform == GoodLogic.Platform.ios){
			shareButton.setVisible(false);
		}
	}

	@Override
	protected void createUi() {
		super.setBackground(ResourceUtils.getImage("cores/bg", 720, 1280));
		
		super.loadLayout(GoodLogic.platform == GoodLogic.Platform.ios ? "ui/screen/menu_ios.xml" : "ui/screen/menu.xml");
		
		connectButton = findActor("connect");
		playButton = findActor("play");
		shareButton = findActor("share");
		rateButton = findActor("rate");
		
		connectButton.setVisible(false);
		playButton.setVisible(false);
		
		loadingImage = findActor("loading");
		
		addMoreAdPanel();
		// Runs after the ad panel is added; on iOS it also hides the share button, which has no
		// other handler that hides it.
		hideButtons();
	}

	@Override
	protected void bindListeners() {
		connectButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!connecting){
					SoundPlayer.playSound("sound.button.click");
					
					// The offline dialog appears only when a network service exists and says it is
					// disconnected; with no network service the login is tried anyway.
					if(GoodLogic.networkService != null && !GoodLogic.networkService.isConnected()){
						showNetworkDialog();
					}else{
						startConnect();
					}
				}
			}
		});
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!connecting){
					SoundPlayer.playSound("sound.button.click");
					
					GameScreen gameScreen = GameHolder.getGame(GameScreen.class);
					gameScreen.goToScreen(gameScreen.mainScreen);
				}
			}
		});
		rateButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				String url = OnlineConfigUtil.getValue("RATE_PAGE_URL");
				// A missing or empty RATE_PAGE_URL makes the click open nothing.
				if(url != null && !"".equals(url)){
					Gdx.net.openURI(url);
				}
				super.clicked(event, x, y);
			}
		});
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.playSound("sound.button.click");
				
				if(GoodLogic.imageService != null && GoodLogic.shareService != null){
					// The current time in milliseconds goes into the name, so each share writes a
					// new screenshot file.
					String pngFileName = GameConfig.PNG_PREFIX + System.currentTimeMillis();
					String pngFilePath = ScreenshotUtils.saveScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), pngFileName+GameConfig.PNG_SUFFIX);
					//bmp压缩后的图片数据
					String bitmapPath = pngFilePath.replace(GameConfig.PNG_PREFIX, GameConfig.BMP_PREFIX).replace(GameConfig.PNG_SUFFIX, GameConfig.BMP_SUFFIX);
					GoodLogic.imageService.compress(pngFilePath, bitmapPath, GameConfig.IMAGE_QUALITY);
					
					String shareContent = OnlineConfigUtil.getValue("SHARE_CONTENT");
					// The screenshot is taken and compressed in any case; sharing happens only
					// when SHARE_CONTENT is configured.
					if(shareContent != null){
						GoodLogic.shareService.share(shareContent, bitmapPath, null);
					}
				}
				super.clicked(event, x, y);
			}
		});
		
	}
	
	@Override
	protected void updateButtons() {
		if(GoodLogic.platform == GoodLogic.Platform.ios){
			DialogAnimator.animate(playButton, "BtnPlay");
		}else{
			// Outside iOS, the connect button is animated only for users who are not yet logged
			// in.
			if(SocialManager.service != null && SocialManager.service.isLoggedIn()){
				DialogAnimator.animate(playButton, "BtnPlay");
			}else{
				DialogAnimator.animate(connectButton, "BtnConnect");
				DialogAnimator.animate(playButton, "BtnPlay");
			}
		}
	}

	@Override
	protected void playMusic() {
		SoundPlayer.playMusic("music.level.bg", 0.8f);
	}

	@Override
	protected void onBackPressed() {
		SoundPlayer.playSound("sound.button.click");
		// Each back press first re-enables both buttons and hides the loading image, then picks a
		// single action: cancel the login, close the open dialog, or open the exit dialog.
		playButton.setDisabled(false);
		connectButton.setDisabled(false);
		loadingImage.setVisible(false);
		
		if(connecting){
			connecting = false;
			if(SocialManager.service != null){
				SocialManager.service.cancelLogin();
			}
		}else if(quitDialogShown && quitDialog != null){
			quitDialog.remove();
			quitDialog = null;
			quitDialogShown = false;
		}else{
			quitDialogShown = true;
			// The OK callback set below exits the app; the next back press removes the dialog.
			quitDialog = new ExitPromoDialog(true, "commons/quitImage");
			root.addActor(quitDialog);
			quitDialog.setOkCallback(new Runnable(){
				@Override
				public void run() {
					Gdx.app.exit();
				}});
		}
	}

	protected void showNetworkDialog(){
		String msg = Localization.getInstance().getString("pleaseConnectNetwork");
		SimpleDialog tipDialog = new SimpleDialog("Info", msg);
		// Centers the dialog in root; for example a 400-wide dialog in a 720-wide root sits at x =
		// 360 - 200 = 160.
		tipDialog.setPosition(
				root.getWidth() / 2 - tipDialog.getWidth()
						/ 2, root.getHeight() / 2 - tipDialog.getHeight() / 2);
		root.addActor(tipDialog);
	}
	
	private void startConnect(){
		// With no social service nothing happens and connecting stays false.
		if(SocialManager.service != null){
			loadingImage.setVisible(true);
			connectButton.setDisabled(true);
			playButton.setDisabled(true);
			
			SocialManager.service.login();
			connecting = true;
		}
	}
	
	
	@Override
	public void onResult(final PurchaseResult result) {
		connecting = false;
		// Copied into finals so the posted runnable can read them later.
		final boolean success = result.success;
		final String msg = result.message;
		playButton.setDisabled(false);
		connectButton.setDisabled(false);
		loadingImage.setVisible(false);
		
		// Going to the main screen, or showing the failure message in red, is posted to run on the
		// render thread through Gdx.app.postRunnable.
		Gdx.app.postRunnable(new Runnable(){
			@Override
			public void run() {
				if(success){
					GameScreen gameScreen = (GameScreen)GameHolder.getGame();
					gameScreen.goToScreen(gameScreen.mainScreen);
				}else{
					//连接失败。
					showMessage(msg);
				}
			}
		});
	}
	

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	@Override
	public void show() {
		super.show();
		
		// Cleared before connecting, so only the first show after setAutoConnect(true) starts a
		// login.
		if(autoConnect){
			autoConnect = false;
			startConnect();
		}
	}
}
