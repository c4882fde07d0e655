/*
 * Extends the standard video player with a mute toggle whose state is saved through XmlUtil and
 * expires after an hour. init wires the volume button and resets the saved state to muted when the
 * last unmute is over an hour old. onStatePlaying then applies the saved state to the shared media
 * player and syncs the button. The player also hides its top, bottom and retry controls, installs
 * its own texture view on the shared JCMediaManager and picks start-button images by state.
 */
package com.almefen.view.rebuild.widgets.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.almefen.util.XmlUtil;
import com.almefen.view.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import cn.jzvd.JZTextureView;
import cn.jzvd.Jzvd;

public class HMVideoPlayer extends JCVideoPlayerStandard {
    protected View volumeView;

    public HMVideoPlayer(Context context) {
        super(context);
    }

    public HMVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    private boolean getVolumeOff() {
        // Saved mute flag; it defaults to true, so with nothing saved the player starts muted.
        return XmlUtil.getBoolean(getContext(), "volume_state", true);
    }

    private boolean getVolumeToken() {
        long lastToken = XmlUtil.getLong(getContext(), "volume_token", 0L);
        // True when more than 3,600,000 ms (one hour) have passed since the last saved unmute;
        // with no saved token the default 0 makes it true.
        return (System.currentTimeMillis() - lastToken) > (60L * 60L * 1000L);
    }

    private void setVolumeOff(boolean off) {
        XmlUtil.saveBoolean(getContext(), "volume_state", off);

        if (!off) {
            //打开声音后保存时间戳
            setVolumeToken();
        }
    }

    private void setVolumeToken() {
        XmlUtil.saveLong(getContext(), "volume_token", System.currentTimeMillis());
    }

    private void volumeBtnClick(View volume) {
        // Selected means muted: the state is toggled first and the new state then picks the
        // matching action.
        volume.setSelected(!volume.isSelected());

        if (volume.isSelected()) {
            closeVolume();
        } else {
            openVolume();
        }
    }

    public void closeVolume() {
        try {
            // Any exception from reaching the shared media player is logged, and the saved mute
            // state is updated either way.
            JCMediaManager.instance().mediaPlayer.setVolume(0f, 0f);
        } catch (Exception e) {
            Log.e("HMVideoPlayer", String.valueOf(e.getMessage()));
        }
        setVolumeOff(true);
    }

    public AudioManager getManager() {
        return mAudioManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hm_video_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        volumeView = findViewById(R.id.video_volume);
        volumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeBtnClick(v);
            }
        });

        if (getVolumeToken()) {
            //一小时后，重置为初始化值
            setVolumeOff(true);
        }

        // Sets the inherited loop flag and the static wifi-tip flag; because the wifi-tip flag is
        // static, it holds for every player instance.
        loop = true;
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
    }

    @Override
    public void initTextureView() {
        removeTextureView();
        // The texture view is a static field on JCMediaManager, so the old one is removed first.
        // The new one is shared by all players, with the manager instance as its surface listener.
        JCMediaManager.textureView = new JZTextureView(getContext());
        JCMediaManager.textureView.setSurfaceTextureListener(JCMediaManager.instance());
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The saved volume is applied only when currentScreen is 1. The button's selection is then
        // set to match, which keeps volumeBtnClick's toggle in step.
        if (currentScreen == 1) {
            if (getVolumeOff()) {
                closeVolume();
            } else {
                openVolume();
            }

            volumeView.setSelected(getVolumeOff());
        }
    }

    @Override
    public void onVideoRendingStart() {
        try {
            // Exceptions from the parent's render-start handling are caught and dropped here.
            super.onVideoRendingStart();
        } catch (Exception e) {
            //忽略渲染开始时的异常
        }
    }

    public void openVolume() {
        try {
            JCMediaManager.instance().mediaPlayer.setVolume(1f, 1f);
        } catch (Exception e) {
            Log.e("HMVideoPlayer", String.valueOf(e.getMessage()));
        }

        setVolumeOff(false);
        setVolumeToken();
    }

    public void seekToPosition(int position) {
        // Only stores the target in mSeekTimePosition; no seek happens in this method.
        mSeekTimePosition = position;
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // Whatever the caller passes, the top bar, bottom bar and retry layout are forced
        // invisible; the other four values pass through unchanged.
        super.setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, startBtn, loadingPro, thumbImg, bottomPro, View.INVISIBLE);
    }

    public void setVideoImageDisplayType(int type) {
        // This is a static field on Jzvd, so the display type changes for every player; the shared
        // texture view, when it exists, is asked to lay out again.
        Jzvd.VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (JCMediaManager.textureView != null) {
            JCMediaManager.textureView.requestLayout();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void updateStartImage() {
        // States 3, 7 and 6 each get their own start image, and only state 6 shows the retry text;
        // any other state gets the play image.
        if (currentState == 3) {
            startButton.setImageResource(0);
            retryTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
            retryTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == 6) {
            startButton.setImageResource(R.drawable.jc_click_replay_selector);
            retryTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
            retryTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Left empty, so this player shows no wifi dialog from this call.
     */
    @Override
    public void showWifiDialog(int screen) {
    }

}
