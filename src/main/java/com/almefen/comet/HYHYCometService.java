package com.almefen.comet;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.almefen.comet.message.chat.ChatMessageBNSFactory;
import com.almefen.comet.message.chat.ChatMessageDto;
import com.almefen.comet.message.chat.ChatMessageDtoFactory;
import com.almefen.comet.message.prompt.PromptMessageBNSFactory;
import com.almefen.comet.message.prompt.PromptMessageDto;
import com.almefen.comet.message.prompt.PromptMessageDtoFactory;
import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comet (push message) service that the receivers and screens start and stop. Each start
 * fetches the signed-in user's messages newer than the last stored one (getLastMessageId) from
 * offline.php beside the send endpoint in CometChatRequest, and hands each chat (class 1) or
 * prompt (class 3) message to its BNS, whose onReceivePushMessage stores it and moves the last id
 * on.
 */
public class HYHYCometService extends Service {

	public static void startService(Context context) {
		context.startService(new Intent(context, HYHYCometService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, HYHYCometService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String uid = UserManager.sharedUserManager(this).getUid();
		if (!TextUtils.isEmpty(uid)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					fetchOfflineMessages(uid);
				}
			}, "HYHYComet").start();
		}
		return START_NOT_STICKY;
	}

	private void fetchOfflineMessages(String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("messageid", String.valueOf(CometMessageDBUtil.getInstance(this).getLastMessageId(uid)));
		String response = HttpQuery.httpGetQuery("https://" + CometChatRequest.CHAT_HOST.replace("send.php", "offline.php"), null, params);
		try {
			JSONArray list = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = new JSONObject(list.getString(i));
				switch (json.optInt("class")) {
					case ChatMessageDto.CLASS:
						ChatMessageBNSFactory.createChatMessageBNS(ChatMessageDtoFactory.getInstance().getMessageDtoFromJSON(json)).onReceivePushMessage(this);
						break;
					case PromptMessageDto.CLASS:
						PromptMessageBNSFactory.createPromptMessageBNS(PromptMessageDtoFactory.getInstance().getMessageDtoFromJSON(json)).onReceivePushMessage(this);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
