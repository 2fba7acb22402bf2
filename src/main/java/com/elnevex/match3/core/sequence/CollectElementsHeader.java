/*
 * Shows a level's targets as a row of at most visibleCount items and keeps the rest in a reserve
 * queue. A counter shows how many targets are still waiting. initViews finds the counter actors
 * and sets visibleCount, then initExtras builds the items through createItem and lays out the
 * first ones. onElementDestroyed pulls reserved items in, and removeElement counts the label down.
 */
package com.elnevex.match3.core.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.hud.HappyStagePanel;
import com.elnevex.match3.core.target.RoleTarget;
import com.elnevex.match3.core.target.TallRoleTarget;
import com.elnevex.match3.core.target.TargetItem;

public class CollectElementsHeader extends LevelStage {
    public Group sequenceGroup;
    public Label sequenceLabel;
    /**
     * Cap on items on screen at once, read by initExtras and onElementDestroyed; with 0 nothing
     * would be shown.
     */
    int visibleCount;

    public CollectElementsHeader(LevelView view) {
        super(view);
    }

    // Slides the counter of targets still waiting off screen and, if any remain, back in with the new number.
    private void slideInCount(int upcomingCount, float delay) {
        // For a positive count the group jumps right by its width, waits, takes the new number and
        // slides back over 0.2 s, so it rests where it started; for example, width 100 at x 0 goes
        // to 100 and back to 0. For zero it only jumps out.
        if (upcomingCount > 0) {
            RunnableAction toNextNumber = Actions.run(new Runnable() {
                @Override
                public void run() {
                    sequenceLabel.setText(upcomingCount + "");
                }
            });

            sequenceGroup.addAction(
                    Actions.sequence(
                            Actions.moveBy(sequenceGroup.getWidth(), 0),
                            Actions.delay(delay),
                            toNextNumber,
                            Actions.visible(true),
                            Actions.moveBy(-sequenceGroup.getWidth(), 0, 0.2f, Interpolation.pow2)
                    )
            );
        } else {
            sequenceGroup.addAction(
                    Actions.sequence(
                            Actions.moveBy(sequenceGroup.getWidth(), 0)
                    )
            );
        }
    }

    protected TargetItem createItem(ItemData value) {
        TargetItem target;
        // The six combineTwo codes, A7 to F7, get the tall target; every other code, unknown ones
        // included, gets the plain one.
        if (value.type.equals(ElementType.combineTwoA.code) || value.type.equals(ElementType.combineTwoB.code) || value.type.equals(ElementType.combineTwoC.code) || value.type.equals(ElementType.combineTwoD.code) || value.type.equals(ElementType.combineTwoE.code)
                || value.type.equals(ElementType.combineTwoF.code)) {
            target = new TallRoleTarget(value);
        } else {
            target = new RoleTarget(value);
        }

        target.bindLevelStage(this);
        return target;
    }

    @Override
    protected void initViews() {
        super.initViews();
        sequenceGroup = findActor("seqGroup");
        sequenceLabel = findActor("seqLabel");

        // Defaults to 3 slots unless the level data gives a positive count. The layout in initExtras
        // only places 1 to 3 targets.
        visibleCount = 3;
        if (levelData.getDisplayCount() > 0) {
            visibleCount = levelData.getDisplayCount();
        }
    }

    @Override
    public void onElementDestroyed(Vector2 destroyedPos) {
        // Fills at most one freed slot per call, starting at the destroyed element's position, and
        // does nothing when the reserve is empty or the row is full.
        if (reserveElements.size() > 0) {
            if (elements.size() < visibleCount) {
                TargetItem newItem = reserveElements.remove(0);

                elements.add(newItem);
                targetsGroup.addActor(newItem);
                newItem.setPosition(destroyedPos.x, destroyedPos.y);

                newItem.playEnter();
            }
        }
    }

    @Override
    protected void removeElement(TargetItem value) {
        super.removeElement(value);

        // Lowers the shown number by one, clamped at zero, and redraws with no delay; 2 becomes 1
        // and slides back in, 1 becomes 0 and the counter leaves.
        int count = Integer.parseInt(sequenceLabel.getText().toString()) - 1;
        slideInCount(count < 0 ? 0 : count, 0);
    }

    @Override
    protected void initExtras() {
        Vector2[] singleLocation = new Vector2[]{new Vector2(160, 0)};
        Vector2[] twoItemLocations = new Vector2[]{new Vector2(55, 0), new Vector2(255, 0)};
        Vector2[] threeItemCenterLocations = new Vector2[]{new Vector2(0, 0), new Vector2(180, 0), new Vector2(340, 0)};

        for (int i = 0; i < levelProgress.getTargets().size(); i++) {
            ItemData value = levelProgress.getTargets().get(i);

            TargetItem targetItem = createItem(value);
            reserveElements.add(targetItem);
        }

        // Moves reserved items on screen in target order until visibleCount is reached.
        while (reserveElements.size() > 0) {
            if (elements.size() < visibleCount) {
                TargetItem element = reserveElements.remove(0);

                elements.add(element);

                targetsGroup.addActor(element);
                element.playEnter();
            } else {
                break;
            }
        }

        // Fixed offsets exist only for one to three items. For example, five targets with
        // visibleCount 3 go to x 0, 180 and 340, with two left in reserve.
        if (elements.size() == 1) {
            elements.get(0).setPosition(singleLocation[0].x, singleLocation[0].y);
        } else if (elements.size() == 2) {
            elements.get(0).setPosition(twoItemLocations[0].x, twoItemLocations[0].y);
            elements.get(1).setPosition(twoItemLocations[1].x, twoItemLocations[1].y);
        } else if (elements.size() == 3) {
            elements.get(0).setPosition(threeItemCenterLocations[0].x, threeItemCenterLocations[0].y);
            elements.get(1).setPosition(threeItemCenterLocations[1].x, threeItemCenterLocations[1].y);
            elements.get(2).setPosition(threeItemCenterLocations[2].x, threeItemCenterLocations[2].y);
        }

        // The counter enters after 1.5 s with the reserve size, and with an empty reserve it is
        // left untouched.
        if (reserveElements.size() > 0) {
            slideInCount(reserveElements.size(), 1.5f);
        }
    }

    @Override
    public void onEnter() {
        // After 1.5 s adds a HappyStagePanel centred on x 360 with its top edge at y 1280.
        addAction(Actions.delay(1.5f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HappyStagePanel panel = new HappyStagePanel();
                        panel.setPosition(
                                360 - panel.getWidth() / 2,
                                1280 - panel.getHeight());

                        getStage().addActor(panel);
                    }
                })
        ));
    }
}
