/*
 * Resizes the compound drawables to widths and heights read from custom attributes, once, at
 * construction. Each side has its own pair of values. A zero value is derived from the drawable's
 * intrinsic aspect ratio, and a pair of zeros leaves that drawable's bounds as they were.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.almefen.view.R;

/**
 * 可自定义drawable大小的textview
 */
public class DrawableTextView extends AppCompatTextView{
    private int mStartWidth;
    private int mStartHeight;
    private int mTopWidth;
    private int mTopHeight;
    private int mEndWidth;
    private int mEndHeight;
    private int mBottomWidth;
    private int mBottomHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Each dimension defaults to 0, which means unset. The values are read into fields before
        // setDrawableSize uses them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mStartWidth = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableStartWidth, 0);
        mStartHeight = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableStartHeight, 0);
        mTopWidth = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopWidth, 0);
        mTopHeight = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableTopHeight, 0);
        mEndWidth = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableEndWidth, 0);
        mEndHeight = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableEndHeight, 0);
        mBottomWidth = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomWidth, 0);
        mBottomHeight = a.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableBottomHeight, 0);
        a.recycle();
        // This is the only call, so drawables assigned later in code keep their own bounds.
        setDrawableSize();
    }

    private void setDrawableBounds(Drawable drawable, int width, int height) {
        if (drawable == null || (width == 0 && height == 0)) {
            return;
        }
        // Bounds start at width by height. When one of them is zero, the missing side is then
        // filled in from the intrinsic ratio.
        drawable.setBounds(0, 0, width, height);
        if (width == 0 || height == 0) {
            // hwRatio is intrinsic height over intrinsic width. For a 48 x 24 drawable it is 0.5:
            // height 20 with width 0 gives right = 20 / 0.5 = 40, and width 30 with height 0 gives
            // bottom = 30 * 0.5 = 15.
            float hwRatio = drawable.getIntrinsicHeight() * 1.0f / drawable.getIntrinsicWidth();
            Rect bounds = drawable.getBounds();
            if (width == 0 && height != 0) {
                bounds.right = (int) (bounds.bottom / hwRatio);
                drawable.setBounds(bounds);
            }
            // This branch is reached only when height is 0, since both zero returned above and
            // both set skip the block.
            if (width != 0) {
                bounds.bottom = (int) (bounds.right * hwRatio);
                drawable.setBounds(bounds);
            }
        }
    }

    private void setDrawableSize() {
        // The relative array is ordered start, top, end, bottom, matching cases 0 to 3.
        Drawable[] drawables = getCompoundDrawablesRelative();
        int width = 0;
        int height = 0;
        for (int i = 0; i < drawables.length; i++) {
            switch (i) {
                case 0:
                    width = mStartWidth;
                    height = mStartHeight;
                    break;
                case 1:
                    width = mTopWidth;
                    height = mTopHeight;
                    break;
                case 2:
                    width = mEndWidth;
                    height = mEndHeight;
                    break;
                case 3:
                    width = mBottomWidth;
                    height = mBottomHeight;
                    break;
            }
            setDrawableBounds(drawables[i], width, height);
        }
        // Setting the drawables back applies the new bounds, because this setter uses each
        // drawable's current bounds rather than its intrinsic size.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
