/*
 * Stand-in for AlertView (com.bigkoo.alertview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
