/*
 * Filters an ordered broadcast by the sender's integer "version" extra, letting only version 3
 * pass on unchanged.
 */
package com.almefen.comet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CometServiceFilterReceiver extends BroadcastReceiver {
    private static final String TAG = "ServiceFilterReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "on receive");
        // A missing extra reads as 0 and is aborted; any version above 3 stops the comet service
        // instead.
        int version = intent.getIntExtra("version", 0);
        if (version < 3) {
            abortBroadcast();
        } else if (version > 3) {
            HYHYCometService.stopService(context);
        }
    }

}
