package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows at most maxLinesOnShrink lines until it is tapped, then the whole text
 * (tapping again shrinks it). Lists set the text through updateForRecyclerView.
 */
public class ExpandTextView extends AppCompatTextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private int maxLinesOnShrink = 3;
    private int expandState = STATE_SHRINK;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpandState(expandState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK);
            }
        });
        setExpandState(STATE_SHRINK);
    }

    public void setMaxLinesOnShrink(int maxLines) {
        maxLinesOnShrink = maxLines;
        setExpandState(expandState);
    }

    /** Sets the text for a list row: width is the row's text width (unused here), state 0 shrinks. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int state) {
        setText(text);
        setExpandState(state);
    }

    public int getExpandState() {
        return expandState;
    }

    private void setExpandState(int state) {
        expandState = state;
        setMaxLines(state == STATE_SHRINK ? maxLinesOnShrink : Integer.MAX_VALUE);
    }
}
