/*
 * Base behaviour for notice messages that wrap a NoticeMessageDto. An incoming push is inserted
 * into the "notice_message" table; only when that insert returns a positive value is the last
 * remote id updated and a broadcast sent. getContentValues builds the shared columns and lets each
 * subclass add its own through putValuesForDatabase. Subclasses also supply their view through
 * showNotice.
 */
package com.almefen.comet.message.notice;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.AntiDisturb;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.NotificationUtil;
import com.almefen.view.usercenter.MessageActivity;

public abstract class NoticeMessageBNS extends MessageBNS {

	private static final long serialVersionUID = -7429916192672941567L;

	public NoticeMessageBNS(NoticeMessageDto data) {
		super(data);
	}

	@Override
	public NoticeMessageDto getData() {
		return (NoticeMessageDto) this.data;
	}

	protected int writeToDatabase(Context context) {
		CometMessageDBUtil util = CometMessageDBUtil.getInstance(context);
		return util.insertMessage("notice_message",
				this, false);
	}

	@Override
	public void onReceivePushMessage(Context context) {
		// A non-positive insert result skips both the last-id update and the broadcast.
		if (writeToDatabase(context) > 0) {
			CometMessageDBUtil.getInstance(context).updateLastId(
					getData().getRemoteId(), 0);
			MessageReceiver.sendBroadcastForCometMessage(context, this);
		}
	}

	/**
	 * 公告消息发送通知
	 * 
	 */
	@Override
	public void sendNotificationForThisMessage(Context context) {
		String tickerText = ((NoticeMessageDto) this.data).getTitle();
		NotificationUtil notificationUtil = new NotificationUtil(context);
		Intent notificationIntent = new Intent(context, MessageActivity.class);
		// A data URI built from the current time makes each notification's intent distinct, so
		// FLAG_UPDATE_CURRENT does not merge it with earlier pending intents.
		notificationIntent.setData(Uri.parse("custom://"
				+ System.currentTimeMillis()));
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The last argument is taken from AntiDisturb.canNotify at send time.
		notificationUtil.showNewNotification(tickerText, contentIntent, false,
				AntiDisturb.canNotify(context));
	}

	@Override
	public ContentValues getContentValues() {
		NoticeMessageDto data = (NoticeMessageDto) this.data;

		ContentValues values = new ContentValues();
		values.put("title", data.getTitle());
		values.put("time", data.getTime());
		values.put("author", data.getAuthor());
		values.put("authorid", data.getAuthorId());
		values.put("remoteid", data.getRemoteId());
		values.put("type", data.getType());
		values.put("myid", data.getMyId());
		// Stored as 1 or 0; when reading back, the factory treats any nonzero value as read.
		values.put("isread", data.isRead() ? 1 : 0);
		putValuesForDatabase(values);
		return values;
	}

	abstract protected void putValuesForDatabase(ContentValues values);

	abstract public View showNotice(Context context);

	/**
	 * Sets the read flag and writes the update only once; a message that is already read causes no
	 * database call.
	 */
	public void hasRead(Context context) {
		if (!data.isRead()) {
			data.setRead(true);
			CometMessageDBUtil.getInstance(context).updateMessage(this,
					"notice_message");
		}
	}

}
