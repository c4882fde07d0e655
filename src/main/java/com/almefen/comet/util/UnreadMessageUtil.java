package com.almefen.comet.util;

import android.content.Context;

/**
 * Red-point checks over the comet message store.
 */
public class UnreadMessageUtil {

	/** Unread private (chat) messages of this user. */
	public static boolean hasNewPm(Context context, int uid) {
		return CometMessageDBUtil.getInstance(context).hasSumUnreadedChatMessage(uid) > 0;
	}

	/** Unread prompt messages from ordinary senders (not the admin accounts). */
	public static boolean hasNewPrompt(Context context, int uid) {
		return CometMessageDBUtil.getInstance(context).hasUnreadMessageCount(uid, 0) > 0;
	}

	/** Unread prompts of the friends' circle. */
	public static boolean hasNewFriendPrompt(Context context, int uid) {
		return CometMessageDBUtil.getInstance(context).hasUnreadMessageCount(uid,
				CometMessageDBUtil.HAOYOUQUAN_ADMIN) > 0;
	}
}
