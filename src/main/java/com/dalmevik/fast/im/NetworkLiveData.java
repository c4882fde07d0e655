/*
 * Publishes whether the active network uses Wi-Fi or cellular transport. The broadcast receiver is
 * registered only while the LiveData has active observers: it is added in onActive and removed in
 * onInactive. Each connectivity broadcast recomputes the flag and sets it on the shared instance
 * from getInstance.
 */
package com.dalmevik.fast.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import androidx.lifecycle.LiveData;

public class NetworkLiveData extends LiveData<Boolean> {
    private static final String TAG = "NetworkLiveData";
    public static NetworkLiveData mNetworkLiveData;

    private final Context mContext;
    private final IntentFilter mIntentFilter;
    private NetworkReceiver mNetworkReceiver;

    public NetworkLiveData(Context context) {
        // Only the application context is held, so this long-lived object keeps no activity alive.
        this.mContext = context.getApplicationContext();
        this.mNetworkReceiver = new NetworkReceiver();
        this.mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static NetworkLiveData getInstance(Context context) {
        if (mNetworkLiveData == null) {
            mNetworkLiveData = new NetworkLiveData(context);
        }
        return mNetworkLiveData;
    }

    @Override
    public void onActive() {
        super.onActive();
        Log.d(TAG, "onActive:");
        mContext.registerReceiver(mNetworkReceiver, mIntentFilter);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        Log.d(TAG, "onInactive: ");
        mContext.unregisterReceiver(mNetworkReceiver);
    }

    public static class NetworkReceiver extends BroadcastReceiver {
        private NetworkReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            Network network = manager.getActiveNetwork();

            if (network != null) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);

                if (networkCapabilities != null) {
                    // Any other transport, such as Ethernet, leaves isConnected false.
                    isConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }
            // The value goes to the shared getInstance object, not to whichever instance
            // registered this receiver. setValue needs the main thread, which is where registered
            // receivers run by default.
            NetworkLiveData data = NetworkLiveData.getInstance(context);
            data.setValue(isConnected);
        }
    }
}
