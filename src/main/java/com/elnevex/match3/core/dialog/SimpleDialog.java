/*
 * Shows a plain dialog with a title, a description, an OK button and a close button, and no show
 * or hide animation. The constructor stores the texts, loads the layout, fills and centres the
 * labels, then attaches the listeners. OK removes the dialog and then runs onOk if one is set,
 * while close only removes it.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.LayoutLoader;

public class SimpleDialog extends Group{
    
    Label titleLabel;
    Label descLabel;
    Actor okButton;
    Actor closeButton;
    
    Runnable onOk;
    
    String title;
    String desc;
    
    /**
     * Both strings must be set before bindTexts runs, which is why they are assigned first.
     */
    public SimpleDialog(String title,String desc){
        this.title = title;
        this.desc = desc;
        loadLayout();
        bindTexts();
        bindListeners();
    }
    
    private void loadLayout(){
        LayoutLoader.loadByName(this,"simpleDialog");
    }
    
    private void bindTexts(){
        titleLabel = findActor("titleLabel");
        descLabel = findActor("descLabel");
        okButton = findActor("ok");
        closeButton = findActor("close");
        
        titleLabel.setText(title);
        descLabel.setText(desc);
        
        // Each label is centred in its parent from its preferred width after its text is set, so
        // its width already matches the text.
        titleLabel.setX(
                titleLabel.getParent().getWidth()/2 - 
                titleLabel.getPrefWidth()/2);
        
        descLabel.setX(
                descLabel.getParent().getWidth()/2 - 
                descLabel.getPrefWidth()/2);
    }
    
    private void bindListeners(){
        okButton.addListener(new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
              // The dialog leaves its parent before onOk runs. onOk is read at click time, so
              // setOnOk after construction takes effect.
              remove();
              if(onOk!=null){
                  onOk.run();
              }
              super.clicked(event, x, y);
           } 
        });
        
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
               remove();
               super.clicked(event, x, y);
            } 
         });
    }

    public void setOnOk(Runnable onOk) {
        this.onOk = onOk;
    }
    
}
