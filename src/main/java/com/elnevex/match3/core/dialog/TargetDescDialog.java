/*
 * Builds a small goal banner for a level: the constructor loads the "targetDesc" layout, sets and
 * fits the goal text, and starts the show animation.
 */
package com.elnevex.match3.core.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.elnevex.match3.core.ElementFactory;
import com.elnevex.match3.core.entity.PassCondition;

import java.util.HashMap;
import java.util.Map;

public class TargetDescDialog extends Group {
    PassCondition passCondition;
    int level;
    Label targetLabel;

    private Runnable onShown;

    public TargetDescDialog(int level, PassCondition passCondition, Runnable onShown) {
        this.level = level;
        this.passCondition = passCondition;
        this.onShown = onShown;

        loadLayout();
        setupLabel();

        showDialog();
    }

    private void loadLayout() {
        LayoutLoader.load(this, "targetDesc");
    }

    private void setupLabel() {
        targetLabel = findActor("targetLabel");
        targetLabel.setText(ElementFactory.buildDescription(passCondition));
        ActorUtils.fitText(targetLabel);
    }

    private void showDialog() {
        // Centers the banner horizontally on x = 360, just below the bottom edge; for a width of
        // 400 it starts at x = 160, y = -height.
        setPosition(360f - getWidth() / 2, -getHeight());
        Map<String, Object> params = new HashMap<String, Object>();
        // onShown goes straight into the animator's params under "r.runnable" and may be null.
        params.put("r.runnable", onShown);
        DialogAnimator.play(this, "GameTargetDescShow", params);
    }
}
