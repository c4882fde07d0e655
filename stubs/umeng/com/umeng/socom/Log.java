// Stand-in for the old Umeng social SDK's log helper: writes to android.util.Log.
package com.umeng.socom;

public class Log {
    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg == null ? "" : msg, t);
    }
}
