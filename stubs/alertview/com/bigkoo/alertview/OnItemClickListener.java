/*
 * Stand-in for AlertView (com.bigkoo.alertview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.bigkoo.alertview;

/** position: the index among the destructive then other buttons; the cancel button is -1. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
