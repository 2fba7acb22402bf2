/*
 * Runs a coin lottery on a 3×3 grid of face-down cells, each holding a random amount from 20 to
 * 400 in steps of 20. Every frame, act recomputes the cooldown from the last lottery time in
 * GameDataFacade and shows either a countdown or "OK". Only one cell can be picked per dialog, and
 * only once the 15-minute cooldown has passed. A pick locks the close button, flips the cell,
 * saves the spin time, flips the other cells and, after 2 s, flies 20 coins that each report a
 * share of the prize to owner. The last coin unlocks close and calls owner.onFinish 0.5 s later.
 * The constructor also shows an ad when one is ready.
 */
package com.elnevex.match3.core.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.scene2d.action.CoinFlyAction;
import com.goodlogic.common.utils.ActorUtils;
import com.goodlogic.common.utils.DialogAnimator;
import com.goodlogic.common.utils.LayoutLoader;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.utils.CoinUploader;
import com.elnevex.match3.core.utils.GameDataFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 抽奖弹窗*/
public class LotteryDialog extends Group{
    
    Actor grayBg;
    Actor closeButton;
    Group contentGroup;
    RewardListener owner;
    /**
     * Refreshed from GameDataFacade on every frame in act.
     */
    long lastSpinTime;
    /**
     * Milliseconds left before a pick is allowed, and zero or less means a pick is allowed.
     */
    long remainingCooldown;
    Label timeLabel;
    
    /**
     * Filled in creation order, top row first.
     */
    List<LotteryItem> items = new ArrayList<LotteryItem>(9);
    
    /**
     * Set by the first pick and never cleared here.
     */
    boolean spinning = false;
    
    public LotteryDialog(){
        loadLayout();
        bindListeners();
        show();
        // The ad is shown only when GoodLogic.adService is non-null and reports an ad ready, and
        // it is given a null callback.
        showAdIfReady();
    }
    
    /**
     * For 754321 ms this gives 754 s, then 12 min 34 s, then "12:34", and 65000 ms gives "1:05".
     * Seconds are zero-padded, minutes are not, and minutes are never rolled into hours.
     */
    private String formatTime(long millis){
        int seconds = (int)(millis/1000);
        int minutes = seconds/60;
        int leftSeconds = seconds%60;
        return ""+minutes+":"+(leftSeconds<10?("0"+leftSeconds):(""+leftSeconds));
    }
    
    /**
     * 奖励金币
     * 
     * @param number
     *            奖励的金币数
     * @param srcActor
     *            金币飞出来的起始位置参考Actor
     */
    private void rewardCoins(int number,Actor srcActor){
        // The full amount is uploaded before any animation runs.
        CoinUploader.uploadCoins(number);
        final int coinCount = 20;
        // Integer division, but every cell amount is a multiple of 20, so the 20 shares add back
        // to the full prize: 260 gives 13 per coin, and 20 × 13 = 260.
        final int coinsPerCoin = number/coinCount;
        SoundPlayer.play("sound.reward.coin");
        for(int i=0; i<coinCount;i++){
            Image coin = ActorUtils.createImage("commons/coin");
            coin.setSize(90, 90);
            ActorUtils.centerOrigin(coin);
            // The centre of srcActor is converted into this dialog's coordinates, so coins start
            // there whatever groups lie between them.
            Vector2 posInParent = srcActor.localToAscendantCoordinates(this, 
                    new Vector2(srcActor.getWidth()/2, 
                            srcActor.getHeight()/2
                            ));
            coin.setPosition(posInParent.x, posInParent.y, Align.center);
            addActor(coin);

            CoinFlyAction flyAction = 
                    new CoinFlyAction(392, 1180, 0.3f,0.15f,true);
            flyAction.setInterpolation(Interpolation.exp5);
            // Copy of the loop index for the inner class. The coin with index 19 lands last: it
            // gives the close button back and schedules onFinish 0.5 s later.
            final int coinIndex = i;
            // Each coin starts 0.05 s after the one before, so the last starts 0.95 s after the
            // first. Each coin scales in while it flies, then reports its share, then removes
            // itself.
            coin.addAction(
                    sequence(
                            delay(i*0.05f),
                            parallel(
                                    scaleTo(1,1,0.15f),
                                    flyAction
                                    ),
                            run(new Runnable(){
                                @Override
                                public void run() {
                                    // Without an owner, no reward is reported and onFinish never
                                    // runs, though the close button is still unlocked.
                                    if(owner!=null){
                                        owner.onReward(coinsPerCoin);
                                    }
                                    if(coinIndex==coinCount-1){
                                        closeButton.setTouchable(Touchable.enabled);
                                    }
                                    if(coinIndex==coinCount-1 && owner!=null){
                                        // The delayed onFinish is added to the dialog, not to the
                                        // coin, because the coin removes itself right after this
                                        // runnable.
                                        addAction(
                                                sequence(
                                                        delay(0.5f),
                                                        Actions.run(new Runnable(){
                                                            @Override
                                                            public void run() {
                                                                owner.onFinish();
                                                            }
                                                        })
                                                      ));
                                    }
                                }
                            }),
                            Actions.removeActor()
                       )
                );
        }
    }
    
