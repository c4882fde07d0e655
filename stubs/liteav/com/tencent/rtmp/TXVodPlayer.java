// Stand-in for the Tencent LiteAV VOD player. No video is decoded here; the player reports the states
// of a playback to its listener on the main looper, with the event codes the app reads:
//   startPlay: 2007 (loading), 2013 (prepared), 2014 (loading done), 2004 (playing); then, unless
//   looping, 2006 (ended) after the length given by the system property "txvod.duration.ms"
//   (default 15000). pause/resume stop and restart the clock; stopPlay ends without an event (resume then does
// nothing until the next startPlay).
// Every event comes with a Bundle (never null) holding EVT_MSG and EVT_TIME.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private static final int EVT_PLAY_BEGIN = 2004;
    private static final int EVT_PLAY_END = 2006;
    private static final int EVT_PLAY_LOADING = 2007;
    private static final int EVT_PREPARED = 2013;
    private static final int EVT_LOADING_END = 2014;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView view;
    private boolean loop;
    private boolean started;
    private boolean playing;
    private long remainingMs;
    private long startedAt;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            started = false;
            event(EVT_PLAY_END, "play end");
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) return -1;
        main.removeCallbacks(end);
        started = true;
        playing = true;
        remainingMs = duration();
        main.post(() -> {
            if (!playing) return;
            event(EVT_PLAY_LOADING, "loading");
            event(EVT_PREPARED, "prepared");
            event(EVT_LOADING_END, "loading end");
            event(EVT_PLAY_BEGIN, "play begin");
            schedule();
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        main.removeCallbacks(end);
        return 0;
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        main.removeCallbacks(end);
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - startedAt));
    }

    public void resume() {
        if (playing || !started) return;
        playing = true;
        schedule();
    }

    public boolean isPlaying() {
        return playing;
    }

    private void schedule() {
        startedAt = SystemClock.uptimeMillis();
        if (!loop) main.postDelayed(end, remainingMs);
    }

    private void event(int code, String msg) {
        ITXVodPlayListener l = listener;
        if (l == null) return;
        Bundle b = new Bundle();
        b.putString("EVT_MSG", msg);
        b.putLong("EVT_TIME", System.currentTimeMillis());
        l.onPlayEvent(this, code, b);
    }

    private static long duration() {
        try {
            return Long.parseLong(System.getProperty("txvod.duration.ms", "15000"));
        } catch (NumberFormatException e) {
            return 15000;
        }
    }
}
