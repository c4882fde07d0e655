/*
 * Wraps the library's image preview screen so it opens with a fade-in and closes with a fade-out.
 */
package com.almefen.view.rebuild.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.shinichi.library.view.ImagePreviewActivity;

public class HMPreviewActivity extends ImagePreviewActivity {

    public HMPreviewActivity() {
        super();
    }

    public static void activityStart(final Context context) {
        // A null context is ignored. Any other context must be an Activity, because it is cast to
        // one for the transition.
        if (context == null) return;

        Intent intent = new Intent();
        intent.setClass(context, HMPreviewActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(com.almefen.view.R.anim.fade_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade-out becomes the closing transition.
        overridePendingTransition(0, com.almefen.view.R.anim.fade_out);
    }

}
