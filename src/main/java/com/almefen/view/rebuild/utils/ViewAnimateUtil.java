/*
 * Shows and hides views with 400 ms alpha fades and keeps visibility and the enabled flag in step.
 * fadeIn makes a hidden view visible and enabled; fadeOut disables the view and sets it to GONE.
 * Each fade skips its animation when the view is already in its target state.
 */
package com.almefen.view.rebuild.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAnimateUtil {

    public static void fadeIn(View view, float startAlpha, float endAlpha, long duration,
            Animation.AnimationListener listener) {
        if (view.getVisibility()==View.VISIBLE){
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(duration);
        view.startAnimation(animation);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
    }

    public static void fadeIn(View view) {
        fadeIn(view, 0f, 1f, 400, null);
        // The view is enabled even when it was already visible and no animation ran.
        view.setEnabled(true);
    }

    public static void fadeOut(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
