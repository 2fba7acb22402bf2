/*
 * A debug screen that lays out one clickable text label per remote call and a close button.
 * Clicking a label sends a request through BmobHelper with hard-coded data. The PurchaseCallback
 * then prints success, message and data to standard output. Nothing is shown on screen and no
 * result is kept. The tests share only their fixed literals: the channel user id written by
 * testRegister is the one testGetBmobUserByChannalUserId looks up, and the receiver of
 * testSaveChatMessage is the user testGetAllUnreadMessages queries.
 */
package com.elnevex.match3.bmobtest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.font.FontFactory;
import com.goodlogic.common.entity.OnlineConfig;
import com.goodlogic.common.scene2d.ui.screens.BaseScreen;
import com.goodlogic.common.socialize.BmobHelper;
import com.goodlogic.common.socialize.entity.ChatMessage;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.socialize.entity.SocializeUser;
import com.goodlogic.common.utils.ActorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the createUi and bindListeners hooks of BaseScreen. All other state is the labels and
 * the close button, which the stage holds after createUi adds them.
 */
public class BmobTestScreen extends BaseScreen {
	/**
	 * These are assigned in createUi and given listeners in bindListeners, which dereferences every
	 * one of them, so createUi has to run first.
	 */
	Label batchSaveLevelDatasLabel;
	Label saveLevelDatasAndUpdateLabel;
	Label updateLevelDatasAndUpdateLabel;
	Label rankPositionLabel;
	Label saveChatMessageLabel;
	Label unreadMessagesLabel;
	Label markReadedLabel;
	Label bmobUserLabel;
	Label latelyMessagesLabel;
	Label latelyUnreadMessagesLabel;

	/**
	 * Static, like several tests below, so it can be run without a screen instance. The listeners
	 * call these static tests through the class name.
	 */
	public static void testGetBmobUser() {
		// The callback only prints the three result fields. A failed request therefore shows up
		// only as success printed false, with no retry and no state change.
		BmobHelper.getBmobUser("b48d02d04e", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Asks for recent messages between the two given ids and prints each one on its own line,
	 * after the list size.
	 */
	public static void testGetLatelyMessages() {
		BmobHelper.getLatelyMessages("b48d02d04e", "d2de5e8f68", 50,
				new PurchaseCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(PurchaseResult purchaseResult) {
						System.out.println(purchaseResult.success);
						System.out.println(purchaseResult.message);
						// The cast is unchecked. Erasure means a list holding some other type
						// fails only when the loop reads an element, not here. The list is read
						// whatever success says, so this callback expects data to be a non-null
						// list in every case.
						List<com.goodlogic.common.socialize.entity.ChatMessage> list = (List<com.goodlogic.common.socialize.entity.ChatMessage>) purchaseResult.data;
						System.out.println("list.size()=" + list.size());
						for (com.goodlogic.common.socialize.entity.ChatMessage message : list) {
							System.out.println(message);
						}
					}
				});
	}

	/**
	 * Same flow as testGetLatelyMessages but without the numeric argument. It prints the list size
	 * and then each element.
	 */
	public static void testGetLatelyUnreadMessages() {
		BmobHelper.getLatelyUnreadMessages("b48d02d04e", "d2de5e8f68",
				new PurchaseCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(PurchaseResult purchaseResult) {
						System.out.println(purchaseResult.success);
						System.out.println(purchaseResult.message);
						List<com.goodlogic.common.socialize.entity.ChatMessage> list = (List<com.goodlogic.common.socialize.entity.ChatMessage>) purchaseResult.data;
						System.out.println("list.size()=" + list.size());
						for (com.goodlogic.common.socialize.entity.ChatMessage message : list) {
							System.out.println(message);
						}
					}
				});
	}

	/**
	 * Backs the "testInitTables" label. It fires the four saves one after another. Nothing here
	 * waits for or checks one callback before making the next call, so the order the results print
	 * in is up to BmobHelper.
	 */
	private void testSaveAll() {
		testRegister();
		testSaveLevelData();
		testSaveOnlineConfigs();
		this.testSaveChatMessage();
	}

