/*
 * Glide transformation that center-crops a bitmap to the requested output size and then redraws it
 * with rounded corners into a pooled or newly created ARGB_8888 bitmap. The radius is fixed in the
 * constructor and used for both corner radii, and getId folds it into an identifier string.
 */
package com.dalmevik.fast.imageloader.picker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius =0f;

    public GlideRoundTransform(Context context, int dp) {
        // Scales dp by the system display density rather than by the passed context; e.g. density
        // 3.0 and dp 4 give a 12-pixel radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    /**
     * 要加载的图片进行四个圆角的处理操作
     *
     * @param pool   bitmap复用式的池
     * @param source 正常的bitmap
     */
    @Override
    public Bitmap transform(BitmapPool pool,
                               Bitmap source, int outWidth, int outHeight) {
        // After center-cropping, the bitmap is exactly outWidth by outHeight, so the rounded
        // rectangle drawn in roundCrop spans the whole output.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        Bitmap bitmapreuse = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmapreuse == null) {
            bitmapreuse = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmapreuse);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The shader fills only the rounded rectangle with source pixels; the corner areas outside
        // it are not drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmapreuse;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        // The radius is rounded to whole pixels, so 12.4 and 12.0 both give the suffix 12.
        return getClass().getName() + Math.round(radius);
    }
}
