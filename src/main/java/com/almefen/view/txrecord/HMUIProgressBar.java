package com.almefen.view.txrecord;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

/**
 * The vote bar of the forum list rows: a QMUI progress bar whose value is the left option's
 * percentage.
 */
public class HMUIProgressBar extends QMUIProgressBar {

    public HMUIProgressBar(Context context) {
        super(context);
    }

    public HMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMUIProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
