/*
 * Shows a help page picked by index, loading its layout from a path built from that index, and
 * starts the show animation on construction. The close button plays a click sound and hides the
 * dialog with no callback. Hiding hides the grey backdrop at once, and the hide animation's
 * runnable then removes the dialog from its parent.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;

import java.util.HashMap;
import java.util.Map;

public class HelpDialog extends Group{

    private Actor closeButton;
    private Actor grayBg;
    
    int helpIndex;
    
    public HelpDialog(int helpIndex){
        this.helpIndex = helpIndex;
        loadLayout();
        bindActors();
        bindListeners();
        show();
    }
    
    /**
     * Builds the layout path by number, for example 3 gives "ui/help/help_3.xml". It is public and
     * static, so other code can build the same path without a dialog.
     */
    public static String helpPath(int helpIndex){
        return "ui/help/help_"+helpIndex+".xml";
    }

    private void loadLayout(){
        // helpIndex must be assigned before this call, which the constructor does.
        LayoutLoader.loadFromFile(this,helpPath(helpIndex));
    }
    
    private void bindActors(){
        closeButton = findActor("close");
        grayBg = findActor("grayBg");
    }
    
    private void bindListeners(){
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("sound.button.click");
               hide(null);
               super.clicked(event, x, y);
            }
        });
    }
    
    public void show() {
        setVisible(false);
        Map<String,Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                // The backdrop fades from fully clear to 0.7 alpha over 0.1 s once the show
                // animation runs this.
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f,0.1f)));
            }
        });
        DialogAnimator.runAnimation(this, "DialogShow",m);
    }
    
    public void hide(final Runnable r) {
        grayBg.setVisible(false);
        Map<String,Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
               if(r!=null){
                   r.run();
               }
               HelpDialog.this.remove();
            }
        });
        DialogAnimator.runAnimation(this, "DialogHide",m);
    }
    
    
}