    private void showAdIfReady(){
        if(GoodLogic.adService!=null && 
                GoodLogic.adService.isAdReady()){
            GoodLogic.adService.showAd(null);
        }
    }
    
    /** 加载界面 */
    private void loadLayout(){
        LayoutLoader.loadFromFile(this, "ui/component/lottery_dialog.xml");
        timeLabel = findActor("timeLabel");
        grayBg = findActor("grayBg");
        closeButton = findActor("close");
        contentGroup = findActor("contentGroup");
        
        // Width and height are taken from the last cell created, so the container size assumes
        // every cell has the same size.
        float width = 0;
        float height = 0;
        float paddingX = 30;
        float paddingY = 30;
        
        Group itemContainer = new Group();
        for(int i=0;i<3;i++){
            for(int j=0;j<3;j++){
                LotteryItem item = createItem();
                width = item.getWidth();
                height = item.getHeight();
                // Row i is placed at y = (2 - i) * (h + 30), so row 0 is the top row. Column j is
                // placed at x = j * (w + 30).
                item.setPosition(j*(item.getWidth()+paddingX),(2-i)*(item.getHeight()+paddingY));
                itemContainer.addActor(item);
                items.add(item);
            }
        }
        
        // The container is three cells wide plus two 30-pixel gaps, and it is centred inside
        // contentGroup.
        itemContainer.setSize(width*3+paddingX*2, height*3+paddingY*2);
        itemContainer.setPosition(
                contentGroup.getWidth()/2-itemContainer.getWidth()/2,
                contentGroup.getHeight()/2-itemContainer.getHeight()/2);
        
        contentGroup.addActor(itemContainer);
    }
    
