/*
 * Takes the right compound drawable once at construction as the clear icon, then adds or removes
 * it in that slot as the text changes, through the TextWatcher methods it implements and registers
 * on itself. A touch that lifts inside the icon's strip clears the text and calls the listener.
 * Every other touch goes to the normal editing behaviour.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box whose right compound drawable (if the layout gives one) shows while there is text;
 * tapping it empties the box and tells the OnClearListener. Written from its callers.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable mClearDrawable;
    private OnClearListener mOnClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText look for views inflated with the
        // two-argument constructor.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right slot in left, top, right, bottom order; with none in the layout,
        // the icon never shows and onTextChanged skips its update.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable != null)
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Hidden at the start; the watcher is added after the super constructor, so text given in
        // the layout does not show the icon until the text next changes.
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the other three drawables and swaps only the right slot.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on the finger lift only, and only between the icon's left edge and the plain right
        // padding. For example, with width 500, total right padding 60 and padding 12, x from 440
        // to 488 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            // setText runs onTextChanged first, so the icon is already hidden when the listener
            // runs.
            if (mOnClearListener != null) mOnClearListener.onClear();
            // Returning here means super never handles this lift.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mClearDrawable != null) setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
