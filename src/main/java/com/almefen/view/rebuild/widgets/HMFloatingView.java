package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The floating player button of read-aloud (TTSUtils): shows whether it is playing.
 */
public class HMFloatingView extends FrameLayout {

    private boolean playing;

    public HMFloatingView(Context context) {
        this(context, null);
    }

    public HMFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayState(boolean playing) {
        this.playing = playing;
        setSelected(playing);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Ends playing; remove takes the button off the screen. */
    public void stop(boolean remove) {
        setPlayState(false);
        if (remove) {
            setVisibility(GONE);
        }
    }

    public void refresh() {
        setVisibility(VISIBLE);
        invalidate();
    }
}
