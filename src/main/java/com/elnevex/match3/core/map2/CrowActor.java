/*
 * Spine crow that flies out and back on request. flyAcross queues one sequence: a curve move from
 * the given origin while growing, the callback, a one-second pause, a second curve move while
 * shrinking back to scale 1, then the looping idle animation.
 */
package com.elnevex.match3.core.map2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.goodlogic.common.scene2d.action.CurveMoveAction;
import com.goodlogic.common.scene2d.ui.actors.SpineActor;

public class CrowActor extends SpineActor{
    public CrowActor() {
        super("roleCrow", 0.6f);
        setAnimation("idle", true);
    }

    /**
     * Both flip helpers also restart looping idle, which replaces the fly loop started in
     * flyAcross as soon as the first flip runs.
     */
    private void flipRight(){
        setAnimation("idle", true);
        super.setFlip(true,false);
    }
    private void flipLeft(){
        setAnimation("idle", true);
        super.setFlip(false,false);
    }

    public void flyAcross(float originX,float originY,final Runnable callback){
        // The position is read once, before any action runs, so the second leg starts from where
        // the crow stood when flyAcross was called.
        float x = getX(),y = getY();
        // m is used for the curve argument, the peak scale and, halved, the timing: with m = 2 the
        // crow reaches scale 2 over one second and flips at one second.
        float m = 2f;

        int extraMapHeightTemp = 50;
        Vector2 v1 = new Vector2(1500 ,-extraMapHeightTemp);
        Vector2 v2 = new Vector2(-600 ,-extraMapHeightTemp);
        CurveMoveAction fly1 = new CurveMoveAction(new Vector2(originX,originY),v1,m);
        CurveMoveAction fly2 = new CurveMoveAction(new Vector2(x,y),v2,m);

        RunnableAction callbackAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.run();
                }
            }
        });

        RunnableAction flipRightAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                flipRight();
            }
        });
        RunnableAction flipLeftAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                flipLeft();
            }
        });

        RunnableAction backIdleAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                setAnimation("idle", true);
            }
        });

        setAnimation("fly", true);
            // Each parallel block ends only when its longest action ends, so the callback waits
            // for fly1 even if fly1 outlasts the one-second scale.
            addAction(Actions.sequence(Actions.parallel(fly1,
                            Actions.scaleTo(m,m,m/2f),
                            Actions.delay(m/2f, flipRightAction)) ,
                    callbackAction,
                    Actions.delay(1),
                    Actions.parallel(fly2,
                            Actions.scaleTo(1,1,m/2f),
                            Actions.delay(m/2f, flipLeftAction)) ,
                    backIdleAction
            ));
    }
}
