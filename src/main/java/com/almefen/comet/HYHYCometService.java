package com.almefen.comet;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The comet (push message) service that the receivers and screens start and stop. The code names
 * no endpoint to fetch messages from (only the send endpoint in CometChatRequest), so it keeps no
 * connection: messages reach the store through the BNS classes' onReceivePushMessage.
 */
public class HYHYCometService extends Service {

	public static void startService(Context context) {
		context.startService(new Intent(context, HYHYCometService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, HYHYCometService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
