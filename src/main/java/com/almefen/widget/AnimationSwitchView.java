/*
 * Switches between two Fresco image views from an inflated layout by running an out-animation on
 * one and an in-animation on the other at the same time. setDatas() loads the first two URLs into
 * iv and iv2, and start() animates iv out and iv2 in. When the incoming animation ends, its
 * listener swaps the two references, so the next start() switches back the other way. Only the
 * first two list entries are ever loaded.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.frescoimageviewloader.FrescoImageDownloader;
import com.almefen.view.R;

import java.util.ArrayList;
import java.util.List;

public class AnimationSwitchView extends LinearLayout {

    private Context mContext;
    private List<String> mList = new ArrayList<String>();

    private SimpleDraweeView iv;
    private SimpleDraweeView iv2;

    /**
     * Both animations are loaded once and reused by every start(). setFillAfter keeps each view at
     * the final frame of its animation after the run.
     */
    Animation animOut;
    Animation animIn;
    private SimpleDraweeView temp;

    private AnimationSwitchViewListener listener;

    /**
     * Boxed and null until the first incoming animation starts, so getIsAnimStarting() can return
     * null.
     */
    private Boolean isAnimStarting;


    public AnimationSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_animationswitchview, this);

        iv = (SimpleDraweeView) this.findViewById(R.id.iv);
        iv2 = (SimpleDraweeView) this.findViewById(R.id.iv2);

        animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_loopout);
        animOut.setFillAfter(true);
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_loopin);
        animIn.setFillAfter(true);

        animIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                isAnimStarting = true;
                // Both views are made visible here because the view that animated out last time
                // was set INVISIBLE when that run ended.
                iv.setVisibility(VISIBLE);
                iv2.setVisibility(VISIBLE);
                if (listener != null)
                    listener.onAnimationStart(arg0);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // swap the two views so the visible one is always iv
                temp = iv;
                iv = iv2;
                iv2 = temp;
                isAnimStarting = false;
                if (listener != null)
                    listener.onAnimationEnd(arg0);
                // This runs after the swap, so it hides the view that has just animated out.
                iv2.setVisibility(INVISIBLE);
            }
        });

    }

    public Boolean getIsAnimStarting() {
        return this.isAnimStarting;
    }

    public void setAnimationSwitchViewListener(AnimationSwitchViewListener listener) {
        this.listener = listener;
    }

    public interface AnimationSwitchViewListener {
        void onAnimationStart(Animation animation);
        void onAnimationEnd(Animation animation);
    }

    /**
     * Needs at least two URLs, or get(1) throws. The caller's list is copied, not held, so
     * clearing the held copy never touches the caller's list.
     */
    public void setDatas(List<String> list) {
        if (mList != null) {
            mList.clear();
        }
        mList = new ArrayList<String>(list);
        FrescoImageDownloader.getInstance(mContext).download(mList.get(0), iv, R.drawable.littlebanner);
        FrescoImageDownloader.getInstance(mContext).download(mList.get(1), iv2, R.drawable.littlebanner);
    }

    public void start() {
        // Both animations start on the same call, so the outgoing and incoming effects overlap.
        iv.startAnimation(animOut);
        iv2.startAnimation(animIn);
    }

    public void stop() {
        animOut.cancel();
        animIn.cancel();
    }
}
