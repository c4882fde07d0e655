/*
 * Runs pop-in scale animations and grouped view animations on given views through one shared
 * instance. setScaleAnimate and playGroupAnimation record each set they start, and each end
 * listener removes it again; cancel stops whatever is still recorded and empties both lists. The
 * private showAnimation and dismissAnimation build rise-in and fade-out groups on top of
 * playGroupAnimation.
 */
package com.almefen.view.rebuild.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance. It keeps every running set so cancel() can stop them all.
 */
public class CommonAnimateView {
    /**
     * Sets are removed from here once they end or are cancelled.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * View-animation counterpart of animatorSets, filled by playGroupAnimation.
     */
    private List<AnimationSet> animationSets = new ArrayList<>();
    private final String[] words = {"谢谢老铁~", "你真的很不错~", "来啦老弟~", "矮油不错噢~"};
    private static CommonAnimateView instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CommonAnimateView getInstance() {
        if (instance == null) {
            synchronized (CommonAnimateView.class) {
                if (instance == null) {
                    instance = new CommonAnimateView();
                }
            }
        }
        return instance;
    }

    public void setScaleAnimate(View y) {
        // Five evenly spaced keyframes over 500 ms give 125 ms per step: 0.1, 0.5, 1, an overshoot
        // to 1.2, then back to 1.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(y, View.SCALE_X, 0.1f, 0.5f, 1f, 1.2f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(y, View.SCALE_Y, 0.1f, 0.5f, 1f, 1.2f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after cancel, because a cancelled AnimatorSet still reports its end.
                animatorSets.remove(animation);
            }
        });
        animatorSet.start();
        animatorSets.add(animatorSet);
    }


    public void cancel() {
        // Loops over copies because cancelling can run the end listeners that remove items from
        // these same lists.
        for (AnimatorSet set : new ArrayList<>(animatorSets)) {
            set.cancel();
        }
        for (AnimationSet set : new ArrayList<>(animationSets)) {
            set.cancel();
        }
        // Drops whatever the listeners did not remove.
        animatorSets.clear();
        animationSets.clear();
    }


    public void playGroupAnimation(View view, Animation... animations) {
        // The true argument makes the children share the set's interpolator, and setFillAfter
        // keeps the last frame on screen after the set ends.
        AnimationSet animationSet = new AnimationSet(true);
        for (Animation animation : animations) {
            animationSet.addAnimation(animation);
        }
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation passed in is the set itself, so this removes the entry added
                // below.
                animationSets.remove(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
        animationSets.add(animationSet);
    }


    /**
     * 图标的显示动画
     */
    private void showAnimation(View view, int[] location) {
        // Grows from nothing about a point a quarter of the way across the view's top edge while
        // fading in, and moves up 100 pixels. With location[1] = 500, the offset goes from 500 to
        // 400 over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.25f, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(200);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, location[1], location[1] - 100);
        translateAnimation.setDuration(200);
        playGroupAnimation(view, scaleAnimation, alphaAnimation, translateAnimation);
    }

    /**
     * 消失动画，结束后从父布局移除
     */
    private void dismissAnimation(View view, int[] location) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                if (view.getParent() != null) {
                    // Removal is posted so the parent changes after this callback returns rather
                    // than during it.
                    view.post(() -> ((ViewGroup) view.getParent()).removeView(view));

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Holds the offset where showAnimation ends, location[1] - 100, while the view fades out
        // and swells to 1.1 about its centre.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, location[1] - 100, location[1] - 100);
        translateAnimation.setDuration(200);
        playGroupAnimation(view, alphaAnimation, scaleAnimation, translateAnimation);
    }

    /**
     * Private, so the only instance is the one getInstance makes.
     */
    private CommonAnimateView() {

    }
}
