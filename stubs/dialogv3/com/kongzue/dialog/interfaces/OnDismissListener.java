/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
