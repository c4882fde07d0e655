/*
 * Publishes whether the device has a Wi-Fi or cellular network as a Boolean LiveData value. A
 * connectivity broadcast receiver is registered only while the LiveData has active observers and
 * is unregistered when it has none. On each broadcast the receiver works out the current state and
 * pushes it into the shared instance from getInstance, so observers of that instance are the ones
 * that see the changes.
 */
package com.dalmevik.fast.im.support;

import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkLiveData extends LiveData<Boolean> {

    /**
     * Shared instance handed out by getInstance and written to by the receiver; it is created
     * lazily on the first call.
     */
    static NetworkLiveData instance;
    private final IntentFilter intentFilter;
    private final Context context;

    private NetworkChangeReceiver networkReceiver;

    public static NetworkLiveData getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkLiveData(context);
        }
        return instance;
    }

    public NetworkLiveData(Context context) {
        // Keeps the application context, so registering the receiver does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.networkReceiver = new NetworkChangeReceiver();
        this.intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    protected void onActive() {
        super.onActive();
        Log.d("NetworkLiveData", "onActive:");
        // LiveData alternates onActive and onInactive, so each register here is matched by the
        // unregister in onInactive.
        context.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        Log.d("NetworkLiveData", "onInactive: ");
        context.unregisterReceiver(networkReceiver);
    }

    private static class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            boolean isConnected = false;

            // Any transport other than Wi-Fi or cellular leaves isConnected false in both
            // branches, and so does a null ConnectivityManager or a missing active network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities
                            (activeNetwork);
                    if (networkCapabilities != null && (networkCapabilities.hasTransport
                            (NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                        isConnected = true;
                    }
                }
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager
                        .getActiveNetworkInfo() : null;
                if(activeNetworkInfo!=null&&(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI||activeNetworkInfo
                        .getType() == ConnectivityManager.TYPE_MOBILE)){
                    isConnected = true;
                }
            }

            // Writes to the shared instance rather than to an outer reference, since this static
            // nested class holds none.
            getInstance(context).setValue(isConnected);
        }

    }
}
