/*
 * Level stage that shows a hero role next to the level target. The role is hidden when views bind,
 * appears one second after onInit with its enter animation and then loops idle. It switches to
 * walk, then to a looping success animation, on onEnter. The first target is wrapped in a
 * TroubleTargetItem.
 */
package com.elnevex.match3.core.monster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.TargetItem;
import com.elnevex.match3.core.target.TroubleTargetItem;

public class HeroSuccessStage extends LevelStage {
    public HeroSuccessStage(LevelView _levelView) {
        super(_levelView);
    }

    SpineActor roleActor;
    ItemData troll;
    TargetItem heroMover;

    /**
     * The mover is bound to this stage before it is added anywhere.
     */
    protected TargetItem createMover(ItemData itemData) {
        TargetItem mover = new TroubleTargetItem(itemData);
        mover.bindLevelStage(this);
        return mover;
    }

    @Override
    protected void initViews() {
        super.initViews();
        roleActor = findActor("role");
        roleActor.setVisible(false);
    }
    @Override
    protected void onInit() {
        playRoleEnter();
    }
    /**
     * Needs at least one level target, since get(0) throws on an empty list. The mover joins both
     * elements and targetsGroup before playing its enter animation.
     */
    @Override
    protected void initExtras() {
        // Only the first level target is used.
        troll = levelProgress.getTargets().get(0);
        heroMover = createMover(troll);
        elements.add(heroMover);
        targetsGroup.addActor(heroMover);
        heroMover.playEnter();
    }
    @Override
    public void onEnter() {
        roleActor.setAnimation("walk", false);
        // With delay 0 the success loop is queued on track 0 right after the one-shot walk.
        roleActor.addAnimation(0, "success", true, 0);
    }
    @Override
    protected void bindViews() {
        LayoutLoader.load(HeroSuccessStage.this, "troubleTopView");
    }
    protected void playRoleEnter() {
        roleActor.addAction(Actions.delay(1, Actions.run(new Runnable(){
            @Override
            public void run(){
                roleActor.setVisible(true);
                roleActor.setAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
            }
        })));
    }
}
