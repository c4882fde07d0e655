/*
 * Carries WebSocket events from WsManager to app components as broadcasts with a fixed action,
 * limited to the app's own package. The static send overloads pack a status number plus optional
 * code, text and Serializable extras. A concrete subclass registered for that action gets
 * onReceive, which reads the status and calls the matching hook, leaving onMessage from
 * MessageListener for the subclass to implement.
 */
package com.dalmevik.fast.im.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public abstract class WsReceiver extends BroadcastReceiver implements MessageListener {

    /**
     * Extra keys shared by the send overloads and onReceive; both sides must use the same strings.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";
    private static final String KEY_STATUS = "status";
    private static final String KEY_SERIALIZABLE = "serializable";

    private static final String ACTION_RECEIVE_MSG = "com.dalmevik.fast.im.RECEIVE_MSG";

    private void log(String msg) {
        Log.i("WsReceiver","~~~receive~~~" + msg);
    }

    /**
     * The default hooks only log; subclasses override the ones they need.
     */
    public void onClosed(int code, String reason) {
        log("closed::" + reason);
    }

    public void onClosing(int code, String reason) {
        log("closing::" + reason);
    }

    public void onFailure(Throwable t) {
        log("failure::" + t.getMessage());
    }

    public void onOpen() {
        log("open");
    }

    public void onReconnect(){
        log("reconnect");
    }

    /**
     * Context of the most recent broadcast, null until the first onReceive.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (TextUtils.equals(ACTION_RECEIVE_MSG, intent.getAction())) {
            // Missing extras fall back to -1 for status and code and to null for data, so an
            // intent without a status matches no case and is ignored.
            int status = intent.getIntExtra(KEY_STATUS, -1);
            int code = intent.getIntExtra(KEY_CODE, -1);
            String data = intent.getStringExtra(KEY_DATA);

            // Status numbers match WsManager's calls: 10 open, 12 text message, 13 closing, 14
            // closed, 15 reconnect attempt, 16 failure.
            switch (status) {
                case 10:
                    onOpen();
                    break;
                case 13:
                    onClosing(code, data);
                    break;
                case 14:
                    onClosed(code, data);
                    break;
                case 16:
                    Serializable serializable = intent.getSerializableExtra(KEY_SERIALIZABLE);
                    // A failure is reported only when the extra holds a Throwable; a missing or
                    // other value is dropped.
                    if(serializable instanceof Throwable){
                        onFailure((Throwable) serializable);
                    }
                    break;
                case 12:
                    onMessage(data);
                    break;
                case 15:
                    onReconnect();
                    break;
            }
        }
    }

    /**
     * Each overload sets the package to the sender's own, so only receivers in this app get the
     * broadcast; the four differ only in which extras they add.
     */
    static void send(Context context,int status){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS,status);
        context.sendBroadcast(intent);
    }

    static void send(Context context,int status,String data){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS,status);
        intent.putExtra(KEY_DATA,data);
        context.sendBroadcast(intent);
    }

    static void send(Context context,int status,Serializable serializable){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS,status);
        intent.putExtra(KEY_SERIALIZABLE,serializable);
        context.sendBroadcast(intent);
    }

    static void send(Context context,int status,int code,String data,Serializable serializable){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_RECEIVE_MSG);
        intent.putExtra(KEY_STATUS,status);
        intent.putExtra(KEY_CODE,code);
        intent.putExtra(KEY_DATA,data);
        intent.putExtra(KEY_SERIALIZABLE,serializable);
        context.sendBroadcast(intent);
    }
}
