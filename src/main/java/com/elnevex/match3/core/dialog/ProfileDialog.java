/*
 * Shows the signed-in player's profile or a sign-in prompt, with buttons to close, share a
 * screenshot, sign in and log out. The constructor runs loadUser, loadLayout, populateProfile,
 * bindListeners and showDialog in that order. The user must be known before the layout's two
 * groups are toggled, and actors must be looked up before listeners are bound. When a user with a
 * display name is present, the stat labels read "loading..." until an asynchronous rank lookup
 * returns and refreshStats is posted to the render thread. The close, sign-in and logout buttons
 * close the dialog through hideDialog; share leaves it open.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.font.FontFactory;
import com.goodlogic.common.scene2d.ui.actors.RemoteImage;
import com.goodlogic.common.socialize.BmobHelper;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.UserInfo;
import com.goodlogic.common.socialize.entity.GetUserRankPositionResp;
import com.goodlogic.common.uiediter.UiEditor;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.OnlineConfigUtil;
import com.goodlogic.common.utils.ScreenCapture;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ProfileDialog extends Group {
    /**
     * Null when no sign-in service is set, nobody is logged in, or the stored user comes back
     * null.
     */
    UserInfo user;
    Label nameLabel;
    Label passLevelsLabel;
    Label scoreLabel;
    Label rankLabel;

    /**
     * These are written from the rank lookup's callback and read by refreshStats on the render
     * thread; all three start at 0.
     */
    int passLevel;
    int score;
    int rank = 0;

    private Actor closeButton;
    private Actor shareButton;
    private Actor facebookButton;
    private Actor logoutButton;
    private Actor grayBg;
    private Image headImage;


    public ProfileDialog() {
        loadUser();
        loadLayout();
        populateProfile();
        bindListeners();

        showDialog();
    }

    private void loadLayout() {
        LayoutLoader.loadXml(this, "ui/component/profile_dialog.xml");
    }

    private void populateProfile() {
        closeButton = findActor("close");
        shareButton = findActor("share");
        facebookButton = findActor("loginWithFacebook");
        logoutButton = findActor("logout");
        headImage = findActor("head");
        nameLabel = findActor("myName");
        passLevelsLabel = findActor("passLevelsLabel");
        scoreLabel = findActor("myScoreLabel");
        rankLabel = findActor("myRankLabel");
        grayBg = findActor("grayBg");

        // Exactly one of these two groups is shown: hasLogin only when a user with a non-null
        // display name was loaded, notLogin in every other case.
        Group hasLogin = findActor("hasLogin");
        Group notLogin = findActor("notLogin");

        if (user != null) {
            if (user != null && user.getDisplayName() != null) {
                hasLogin.setVisible(true);
                notLogin.setVisible(false);

                String name;
                if (user != null) {
                    name = user.getDisplayName();
                } else {
                    name = "user";
                }

                FontFactory.loadFont(name);
                nameLabel.setText(name);

                // These placeholders stay until refreshStats runs, so a failed lookup or an empty
                // response leaves them in place.
                passLevelsLabel.setText("loading...");
                scoreLabel.setText("loading...");
                rankLabel.setText("loading...");

                loadRankPosition();

                // The "headSomeone" image supplies the default drawable for RemoteImage. Only the
                // RemoteImage's drawable is copied into headImage; the RemoteImage itself is never
                // added to the dialog.
                Image headSomeone = UiEditor.load("headSomeone", Image.class);
                Drawable headSomeoneDrawable = headSomeone.getDrawable();
                Image remoteImage = new RemoteImage(user.getHeadPicFileName(), user.getHeadPicUrl(), headSomeoneDrawable);
                headImage.setDrawable(remoteImage.getDrawable());
            } else {
                hasLogin.setVisible(false);
                notLogin.setVisible(true);
            }
        } else {
            hasLogin.setVisible(false);
            notLogin.setVisible(true);
        }
    }

    private void loadUser() {
        // user stays null unless a sign-in service is set and reports a login.
        if (SocialManager.service != null && SocialManager.service.isLoggedIn()) {
            user = OnlineGamePreferencesHelper.getInstance().loadCurrentUser();
        }
    }

    private void loadRankPosition() {
        if (user != null) {
            // The user's object id keys the lookup, and the result comes back through a
            // PurchaseCallback whose data is cast to GetUserRankPositionResp.
            BmobHelper.getUserRankPosition(user.getObjectId(), new PurchaseCallback() {
                @Override
                public void onResult(PurchaseCallback.PurchaseResult result) {
                    // The fields are updated only for a successful result with non-null data, and
                    // the rank is taken from the response's count.
                    if (result.success) {
                        GetUserRankPositionResp data = (GetUserRankPositionResp) result.data;
                        if (data != null) {
                            passLevel = data.getPassLevel();
                            score = data.getScore();
                            rank = data.getCount();

                            // Labels are scene2d actors, so the update is posted to the libGDX
                            // application thread instead of running on the callback's thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    refreshStats();
                                }
                            });

                        }

                    }
                }
            });
        }

    }

    /**
     * Each number becomes text by concatenation with an empty string; for example, a rank of 12
     * shows as "12".
     */
    private void refreshStats() {
        passLevelsLabel.setText("" + passLevel);
        scoreLabel.setText("" + score);
        rankLabel.setText("" + rank);
    }

    private void bindListeners() {
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // Passing null means the dialog only hides and removes itself.
                hideDialog(null);

                super.clicked(event, x, y);
            }
        });

        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // Sharing needs both share services; if either is null, the click only plays the
                // sound.
                if (GoodLogic.imageShare != null && GoodLogic.linkShare != null) {
                    // The millisecond timestamp makes each capture's file name distinct, in the
                    // form PNG_PREFIX + time + PNG_SUFFIX.
                    String tag = GameConfig.PNG_PREFIX + System.currentTimeMillis();
                    String imagePath = ScreenCapture.capture(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), tag + GameConfig.PNG_SUFFIX);

                    // The share URL is built from the saved path by swapping the PNG prefix and
                    // suffix for the BMP ones. String.replace swaps every occurrence, so that text
                    // must not appear anywhere else in the path.
                    String shareUrl = imagePath.replace(GameConfig.PNG_PREFIX, GameConfig.BMP_PREFIX).replace(GameConfig.PNG_SUFFIX, GameConfig.BMP_SUFFIX);
                    GoodLogic.imageShare.share(imagePath, shareUrl, GameConfig.shareTitle);

                    // The link share is skipped when the online config has no SHARE_CONTENT; the
                    // image share above has already been sent by then.
                    String linkShareString = OnlineConfigUtil.getValue("SHARE_CONTENT");
                    if (linkShareString != null) {
                        GoodLogic.linkShare.share(linkShareString, shareUrl, null);
                    }
                }

                super.clicked(event, x, y);
            }
        });

        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // The screen switch waits for the hide animation's callback, so the menu screen
                // appears after the dialog has animated out.
                hideDialog(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen gs = (GameScreen) GameHolder.getGame();
                        gs.menuScreen.setAutoConnect(true);
                        gs.showScreen(gs.menuScreen);
                    }
                });
                super.clicked(event, x, y);
            }
        });

        logoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");

                // Without a sign-in service the dialog just closes, with no logout and no screen
                // change.
                hideDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (SocialManager.service != null) {
                            SocialManager.service.logout();
                            GameScreen gs = (GameScreen) GameHolder.getGame();
                            gs.showScreen(gs.menuScreen);
                        }
                    }
                });
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * The group starts hidden, and the animator receives a runnable that shows the backdrop and
     * fades it from alpha 0 to 0.7 over 0.1 s. Unlike the pre-level dialog, no button animation is
     * started.
     */
    public void showDialog() {
        setVisible(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
            }
        });
        DialogAnimator.play(this, "DialogShow", params);
    }

    /**
     * The backdrop disappears at once. If r is not null, it runs inside the animator's runnable
     * before remove() detaches the dialog, so any screen switch in r happens while the dialog is
     * still attached.
     */
    public void hideDialog(Runnable r) {
        grayBg.setVisible(false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (r != null) {
                    r.run();
                }
                remove();
            }
        });
        DialogAnimator.play(this, "DialogHide", params);
    }
}
