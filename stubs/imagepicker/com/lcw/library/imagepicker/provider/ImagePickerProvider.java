/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.lcw.library.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/** The picker's file provider; its authority is the app's package name plus ".provider". */
public class ImagePickerProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
