/*
 * Stand-in for JiaoZi/JieCao VideoPlayer 5.x (fm.jiecao.jcvideoplayer_lib), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * The one MediaPlayer all players share, and the TextureView it draws on. It tells the current
 * player ({@link JCVideoPlayerManager#getCurrentJcvd()}) when the video is prepared, starts to
 * render, completes or fails.
 */
public class JCMediaManager implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static JCMediaManager instance;

    public static TextureView textureView;
    public static SurfaceTexture savedSurfaceTexture;
    public static Surface surface;

    public MediaPlayer mediaPlayer = new MediaPlayer();

    public static synchronized JCMediaManager instance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    /** Starts loading url; the current player hears {@link JCVideoPlayer#onPrepared()} when ready. */
    public void prepare(String url) {
        // Preparing runs on the calling thread here. The library does this work on its own
        // background handler thread.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        savedSurfaceTexture = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            current.onVideoRendingStart();
        }
        return false;
    }
}
