/*
 * Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.hjq.permissions;

import java.util.List;

/** Outcome of a permission request. */
public interface OnPermissionCallback {

    /** permissions: those granted; allGranted: whether every requested one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those denied; doNotAskAgain: the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
