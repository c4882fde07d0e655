/*
 * ListView that keeps its last visible row at the same distance from the bottom edge when its
 * height changes.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: the height shrinks from 800 to 500, so oldh - h is 300 and the last visible row
        // is placed 300 px above its old top, keeping its gap to the bottom unchanged.
        super.onSizeChanged(w, h, oldw, oldh);
        // keep the last visible item in place when the height changes
        if (getChildCount() > 0)
            setSelectionFromTop(getLastVisiblePosition(), getChildAt(getChildCount() - 1).getTop() - (oldh - h));
    }

}
