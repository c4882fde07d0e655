package com.almefen.view.rebuild.utils;

import android.view.Gravity;
import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/**
 * Guide tooltips anchored above or below a view; the caller sets the touch rules and shows it.
 */
public class PopupTipUtils {

    public static SimpleTooltip.Builder createTooltipAsTop(View anchor, String message) {
        return create(anchor, message, Gravity.TOP);
    }

    public static SimpleTooltip.Builder createTooltipAsBottom(View anchor, String message) {
        return create(anchor, message, Gravity.BOTTOM);
    }

    private static SimpleTooltip.Builder create(View anchor, String message, int gravity) {
        return new SimpleTooltip.Builder(anchor.getContext())
                .anchorView(anchor)
                .text(message)
                .gravity(gravity)
                .animated(false)
                .transparentOverlay(true);
    }
}
