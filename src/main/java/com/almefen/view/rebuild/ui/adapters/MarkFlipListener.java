/*
 * Flips a label between two texts as a flip animation reports its angle, toggling the view's
 * selected state at most once per pass beyond ninety degrees.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.util.Log;
import android.widget.TextView;

import com.almefen.view.rebuild.ui.HMFlipAnimation;

class MarkFlipListener implements HMFlipAnimation.OnContentChangeListener {
    final TextView markView;
    final BBSListAdapter adapter;
    /**
     * Set after a toggle and cleared only when the reported angle equals 0 exactly; e.g. 45, 95
     * (toggles), 130 (ignored), 0 (resets), then 95 toggles again.
     */
    boolean isChanged;
    MarkFlipListener(BBSListAdapter mAdapter, TextView view) {
        adapter = mAdapter;
        markView = view;
        isChanged = false;
    }

    @Override
    public void contentChange(float degrees) {
        Log.i("FlipAnimation", "degrees=" + degrees);
        if (degrees == 0) {
            isChanged = false;
        }
        // Swap the label once per half turn
        if (degrees > 90 || degrees < -90) {
            if (isChanged)
                return;

            markView.setSelected(!markView.isSelected());
            if (markView.isSelected()) {
                markView.setText("好物");
            } else {
                markView.setText("精选");
            }
            isChanged = true;
        }

    }
}
