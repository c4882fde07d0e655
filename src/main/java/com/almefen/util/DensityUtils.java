/*
 * Converts between dp, sp and pixels using the display metrics of a context, or of the system
 * resources when there is none, rounding by adding 0.5 before the cast truncates.
 */
package com.almefen.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		// Example: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px. The cast truncates toward zero, so
		// -10 dp gives -27.5 + 0.5 = -27.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(float dpValue) {
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// sp uses scaledDensity, which includes the user's font scale, so the same value can give
		// more pixels than dip2px.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** The screen size in pixels: {width, height}. */
	public static int[] getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
