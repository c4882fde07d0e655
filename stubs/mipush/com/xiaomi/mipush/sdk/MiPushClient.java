// Stand-in for Xiaomi MiPush's client: the registration id is a per-install id ("stub-mipush-<uuid>")
// kept in the app's preferences; no push service is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static String getRegId(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("stub_push_ids", Context.MODE_PRIVATE);
        String id = sp.getString("mipush", null);
        if (id == null) {
            id = "stub-mipush-" + UUID.randomUUID();
            sp.edit().putString("mipush", id).apply();
        }
        return id;
    }
}
