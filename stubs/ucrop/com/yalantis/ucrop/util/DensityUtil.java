/*
 * Stand-in for uCrop as forked for PictureSelector 3 (com.yalantis.ucrop), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package com.yalantis.ucrop.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
