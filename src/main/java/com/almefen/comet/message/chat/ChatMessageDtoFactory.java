/*
 * Rebuilds chat message Dtos from two sources: a database cursor row read by fixed column
 * positions, and a pushed JSON object read by field name. Both paths switch on the same type codes
 * as ChatMessageBNSFactory to pick the Dto class, then attach authenticate_img. One lazily created
 * instance is shared.
 */
package com.almefen.comet.message.chat;

import android.database.Cursor;

import com.almefen.comet.message.MessageDtoFactory;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDtoFactory extends MessageDtoFactory {

	private static ChatMessageDtoFactory instance;

	public static ChatMessageDtoFactory getInstance() {
		// Created on the first call and returned on every later call.
		if (instance == null)
			instance = new ChatMessageDtoFactory();
		return instance;
	}

	private ChatMessageDtoFactory() {
		super();
	}

	@Override
	public ChatMessageDto getMessageDtoFromDB(Cursor cursor) {
		ChatMessageDto data = null;
		// Column positions are fixed: 0 id, 1 type, 2 content, 3 file path, 4 speech time, 5
		// state, 6 time, 7 myid, 8 targetid, 9 isread, 10 target name, 11 avatar and 12 remote id.
		// The query must return the columns in this order.
		int type = cursor.getInt(1);
		int id = cursor.getInt(0);
		int myId = cursor.getInt(7);
		int targetId = cursor.getInt(8);
		int state = cursor.getInt(5);
		long time = cursor.getLong(6);
		String targetName = cursor.getString(10);
		String targetImgUrl = cursor.getString(11);
		String content = cursor.getString(2);
		long remoteid = cursor.getLong(12);
		boolean isRead = false;
		if (cursor.getInt(9) == 1) {
			isRead = true;
		}
		
		
		switch (type) {
			case 1:
				// Text, emoji, share and unknown rows pass isRead true regardless of column 9;
				// only voice and picture rows use that column.
				data = new ChatTextMessageDto(myId, targetId, targetName,
						targetImgUrl, state, time, id, content, remoteid, true);
				break;
			case 2:
				String voiceFilePath = cursor.getString(3);
				int speechTime = cursor.getInt(4);
				data = new ChatVoiceMessageDto(myId, targetId, targetName,
						targetImgUrl, state, time, id, speechTime,
						voiceFilePath, isRead, content, remoteid);
				break;
			case 3:
				String picFilePath = cursor.getString(3);
				data = new ChatPicMessageDto(myId, targetId, targetName,
						targetImgUrl, state, time, id, picFilePath, isRead,
						remoteid, content, null, null);
				break;
			case 4:
				data = new ChatBigEmojiMessageDto(myId, targetId, targetName,
						targetImgUrl, state, time, id, content, remoteid, true);
				break;
			case 5:
				data = new ChatShareMessageDto(myId, targetId, targetName,
						targetImgUrl, state, time, id, content, remoteid, true);
				break;
			default:
				data = new ChatUnknownMessageDto(type, myId, targetId,
						targetName, targetImgUrl, state, time, id, content,
						remoteid, true);
				break;
		}
		
		// The column is optional, so it is read only when the query included it.
		if(Arrays.asList(cursor.getColumnNames()).contains("authenticate_img")){

			data.setAuthenticate_img(cursor.getString(cursor.getColumnIndex("authenticate_img")));
		}
		return data;
	}

	@Override
	public ChatMessageDto getMessageDtoFromJSON(JSONObject json) {
		ChatMessageDto data = null;
		try {
			// Missing fields fall back to 0 or empty strings through the opt getters.
			int type = json.optInt("type");
			int fromId = json.optInt("fromuid");
			int toId = json.optInt("touid");
			String fromName = json.optString("fromuname");
			String fromImgUrl = json.optString("fromavatar");
			String message = json.optString("message");
			boolean isRead = false;
			if (json.optInt("isread") == 1) {
				isRead = true;
			}
			// dateline is in seconds; for example, 1500 becomes 1,500,000 ms.
			long datetime = json.optLong("dateline") * 1000;
			long id = json.optLong("messageid");
			String fromuname_color = json.optString("fromuname_color");
			switch (type) {
				case 1:
					// touid is passed as myId and fromuid as the target, so a received message is
					// stored from the local user's side, with state 0, local id -1, and messageid
					// as the remote id.
					data = new ChatTextMessageDto(toId, fromId, fromName,
							fromImgUrl, 0, datetime,
							-1, message, id, isRead);
					break;
				case 2:
					// getInt throws when speechtime is missing, and the catch below then returns
					// null for the whole message.
					int speechTime = json.getInt("speechtime");
					data = new ChatVoiceMessageDto(toId, fromId, fromName,
							fromImgUrl, 0, datetime, -1,
							speechTime, null, isRead, message , id);
					break;
				case 3:
					data = new ChatPicMessageDto(toId, fromId, fromName,
							fromImgUrl, 0, datetime, -1,
							null, isRead, id, message, null, null);
					break;
				case 4:
					data = new ChatBigEmojiMessageDto(toId, fromId, fromName,
							fromImgUrl, 0, datetime, -1,
							(message), id, isRead);
					break;
				case 5:
					data = new ChatShareMessageDto(toId, fromId, fromName,
							fromImgUrl, 0, datetime, -1,
							message, id, isRead);
					break;
				default:
					// Unknown types keep the full JSON as their content and start in state 4.
					data = new ChatUnknownMessageDto(type, toId, fromId,
							fromName, fromImgUrl, 4,
							datetime, -1, json.toString(), id, isRead);
					break;
			}
			data.setFromuname_color(fromuname_color);
			data.setAuthenticate_img(json.optString("authenticate_img"));
		} catch (JSONException e) {
			return null;
		}

		return data;
	}
}