	/**
	 * Builds a full SocializeUser from literals and registers it. Every click sends the same
	 * channel code and channel user id.
	 */
	private void testRegister() {
		SocializeUser user = new SocializeUser();
		user.setChannalCode("1");
		// "111" is the value testGetBmobUserByChannalUserId searches for, so running this first
		// gives that lookup a matching user.
		user.setChannalUserId("111");
		user.setUsername("username");
		user.setGender(1);
		user.setFirstName("bbb");
		user.setLastName("lastName");
		user.setDisplayName("aaa");
		user.setHeadPicUrl("www.baidu.com");
		user.setHeadPicFileName("head");

		// Progress fields start at pass level 1, score 200 and coin 200. None of them is read back
		// anywhere in this screen.
		user.setPassLevel(1);
		user.setScore(200);
		user.setCoin(200);

		user.setDeviceToken("token");
		user.setBoosterInfo("");
		BmobHelper.register(user, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Saves nine named OnlineConfig entries, one saveOnlineConig call per name, each with an
	 * English, a Chinese and an iOS value and an empty description.
	 */
	private void testSaveOnlineConfigs() {
		// One OnlineConfig instance is reused for all nine saves. Each block below sets name, the
		// three values and desc again, so a new block that skipped a setter would send the
		// previous block's value.
		OnlineConfig onlineConfig = new OnlineConfig();
		onlineConfig.setName("APK_DOWNLOAD_URL");
		onlineConfig.setEnValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setZhValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setIosValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		// Only the second entry has a different text in each of the three language slots. The
		// other entries repeat one value or differ just in the link format.
		onlineConfig.setName("SHARE_CONTENT");
		onlineConfig.setEnValue("I'm playing game <<Chicken Splash 3>>,it's a fun game.Click to download: https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setZhValue("#小鸡消消乐3# 新一代消除手游戏！下载地址：https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setIosValue("I'm playing game <<Chicken Splash 3>>.Click to download: https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});


		// Flags are stored as the strings "true", not as booleans, in all three value slots.
		onlineConfig.setName("HAS_AUDIT");
		onlineConfig.setEnValue("true");
		onlineConfig.setZhValue("true");
		onlineConfig.setIosValue("true");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		onlineConfig.setName("AUTO_SHARE");
		onlineConfig.setEnValue("true");
		onlineConfig.setZhValue("true");
		onlineConfig.setIosValue("true");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		// AD_TYPE holds the same string in all three slots.
		onlineConfig.setName("AD_TYPE");
		onlineConfig.setEnValue("google");
		onlineConfig.setZhValue("google");
		onlineConfig.setIosValue("google");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		// Here the English value uses a web link while the Chinese and iOS values use a market:
		// link. Each slot is sent exactly as written.
		onlineConfig.setName("RATE_PAGE_URL");
		onlineConfig.setEnValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setZhValue("market://details?id=com.example.chickens3");
		onlineConfig.setIosValue("market://details?id=com.example.chickens3");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		onlineConfig.setName("SHARE_IMAGE_URL");
		onlineConfig.setEnValue("http://assets.example/shareimages/chickensplash2.png");
		onlineConfig.setZhValue("http://assets.example/shareimages/chickensplash2.png");
		onlineConfig.setIosValue("http://assets.example/shareimages/chickensplash2.png");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		onlineConfig.setName("WEIBO_URL");
		onlineConfig.setEnValue("http://weibo.com/exampleaccount");
		onlineConfig.setZhValue("http://weibo.com/exampleaccount");
		onlineConfig.setIosValue("http://weibo.com/exampleaccount");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});

		// Ninth and last save. The shared object keeps these values after the method returns.
		onlineConfig.setName("WEB_PAGE_URL");
		onlineConfig.setEnValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setZhValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setIosValue("https://play.google.com/store/apps/details?id=com.example.chickens3");
		onlineConfig.setDesc("");
		BmobHelper.saveOnlineConig(onlineConfig, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Placed at (420, 740) in createUi; clicking it calls close.
	 */
	ImageButton closeButton;

	//0.初始化表
	Label initTablesLabel;

	//1.获取关卡排行
	Label topRankLabel;

	//2.获取用户所有的关卡数据
	Label allLevelDataLabel;

	//3.保存用户的某一个关卡数据(首次)
	Label saveLevelDataLabel;

	//4.更新用户的某一个关卡数据(非首次)
	Label updateLevelDataLabel;

	//5.根据渠道及渠道用户id，获取用户
	Label bmobUserByChannalLabel;

	/**
	 * Places the close button and one clickable label per test. Each label's text is the name of
	 * the action that bindListeners binds to it.
	 */
	@Override
	protected void createUi() {
		// The button image is looked up by the "cores/close" name passed to
		// ActorUtils.createButton.
		closeButton = ActorUtils.createButton("cores/close");
		// With scene2d's bottom-left origin this sits near the top of the stage, level with the
		// getLatelyUnreadMessages label at y 750.
		closeButton.setPosition(420, 740);
		stage.addActor(closeButton);

		//0 测试初始化表
		initTablesLabel = FontFactory.createLabel("testInitTables", Color.BLACK);
		// Labels share x = 100 and go up in steps of 50. The label commented n sits at y = 50 × (n
		// + 1), e.g. label 3 at 200 and getBmobUser at 700.
		initTablesLabel.setPosition(100, 50);
		stage.addActor(initTablesLabel);

		//1 测试请求排行榜数据
		topRankLabel = FontFactory.createLabel("testGetLevelDataTopRank", Color.BLACK);
		topRankLabel.setPosition(100, 100);
		stage.addActor(topRankLabel);

		//2 测试请求用户关卡数据
		allLevelDataLabel = FontFactory.createLabel("testGetUserAllLevelData", Color.BLACK);
		allLevelDataLabel.setPosition(100, 150);
		stage.addActor(allLevelDataLabel);

		//3 测试保存用户关卡数据
		saveLevelDataLabel = FontFactory.createLabel("testSaveLevelData", Color.BLACK);
		saveLevelDataLabel.setPosition(100, 200);
		stage.addActor(saveLevelDataLabel);

		updateLevelDataLabel = FontFactory.createLabel("testUpdateLevelData", Color.BLACK);
		updateLevelDataLabel.setPosition(100, 250);
		stage.addActor(updateLevelDataLabel);

		bmobUserByChannalLabel = FontFactory.createLabel("testGetBmobUserByChannalUserId", Color.BLACK);
		bmobUserByChannalLabel.setPosition(100, 300);
		stage.addActor(bmobUserByChannalLabel);

		batchSaveLevelDatasLabel = FontFactory.createLabel("testBatchSaveLevelDatas", Color.BLACK);
		batchSaveLevelDatasLabel.setPosition(100, 350);
		stage.addActor(batchSaveLevelDatasLabel);

		saveLevelDatasAndUpdateLabel = FontFactory.createLabel("testSaveLevelDatasAndUpdateUserInfo", Color.BLACK);
		saveLevelDatasAndUpdateLabel.setPosition(100, 400);
		stage.addActor(saveLevelDatasAndUpdateLabel);

		updateLevelDatasAndUpdateLabel = FontFactory.createLabel("testUpdateLevelDatasAndUpdateUserInfo", Color.BLACK);
		updateLevelDatasAndUpdateLabel.setPosition(100, 450);
		stage.addActor(updateLevelDatasAndUpdateLabel);

		rankPositionLabel = FontFactory.createLabel("testGetUserRankPosition", Color.BLACK);
		rankPositionLabel.setPosition(100, 500);
		stage.addActor(rankPositionLabel);

		saveChatMessageLabel = FontFactory.createLabel("testSaveChatMessage", Color.BLACK);
		saveChatMessageLabel.setPosition(100, 550);
		stage.addActor(saveChatMessageLabel);

		unreadMessagesLabel = FontFactory.createLabel("getUnreadMessages", Color.BLACK);
		unreadMessagesLabel.setPosition(100, 600);
		stage.addActor(unreadMessagesLabel);

		markReadedLabel = FontFactory.createLabel("markMessageReaded", Color.BLACK);
		markReadedLabel.setPosition(100, 650);
		stage.addActor(markReadedLabel);

		bmobUserLabel = FontFactory.createLabel("getBmobUser", Color.BLACK);
		bmobUserLabel.setPosition(100, 700);
		stage.addActor(bmobUserLabel);

		latelyMessagesLabel = FontFactory.createLabel("getLatelyMessages",
				Color.BLACK);
		// y = 0 puts this label at the bottom edge, below testInitTables at 50, outside the
		// 50-step sequence.
		latelyMessagesLabel.setPosition(100, 0);
		stage.addActor(latelyMessagesLabel);

		latelyUnreadMessagesLabel = FontFactory.createLabel("getLatelyUnreadMessages",
				Color.BLACK);
		// Top label at y 750, the next step above getBmobUser at 700.
		latelyUnreadMessagesLabel.setPosition(100, 750);
		stage.addActor(latelyUnreadMessagesLabel);
	}

	/**
	 * Attaches one ClickListener per actor, and each one calls its test method. libGDX's
	 * ClickListener.clicked has an empty body, so the super call after each action adds no
	 * behaviour.
	 */
	@Override
	protected void bindListeners() {
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// close() runs before super.clicked, so anything close does to the screen happens
				// while this listener is still running.
				close();
				super.clicked(event, x, y);
			}
		});

		initTablesLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Despite the label text, this runs all four saves in testSaveAll, including the
				// user registration and nine config entries.
				testSaveAll();
				super.clicked(event, x, y);
			}
		});

		topRankLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testGetLevelDataTopRank();
				super.clicked(event, x, y);
			}
		});

		allLevelDataLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testGetUserAllLevelData();
				super.clicked(event, x, y);
			}
		});

		saveLevelDataLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testSaveLevelData();
				super.clicked(event, x, y);
			}
		});

		updateLevelDataLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testUpdateLevelData();
				super.clicked(event, x, y);
			}
		});

		bmobUserByChannalLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testGetBmobUserByChannalUserId();
				super.clicked(event, x, y);
			}
		});

		batchSaveLevelDatasLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testBatchSaveLevelDatas();
				super.clicked(event, x, y);
			}
		});

		saveLevelDatasAndUpdateLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testSaveLevelDatasAndUpdateUserInfo();
				super.clicked(event, x, y);
			}
		});

		updateLevelDatasAndUpdateLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Static tests are reached through the class name; the instance tests above are
				// called directly on this screen.
				BmobTestScreen.testUpdateLevelDatasAndUpdateUserInfo();
				super.clicked(event, x, y);
			}
		});

		rankPositionLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testGetUserRankPosition();
				super.clicked(event, x, y);
			}
		});

		saveChatMessageLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testSaveChatMessage();
				super.clicked(event, x, y);
			}
		});

		unreadMessagesLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testGetAllUnreadMessages();
				super.clicked(event, x, y);
			}
		});

		markReadedLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testMarkMessageReaded();
				super.clicked(event, x, y);
			}
		});

		bmobUserLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testGetBmobUser();
				super.clicked(event, x, y);
			}
		});

		latelyMessagesLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testGetLatelyMessages();
				super.clicked(event, x, y);
			}
		});

		latelyUnreadMessagesLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BmobTestScreen.testGetLatelyUnreadMessages();
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Instance method; prints whatever BmobHelper returns for the two arguments.
	 */
	public void testGetLevelDataTopRank() {
		// 1000 is the same level number that testSaveLevelData and testUpdateLevelData write.
		BmobHelper.getLevelDataTopRank(1000, 2, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Uses the same user id that testSaveLevelData writes, so after a save this should list that
	 * level-1000 record among its results.
	 */
	public void testGetUserAllLevelData() {
		BmobHelper.getUserAllLevelData("6263e8a28f", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * First-time save of one record: level 1000, score 1000, 3 stars, 100 coins, tied to a fixed
	 * user id.
	 */
	public void testSaveLevelData() {
		LevelData levelData = new LevelData();
		levelData.setLevel(1000);
		levelData.setScore(1000);
		levelData.setStarNum(3);
		levelData.setCoin(100);
		// Marks the record as a first save. testUpdateLevelData sets no such flag and no user id,
		// and instead names the stored record by object id.
		levelData.setFirstTime(true);
		levelData.setUserId("6263e8a28f");
		BmobHelper.saveLevelData(levelData, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Changes the stored level-1000 record to score 2222 and 1 star.
	 */
	public void testUpdateLevelData() {
		LevelData levelData = new LevelData();
		levelData.setLevel(1000);
		levelData.setScore(2222);
		levelData.setStarNum(1);
		// The record to change is picked by this object id, not by level or user, so it only works
		// if a record with that id exists on the server.
		levelData.setObjectId("585e8f3ef6");
		BmobHelper.updateLevelData(levelData, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Searches by channel user id only. The channel code that testRegister also sets is not
	 * passed.
	 */
	public void testGetBmobUserByChannalUserId() {
		BmobHelper.getBmobUserByChannalUserId("111", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Saves three LevelData records in one call. The list is typed as SocializeEntity, so
	 * LevelData must be a subtype for add to compile.
	 */
	public void testBatchSaveLevelDatas() {
		List<com.goodlogic.common.socialize.SocializeEntity> levelDatas = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			LevelData levelData = new LevelData();
			// For i = 0, 1, 2 this gives user ids "11111110", "11111111", "11111112" with levels
			// 1, 2, 3. Every record has a different level.
			levelData.setUserId("1111111" + i);
			levelData.setScore(2000);
			levelData.setStarNum(3);
			levelData.setLevel(i + 1);
			levelDatas.add(levelData);
		}
		//保存关卡，保证关卡都不一样
		BmobHelper.batchSaveLevelDatas(levelDatas, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Saves several level records for one user and, in the same BmobHelper call, updates that
	 * user's pass level and score.
	 */
	public void testSaveLevelDatasAndUpdateUserInfo() {
		List<com.goodlogic.common.socialize.SocializeEntity> levelDatas = new ArrayList<>();
		// i runs 7 to 13, so seven records are built with levels 8 through 14, each with score
		// 3000 and 3 stars.
		for (int i = 7; i < 14; i++) {
			LevelData levelData = new LevelData();
			levelData.setUserId("0b3b617f19");
			levelData.setScore(3000);
			levelData.setStarNum(3);
			levelData.setLevel(i + 1);
			levelDatas.add(levelData);
		}

		//保存多个关卡数据并更新用户信息
		SocializeUser user = new SocializeUser();
		// The user's object id equals the userId on every record above, so the level records and
		// the user update point to the same user.
		user.setObjectId("0b3b617f19");
		user.setPassLevel(149);
		user.setScore(3500100);
		BmobHelper.saveLevelDatasAndUpdateUserInfo(levelDatas, user, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Despite the plural name, one LevelData goes with one user. The record is found by object id
	 * and gets a new score of 5454 with 2 stars.
	 */
	public static void testUpdateLevelDatasAndUpdateUserInfo() {
		// No level or user id is set on this record, and its owner is not tied to the user object
		// below by any field set here.
		LevelData levelData = new LevelData();
		levelData.setObjectId("54bbda9cf8");
		levelData.setScore(5454);
		levelData.setStarNum(2);

		SocializeUser user = new SocializeUser();
		user.setObjectId("0c4ddb1405");
		user.setPassLevel(34);
		user.setScore(666666);

		BmobHelper.updateLevelDatasAndUpdateUserInfo(levelData, user, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Prints the rank position BmobHelper reports for this one fixed user id.
	 */
	public static void testGetUserRankPosition() {
		BmobHelper.getUserRankPosition("36eef93de8", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Stores one message from "abc" to "def" with state 0 and type 0. The content mixes Chinese
	 * and ASCII characters.
	 */
	public static void testSaveChatMessage() {
		ChatMessage message = new ChatMessage();
		message.setSender("abc");
		// "def" is the id that testGetAllUnreadMessages queries, so a message saved here is one
		// that query can return.
		message.setReceiver("def");
		message.setContent("这就是消息啊,abc123");
		message.setState(0);
		message.setType(0);
		BmobHelper.saveChatMessage(message, new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Fetches every unread message for "def" and prints data as a whole, without casting it to a
	 * list.
	 */
	public static void testGetAllUnreadMessages() {
		BmobHelper.getAllUnreadMessages("def", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}

	/**
	 * Marks a single message, chosen by this fixed id, through BmobHelper. Nothing links it to the
	 * message testSaveChatMessage creates.
	 */
	public static void testMarkMessageReaded() {
		BmobHelper.markMessageReaded("9d51429721", new PurchaseCallback() {
			@Override
			public void onResult(PurchaseResult purchaseResult) {
				System.out.println(purchaseResult.success);
				System.out.println(purchaseResult.message);
				System.out.println(purchaseResult.data);
			}
		});
	}
}
