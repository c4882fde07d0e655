/*
 * Takes pushed messages for the open notice list and keeps only notices. It inserts each at index
 * 0 so the newest shows first, then refreshes the adapter if the list and adapter exist.
 */
package com.almefen.view.forum;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.notice.NoticeMessageBNS;

class NoticeReceiver extends MessageReceiver{
	final NoticeListActivity activity;

	NoticeReceiver(NoticeListActivity act) {
		activity = act;
	}

	@Override
	protected void getNewMessage(MessageBNS bns) {
		if (!(bns instanceof NoticeMessageBNS)) {
			return;
		}
		if (activity.noticeList != null) {
			activity.noticeList.add(0, (NoticeMessageBNS) bns);
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
