/*
 * Unlike the real Bmob client, which sends each call to the Bmob backend, this stub sends no
 * request and ignores every argument but the callback, so no user, level result, online config or
 * chat message is ever stored or read.
 */
package com.goodlogic.common.socialize;

import com.goodlogic.common.PurchaseCallback;
import com.goodlogic.common.entity.OnlineConfig;
import com.goodlogic.common.socialize.entity.ChatMessage;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.socialize.entity.SocializeUser;
import com.goodlogic.common.standin.LaterAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client of the Bmob cloud backend, which can't be reached: every call answers
 * failure with the message {@link #NO_SERVER} through its callback, on a later frame as a network
 * answer would come. A message query hands an empty list as its data.
 */
public class BmobHelper {
	public static final String NO_SERVER = "no server";

	/** Answers failure through the callback; a null callback gets no answer. */
	private static void fail(PurchaseCallback callback, Object data) {
		LaterAnswer.send(callback, false, NO_SERVER, data);
	}

	public static void getBmobUser(String userId, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getBmobUserByChannalUserId(String channalUserId, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void register(SocializeUser user, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void updateUserInfo(SocializeUser user, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getUserRankPosition(String userId, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getLevelDataTopRank(int level, int count, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getUserAllLevelData(String userId, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void saveLevelData(LevelData levelData, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void updateLevelData(LevelData levelData, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void batchSaveLevelDatas(List<SocializeEntity> levelDatas, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void saveLevelDatasAndUpdateUserInfo(List<SocializeEntity> levelDatas, SocializeUser user,
			PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void updateLevelDatasAndUpdateUserInfo(LevelData levelData, SocializeUser user,
			PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void saveOnlineConig(OnlineConfig config, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void saveChatMessage(ChatMessage message, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getAllUnreadMessages(String receiver, PurchaseCallback callback) {
		fail(callback, new ArrayList<ChatMessage>());
	}

	public static void markMessageReaded(String messageId, PurchaseCallback callback) {
		fail(callback, null);
	}

	public static void getLatelyMessages(String sender, String receiver, int limit, PurchaseCallback callback) {
		fail(callback, new ArrayList<ChatMessage>());
	}

	public static void getLatelyUnreadMessages(String sender, String receiver, PurchaseCallback callback) {
		fail(callback, new ArrayList<ChatMessage>());
	}
}
