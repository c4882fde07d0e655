/*
 * Single-method callback that hands two Boolean results back to its caller.
 */
package com.dalmevik.fast.imageloader.permission;

public interface RequestPermissionCallback {
    void onCall(Boolean isPer,Boolean isAskAgain);
}
