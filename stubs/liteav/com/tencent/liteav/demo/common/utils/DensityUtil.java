// Stand-in for the LiteAV demo's DensityUtil (unit conversion helper the app borrowed).
package com.tencent.liteav.demo.common.utils;

import android.content.Context;

public class DensityUtil {
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
