// Stand-in for MobTech's MobSDK entry point: keeps the context and the privacy grant; talks to no service.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static int privacyGrantedStatus = -1;

    public static void init(Context context) {
        MobSDK.context = context == null ? null : context.getApplicationContext();
    }

    public static void init(Context context, String appKey, String appSecret) {
        init(context);
    }

    public static Context getContext() {
        return context;
    }

    /** 1 once the privacy policy was granted, 0 once refused, -1 before either. */
    public static int getPrivacyGrantedStatus() {
        return privacyGrantedStatus;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        submitPolicyGrantResult(granted, null);
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        privacyGrantedStatus = granted ? 1 : 0;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
