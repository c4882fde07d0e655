/*
 * Shows a full-screen advertisement that arrives as a serialized AdvertisementBean under the
 * "model" extra, which the static start() helper writes along with fade animations. onCreate reads
 * that extra and finishes at once when it is missing or the ad is a video. Otherwise it shows the
 * picture, falling back to a DailyShareBean's image path, and styles the bottom button. The bottom
 * button either builds and shares a daily-share image or jumps to the ad's app URL, and finishes
 * in both cases; finish() then picks the exit animation by whether the ad has a video URL. The
 * video player is created lazily by initPlayer, and the lifecycle callbacks pause, resume and
 * release it only when it exists.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.AdvertisementBean;
import com.almefen.view.rebuild.model.beans.DailyShareBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.statusbar.StatusBarManager;

public class MainADActivity extends BasePostDetailActivity {

    private boolean isFirst = true;

    @BindView(R.id.main_ad_iv)
    ImageView mAdIv;

    @BindView(R.id.btn_bottom_view)
    View mBottomView;

    @BindView(R.id.tv_action)
    TextView mActionTv;

    @BindView(R.id.iv_action)
    View mActionIv;

    @BindView(R.id.main_ad_video_parent)
    View mVideoParent;

    @BindView(R.id.main_ad_normal_view)
    View mNormalView;

    @BindView(R.id.main_ad_video_view)
    TXCloudVideoView mVideoView;

    private TXVodPlayer mPlayer;

    /**
     * Ad shown by this screen; initBottomBtn, onBottomClick and the image branch of onCreate
     * dereference it without a null check, so they rely on onCreate returning early when it is
     * null.
     */
    private AdvertisementBean mItemModel;

    /**
     * Reads the extra that start() stores under the same "model" key; finish() does not stop
     * onCreate from running on, so the caller must check mItemModel again.
     */
    private void getArgs() {
        mItemModel = (AdvertisementBean) getIntent().getSerializableExtra("model");
        if (mItemModel == null) {
            finish();
        }
    }

    /**
     * Builds a pill-shaped background with a 50dp corner radius. A DailyShareBean payload gets a
     * fixed green, a share label and the visible icon. Any other ad uses its own btnColor, or the
     * default red when that is empty, and its own button text; Color.parseColor throws
     * IllegalArgumentException if btnColor is not a valid colour string.
     */
    private void initBottomBtn() {
        GradientDrawable grd = new GradientDrawable();
        grd.setCornerRadius(dp2px(50));

        if (mItemModel.getObject() instanceof DailyShareBean) {
            grd.setColor(Color.parseColor("#23C869"));
            mActionTv.setText("分享日签");
            mActionIv.setVisibility(View.VISIBLE);
        } else {
            grd.setColor(Color.parseColor(TextUtils.isEmpty(mItemModel.getBtnColor()) ? "#CB3A46" : mItemModel.getBtnColor()));
            mActionTv.setText(mItemModel.getBtnText());
            mActionIv.setVisibility(View.GONE);
        }

        mBottomView.setBackground(grd);
    }

    /**
     * The player and its configuration are built only on the first call; later calls reuse the
     * same player and just start the new URL.
     */
    private void initPlayer(String url) {
        if(mPlayer == null) {
            mPlayer = new TXVodPlayer(this);
            TXVodPlayConfig config = new TXVodPlayConfig();
            // Caches downloaded video under a txcache folder in external storage, capped at five
            // cached items.
            config.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
            config.setMaxCacheItems(5);
            mPlayer.setConfig(config);
            mPlayer.setRenderMode(0);
            mPlayer.enableHardwareDecode(true);
            mPlayer.setPlayerView(mVideoView);
            // Closes the ad once playback reports the event checked below.
            mPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int e, Bundle bundle) {
                    // 2006: playback reached the end
                    if(e == 2006) {
                        finish();
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

                }
            });
        }
        mPlayer.startPlay(url);
    }

    /**
     * Sets the shared AnimCommon fade pair before launching; finish() clears it again.
     */
    public static void start(Context context, AdvertisementBean model) {
        AnimCommon.set(R.anim.fade_in, R.anim.fade_out);

        Intent intent = new Intent(context, MainADActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);

        // A plain Context has no pending transition to override, so the fade is applied only when
        // launched from an Activity.
        if(context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Runs for every exit path: the close button, the bottom button, a missing model, a video ad
     * or the end of playback.
     */
    @Override
    public void finish() {
        super.finish();

        AnimCommon.clear();

        // Ads without a video URL fade out; ads with one zoom out toward the bottom with no enter
        // animation for the screen beneath.
        if(mItemModel == null || TextUtils.isEmpty(mItemModel.getVideo())) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            overridePendingTransition(0, R.anim.zoom_exit_bottom);
        }
    }

    /**
     * finish() runs right after the share image is requested, so the success or failure callback
     * may arrive after the screen has begun closing.
     */
    @OnClick(R.id.btn_bottom_view)
    void onBottomClick(View v) {
        if (mItemModel.getObject() instanceof DailyShareBean) {
            ShareImageModel.getInstance().createShareImage(MainADActivity.this, ((DailyShareBean) mItemModel.getObject()).getWx_data(), new ResultBack<Bitmap>() {
                @Override
                public void onFailure(int errorCode, String message) {
                    showErrorToast(errorCode, message);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    UserModel.dailyShare(null);
                    shareImageToFriendsCircle(bitmap);
                }
            });
        } else {
            // Any payload that is not a DailyShareBean is handled by opening the ad's app URL.
            jumpToActivity(mItemModel.getAppurl());
        }
        finish();
    }

    @OnClick({R.id.main_ad_iv})
    void onImageClick() {
    }

    @OnClick(R.id.main_ad_close_btn)
    void onButtonClick() {
        finish();
    }

    /**
     * Status-bar and full-screen settings are applied before super.onCreate and setContentView,
     * then the window is stretched to match the parent in both directions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomStatus(true);

        StatusBarManager.getInstance().apply(this);

        StatusBarUtil.setFullScreen(this);

        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.activity_main_ad);

        disableSlideBack();

        getArgs();

        // getArgs has already called finish(); returning here keeps the code below from
        // dereferencing a null model.
        if(mItemModel == null) {
            return;
        }

        // Video ads are closed straight away, so only the image branch builds any UI.
        if(mItemModel.isVideo()) {
            finish();
        } else {
            mVideoView.setVisibility(View.GONE);
            mNormalView.setVisibility(View.VISIBLE);

            String pic = mItemModel.getPic();

            // Example: an empty pic with a DailyShareBean payload whose image path is set uses
            // that path; with neither, the empty value is passed to the loader unchanged.
            if(TextUtils.isEmpty(pic)) {
                Object obj = mItemModel.getObject();

                if(obj instanceof DailyShareBean) {
                    DailyShareBean model = (DailyShareBean) obj;
                    if(!TextUtils.isEmpty(model.getImagePath())) {
                        pic = model.getImagePath();
                    }
                }
            }

            HMImageLoader.loadGif(pic, mAdIv);

            initBottomBtn();
        }
    }

    @Override
    protected void onDestroy() {
        // The player exists only after initPlayer, hence the null checks; its listener is removed
        // before it is stopped.
        super.onDestroy();
        if(mPlayer != null) {
            mPlayer.setVodListener(null);
            mPlayer.stopPlay(true);
        }
        if(mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key means the ad can be left only through the close button, the
        // bottom button or the end of playback.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mPlayer != null) {
            mPlayer.pause();
        }
        if(mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a player that is not already playing; the video view is resumed separately.
        if(mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.resume();
        }
        if(mVideoView != null) {
            mVideoView.onResume();
        }

    }
}
