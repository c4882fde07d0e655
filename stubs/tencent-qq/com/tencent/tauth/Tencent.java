// Stand-in for the Tencent QQ open SDK's Tencent (QQ sign-in). No QQ client is reached: login answers
// on the main looper as a user who signed in, with the JSON {"ret":0, "openid":"stub-openid-qq",
// "access_token":"stub-token-qq", "expires_in":"7776000"}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        sessionValid = true;
        MAIN.post(() -> {
            if (listener == null) return;
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                response.put("openid", "stub-openid-qq");
                response.put("access_token", "stub-token-qq");
                response.put("expires_in", "7776000");
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
                return;
            }
            listener.onComplete(response);
        });
        return 0;
    }

    /** The sign-in above answers by itself, so no activity result carries one: nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
