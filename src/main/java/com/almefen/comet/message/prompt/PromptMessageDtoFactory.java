/*
 * Turns a prompt_message database row or a server JSON object into a PromptMessageDefaultDto,
 * through one lazily created instance. Rows are read by column position, and three trailing
 * columns are read only when the cursor has them. JSON is read by key, and a missing required key
 * or a bad value makes the method return null instead of throwing. Both paths create the dto in
 * STATE_RECEIVED.
 */
package com.almefen.comet.message.prompt;

import android.database.Cursor;

import com.almefen.comet.message.MessageDtoFactory;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;

import org.json.JSONObject;

/**
 * 创建提示类消息的对象
 *
 */
public class PromptMessageDtoFactory extends MessageDtoFactory {

	private static PromptMessageDtoFactory instance;

	private PromptMessageDtoFactory() {
	}

	public static PromptMessageDtoFactory getInstance() {
		// The instance is created on the first call, and later calls return the same object.
		if (instance == null) {
			instance = new PromptMessageDtoFactory();
		}
		return instance;
	}

	/**
	 * 从数据库查询到的信息建立提示信息模型
	 */
	@Override
	public PromptMessageDto getMessageDtoFromDB(Cursor cursor) {
		PromptMessageDefaultDto data = null;
		// Columns are read strictly in order, so the query must return this layout: 0 id through
		// 10 eventAvatar, then 12 senderuid through 26 beattachmentsString, leaving colIndex at
		// 27.
		int colIndex = 0;
		int id = cursor.getInt(colIndex++);
		int type = cursor.getInt(colIndex++);
		long time = cursor.getLong(colIndex++);
		// Only a stored 1 counts as read; 0 or any other number reads as unread.
		boolean isRead = cursor.getInt(colIndex++) == 1;
		String message = cursor.getString(colIndex++);
		String title = cursor.getString(colIndex++);
		int myId = cursor.getInt(colIndex++);
		long remoteId = cursor.getLong(colIndex++);
		int eventUid = cursor.getInt(colIndex++);
		String eventUserName = cursor.getString(colIndex++);
		String eventAvatar = cursor.getString(colIndex++);
		// 第 11 列不读取
		colIndex++;

		int senderuid = cursor.getInt(colIndex++);
		int articleid = cursor.getInt(colIndex++);
		int typeid = cursor.getInt(colIndex++);
		int fid = cursor.getInt(colIndex++);
		int tid = cursor.getInt(colIndex++);
		int pid = cursor.getInt(colIndex++);
		String appurl = cursor.getString(colIndex++);
		String page = cursor.getString(colIndex++);
		String replies = cursor.getString(colIndex++);
		String views = cursor.getString(colIndex++);
		String bemsg = cursor.getString(colIndex++);
		String event_recommend_add = cursor.getString(colIndex++);
		String attachmentsString = cursor.getString(colIndex++);
		String bemsgString = cursor.getString(colIndex++);
		String beattachmentsString = cursor.getString(colIndex++);

		// State and disturb are fixed at 0, so a loaded message always starts as STATE_RECEIVED
		// with disturb 0.
		data = new PromptMessageDefaultDto(type, id, myId, title, message,
				eventUid, eventAvatar, eventUserName, remoteId, time, isRead, 0,
				senderuid, articleid, typeid, fid, tid, pid, appurl, page,
				replies, views, bemsg, event_recommend_add, attachmentsString,
				bemsgString, beattachmentsString, 0);
		// Each of columns 27 to 29 is read only when the cursor has more columns than its index. A
		// 28-column row sets thread_info only and leaves the other two unset.
		if (cursor.getColumnCount() > 27) {
			data.setThread_info(cursor.getString(27));
		}
		if (cursor.getColumnCount() > 28) {
			data.setThread_first(cursor.getInt(28));
		}
		if (cursor.getColumnCount() > 29) {
			data.setAuthenticate_img(cursor.getString(29));
		}

		return data;
	}

	/**
	 * 从服务器获取的信息建立提示信息模型
	 */
	@Override
	public PromptMessageDto getMessageDtoFromJSON(JSONObject object) {
		PromptMessageDefaultDto data = null;
		try {
			int type = object.getInt("type");
			// getInt, getLong and getString throw JSONException when a key is missing, which ends
			// in the catch below and returns null. optInt and optString fall back to 0 and "".
			String title = object
					.getString("event_title");
			String message = object
					.optString("event_subject4.4");
			String uid = object.optString("event_uid");
			// An empty event_uid is replaced by "0", so parsing gives 0. A non-numeric value
			// throws NumberFormatException and also ends with null.
			uid = (uid != null && "".equals(uid)) ? "0" : uid;
			int eventUid = Integer.parseInt(uid);
			String eventAvatar = object
					.getString("realavatar");
			String eventUserName = object
					.getString("event_uname");
			long remoteId = object
					.getLong("messageid");
			// dateline is scaled by 1000 to the millisecond unit that modifyView's five-minute gap
			// compares against, so 1700000000 becomes 1700000000000.
			long time = object.getLong("dateline") * 1000;
			int myId = object
					.getInt("touid");
			int disturb = object
					.optInt("disturb");
			boolean isRead = object
					.getInt("isread") == 1;
			int senderuid = object.getInt("senderuid");
			int articleid = object.optInt("articleid");
			int typeid = object.optInt("typeid");
			int fid = object.optInt("fid");
			int tid = object.optInt("tid");
			int pid = object.optInt("pid");
			String appurl = object.getString("appurl");
			String page = object.getString("page");
			String replies = object.getString("event_replies");
			String views = object.getString("event_views");
			String bemsg = object.getString("event_message");
			String event_recommend_add = object.getString("event_recommend_add");
			String attachmentsString = object.getString("event_attachments");
			String bemsgString = object.getString("event_bemessage");
			String beattachmentsString = object.getString("event_beattachments");
			// thread_info and thread_first default to "" and 0 when absent, while authenticate_img
			// is set only if its key exists.
			String thread_info = object.has("thread_info") ? object.getString("thread_info") : "";
			int thread_first = object.has("thread_first") ? object.getInt("thread_first") : 0;
			// The id is -1 because the message has no database row yet.
			data = new PromptMessageDefaultDto(type, -1, myId, title, message,
					eventUid, eventAvatar, eventUserName, remoteId, time,
					isRead, 0, senderuid, articleid, typeid, fid, tid, pid,
					appurl, page, replies, views, bemsg, event_recommend_add,
					attachmentsString, bemsgString, beattachmentsString, disturb);
			data.setThread_info(thread_info);
			data.setThread_first(thread_first);
			if (object.has("authenticate_img")){
				data.setAuthenticate_img(object.getString("authenticate_img"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is null whenever any step above threw, so callers must check it.
		return data;
	}
}
