/*
 * Supplies drawables for image tags in Html text, and draws image spans centred on their line.
 * getDrawable loads a face image from the assets when the source has the asset prefix and
 * otherwise uses a transparent drawable; either way it gets the configured bounds, so a missing
 * image keeps the layout. VerticalImageSpan works from those bounds.
 */
package com.almefen.view.rebuild.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Html image getter of the post and comment texts: the face images (file:///android_asset/face/x.png,
 * written by StringUtil) drawn at width x height dp; anything else is an empty drawable of that size.
 * fitText: size the image to the text height instead.
 */
public class HMImageGetter implements Html.ImageGetter {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private final TextView textView;
    private final int width;
    private final int height;
    private final boolean fitText;

    public HMImageGetter(Context context, TextView textView, int width, int height, boolean fitText) {
        this.context = context;
        this.textView = textView;
        this.width = width;
        this.height = height;
        this.fitText = fitText;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Width and height are dp values converted to pixels; with fitText, both become the text
        // size in pixels, which gives a square.
        int w = dp(width), h = dp(height);
        if (fitText && textView != null) {
            h = w = (int) textView.getTextSize();
        }
        Drawable drawable = null;
        if (source != null && source.startsWith(ASSET_PREFIX)) {
            // The asset path is the source without the prefix, e.g. "face/x.png", and the stream
            // is closed after decoding.
            try (InputStream in = context.getAssets().open(source.substring(ASSET_PREFIX.length()))) {
                drawable = Drawable.createFromStream(in, source);
            } catch (Exception ignored) {
                // a face that is not shipped shows as a blank of the same size
            }
        }
        if (drawable == null) {
            // Colour 0 is fully transparent.
            drawable = new ColorDrawable(0);
        }
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** an image span centred on the text line */
    public static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            android.graphics.Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = rect.bottom - rect.top;
                // The line metrics are centred on the drawable: for a 40 px drawable and a 40 px
                // font, top is 10 and bottom is 30, so ascent becomes -30 and descent 10.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The advance is the right edge of the bounds, which equals the width when the left
            // edge is 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            // save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save();
            // Moves the drawable to the middle of the line: for a line from 0 to 60 and a 40 px
            // drawable, the offset is 10.
            int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
