/*
 * Carries connection events between components of the same app as broadcasts. The static send
 * overloads put an integer status into an intent for this package, optionally with a code, text
 * and Serializable. onReceive maps that status back to one WsListener callback. Subclasses must
 * supply onMessage, the only callback without a default; the others only log.
 */
package com.dalmevik.fast.im;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public abstract class WsReceiver extends BroadcastReceiver implements WsListener {

    private static final String KEY_STATUS = "status";
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";
    private static final String KEY_SERIALIZABLE = "serializable";

    /**
     * onReceive ignores any intent whose action differs from this one.
     */
    private static final String ACTION_RECEIVE_MSG = "com.dalmevik.fast.im.RECEIVE_MSG";
    private Context mContext;

    public static void send(Context context, int status) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in the sending app.
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS, status);
        context.sendBroadcast(intent);
    }

    public static void send(Context context, int status, String msg) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_DATA, msg);
        context.sendBroadcast(intent);
    }

    public static void send(Context context, int status, Serializable cause) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_SERIALIZABLE, cause);
        context.sendBroadcast(intent);
    }

    /**
     * Fills every extra. Statuses 13 and 14 read the code and text from it, and status 16 reads
     * the Serializable as the Throwable.
     */
    public static void send(Context context, int status, int code, String errorMsg, Serializable cause) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_CODE, code);
        intent.putExtra(KEY_DATA, errorMsg);
        intent.putExtra(KEY_SERIALIZABLE, cause);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set on every broadcast, so getContext returns null until the first one arrives.
        this.mContext = context;
        if (TextUtils.equals(ACTION_RECEIVE_MSG, intent.getAction())) {
            // A missing status reads as -1 and matches no case, so the intent is dropped; a
            // missing code also reads as -1.
            int status = intent.getIntExtra(KEY_STATUS, -1);
            int code = intent.getIntExtra(KEY_CODE, -1);
            String msg = intent.getStringExtra(KEY_DATA);
            // Mapping: 10 open, 15 reconnect, 13 closing, 14 closed, 16 failure, 12 message; any
            // other status is ignored.
            switch (status) {
                case 10:
                    onOpen();
                    break;
                case 15:
                    onReconnect();
                    break;
                case 13:
                    onClosing(code, msg);
                    break;
                case 14:
                    onClosed(code, msg);
                    break;
                case 16:
                    Object object = intent.getSerializableExtra(KEY_SERIALIZABLE);
                    // A failure whose extra is absent or not a Throwable fires no callback.
                    if (object instanceof Throwable) {
                        onFailure((Throwable) object);
                    }
                    break;
                case 12:
                    onMessage(msg);
                    break;

            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onOpen() {
        log("open");
    }

    @Override
    public void onReconnect() {
        log("reconnect");
    }

    @Override
    public void onClosed(int code, String msg) {
        log("closed：" + msg);
    }

    @Override
    public void onClosing(int code, String msg) {
        log("closing：" + msg);
    }

    @Override
    public void onFailure(Throwable cause) {
        log("failure：" + cause);
    }

    private void log(String msg) {
        Log.i("WsReceiver", "~~~receive~~~" + msg);
    }
}
