/*
 * Sends chat messages as multipart POSTs to CHAT_HOST. Each send method first has initRequestArgs
 * fill a map with the fields every message shares, then adds the fields of its own kind. It then
 * gives the map, the message and the listener to a new CometHttpUtil, whose postRequest runs the
 * upload on a shared thread pool and reports through the listener. Picture messages pass a file
 * list under "files", which CometHttpUtil pulls out and uploads as separate parts. Voice messages
 * pass a single file path instead.
 */
package com.almefen.comet.util;

import android.content.Context;

import com.almefen.comet.message.chat.ChatBigEmojiMessageBNS;
import com.almefen.comet.message.chat.ChatMessageDto;
import com.almefen.comet.message.chat.ChatPicMessageBNS;
import com.almefen.comet.message.chat.ChatShareMessageBNS;
import com.almefen.comet.message.chat.ChatTextMessageBNS;
import com.almefen.comet.message.chat.ChatVoiceMessageBNS;
import com.almefen.service.UserManager;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class CometChatRequest {

	/**
	 * Given back unchanged to the listener as requestCode, so callers can tell requests apart;
	 * each send method here passes REQUEST_CODE_SEND_TEXT.
	 */
	public static final int REQUEST_CODE_SEND_TEXT = 0;
	public static final int REQUEST_CODE_SEND_VOICE = 1;
	
	public static final String CHAT_HOST = "push.chat-service.example/3.7/send.php";
	
	
	/**
	 * A null map is replaced by a new one; otherwise the caller's map is filled in place and
	 * returned. Ids, class and type are turned into strings before being stored. Sender name and
	 * avatar come from UserManager, and the device identifiers come from NetUtil and MACUtil.
	 */
	private static Map<String, Object> initRequestArgs(Map<String, Object> map, ChatMessageDto dto, Context context) {
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		map.put("touid", String.valueOf(dto.getTargetId()));
		map.put("fromuid", String.valueOf(dto.getMyId()));
		map.put("fromuname", UserManager.sharedUserManager(context).getUserName());
		map.put("fromavatar", UserManager.sharedUserManager(context).getAvatar());
		map.put("imei", NetUtil.getIMEI(context));
		map.put("mac", MACUtil.getLocalMacAddress(context));
		map.put("class", String.valueOf(dto.getMessageClass()));
		map.put("type", String.valueOf(dto.getType()));
		return map;
	}
	
	/**
	 * 发送大表情消息
	 * @param context
	 * @param bns
	 */
	public static void sendBigEmoji(Context context, ChatBigEmojiMessageBNS bns, CometHttpListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = initRequestArgs(map, bns.getData(), context);
		// Besides the shared fields, the big emoji message adds only its text under "message", so
		// it is posted like a text message with no file part.
		map.put("message", bns.getData().getMessage());
		CometHttpUtil cometHttpUtil = new CometHttpUtil(CHAT_HOST, listener, null, map, REQUEST_CODE_SEND_TEXT, bns);
		cometHttpUtil.postRequest();
	}
	
	/**
	 * 发送消息
	 * @param context
	 * @param bns
	 */
	public static void sendMessage(Context context, ChatTextMessageBNS bns, CometHttpListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = initRequestArgs(map, bns.getData(), context);
		map.put("message", bns.getData().getMessage());
		CometHttpUtil cometHttpUtil = new CometHttpUtil(CHAT_HOST, listener, null, map, REQUEST_CODE_SEND_TEXT, bns);
		cometHttpUtil.postRequest();
	}
	
	/**
	 * 发送图片消息
	 * @param context
	 * @param bns
	 */
	public static void sendPic(Context context, ChatPicMessageBNS bns, CometHttpListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = initRequestArgs(map, bns.getData(), context);
		// CometHttpUtil's constructor removes "files" from the map and uses it to choose the
		// multi-file upload. "size" stays behind and is sent as an ordinary text field.
		map.put("files", bns.getData().getFilelist());
		map.put("size", bns.getData().getList());
		CometHttpUtil cometHttpUtil = new CometHttpUtil(CHAT_HOST, listener, null, map, REQUEST_CODE_SEND_TEXT, bns);
		cometHttpUtil.postRequest();
	}
	
	/**
	 * 发送分享消息
	 * @param context
	 * @param bns
	 */
	public static void sendShare(Context context, ChatShareMessageBNS bns, CometHttpListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = initRequestArgs(map, bns.getData(), context);
		map.put("message", bns.getData().getMessage());
		CometHttpUtil cometHttpUtil = new CometHttpUtil(CHAT_HOST, listener, null, map, REQUEST_CODE_SEND_TEXT, bns);
		cometHttpUtil.postRequest();
	}
	
	/**
	 * 发送语音消息
	 * @param context
	 * @param bns
	 */
	public static void sendVoice(Context context, ChatVoiceMessageBNS bns, CometHttpListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = initRequestArgs(map, bns.getData(), context);
		// The duration is stored as a string and sent as a text part.
		map.put("speechtime", String.valueOf(bns.getData().getSpeechTime()));
		// The recording path goes into CometHttpUtil's single-file slot, so the audio is sent as
		// one part named "file" after the text fields.
		CometHttpUtil cometHttpUtil = new CometHttpUtil(CHAT_HOST, listener, bns.getData().getFilePath(), map, REQUEST_CODE_SEND_TEXT, bns);
		cometHttpUtil.postRequest();
	}
	
	
	
}
