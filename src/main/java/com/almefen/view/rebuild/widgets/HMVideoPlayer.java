/*
 * Extends the standard video player with a mute button whose state is saved in preferences along
 * with the time of the last unmute. On init the saved state falls back to muted once more than an
 * hour has passed since that time. Each time playback starts in screen mode 1, the saved state is
 * applied to the shared media player and reflected in the button's selection. A custom dialog
 * handles the non-wifi playback prompt.
 */
package com.almefen.view.rebuild.widgets;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.widget.CustomDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

public class HMVideoPlayer extends JCVideoPlayerStandard {
    protected View volumeView;

    public HMVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMVideoPlayer(Context context) {
        super(context);
    }

    private int getCurrentVolume() {
        return mAudioManager.getStreamVolume(1);
    }

    /**
     * Defaults to true, so with nothing saved the player starts muted.
     */
    private boolean getVolumeOff() {
        return XmlUtil.getBoolean(getContext(), "volume_state", true);
    }

    /**
     * True when more than 3,600,000 ms have passed since the saved time; with no saved time (0) it
     * is true. Example: unmuted 30 minutes ago gives false, so the state is kept.
     */
    private boolean getVolumeToken() {
        long token = XmlUtil.getLong(getContext(), "volume_token", 0);
        return System.currentTimeMillis() - token > 60 * 60 * 1000; // 1个小时恢复
    }

    /**
     * Saving false also stamps the current time, which restarts the one-hour window.
     */
    private void setVolumeOff(boolean value) {
        XmlUtil.saveBoolean(getContext(), "volume_state", value);
        if (!value) {
            setVolumeToken();
        }
    }

    private void setVolumeToken() {
        XmlUtil.saveLong(getContext(), "volume_token", System.currentTimeMillis());
    }

    /**
     * Selection is flipped first, so selected after the click means muted.
     */
    private void volumeBtnClick(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            closeVolume();
        } else {
            openVolume();
        }
    }

    /**
     * Zeroes both channels on the shared player and saves the muted state.
     */
    public void closeVolume() {
        JCMediaManager.instance().mediaPlayer.setVolume(0, 0);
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
        // Must run after super.init so the saved state is reset before the first playback reads
        // it.
        if (getVolumeToken()) {
            setVolumeOff(true);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (currentScreen == 1) {
            if (getVolumeOff()) {
                closeVolume();
            } else {
                openVolume();
            }
            // Keeps the button's selected state equal to the saved muted flag.
            volumeView.setSelected(getVolumeOff());
        }
    }

    @Override
    public void onVideoRendingStart() {
        super.onVideoRendingStart();
    }

    /**
     * Restores full volume on both channels, saves the unmuted state and stamps the time.
     */
    public void openVolume() {
        JCMediaManager.instance().mediaPlayer.setVolume(1, 1);
        setVolumeOff(false);
        setVolumeToken();
    }

    /**
     * Only stores the value in the inherited field; no seek happens here.
     */
    public void seekToPosition(int time) {
        mSeekTimePosition = time;
    }

    @Override
    public void showWifiDialog(int state) {
        // The context is cast to Activity, so this needs an Activity-backed player. Confirming
        // dismisses the dialog, reports event 101, starts playback and sets the static flag shared
        // by all players.
        CustomDialog.create(CustomDialog.CustomDialogType.TEXT, (Activity)getContext(), "温馨提示", "当前处于非wifi模式，继续播放将消耗流量，是否继续？", "继续", "停止", new CustomDialog.DialogListener() {
            @Override
            public void clickOk(CustomDialog dialog) {
                dialog.dismiss();
                onEvent(101);
                startVideo();
                JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
            }

            @Override
            public void dismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(CustomDialog dialog) {
                dialog.dismiss();
                // Only in screen mode 2 does cancelling also clear the fullscreen layout;
                // otherwise the dialog is just dismissed.
                if (currentScreen == 2) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }
            }

            @Override
            public void clickCancel(CustomDialog dialog) {
                dialog.dismiss();
                if (currentScreen == 2) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }
            }
        }).show();
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

}
