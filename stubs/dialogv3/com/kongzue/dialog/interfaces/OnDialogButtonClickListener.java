/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {

    /** Return true to keep the dialog open. */
    boolean onClick(BaseDialog baseDialog, View v);
}
