/*
 * Takes pushed messages for the open prompt list and keeps only prompts. It inserts each at index
 * 0 so the newest shows first, then refreshes the adapter if the list and adapter exist.
 */
package com.almefen.view.forum;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.prompt.PromptMessageBNS;

class PromptReceiver extends MessageReceiver{
	final PromptListActivity activity;

	PromptReceiver(PromptListActivity act) {
		activity = act;
	}

	@Override
	protected void getNewMessage(MessageBNS bns) {
		if (!(bns instanceof PromptMessageBNS)) {
			return;
		}
		if (activity.promptList != null) {
			activity.promptList.add(0, (PromptMessageBNS) bns);
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
