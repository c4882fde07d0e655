// Stand-in for XG push's manager: cancels the app's notifications through the NotificationManager and
// reads a click result from the extras of an activity a notification opened (extra "msgId" present;
// the rest as in XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
    public static void cancelNotifaction(Context context, int id) {
        NotificationManager nm = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(id);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || !intent.hasExtra("msgId")) return null;
        XGPushClickedResult result = new XGPushClickedResult(intent);
        intent.removeExtra("msgId");
        return result;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
