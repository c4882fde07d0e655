/*
 * Static helpers that turn views into bitmaps, encode bitmaps as PNG bytes, draw one bitmap over
 * another at a computed offset, scale bitmaps, and crop them to a rounded square. The corner
 * watermark methods convert dip padding with dp2px and pass the pixel offset to
 * createWaterMaskBitmap, which draws the source and then the watermark onto a new ARGB_8888
 * bitmap. getShowPicture chains two steps: getZoomImage shrinks the bitmap until its PNG encoding
 * from bitmapToByteArray fits a kilobyte limit, then makeRoundCorner cuts it to a circle.
 * viewToBitmap measures and lays out a view before createBitmapFromView draws it into a bitmap
 * from createBitmapSafely.
 */
package com.almefen.view.rebuild.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Keep;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;

@Keep
public class BitmapUtils {
    /**
     * Log tag used when closing the byte stream in bitmapToByteArray throws.
     */
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * bitmap转换成byte 数组
     * @param bm
     * @param isRec
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap bm, boolean isRec) {
        // A null or recycled bitmap returns null instead of reaching compress.
        if (bm == null)
            return null;
        if (bm.isRecycled())
            return null;
        ByteArrayOutputStream baos = null;
        byte[] b = null;
        baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output, and the byte count
        // depends on image content as well as pixel count.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has read the pixels; with isRec true the caller
        // must not use bm afterwards.
        if (isRec)
            bm.recycle();

        b = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return b;
    }

    /**
     * 创建自定义大小的bitmap,ARGB_8888
     * @param width
     * @param height
     * @return
     */
    public static Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * 根据view 创建bitmap，带防溢出
     * @param view
     * @return
     */
    public static Bitmap createBitmapFromView(View view) {
        // The view must already have a non-zero size from layout; a width or height of 0 makes
        // createBitmapSafely return null, and then nothing is drawn.
        view.clearFocus();
        Bitmap bitmap = createBitmapSafely(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Detaches the bitmap from the canvas so the returned bitmap is no longer the canvas
            // target.
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * 创建bitmap,内存不足时回收后重试,失败返回null
     * @param w
     * @param h
     * @param config
     * @param retryCount
     * @return
     */
    public static Bitmap createBitmapSafely(int w, int h, Bitmap.Config config, int retryCount) {
        // A non-positive width or height skips allocation and returns null.
        if (w > 0 && h > 0) {
            try {
                return Bitmap.createBitmap(w, h, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // With retryCount 1 there are at most two attempts, the first and one more after
                // System.gc; each recursive call lowers the count until 0 returns null.
                if (retryCount > 0) {
                    System.gc();
                    return createBitmapSafely(w, h, config, retryCount - 1);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * 创建自定义bitmap水印
     * @param src 原来的图片
     * @param watermark 水印
     * @param paddingLeft
     * @param paddingTop
     * @return
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
                                               int paddingLeft, int paddingTop) {
        if (src == null) {
            return null;
        }

        // A null watermark returns the same src object, not a copy, so callers cannot assume they
        // get a new bitmap.
        if (watermark == null) {
            return src;
        }

        int w = src.getWidth();

        int h = src.getHeight();

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // Offsets are in pixels and may be negative or lie past the edge; any part of the
        // watermark outside newb is clipped.
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);// 自定义绘制
        canvas.save();
        canvas.restore();
        return newb;
    }

    /**
     * 创建居中的水印
     * @param src 原来的图片
     * @param watermark 水印
     * @return
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        // Integer division centres the watermark; for example, a 500x400 source and a 100x50 mark
        // give the offset (200, 175).
        return BitmapUtils.createWaterMaskBitmap(src, watermark,
                (src.getWidth() - watermark.getWidth()) / 2,
                (src.getHeight() - watermark.getHeight()) / 2);
    }

    /**
     * 创建左下角的水印
     * @param src
     * @param watermark
     * @param paddingLeftDip
     * @param paddingBottomDip
     * @return
     */
    public static Bitmap createWaterMaskLeftBottom(Bitmap src, Bitmap watermark,
                                                   int paddingLeftDip, int paddingBottomDip) {
        // The top offset puts the watermark's bottom edge paddingBottomDip, converted to pixels,
        // above the bottom edge of the source.
        return BitmapUtils.createWaterMaskBitmap(src, watermark,
                BitmapUtils.dp2px(paddingLeftDip),
                src.getHeight() - watermark.getHeight() -  BitmapUtils.dp2px(paddingBottomDip));
    }

    /**
     * 创建右下角的水印
     * @param src
     * @param watermark
     * @param paddingRightDip
     * @param paddingBottomDip
     * @return
     */
    public static Bitmap createWaterMaskRightBottom(Bitmap src, Bitmap watermark,
                                                    int paddingRightDip, int paddingBottomDip) {
        // Both offsets are measured back from the right and bottom edges of the source, so the
        // watermark's far corner sits inside by the converted paddings.
        return BitmapUtils.createWaterMaskBitmap(src, watermark,
                src.getWidth() - watermark.getWidth() - BitmapUtils.dp2px(paddingRightDip),
                src.getHeight() - watermark.getHeight() - BitmapUtils.dp2px(paddingBottomDip));
    }

    /**
     * 创建左上角的水印
     * @param src
     * @param watermark
     * @param paddingLeftDip
     * @param paddingTopDip
     * @return
     */
    public static Bitmap createWaterMaskLeftTop(Bitmap src, Bitmap watermark,
                                                int paddingLeftDip, int paddingTopDip) {
        return BitmapUtils.createWaterMaskBitmap(src, watermark,
                BitmapUtils.dp2px(paddingLeftDip),
                BitmapUtils.dp2px(paddingTopDip));
    }

    /**
     * 创建右上角水印
     * @param src
     * @param watermark
     * @param paddingRightDip
     * @param paddingTopDip
     * @return
     */
    public static Bitmap createWaterMaskRightTop(Bitmap src, Bitmap watermark,
                                                 int paddingRightDip, int paddingTopDip) {
        return BitmapUtils.createWaterMaskBitmap(src, watermark,
                src.getWidth() - watermark.getWidth() - BitmapUtils.dp2px(paddingRightDip),
                BitmapUtils.dp2px(paddingTopDip));
    }
    /**
     * dp2px
     *
     * @param dpValue
     * @return
     */
    public static int dp2px(float dpValue) {
        // Uses the system density, not a per-context one; for example, density 3.0 and 10 dp give
        // 30.5, which the cast turns into 30, so adding 0.5 rounds positive values to the nearest
        // pixel.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Bitmap getShowPicture(Bitmap newbm) {
        // 113 is the limit, in kilobytes of PNG encoding, that getZoomImage shrinks the image to
        // before the round crop.
        newbm = getZoomImage(newbm, 113);
        newbm = makeRoundCorner(newbm);
        return newbm;
    }
    public static Bitmap getZoomImage(Bitmap bitmap, double maxsize) {
        if (bitmap == null)
            return null;
        if (bitmap.isRecycled())
            return null;
        // The size is the PNG byte count divided by 1024 with integer division, so an encoding of
        // 113.9 KB counts as 113 and passes.
        int origSize = bitmapToByteArray(bitmap, false).length / 1024;
        Bitmap nowB = bitmap;
        // 按面积比例逐步缩小,直到体积(KB)不超过maxsize
        while (origSize > maxsize) {
            // Dividing each side by the square root of the size ratio scales the area in
            // proportion; for example, 452 KB with a limit of 113 gives per 4 and n 2, which
            // halves the width and height. PNG size is not exactly proportional to area, so the
            // loop encodes again and repeats until the size is within the limit.
            double per = (origSize) / maxsize;
            double n = Math.sqrt(per);
            nowB = getZoomImage(nowB, nowB.getWidth() / n, nowB.getHeight() / n);
            origSize = bitmapToByteArray(nowB, false).length / 1024;
        }

        return nowB;
    }
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float left = 0, top = 0, right = width, bottom = height;
        // A radius of half the side turns the square into a circle.
        float roundPx = height / 2.0f;
        // For landscape, the centred square is cropped; for example, 300x200 gives left 50, right
        // 250 and a 200x200 output.
        if (width > height) {
            left = (width - height) / 2.0f;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
        } else if (width < height) {
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            roundPx = width / 2.0f;
            height = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the output to fully transparent so the corners stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the alpha of this paint colour matters, because the drawn round rect serves as the
        // mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps bitmap pixels only where the round rect was drawn, which leaves the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
    /**
     * view转bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap viewToBitmap(View view) {
        // 初始化一个测量值
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 按测量结果布局
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Measuring with UNSPECIFIED lets the view take its own preferred size, and the layout
        // above applies that size so the bitmap matches the content.
        return createBitmapFromView(view);
    }

    public static Bitmap getZoomImage(Bitmap src, double newWidth, double newHeight) {
        if (src == null)
            return null;
        if (src.isRecycled())
            return null;
        // A non-positive target returns null before any scale is computed.
        if (newWidth <= 0 || newHeight <= 0)
            return null;

        float scaleWidth = 0f;
        float scaleHeight = 0f;
        // 获取这个图片的宽和高
        float width = src.getWidth();
        float height = src.getHeight();
        Matrix matrix = new Matrix();
        // The scale factors map the full source onto the target; for example, 400x300 to 200x150
        // gives 0.5 each way. createBitmap applies the matrix with filtering, and the output size
        // is the scaled source as rounded by the platform.
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建一个新的图片
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
        return dst;
    }
    /**
     * Makes the same square crop as makeRoundCorner(Bitmap) but uses the given corner radius in
     * pixels instead of half the side.
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap, int cornerRadius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float left = 0, top = 0, right = width, bottom = height;
        if (width > height) {
            left = (width - height) / 2.0f;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
        } else if (width < height) {
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A radius of at least half the side gives a circle, and 0 gives a plain square crop.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
