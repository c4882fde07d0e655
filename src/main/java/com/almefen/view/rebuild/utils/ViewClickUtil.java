/*
 * Throttles clicks. A process-wide timestamp rejects taps that come too soon after the last
 * accepted one, and a view can be made unclickable for a set time.
 */
package com.almefen.view.rebuild.utils;

import android.view.View;

public class ViewClickUtil {

    private static long mLastClick;

    /**
     * @param time 判断间隔
     */
    public static boolean isDoubleClick(long time) {
        // A rejected tap leaves the timestamp unchanged. With time 500, taps at 0, 300 and 600 ms
        // are accepted, rejected and accepted.
        if (System.currentTimeMillis() - mLastClick <= time) {
            return true;
        }
       mLastClick = System.currentTimeMillis();
        return false;
    }


    /**
     * @param v 需要防抖的View
     * @param time 间隔时间
     */
    public static void shakeClick(View v, long time) {
        v.setClickable(false);
        v.postDelayed(() -> v.setClickable(true), time);
    }
}
