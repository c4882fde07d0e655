/*
 * Starts the comet service only when the broadcast's "version" extra equals 3; any other value,
 * including a missing extra read as 0, does nothing.
 */
package com.almefen.comet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CometServiceStartRceiver extends BroadcastReceiver {
    private static final String TAG = "ServiceStartRceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "on receive");
        int version = intent.getIntExtra("version", 0);
        if (version == 3) {
            Intent cometService = new Intent(context, HYHYCometService.class);
            context.startService(cometService);
        }
    }

}
