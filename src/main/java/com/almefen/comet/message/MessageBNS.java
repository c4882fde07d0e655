package com.almefen.comet.message;

import android.content.ContentValues;
import android.content.Context;

import java.io.Serializable;

/**
 * Business side of a comet message: holds its model, gives the row to store, and reacts when the
 * message arrives by push.
 */
public abstract class MessageBNS implements Serializable {

	private static final long serialVersionUID = 1L;

	protected MessageDto data;

	public MessageBNS(MessageDto data) {
		this.data = data;
	}

	public MessageDto getData() {
		return data;
	}

	public abstract ContentValues getContentValues();

	public abstract void onReceivePushMessage(Context context);

	public abstract void sendNotificationForThisMessage(Context context);
}
