/*
 * Map node for one level that loads the "levelHead" layout into itself, then finds its star,
 * state, light and label children by name. The constructor clamps stars, loads the layout, binds
 * the children and then calls updateView. The layout must be loaded before initViews, because
 * every lookup depends on it.
 */
package com.elnevex.match3.core.map2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.enums.LevelState;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.utils.PassConditionTable;

/**
 * 关卡节点类
 */
public class LevelNodeGroup extends Group {
    Image starImage;
    Image stateImage;
    Label levelLabel;
    int level;
    int starCount;
    Image lightImage;
    /**
     * Looked up from PassConditionTable by level number and used to pick the state icon path.
     */
    PassConditionType passConditionType;

    public LevelNodeGroup(int _level,int _starCount,LevelState _state){
        initStyle();
        //星星数限制在1到3之间
        if(_starCount<1)_starCount=1;
        if(_starCount>3)_starCount=3;
        this.level = _level;
        this.starCount = _starCount;
        initViews();
        updateView(_state);
    }

    private void initStyle(){
        LayoutLoader.load(this, "levelHead");
        setTransform(false);
    }

    private void initViews(){
        starImage = findActor("stars");
        stateImage = findActor("states");

        passConditionType = PassConditionTable.getInstance().getPassCondition(level);
        lightImage =  findActor("light");
        
        levelLabel = findActor("levelLabel");
        levelLabel.setText(level+"");
        // Centres the label by its preferred width; for example, a parent 100 wide and text 20
        // wide give x = 40.
        levelLabel.setX(levelLabel.getParent().getWidth()/2f-levelLabel.getPrefWidth()/2f);
    }

    /**
     * A passed level shows the condition icon and the strip for 1, 2 or 3 stars. The current level
     * hides the stars and pulses the light. Any other state shows the lock icon.
     */
    public void updateView(LevelState state){
        if(state == LevelState.hasPass){//过关的关卡，显示通关条件的图标，显示几颗星
            stateImage.setDrawable(ActorUtils.getDrawable(ElementFactory.getStateCurrentPath(passConditionType)));
            if(starCount == 1){
                starImage.setDrawable(ActorUtils.getDrawable("map/levelStar1"));
            }
            else if(starCount == 2){
                starImage.setDrawable(ActorUtils.getDrawable("map/levelStar2"));
            }
            else if(starCount == 3){
                starImage.setDrawable(ActorUtils.getDrawable("map/levelStar3"));
            }
        }else if(state == LevelState.current){//当前关卡，显示当前通关条件的图标，隐藏星星，播放光圈动画
            stateImage.setDrawable(ActorUtils.getDrawable(ElementFactory.getStateCurrentPath(passConditionType)));
            starImage.setVisible(false);

            lightImage.setVisible(true);
            // With the origin at the centre, the pulse grows around the middle rather than from
            // the lower-left corner.
            lightImage.setOrigin(lightImage.getWidth()/2f,lightImage.getHeight()/2f);
            // Each cycle grows to three times its size while fading out over one second, then
            // snaps back to full size and opacity in zero time.
            lightImage.addAction(Actions.forever(Actions.sequence(
                    Actions.parallel(Actions.scaleTo(3f,3f, 1f),Actions.alpha(0f,1f)),
                    Actions.parallel(Actions.scaleTo(1f,1f, 0f),Actions.alpha(1f,0f))
            )));
        }else {
            //未过关的关卡
            try{
                // If the lock icon lookup throws, the stars stay visible and only the level and
                // condition type are printed.
                stateImage.setDrawable(ActorUtils.getDrawable(ElementFactory.getStateLockPath(passConditionType)));
                starImage.setVisible(false);
            }catch (Exception e){
                System.out.println("error,level="+level+",type="+passConditionType);
            }
        }
    }
}
