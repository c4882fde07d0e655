/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.bigkoo.pickerview.listener;

/** Told each time the wheel moves to another item. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
