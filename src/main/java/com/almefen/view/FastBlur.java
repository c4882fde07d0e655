/*
 * Blurs a bitmap, which comes close to a Gaussian blur. The input itself is used when reuse is
 * allowed and it is mutable; otherwise a mutable ARGB_8888 copy is used. Each channel is averaged
 * over a window of radius pixels, first along rows into tmp, then along columns back into pix.
 */
package com.almefen.view;

import android.graphics.Bitmap;

/** Blurs a bitmap (three box-blur passes, horizontal then vertical). Written from its caller. */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred; copy() can return null, and then null is
        // returned.
        if (radius < 1 || bitmap == null) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // For rows: length w, step 1 between pixels, stride w between rows. For columns:
            // length h, step w, stride 1.
            box(pix, tmp, w, h, radius, 1, w);
            box(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass along lines of length len (step between pixels), count lines (stride between lines). */
    private static void box(int[] in, int[] out, int len, int count, int r, int step, int stride) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n changes: with radius 2, pixel 0
                // averages 3 pixels and a middle pixel averages 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 when its top bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each average down.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
