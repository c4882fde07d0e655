/*
 * Full-screen image viewer. It shows the "pic" extra as a local file when the "type" extra is 0
 * (the default), and otherwise loads it through frescoDownloader. Any touch or back press closes
 * it with no transition animation.
 */
package com.almefen.view;

import android.os.Bundle;
import android.view.MotionEvent;

import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.util.FileUtil;
import com.almefen.view.base.BaseActivity;

public class PictureZoomShow extends BaseActivity {
    HYHYUIImageView zoompic;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSlideBack();
        disableSlideBackOnly();
        setContentView(R.layout.activity_zoompic);
        zoompic = findViewById(R.id.zoompic);

        String pic = getIntent().getStringExtra("pic");
        int type = getIntent().getIntExtra("type", 0);


        if (type==0){
            zoompic.setImageURI(FileUtil.getUriForFile(this, pic));
        }else {
            frescoDownloader.download(pic, zoompic);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, not only a tap, closes the viewer, and returning true consumes it.
        finish();
        overridePendingTransition(0, 0);
        return true;
    }
}
