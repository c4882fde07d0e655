/*
 * Converts an Android Bitmap, or an image file decoded into one, into ZXing's LuminanceSource
 * form: one luminance byte per pixel in row-major order, computed once in the constructor. getRow
 * copies a row out of that array and getMatrix hands over the array itself.
 */
package com.almefen.widget.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

public final class RGBLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    private static Bitmap loadBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IllegalArgumentException("Could not decode image file: " + path);
        }
        return bitmap;
    }

    public RGBLuminanceSource(String path) {
        // If decodeFile fails, loadBitmap throws IllegalArgumentException naming
        // the path.
        this(loadBitmap(path));
    }

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Temporary ARGB buffer of four bytes per pixel, on top of the one byte per pixel kept.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        this.luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int i = offset + x;
                int pixel = pixels[i];
                int r = (pixel >> 16) & 255;
                int g = (pixel >> 8) & 255;
                int b = pixel & 255;
                // Grey pixels keep their value; others use (r + 2g + b) / 4, e.g. r=100, g=200,
                // b=40 gives 540 >> 2 = 135. Alpha is ignored.
                if (r == g && g == b) {
                    this.luminances[i] = (byte) r;
                } else {
                    this.luminances[i] = (byte) ((((r + g) + g) + b) >> 2);
                }
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's buffer is reused when long enough, otherwise a new one is returned, so
        // callers must use the return value.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(this.luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array, not a copy, so changes made through it alter later rows.
        return this.luminances;
    }
}
