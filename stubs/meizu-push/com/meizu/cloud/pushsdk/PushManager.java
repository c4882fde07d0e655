// Stand-in for Meizu push's manager: the push id is a per-install id ("stub-meizu-<uuid>") kept in the
// app's preferences; no push service is reached.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static String getPushId(Context context) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("stub_push_ids", Context.MODE_PRIVATE);
        String id = sp.getString("meizu", null);
        if (id == null) {
            id = "stub-meizu-" + UUID.randomUUID();
            sp.edit().putString("meizu", id).apply();
        }
        return id;
    }
}
