/*
 * Handles messages of a type that has no dedicated class here. It keeps the raw JSON for storage
 * and supplies an upgrade notice and a fixed preview label. Binding, sending, resending and file
 * deletion all have empty bodies, so such a message can only be shown and stored.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.almefen.comet.util.CometHttpListener;

public class ChatUnknownMessageBNS extends ChatMessageBNS {
	private static final long serialVersionUID = -4600707593627527144L;
	/**
	 * This field hides the inherited data field; the constructor fills both, and the methods here
	 * read this one without a cast.
	 */
	protected ChatUnknownMessageDto data;

	public ChatUnknownMessageBNS(ChatUnknownMessageDto data) {
		super(data);
		this.data = data;
	}

	@Override
	protected String getNoticeMessage() {
		return data.getTargetName() + "给您发来了未知信息，请升级到最新版本。";
	}

	@Override
	public String getConversationMessage() {
		return "[未知消息]";
	}

	@Override
	protected void modifySubView(Context context, ChatViewHolder holder,
			ListView listView, int position) {

	}

	@Override
	protected void putValuesForDatabase(ContentValues values) {
		// Only the raw JSON is stored; unlike the text and share classes, no isread value is put
		// here.
		values.put("message", data.getJson());
	}

	@Override
	public void resendMessage(Context context, CometHttpListener listener,
			View retryView) {

	}

	@Override
	public void sendMessage(Context context, CometHttpListener listener) {

	}

	@Override
	public ConversationDto writeToDatabase(Context context, boolean addUnread) {
		// Passes straight to the parent with the same arguments.
		return super.writeToDatabase(context, addUnread);
	}

	@Override
	public void deleteFile() {

	}

}
