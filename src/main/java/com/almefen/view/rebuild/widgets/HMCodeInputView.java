/*
 * Extends the verification-code view with box sizing and a simpler completion callback. The
 * constructor sets paddingPx from the superclass's own child margins, and getEditTexts collects
 * the EditText children in child order. setEtWidth uses both to turn every box into a square of
 * the given width with an even gap. setOnCodeFinishListener adapts the library's two-method
 * listener to one that receives only the finished code string.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.jyn.vcview.VerificationCodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS code boxes of the login screens. It is a VerificationCodeView, so the same layout serves
 * the newer login binding (which reads it as VerificationCodeView) and IdentifyingCodeFragment;
 * the listener here hears only the finished code.
 */
public class HMCodeInputView extends VerificationCodeView {

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    private int paddingPx;

    public HMCodeInputView(Context context) {
        this(context, null);
    }

    public HMCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to 4 dp when there are fewer than two children; at density 3 this gives 12
        // px.
        paddingPx = (int) (4 * context.getResources().getDisplayMetrics().density);
        if (getChildCount() > 1) {
            // Takes half the second box's left margin, so setEtWidth's 2 * paddingPx recreates the
            // gap the superclass laid out: a 24 px margin gives paddingPx 12.
            paddingPx = ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin / 2;
        }
    }

    public int getEtNumber() {
        return getEditTexts().size();
    }

    /** Gives every box the width w (and height), keeping 2 * paddingPx between neighbours. */
    public void setEtWidth(int w) {
        if (w <= 0) {
            return;
        }
        List<EditText> boxes = getEditTexts();
        for (int i = 0; i < boxes.size(); i++) {
            LayoutParams lp = (LayoutParams) boxes.get(i).getLayoutParams();
            lp.width = w;
            lp.height = w;
            lp.leftMargin = i == 0 ? 0 : paddingPx * 2;
            boxes.get(i).setLayoutParams(lp);
        }
    }

    /**
     * Builds a fresh list on every call and skips any child that is not an EditText.
     */
    public List<EditText> getEditTexts() {
        List<EditText> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                list.add((EditText) getChildAt(i));
            }
        }
        return list;
    }

    public int getPaddingPx() {
        return paddingPx;
    }

    public void setOnCodeFinishListener(final OnCodeFinishListener listener) {
        setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
            }

            @Override
            public void onComplete(View view, String content) {
                // A null listener still installs this wrapper, which then drops completions.
                if (listener != null) {
                    listener.onComplete(content);
                }
            }
        });
    }
}
