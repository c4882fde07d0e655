/*
 * Starts HYHYCometService whenever this receiver gets a broadcast and the device has an available
 * active network, and stops the service otherwise.
 */
package com.almefen.comet.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.almefen.comet.HYHYCometService;

public class NetConnectionSponsorReceiver extends BroadcastReceiver{

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and it is handled the same way as
        // an unavailable one.
        if (info != null && info.isAvailable()) {
        	HYHYCometService.startService(context);
        }else{
        	HYHYCometService.stopService(context);
        }
	}
}
