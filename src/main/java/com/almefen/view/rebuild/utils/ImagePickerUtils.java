package com.almefen.view.rebuild.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.almefen.view.PicPickerActivity;

/**
 * Opens the app's picture picker for a result: the paths come back in the extras "picList" (picked)
 * and "takephotoList" (taken with the camera).
 */
public class ImagePickerUtils {

    public static void imagePicker(Context context, int requestCode, int maxCount) {
        imagePicker(context, requestCode, maxCount, false);
    }

    public static void imagePicker(Context context, int requestCode, int maxCount, boolean isVideo) {
        Intent intent = new Intent(context, PicPickerActivity.class);
        intent.putExtra(PicPickerActivity.PIC_PICK_KEY_MAX_SELECT, Math.max(maxCount, 1));
        intent.putExtra("isVideo", isVideo);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
