/*
 * A ListView subclass that adds no behaviour; all three constructors pass straight through to
 * ListView.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MoreRoundListView extends ListView {

    public MoreRoundListView(Context context) {
        super(context);
    }

    public MoreRoundListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MoreRoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
