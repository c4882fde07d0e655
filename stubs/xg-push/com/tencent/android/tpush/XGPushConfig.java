// Stand-in for XG push's settings: the device token is a per-install id kept in the app's preferences
// ("stub-xg-<uuid>").
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
    public static String getToken(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("stub_push_ids", Context.MODE_PRIVATE);
        String token = sp.getString("xg", null);
        if (token == null) {
            token = "stub-xg-" + UUID.randomUUID();
            sp.edit().putString("xg", token).apply();
        }
        return token;
    }
}
