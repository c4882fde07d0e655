/*
 * Full-screen help screen that plays a video packaged with the app at 16:9 across the screen
 * width, and closes itself when playback ends or the close icon is tapped. onCreate inflates the
 * layout, binds the views and starts the video. The lifecycle callbacks then pause, resume and
 * stop that same view so playback follows the activity's visibility. Both opening and closing use
 * custom animations.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.widgets.HMVideoView;

public class HelpVideoAty extends HMBaseActivity {

    @BindView(R.id.video_help)
    HMVideoView mVideoHelp;

    //=========================================Life Aty===========================================//
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Forces the window to match the screen in both directions, whatever window size the theme
        // gives it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.aty_help_video);
        disableSlideBack();
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView relies on mVideoHelp being set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoHelp != null) {
            mVideoHelp.start();
        }
        if (mVideoHelp != null) {
            mVideoHelp.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoHelp != null) {
            mVideoHelp.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoHelp != null) {
            mVideoHelp.stopPlayback();
        }
    }

    private void initView() {
        int width = Utils.getScreenWidth();
        // Keeps a 16:9 ratio. For a 1080-pixel-wide screen, 1080 * 9 / 16 = 607, with integer
        // division dropping the fraction.
        int height = width * 9 / 16;
        mVideoHelp.getLayoutParams().width = width;
        mVideoHelp.getLayoutParams().height = height;

        // Builds an android.resource URI from the app's package name and a numeric resource id,
        // which the video view resolves to media bundled in the app.
        String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + Utils.getContext().getPackageName() + "/2131623937";
        mVideoHelp.setVideoURI(Uri.parse(uri));
        mVideoHelp.start();
        mVideoHelp.setOnCompletionListener(mp ->
                finish()
        );
    }

    //==========================================fun===============================================//
    public static void startActivity(Activity activity) {
        AnimCommon.set(R.anim.dialog_in_anim, R.anim.dialog_out_anim);
        activity.startActivity(new Intent(activity, HelpVideoAty.class));
        // Called right after startActivity so the screen opens with these animations instead of
        // the default transition.
        activity.overridePendingTransition(R.anim.dialog_in_anim, R.anim.dialog_out_anim);
    }

    @Override
    public void finish() {
        // The exit transition is overridden here, after super.finish, so every way of closing uses
        // the same animation: the close icon, completion or any other finish call.
        super.finish();
        //更换动画
        overridePendingTransition(0, R.anim.zoom_exit_bottom_right);
    }

    // The back key is swallowed; the video is closed via the close button or on completion
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //==========================================listener==========================================//

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}
