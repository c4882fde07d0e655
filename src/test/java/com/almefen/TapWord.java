package com.almefen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps a word the screen shows, as a finger does: the tap goes to the nearest clickable view that holds the word. */
public final class TapWord {

    public static void tap(View root, String word) {
        View v = find(root, word);
        if (v == null) throw new AssertionError("\"" + word + "\" is not on screen");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }
}
