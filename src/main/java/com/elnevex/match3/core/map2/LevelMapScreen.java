/*
 * createUi builds the fixed parts once: the background, a scroll pane around an empty column
 * group, the settings panel, the top bar and the lottery reminder. onEnter refills the column
 * every time the map is entered, reading saved progress from GameDataFacade. setLevel and
 * setFirstPass must be called before entry, since onEnter reads both and then clears firstPass.
 * Dialogs opened here report coins and purchases to the top bar through the shared toTheBag
 * listener and through refresh callbacks.
 */
package com.elnevex.match3.core.map2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.utils.GameHolder;
import com.goodlogic.common.utils.ResourceUtils;
import com.goodlogic.common.utils.SoundPlayer;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreen;
import com.elnevex.match3.core.dialog.PassConditionDialog;
import com.elnevex.match3.core.dialog.ProfileDialog;
import com.elnevex.match3.core.entity.RewardListener;
import com.elnevex.match3.core.enums.LevelState;
import com.elnevex.match3.core.hud.LevelSettingPanel;
import com.elnevex.match3.core.hud.LotteryReminder;
import com.elnevex.match3.core.hud.TopBag;
import com.elnevex.match3.core.utils.GameDataFacade;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;


/**
 * The level map: one node per level in a scrolling column, level 1 at the bottom, under the lives
 * and coins bar, with the settings panel and the lottery reminder in the bottom corners. Each show
 * builds the nodes from the saved progress (passed levels with their stars, the current level, the
 * locked ones), puts the player's head on the current level and scrolls to the level set last. A
 * tap on a reached node opens its goal dialog. After a first pass the head walks from the passed
 * level to the next, which then turns current.
 */
public class LevelMapScreen extends BaseScreen {
	/**
	 * Node i is centred at height i * 200, so level 1 sits at 200, and the column, (maxLevel + 1)
	 * * 200 tall, keeps one spacing free above the last node.
	 */
	private static final float NODE_SPACING = 200;
	private int level = 1;
	/**
	 * Cleared at the end of onEnter, so the walk plays only on the first entry after it was set.
	 */
	private boolean firstPass;
	private Group column;
	private ScrollPane scrollPane;
	private TopBag topBag;
	/** Coins a dialog opened on the map grants fly into the bar, which counts them. */
	private final RewardListener toTheBag = new RewardListener() {
		@Override
		public void onReward(int coins) {
			topBag.onCoinsAdded(coins);
		}

		@Override
		public void onFinish() {
			topBag.refreshDisplay();
		}
	};

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFirstPass(boolean firstPass) {
		this.firstPass = firstPass;
	}

	@Override
	protected void createUi() {
		setBackground(ResourceUtils.getImage("map/bg", WIDTH, HEIGHT));
		column = new Group();
		scrollPane = new ScrollPane(column);
		scrollPane.setSize(WIDTH, HEIGHT);
		addToStage(scrollPane);

		LevelSettingPanel settingPanel = new LevelSettingPanel();
		settingPanel.setExitCallback(new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		});
		settingPanel.setProfileCallback(new Runnable() {
			@Override
			public void run() {
				addToStage(new ProfileDialog());
			}
		});
		addToStage(settingPanel);

		topBag = new TopBag();
		topBag.setPosition((WIDTH - topBag.getWidth()) / 2, HEIGHT - topBag.getHeight());
		addToStage(topBag);

		// The lottery's coins fly to the bar's coin count at the top of the screen (392, 1180), so
		// its reminder is on the map, and what it wins goes to the bar.
		LotteryReminder lotteryReminder = new LotteryReminder(root);
		lotteryReminder.setReward(toTheBag);
		lotteryReminder.setPosition(WIDTH - lotteryReminder.getWidth() - 20, 20);
		addToStage(lotteryReminder);
	}

	@Override
	protected void playMusic() {
		SoundPlayer.playMusic("music.level.bg", 0.8f);
	}

	@Override
	protected void onEnter() {
		topBag.refreshDisplay();
		// Drops the nodes and the head built on the previous entry, together with their listeners.
		column.clearChildren();
		column.setSize(WIDTH, (GameConfig.maxLevel + 1) * NODE_SPACING);
		int passed = GameDataFacade.getInstance().getPassedLevel();
		// Capped so that once every level is passed the head stays on the last node: with maxLevel
		// 100 and passed 100, current is 100.
		int current = Math.min(passed + 1, GameConfig.maxLevel);
		PlayerHeadGroup head = new PlayerHeadGroup();
		for (int i = 1; i <= GameConfig.maxLevel; i++) {
			LevelData levelData = GameDataFacade.getInstance().getLevelData(i);
			// With passed 4, levels 1 to 4 are passed, 5 is current and 6 onward are locked; on a
			// first pass level 5 starts locked until the walk ends.
			LevelState state = i <= passed ? LevelState.hasPass : (i == passed + 1 && !firstPass ? LevelState.current : LevelState.locked);
			LevelNodeGroup node = new LevelNodeGroup(i, levelData == null ? 0 : levelData.getStarNum(), state);
			node.setPosition((WIDTH - node.getWidth()) / 2, i * NODE_SPACING - node.getHeight() / 2);
			column.addActor(node);
			// Only reached levels open a dialog; on a first pass the next level is clickable while
			// it is still drawn locked.
			if (i <= passed + 1) {
				node.addListener(openOnClick(i));
			}
			if (i == current) {
				head.setPosition(node.getX() + node.getWidth(), node.getY() + node.getHeight() / 2);
				// False once all levels are passed, because current then equals passed, so no walk
				// starts.
				if (firstPass && i == passed + 1) {
					walkTo(head, node);
				}
			}
		}
		column.addActor(head);
		firstPass = false;
		// Layout comes first so that the scroll limits reflect the new column height before
		// scrollY is set.
		scrollPane.layout();
		// scrollY counts from the column's top, so the window's top edge lands at level * 200 +
		// HEIGHT / 2 and the chosen node is centred; ScrollPane clamps the value near either end.
		scrollPane.setScrollY(column.getHeight() - level * NODE_SPACING - HEIGHT / 2f);
		scrollPane.updateVisualScroll();
	}

	/** The head starts a level below the node and walks up to it, and the node turns current. */
	private void walkTo(Group head, final LevelNodeGroup node) {
		// The head starts one spacing lower, at the previous level's height, before the 1-second
		// move back up.
		head.moveBy(0, -NODE_SPACING);
		head.addAction(Actions.sequence(Actions.moveBy(0, NODE_SPACING, 1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				node.updateView(LevelState.current);
			}
		})));
	}

	private ClickListener openOnClick(final int nodeLevel) {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("sound.button.click");
				PassConditionDialog dialog = new PassConditionDialog(nodeLevel, LevelDataReaderAgent.getLevelData(nodeLevel).getPassCondition());
				// Lives bought there, and coins bought in the shop it opens when coins are short, show in the bar.
				dialog.setPurchaseCallback(new Runnable() {
					@Override
					public void run() {
						topBag.refreshDisplay();
					}
				});
				dialog.setRewardListener(toTheBag);
				addToStage(dialog);
			}
		};
	}

	@Override
	protected void onBackPressed() {
		// The game held by GameHolder must be a GameScreen, or this cast throws.
		GameScreen gameScreen = (GameScreen) GameHolder.getGame();
		gameScreen.goToScreen(gameScreen.menuScreen);
	}
}
