package com.almefen.view.rebuild.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Starts the system crop screen for a picked image; the result comes back to the caller under the
 * request code, the image written to the output Uri.
 */
public class HMPhotoUtil {

    /** where a crop is written when external storage is writable */
    public static final String TEMP_URI_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "zstj_crop_temp.jpg";

    public static void cropImageUri(Activity activity, Uri in, Uri out, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        activity.startActivityForResult(cropIntent(in, out, aspectX, aspectY, outputX, outputY), requestCode);
    }

    /** crop to outputX x outputY into TEMP_URI_PATH */
    public static void cropImageUri(Activity activity, Uri in, int outputX, int outputY, int requestCode) {
        cropImageUri(activity, in, Uri.fromFile(new File(TEMP_URI_PATH)), outputX, outputY, outputX, outputY, requestCode);
    }

    public static void _cropImageUri(Fragment fragment, Uri in, Uri out, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        fragment.startActivityForResult(cropIntent(in, out, aspectX, aspectY, outputX, outputY), requestCode);
    }

    private static Intent cropIntent(Uri in, Uri out, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
