/*
 * Top panel for map levels. It shows at most three map targets at once, keeps the rest in
 * reserveElements, and uses seqGroup and seqLabel to show how many still wait. initExtras queues
 * every target, moves the first three into view at fixed positions for one, two or three targets,
 * and shows the waiting count after 1.5. Removing a shown target lowers the count by one.
 * Destroying one lets the next reserved target enter at the freed position. A spine role enters
 * after a delay of 1, and onEnter switches it to walk then success.
 */
package com.elnevex.match3.core.map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.MapTarget;
import com.elnevex.match3.core.target.TargetItem;

public class MapTopView extends LevelStage {

    public Group seqGroup;
    public Label seqLabel;
    SpineActor role;

    public MapTopView(LevelView level) {
        super(level);
    }

    /**
     * With a positive count, the group is pushed right by its width, waits, takes the new text,
     * becomes visible and slides back over 0.2 with pow2. With zero it is only pushed right by its
     * width and not moved back.
     */
    private void showSeqCount(final int count, float delay) {
        if (count > 0) {
            RunnableAction action = Actions.run(new Runnable() {
                @Override
                public void run() {
                    seqLabel.setText(count + "");
                }
            });
            seqGroup.addAction(Actions.sequence(
                    Actions.moveBy(seqGroup.getWidth(),
                            0),
                    Actions.delay(delay),
                    action,
                    Actions.visible(true),
                    Actions.moveBy(-seqGroup.getWidth(),
                            0, 0.2f, Interpolation.pow2)));
        } else {
            seqGroup.addAction(Actions.sequence(
                    Actions.moveBy(seqGroup.getWidth(),
                            0)));
        }
    }

    protected TargetItem createSeqView(ItemData entity) {
        TargetItem seqView = new MapTarget(entity);
        seqView.bindLevelStage(this);
        return seqView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must contain actors named role, seqGroup and seqLabel. The role stays hidden
        // until playRoleEnter brings it in.
        role = findActor("role");
        role.setVisible(false);
        seqGroup = findActor("seqGroup");
        seqLabel = findActor("seqLabel");
        playRoleEnter();
    }

    @Override
    public void onElementDestroyed(Vector2 position) {
        //一次最多显示3个目标
        if (reserveElements.size() > 0&&elements.size()<3) {
            // The new target appears at the destroyed target's position.
            TargetItem activeSeq = reserveElements.remove(0);
            elements.add(activeSeq);
            targetsGroup.addActor(activeSeq);
            activeSeq.setPosition(position.x, position.y);
            activeSeq.playEnter();
        }
    }

    @Override
    protected void removeElement(TargetItem targetItem) {
        super.removeElement(targetItem);
        // The label text holds the waiting count and must parse as an integer. The result is
        // floored at 0, so "2" becomes 1 and "0" stays 0.
        int c = Integer.parseInt(seqLabel.getText()
                .toString()) - 1;
        showSeqCount(c < 0 ? 0 : c, 0);
    }

    @Override
    protected void initExtras(){
        // Fixed slot positions inside targetsGroup for one, two or three shown targets.
        Vector2 oneTargetPos = new Vector2(171, 19);
        Vector2[] twoTargetPoses = {
                new Vector2(115, 26),
                new Vector2(255, 34)
        };
        Vector2[] threeTargetPoses = {
                new Vector2(74, 20),
                new Vector2(205, 25),
                new Vector2(340, 28)
        };
        //将目标实体包装成元素加入等待队列
        for (int i=0;i<levelProgress.getTargets().size();i++) {
            TargetItem seq = createSeqView(levelProgress.getTargets().get(i));
            reserveElements.add(seq);
        }
        //只展示一定数量的目标 比如一次展示3个，等完成后就添加进新的进入队列里的元素
        while (reserveElements.size() > 0&&this.elements.size()<3) {
            TargetItem activeSeq = reserveElements.remove(0);
            this.elements.add(activeSeq);
            targetsGroup.addActor(activeSeq);
            activeSeq.playEnter();
        }
        // These slots apply only to the first fill; later entries take the position passed to
        // onElementDestroyed.
        if(this.elements.size()==1){
            this.elements.get(0).setPosition(oneTargetPos.x, oneTargetPos.y);
        }else if(this.elements.size()==2){
            this.elements.get(0).setPosition(twoTargetPoses[0].x, twoTargetPoses[0].y);
            this.elements.get(1).setPosition(twoTargetPoses[1].x, twoTargetPoses[1].y);
        }else if(this.elements.size()==3){
            this.elements.get(0).setPosition(threeTargetPoses[0].x, threeTargetPoses[0].y);
            this.elements.get(1).setPosition(threeTargetPoses[1].x, threeTargetPoses[1].y);
            this.elements.get(2).setPosition(threeTargetPoses[2].x, threeTargetPoses[2].y);
        }


        if (reserveElements.size() > 0) {//-----之后来的目标展示-跟一开始的目标展示区分开
            // The count appears only after a delay of 1.5.
            showSeqCount(reserveElements.size(), 1.5f);
        }
    }

    @Override
    public void onEnter() {
        // walk plays once, then success loops on track 0.
        role.setAnimation("walk", false);
        role.addAnimation(0, "success", true,0);
    }

    @Override
    protected void bindViews() {
        LayoutLoader.load(this, "mapTopView");
    }

    protected void playRoleEnter() {
        // After a delay of 1, the role becomes visible, plays enter once, then loops idle.
        role.addAction(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                role.setVisible(true);
                role.setAnimation("enter", false);
                role.addAnimation(0, "idle", true,0);
            }
        })));
    }
}
