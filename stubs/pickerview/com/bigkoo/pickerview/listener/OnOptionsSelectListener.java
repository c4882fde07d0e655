/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** The chosen indexes, told when the submit button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
