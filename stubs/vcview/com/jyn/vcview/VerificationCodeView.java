/*
 * Stand-in for VerificationCodeView (com.jyn.vcview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses. Layout attributes: styleable
 * VerificationCodeView in src/main/res/values/libs_attrs.xml.
 */
package com.jyn.vcview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-character boxes for a numeric code. Typing moves to the next box, delete moves back;
 * the listener hears every change and, once every box is filled, the whole code.
 */
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private int etNumber = 4;
    private int etWidth;
    private int etSpacing;
    private int etTextColor = Color.BLACK;
    private float etTextSizePx;
    private int etBackground;
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        etWidth = (int) (40 * density);
        etSpacing = (int) (8 * density);
        etTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.almefen.view.R.styleable.VerificationCodeView);
            etNumber = ta.getInteger(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_number, etNumber);
            etWidth = ta.getDimensionPixelSize(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_width, etWidth);
            etSpacing = ta.getDimensionPixelSize(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_spacing, etSpacing);
            etTextColor = ta.getColor(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_text_color, etTextColor);
            etTextSizePx = ta.getDimension(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_text_size, etTextSizePx);
            etBackground = ta.getResourceId(com.almefen.view.R.styleable.VerificationCodeView_vcv_et_bg, 0);
            ta.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < etNumber; i++) {
            EditText box = new EditText(context);
            LayoutParams lp = new LayoutParams(etWidth, etWidth);
            if (i > 0) {
                lp.leftMargin = etSpacing;
            }
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(etTextColor);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSizePx);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            if (etBackground != 0) {
                box.setBackgroundResource(etBackground);
            }
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            addView(box);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }

    /** The code typed so far. */
    public String getResult() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    /** Empties every box and puts the cursor in the first. */
    public void setEmpty() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText box = (EditText) getChildAt(i);
            box.removeTextChangedListener(this);
            box.setText("");
            box.addTextChangedListener(this);
        }
        if (getChildCount() > 0) {
            getChildAt(0).requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            focusNext();
        }
        String code = getResult();
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onTextChange(this, code);
            if (code.length() == getChildCount()) {
                onCodeFinishListener.onComplete(this, code);
            }
        }
    }

    private void focusNext() {
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            if (box.getText().length() == 0) {
                box.requestFocus();
                return;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                EditText box = (EditText) getChildAt(i);
                if (box.getText().length() > 0) {
                    box.setText("");
                    box.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }
}
