/*
 * Top panel for a level with one target: initExtras takes the first target from levelProgress,
 * wraps it in a HomeTarget bound to this stage, adds it to elements and targetsGroup, and plays
 * its entry animation. The layout is loaded by the name "homeTopView".
 */
package com.elnevex.match3.core.home;

import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.board2.LevelStage;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.target.HomeTarget;
import com.elnevex.match3.core.target.TargetItem;

public class HomeTopView extends LevelStage {

    TargetItem roleView;
    ItemData homeEntity;

    public HomeTopView(LevelView level) {
        super(level);
    }

    protected TargetItem createRoleView(ItemData entity) {
        TargetItem roleView = new HomeTarget(entity);
        roleView.bindLevelStage(this);
        return roleView;
    }

    //只有一个目标
    @Override
    protected void initExtras(){
        // Only index 0 is read; any further targets are ignored.
        homeEntity = levelProgress.getTargets().get(0);
        roleView = createRoleView(homeEntity);
        elements.add(roleView);
        targetsGroup.addActor(roleView);
        roleView.playEnter();
    }

    @Override
    protected void bindViews() {
        LayoutLoader.load(this, "homeTopView");
    }
}
