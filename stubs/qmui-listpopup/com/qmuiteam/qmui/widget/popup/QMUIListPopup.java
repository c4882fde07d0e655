/*
 * Stand-in for QMUI 1.x's QMUIListPopup, which the served QMUI 2.0.1 no longer has (the post
 * detail's "more" menu uses it). Written from its callers: a PopupWindow holding a ListView.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The constructor's direction and create's maxHeight are never read, so the list always shows as a
 * plain drop-down at wrapped height, whereas QMUI's popup honours both.
 */
public class QMUIListPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    private final Context context;
    private final BaseAdapter adapter;
    private final PopupWindow window;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void setBackgroundDrawable(Drawable background) {
        window.setBackgroundDrawable(background);
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        window.setContentView(listView);
        window.setWidth(width);
        window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
