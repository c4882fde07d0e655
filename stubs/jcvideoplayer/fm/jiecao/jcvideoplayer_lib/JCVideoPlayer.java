/*
 * Stand-in for JiaoZi/JieCao VideoPlayer 5.x (fm.jiecao.jcvideoplayer_lib), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A video player view: {@link #setUp} gives it a URL, the start button plays, pauses and resumes it
 * through the shared {@link JCMediaManager}; only one player plays at a time. Views are looked up in
 * the layout of {@link #getLayoutId()} by the ids "start" and "surface_container" (made when absent).
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static JCUserAction JC_USER_EVENT;
    protected static AudioManager mAudioManager;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url = "";
    public Object[] objects;
    public int mSeekTimePosition;
    /** Play again from the start when the video ends. */
    public boolean loop;

    public ImageView startButton;
    public ViewGroup textureViewContainer;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the player (0: built in code). */
    public abstract int getLayoutId();

    public void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        textureViewContainer = findByName("surface_container");
        if (textureViewContainer == null) {
            textureViewContainer = new FrameLayout(context);
            addView(textureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startButton = findByName("start");
        if (startButton == null) {
            startButton = new ImageView(context);
            addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
        startButton.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /** The child with the id of that name in the app's resources, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public boolean setUp(String url, int screen, Object... objects) {
        if (isCurrentJcvd() && url != null && url.equals(this.url)) {
            return false;
        }
        this.url = url == null ? "" : url;
        this.currentScreen = screen;
        this.objects = objects;
        onStateNormal();
        return true;
    }

    protected boolean isCurrentJcvd() {
        return JCVideoPlayerManager.getCurrentJcvd() == this;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (url.isEmpty()) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                    || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                if (!url.startsWith("file") && !url.startsWith("/") && !isWifi() && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog(JCUserAction.ON_CLICK_START_ICON);
                    return;
                }
                onEvent(currentState == CURRENT_STATE_ERROR ? JCUserAction.ON_CLICK_START_ERROR
                        : currentState == CURRENT_STATE_AUTO_COMPLETE ? JCUserAction.ON_CLICK_START_AUTO_COMPLETE
                        : JCUserAction.ON_CLICK_START_ICON);
                startVideo();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                JCMediaManager.instance().mediaPlayer.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                JCMediaManager.instance().mediaPlayer.start();
                onStatePlaying();
            }
        } else if (v == textureViewContainer && currentState == CURRENT_STATE_PLAYING) {
            onClick(startButton);
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Asked before playing over a mobile network; by default plays and asks no more. */
    public void showWifiDialog(int event) {
        WIFI_TIP_DIALOG_SHOWED = true;
        startVideo();
    }

    public void startVideo() {
        JCVideoPlayerManager.completeAll();
        JCVideoPlayerManager.setCurrentJcvd(this);
        initTextureView();
        addTextureView();
        JCMediaManager.instance().prepare(url);
        onStatePreparing();
    }

    public void initTextureView() {
        removeTextureView();
        JCMediaManager.textureView = new android.view.TextureView(getContext());
        JCMediaManager.textureView.setSurfaceTextureListener(JCMediaManager.instance());
    }

    protected void addTextureView() {
        if (JCMediaManager.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) JCMediaManager.textureView.getParent()).removeView(JCMediaManager.textureView);
        }
        textureViewContainer.addView(JCMediaManager.textureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    protected void removeTextureView() {
        if (JCMediaManager.textureView != null && JCMediaManager.textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) JCMediaManager.textureView.getParent()).removeView(JCMediaManager.textureView);
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    /**
     * In JieCao's player, entering the playing state also starts a timer that moves the progress
     * bar; this stub keeps no timer, so the bottom progress bar is shown but does not advance.
     */
    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    /** The media player is ready and playing. */
    public void onPrepared() {
        if (mSeekTimePosition > 0) {
            JCMediaManager.instance().mediaPlayer.seekTo(mSeekTimePosition);
            mSeekTimePosition = 0;
        }
        onStatePlaying();
    }

    public void onVideoRendingStart() {
    }

    public void onAutoCompletion() {
        if (loop) {
            JCMediaManager.instance().mediaPlayer.seekTo(0);
            JCMediaManager.instance().mediaPlayer.start();
            return;
        }
        onEvent(JCUserAction.ON_AUTO_COMPLETE);
        onStateAutoComplete();
    }

    public void onError(int what, int extra) {
        onStateError();
    }

    /** Back to the normal state when another player takes over or the videos are released. */
    public void onCompletion() {
        removeTextureView();
        onStateNormal();
    }

    public void onEvent(int type) {
        if (JC_USER_EVENT != null && isCurrentJcvd() && !url.isEmpty()) {
            JC_USER_EVENT.onEvent(type, url, currentScreen, objects);
        }
    }

    public static void setJcUserAction(JCUserAction jcUserEvent) {
        JC_USER_EVENT = jcUserEvent;
    }

    /** Leaves full screen; this stand-in plays in place only, so nothing to undo. */
    public void clearFullscreenLayout() {
    }

    public void release() {
        if (isCurrentJcvd()) {
            releaseAllVideos();
        }
    }

    /** Stops whatever plays and frees the media player. */
    public static void releaseAllVideos() {
        JCVideoPlayerManager.completeAll();
        JCMediaManager.instance().releaseMediaPlayer();
    }

    /** True when back was used to leave a full-screen or tiny player; none here. */
    public static boolean backPress() {
        return false;
    }
}