    /**创建格子*/
    private LotteryItem createItem(){
        // MathUtils.random(1, 20) includes both ends, so amounts run from 20 to 400.
        LotteryItem item = new LotteryItem(MathUtils.random(1,20) * 20);
        item.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A pick needs the cooldown to have elapsed and no earlier pick in this dialog.
                // spinning is not reset in this class, so only one item can win per dialog. The
                // dialog can't be closed until the last coin of the win has landed.
                if (remainingCooldown <= 0 && !spinning) {// 冷却时间到
                    spinning = true;
                    closeButton.setTouchable(Touchable.disabled);

                    // Starts the winning cell's sequence at once, while the other cells follow on
                    // their own delays.
                    item.playWinAnimation(0);
                    hideOthers(item);
                }
                super.clicked(event, x, y);
            }
        });
        return item;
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
    
    /** 更新转动间隔信息*/
    private void refreshCooldown(){
        // The interval is 900000 ms. With the last spin 10 minutes ago this gives 300000 ms, shown
        // as "5:00", and the value goes negative once the interval has passed.
        lastSpinTime = GameDataFacade.getInstance().getLastLotteryTime();
        long dura = 15 * 60 * 1000;//两次转动间隔最少15分钟
        remainingCooldown = dura - (System.currentTimeMillis()-lastSpinTime);
    }
    
    /**保存转动时间*/
    private void saveSpinTime(){
        // Saved as the lottery time that refreshCooldown reads.
        GameDataFacade.getInstance().setLastLotteryTime(
                System.currentTimeMillis());
    }
    
    @Override
    public void act(float delta) {
        // Runs before the label update on every frame, so the countdown follows the system clock
        // with no timer of its own.
        refreshCooldown();
        if(remainingCooldown>0){
            timeLabel.setText(formatTime(remainingCooldown));
        }else{
            timeLabel.setText("OK");
        }
        ActorUtils.resizeToText(timeLabel);
        super.act(delta);
    }
    
    public void show() {
        setVisible(false);
        Map<String,Object> m = new HashMap<String, Object>();
        m.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(sequence(alpha(0), alpha(0.7f,0.1f)));
            }
        });
        DialogAnimator.runAnimation(this, "DialogShow",m);
    }
    
    public void setOwner(RewardListener owner){
        this.owner = owner;
    }
    
    /**
     * Flips each of the other eight cells, starting with a 1.0 s delay and adding 0.2 s per cell
     * up to 2.4 s, so they open one by one in grid order.
     */
    public void hideOthers(LotteryItem item){
       int j = 5;
       for(int i=0;i<items.size();i++){
           LotteryItem other = items.get(i);
           if(other!=item){
               other.playHideAnimation(0.2f*j);
               j++;
           }
       }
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
               LotteryDialog.this.remove();
            }
        });
        DialogAnimator.runAnimation(this, "DialogHide",m);
    }
    
    /**
     * A non-static inner class, so its actions can call saveSpinTime and rewardCoins on the
     * enclosing dialog.
     */
    public class LotteryItem extends Group{
        Actor spinLight;
        Actor lightActor;
        Group onGroup;
        Group offGroup;
        /**奖励的金币数*/
        int number;
        
        public LotteryItem(int number){
            this.number = number;
            loadLayout();
            // With the origin centred, scaling x to 0 and back squeezes the cell about its middle
            // to give the flip effect.
            ActorUtils.centerOrigin(this);
        }
        
        private void loadLayout(){
            LayoutLoader.loadByName(this, "lotteryItem");
            Label numLabel = findActor("numLabel");
            numLabel.setText(""+number);
            ActorUtils.resizeToText(numLabel);
            onGroup = findActor("onGroup");
            offGroup = findActor("offGroup");
            // Each cell starts face-down, with offGroup shown and onGroup hidden.
            offGroup.setVisible(true);
            onGroup.setVisible(false);
            // Both fields look up the actor named "light" in onGroup. One is rotated, the other
            // gives the start point for the coins.
            spinLight = onGroup.findActor("light");
            lightActor = onGroup.findActor("light");
            ActorUtils.centerOrigin(spinLight);
        }
        
        public void playWinAnimation(float delay){
            SoundPlayer.play("sound.lottery.lucky");
            RunnableAction switchAction = run(new Runnable() {
                @Override
                public void run() {
                    offGroup.setVisible(false);
                    onGroup.setVisible(true);
                } 
            });
            
            RunnableAction spinAction = run(new Runnable(){
                @Override
                public void run() {
                    saveSpinTime();
                    spinLight.setVisible(true);
                    spinLight.addAction(
                            forever(Actions.rotateBy(360,3)));
                }
            });
            
            RunnableAction rewardCoinsAction = run(new Runnable(){
                @Override
                public void run() {
                    rewardCoins(number, lightActor);
                }
            });
            
            // Timeline: the optional delay, a 0.2 s squeeze, the face swap, a 0.2 s expand, spin
            // start with the time saved, 2 s wait, the coins, then endless pulsing between scale
            // 1.2 and 1.0 every 2.4 s.
            addAction(
                    sequence(
                            delay(delay),
                            scaleTo(0, 1, 0.2f, Interpolation.pow2In),
                            switchAction,
                            scaleTo(1, 1, 0.2f, Interpolation.pow2Out),
                            spinAction,
                            delay(2),
                            rewardCoinsAction,
                            forever(sequence(
                                    scaleTo(1.2f, 1.2f, 1.2f),
                                    scaleTo(1.0f, 1.0f,1.2f)
                                    ))
                            )
                    );
        }
        
        public void playHideAnimation(float delay){
            // The same flip as a win but at 0.1 s per half, with a click sound at the swap and no
            // reward.
            addAction(
                    sequence(
                            delay(delay),
                            scaleTo(0,1,0.1f,Interpolation.pow2In),
                            run(new Runnable(){
                                @Override
                                public void run() {
                                    SoundPlayer.play("sound.button.click");
                                    offGroup.setVisible(false);
                                    onGroup.setVisible(true);
                                }
                            }),
                            scaleTo(1,1,0.1f,Interpolation.pow2Out)
                            )
                    );
        }
        
        
    }
    
}
