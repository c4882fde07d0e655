/*
 * Stand-in for JiaoZi/JieCao VideoPlayer 5.x (fm.jiecao.jcvideoplayer_lib), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player with a cover image, a loading spinner and a retry text over the video. Its children
 * are found by the ids "thumb", "loading", "bottom_progress", "layout_top", "layout_bottom" and
 * "retry_text" (the cover, spinner and retry text are made when absent).
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;
    public ProgressBar loadingProgressBar;
    public ProgressBar bottomProgressBar;
    public TextView retryTextView;
    public View topContainer;
    public View bottomContainer;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("jc_layout_standard", "layout", getContext().getPackageName());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = findByName("thumb");
        if (thumbImageView == null) {
            thumbImageView = new ImageView(context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadingProgressBar = findByName("loading");
        if (loadingProgressBar == null) {
            loadingProgressBar = new ProgressBar(context);
            addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        retryTextView = findByName("retry_text");
        if (retryTextView == null) {
            retryTextView = new TextView(context);
            addView(retryTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        bottomProgressBar = findByName("bottom_progress");
        topContainer = findByName("layout_top");
        bottomContainer = findByName("layout_bottom");
        thumbImageView.setOnClickListener(v -> onClick(startButton));
        startButton.bringToFront();
        onStateNormal();
    }

    /** Visibility of top bar, bottom bar, start button, spinner, cover, bottom progress, retry text. */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                      int bottomPro, int retryLayout) {
        setVisibility(topContainer, topCon);
        setVisibility(bottomContainer, bottomCon);
        setVisibility(startButton, startBtn);
        setVisibility(loadingProgressBar, loadingPro);
        setVisibility(thumbImageView, thumbImg);
        setVisibility(bottomProgressBar, bottomPro);
        setVisibility(retryTextView, retryLayout);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The start button's image for the current state. */
    public void updateStartImage() {
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (thumbImageView == null) {
            return; // still in the super constructor
        }
        setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        // updateStartImage has an empty body in this stub, so the start button's image never
        // changes with the state, unlike JieCao's standard player, which swaps between its play,
        // pause and replay icons.
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }
}
