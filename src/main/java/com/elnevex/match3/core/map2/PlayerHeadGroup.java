/*
 * Player avatar built from the "head" layout, which is added at the origin and whose size this
 * group takes.
 */
package com.elnevex.match3.core.map2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.goodlogic.common.scene2d.ui.actors.RemoteImage;
import com.goodlogic.common.socialize.SocialManager;
import com.goodlogic.common.socialize.UserProfile;
import com.goodlogic.common.uiediter.UiEditor;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

public class PlayerHeadGroup extends Group{
    public PlayerHeadGroup(){
        Group headLayout = UiEditor.load("head", Group.class);
        headLayout.setPosition(0, 0);

        setSize(headLayout.getWidth(),headLayout.getHeight());

        addActor(headLayout);

        Image headImage = headLayout.findActor("headImage");

        // The head image is replaced only when a social service exists, is logged in and a saved
        // profile loads. The "headSomeone" image's drawable goes to RemoteImage together with the
        // profile's picture file name and URL. Otherwise the layout's own image stays.
        if(SocialManager.service != null && SocialManager.service.isLoggedIn()){
            OnlineGamePreferencesHelper helper = OnlineGamePreferencesHelper.getInstance();
            UserProfile profile = helper.loadCurrentUser();
            if(profile != null){
                Image aHeadImage = UiEditor.load("headSomeone",Image.class);
                Drawable someoneDrawable = aHeadImage.getDrawable();
                headImage.setDrawable(new RemoteImage(profile.getHeadPicFileName(),profile.getHeadPicUrl(), someoneDrawable).getDrawable());
            }
        }
    }
}
