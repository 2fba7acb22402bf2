/*
 * Top panel for a fight level: a role and a boss, both Spine actors, each with its own life bar
 * and label. Role life starts at 100 per allowed move and grows by 100 for each added move, and
 * boss life starts at the first target's count. takeDamage is the main entry point. It subtracts
 * 100 from the role and the round's damage from the boss, syncs the boss target's progress, floats
 * damage numbers, and picks animations by combo and remaining life. After 0.5 s it refreshes the
 * bars and runs the callback. onInit builds the bars and starts onShow, which brings both fighters
 * in after one second.
 */
package com.elnevex.match3.core.fight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.scene2d.ui.actors.SkeletonActor;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.LevelView;
import com.elnevex.match3.core.entity.ItemData;
import com.elnevex.match3.core.board2.LevelStage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class FightLifePanel extends LevelStage {
    SkeletonActor roleActor;
    SkeletonActor bossActor;
    ProgressBar roleLifeBar;
    ProgressBar badLifeBar;
    Label roleLifeLabel;
    Label badLifeLabel;
    /**
     * takeDamage clamps both lives at 0, and refreshLifeDisplay shows them.
     */
    int roleLife;
    int badLife;
    /**
     * First level target; takeDamage writes its progress so the target stays in step with badLife.
     */
    ItemData bossData;

    public FightLifePanel(LevelView levelView) {
        super(levelView);
        // Read in the constructor, so levelProgress must already be set when the superclass
        // constructor returns.
        bossData=levelProgress.getTargets().get(0);
    }

    private void refreshLifeDisplay(){
        roleLifeLabel.setText(roleLife+"");
        badLifeLabel.setText(badLife+"");
        ActorUtils.fitLabel(roleLifeLabel);
        ActorUtils.fitLabel(badLifeLabel);
        roleLifeBar.setValue(roleLife);
        badLifeBar.setValue(badLife);
    }

    private void playHitSounds(){
        // The boss hit sound plays at 0.1 s and the chick sound at 1 s, both at volume 0.7.
        addAction(delay(0.1f,run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound.fight.boss",0.7f);
            }
        })));

        addAction(delay(1f,run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound.fight.chick",0.7f);
            }
        })));
    }

    private void playSuperHitSounds(){
        // The super version plays the boss sound at once and delays the chick sound to 1.4 s.
        addAction(delay(0,run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound.fight.boss.super",0.7f);
            }
        })));

        addAction(delay(1.4f,run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.play("sound.fight.chick",0.7f);
            }
        })));
    }

    private String bossAnimationState(){
        String state="idle";
        // Remaining life as a truncated percent. With targetCount 500, progress 420 gives 80/500 =
        // 16, so dying; progress 200 gives 60, so hurt; progress 150 gives 70, so idle.
        int percent=(int) ((bossData.targetCount-bossData.progress)/(bossData.targetCount*1f)*100);
        // Progress past targetCount would give a negative percent, so it is clamped here and still
        // maps to die.
        if(percent<0)percent=0;
        if(percent<=0){
            state="die";
        }else if(percent<=20){
            state="dying";
        }else if(percent<=60){
            state="hurt";
        }
        return state;
    }

    @Override
    protected void onInit() {
        super.onInit();
        roleActor=findActor("role");
        bossActor=findActor("boss");
        roleActor.setVisible(false);
        bossActor.setVisible(false);
        Group roleLifeGroup=findActor("roleLifeGroup");
        Group badLifeGroup=findActor("badLifeGroup");
        roleLifeLabel=findActor("roleLifeLabel");
        badLifeLabel=findActor("badLifeLabel");

        TextureRegion progressBarBg = ActorUtils.getRegion("game/lifeProgressBg");
        TextureRegion bar = ActorUtils.getRegion("game/lifeProgress");
        // Each allowed move is worth 100 life, the same amount takeDamage removes per hit; for
        // example, 20 moves give 2000.
        roleLife=100*passCondition.getMoveLimit();
        roleLifeBar=new ProgressBar(roleLife,progressBarBg,bar);
        roleLifeBar.setSize(roleLifeGroup.getWidth(),roleLifeGroup.getHeight());
        // Index 0 puts the bar behind the group's existing children.
        roleLifeGroup.addActorAt(0,roleLifeBar);

        // takeDamage derives bossData.progress from bossData.targetCount minus badLife, so this
        // count and bossData's are expected to match.
        badLife = passCondition.getTargets().get(0).targetCount;
        badLifeBar=new ProgressBar(badLife,progressBarBg,bar);
        badLifeBar.setSize(badLifeGroup.getWidth(),badLifeGroup.getHeight());
        badLifeGroup.addActorAt(0,badLifeBar);

        refreshLifeDisplay();
        // The fighters hidden above enter once the panel is built.
        onShow();
    }

    @Override
    public void addMoves(int value) {
        super.addMoves(value);
        // Keeps role life at 100 per move; for example, 3 added moves add 300.
        roleLife+=100*value;
        refreshLifeDisplay();
    }

    public void takeDamage(final Runnable callback){
        // Damage is this round's summed tile score, combo its cascade level.
        final int damage = gameData.pendingCount;
        final int combo = gameData.comboCount;
        /*角色每次打中怪物扣100血*/
        roleLife-=100;
        // Example: badLife 500 and damage 120 give 380 and progress 120. A damage of 600 clamps
        // badLife to 0, so progress equals targetCount and the die branch below runs.
        badLife=badLife-damage;
        roleLife=roleLife<0?0:roleLife;
        badLife=badLife<0?0:badLife;
        bossData.progress=bossData.targetCount-badLife;
        Label roleLabel=ActorUtils.createLabel("size48", "-100", Color.RED);
        Label badLabel=ActorUtils.createLabel("size48", "-"+damage, Color.RED);
        roleLabel.setVisible(false);
        badLabel.setVisible(false);
        // The boss damage number appears at 0.5 s and the role's -100 at 1 s. Each rises 200 units
        // in 0.5 s, fades out over 0.5 s, then removes itself.
        badLabel.addAction(sequence(delay(0.5f),visible(true),Actions.moveBy(0, 200, 0.5f, Interpolation.pow3In),alpha(0, 0.5f,Interpolation.pow3In),Actions.removeActor()));
        roleLabel.addAction(sequence(delay(1),visible(true),Actions.moveBy(0, 200, 0.5f, Interpolation.pow3In),alpha(0, 0.5f,Interpolation.pow3In),Actions.removeActor()));
        roleLabel.setPosition(200, 100);
        badLabel.setPosition(450, 100);
        addActor(roleLabel);
        addActor(badLabel);
        // While the boss has life left, it plays its attack and then loops the state from
        // bossAnimationState. Otherwise it plays die once with nothing queued after it.
        if(bossData.progress<bossData.targetCount){
            // A combo of 3 or more picks the attack2 animations and the super sound timing.
            if(combo>=3){
                roleActor.setAnimation(0, "attack2",false);
                roleActor.addAnimation(0, "idle", true, 0);
                bossActor.setAnimation(0,"attack2",false);
                bossActor.addAnimation(0, bossAnimationState(), true, 0);
                playSuperHitSounds();
            }else {
                roleActor.setAnimation(0, "attack",false);
                roleActor.addAnimation(0, "idle", true, 0);
                bossActor.setAnimation(0,"attack",false);
                bossActor.addAnimation(0, bossAnimationState(), true, 0);
                playHitSounds();
            }
        }else {
            if(combo>=3){
                roleActor.setAnimation(0, "attack2",false);
                roleActor.addAnimation(0, "idle", true, 0);
                bossActor.setAnimation(0,"die",false);
                playSuperHitSounds();
            }else {
                roleActor.setAnimation(0, "attack",false);
                roleActor.addAnimation(0, "idle", true, 0);
                bossActor.setAnimation(0,"die",false);
                playHitSounds();
            }
        }
        // Bars and labels update 0.5 s later, and the callback, which may be null, runs after that
        // refresh.
        addAction(delay(0.5f,run(new Runnable() {
            @Override
            public void run() {
                refreshLifeDisplay();
                if(callback!=null)callback.run();
            }
        })));
    }

    protected void onProgress(int i) {}

    @Override
    public void onEnter() {
        // Walk plays once, then success loops on track 0.
        roleActor.playAnimation("walk", false);
        roleActor.addAnimation(0, "success", true, 0);
    }

    @Override
    protected void bindViews() {
        LayoutLoader.load(this,"fightTopView");
    }

    protected void onShow() {
        // Both fighters become visible and play enter after the same 1 s delay, then loop idle.
        roleActor.addAction(delay(1, run(new Runnable() {
            @Override
            public void run() {
                roleActor.setVisible(true);
                roleActor.playAnimation("enter", false);
                roleActor.addAnimation(0, "idle", true, 0);
            }
        })));
        bossActor.addAction(delay(1, run(new Runnable() {
            @Override
            public void run() {
                bossActor.setVisible(true);
                bossActor.playAnimation("enter", false);
                bossActor.addAnimation(0, "idle", true, 0);
            }
        })));
    }
}
