// Stand-in for Tencent XG push's base receiver. No push service runs here: the receiver answers the
// broadcasts of this stand-in (the actions below, sent by the app or a test with sendBroadcast) and
// calls the callbacks the code overrides. Both names of the notification callbacks are called (the
// older "Notifaction" spelling and the newer one), so a receiver written against either gets them.
//   ACTION_REGISTER     extras: errorCode (int), token -> onRegisterResult
//   ACTION_UNREGISTER   extras: errorCode                -> onUnregisterResult
//   ACTION_MESSAGE      extras: title, content, custom_content -> onTextMessage
//   ACTION_SHOWED       extras: title, content, custom_content, msgId (long), notificationId (int),
//                       notificationActionType (int), activity -> onNotif(a|i)ctionShowedResult
//   ACTION_CLICKED      extras: as SHOWED plus actionType (long: 0 clicked, 2 deleted)
//                       -> onNotif(a|i)ctionClickedResult
//   ACTION_TAG          extras: errorCode, tagName, delete (boolean) -> onSetTagResult / onDeleteTagResult
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER = "com.tencent.android.tpush.stub.REGISTER";
    public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.stub.UNREGISTER";
    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.stub.MESSAGE";
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.stub.SHOWED";
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.stub.CLICKED";
    public static final String ACTION_TAG = "com.tencent.android.tpush.stub.TAG";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) return;
        int errorCode = intent.getIntExtra("errorCode", 0);
        switch (action) {
            case ACTION_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case ACTION_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case ACTION_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                        intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
                break;
            case ACTION_SHOWED: {
                XGPushShowedResult r = new XGPushShowedResult(intent);
                onNotifactionShowedResult(context, r);
                onNotificationShowedResult(context, r);
                break;
            }
            case ACTION_CLICKED: {
                XGPushClickedResult r = new XGPushClickedResult(intent);
                onNotifactionClickedResult(context, r);
                onNotificationClickedResult(context, r);
                break;
            }
            case ACTION_TAG:
                if (intent.getBooleanExtra("delete", false)) {
                    onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
                } else {
                    onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
                }
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
    }

    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
    }

    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
    }

    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
    }

    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
    }

    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {
    }
}
