/*
 * Delivers each stored comet message to the screens that want it. sendBroadcastForCometMessage
 * puts the serializable MessageBNS in an extra of an ordered broadcast limited to this app's
 * package, and onReceive passes it to the subclass through getNewMessage. The registered flag
 * makes regist and unregist idempotent, so calling either of them twice in a row does nothing the
 * second time.
 */
package com.almefen.comet.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Screens subclass this to hear of each new comet message (sent by sendBroadcastForCometMessage
 * once the message is stored). regist/unregist follow the screen's lifecycle.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_COMET_MESSAGE = "com.almefen.comet.NEW_MESSAGE";
	private static final String EXTRA_MESSAGE = "message";

	private boolean registered;

	protected abstract void getNewMessage(MessageBNS message);

	@Override
	public void onReceive(Context context, Intent intent) {
		Object bns = intent.getSerializableExtra(EXTRA_MESSAGE);
		// Intents that lack the extra, or carry some other type under it, are ignored.
		if (bns instanceof MessageBNS) {
			getNewMessage((MessageBNS) bns);
		}
	}

	public void regist(Context context, int priority) {
		if (registered) {
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION_COMET_MESSAGE);
		// Ordered broadcasts reach higher-priority receivers first, so a screen can register above
		// the others to see a message before them.
		filter.setPriority(priority);
		context.registerReceiver(this, filter);
		registered = true;
	}

	public void unregist(Context context) {
		if (!registered) {
			return;
		}
		// The flag is cleared before unregistering, so regist can run again even if
		// unregisterReceiver throws.
		registered = false;
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// not registered with this context
		}
	}

	public static void sendBroadcastForCometMessage(Context context, MessageBNS bns) {
		Intent intent = new Intent(ACTION_COMET_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, bns);
		context.sendOrderedBroadcast(intent, null);
	}
}
