package com.almefen.view.base;

import java.util.List;

/**
 * Answer to a run-time permission request (PermissionUtil). showDialog: whether the screen shows the
 * tips dialog itself after the system answer.
 */
public interface IPermission {

    void onGranted();

    void onDenied(List<String> deniedPermission);

    default boolean showDialog() {
        return true;
    }
}
