// Stand-in for Umeng crash reporting: a custom report goes to the log (tag "UMCrash"), nowhere else.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    private static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.w("UMCrash", "custom log [" + type + "]", e);
    }
}
