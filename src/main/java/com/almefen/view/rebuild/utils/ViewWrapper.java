/*
 * Exposes a view's layout-param width and height and its background colour as getter and setter
 * pairs. Each setter requests a new layout or a redraw so the change shows, and @Keep keeps these
 * names through code shrinking.
 */
package com.almefen.view.rebuild.utils;

import androidx.annotation.Keep;
import android.view.View;

@Keep
public class ViewWrapper {

    private View rView;

    public ViewWrapper(View rView) {
        this.rView = rView;
    }

    /**
     * Returns the layout-param value, not the measured size, so the result can be MATCH_PARENT or
     * WRAP_CONTENT. The same holds for getWidth.
     */
    public int getHeight() {
        return rView.getLayoutParams().height;
    }

    public int getWidth() {
        return rView.getLayoutParams().width;
    }

    public void setBackgroundColor(int color) {
        rView.setBackgroundColor(color);
        rView.invalidate();
    }

    public void setHeight(int height) {
        rView.getLayoutParams().height = height;
        rView.requestLayout();
    }

    public void setWidth(int width) {
        rView.getLayoutParams().width = width;
        rView.requestLayout();
    }
}
