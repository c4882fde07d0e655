/*
 * Shows a post menu that animates open as soon as its view is created and animates closed before
 * it reports a close tap. onCreateView calls startTypeBtnAnimator(false) to expand the menu, and
 * only when that finishes does it attach the root click handler. A root tap or the close button
 * runs startTypeBtnAnimator(true) and then hands the tapped view to mOnClickListener. The two type
 * buttons report at once, tagged 1 or 0. Every AnimatorSet built is added to mAnimatorSets, so
 * isAnimating can block taps during a transition and onDestroy can cancel them; leftMarkSet is one
 * shared set that loops a pulse.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import com.almefen.view.R;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.utils.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class PostMenuFragment extends Fragment
{
    /**
     * Set in onCreateView; startTypeBtnAnimator finds every child through it, so it may only run
     * after onCreateView.
     */
    private View mRootView;
    /**
     * Gets the menu's result; it may be null, and every path that forwards a click checks it
     * first.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Holds the sets from every startTypeBtnAnimator call; isAnimating and onDestroy scan it.
     */
    private List<AnimatorSet> mAnimatorSets = new ArrayList<>();
    /**
     * One set shared by all calls; its own end listener starts it again unless it was canceled, so
     * the pulse loops until cancel.
     */
    private AnimatorSet leftMarkSet = new AnimatorSet();

    public PostMenuFragment()
    {
        // Required empty public constructor
    }

    public static PostMenuFragment newInstance()
    {
        return new PostMenuFragment();
    }

    /**
     * Returns true if any recorded set is running; click handlers use it to ignore taps during an
     * open or close. Null entries are skipped.
     */
    public boolean isAnimating()
    {
        for (AnimatorSet animatorSet : mAnimatorSets)
        {
            if (animatorSet != null && animatorSet.isRunning())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_post_menu, container, false);
        // The root click handler is attached only in the completion action of the opening
        // animation, so a root tap during opening does nothing.
        startTypeBtnAnimator(false, () -> mRootView.setOnClickListener(v -> {
            if (isAnimating()) return;
            ViewClickUtil.shakeClick(v, 1500);
            // Collapses first; the listener receives the root view only after the collapse ends.
            startTypeBtnAnimator(true, () -> {
                if (mOnClickListener != null)
                {
                    mOnClickListener.onClick(v);
                }
            });
        }));
        return mRootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mAnimatorSets != null)
        {
            for (AnimatorSet animatorSet : mAnimatorSets)
            {
                if (animatorSet != null && animatorSet.isRunning())
                {
                    animatorSet.cancel();
                }
            }
        }
        // leftMarkSet is not in mAnimatorSets, so it is canceled here on its own; cancel sets its
        // listener's flag and stops the restart.
        if (leftMarkSet.isRunning())
        {
            leftMarkSet.cancel();
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    /**
     * With isReset false the menu expands; with true it collapses. action runs when the master set
     * ends. Each call binds the click listeners again and builds new sets.
     */
    @Keep
    public void startTypeBtnAnimator(boolean isReset, Runnable action)
    {
        View postBtn = mRootView.findViewById(R.id.post_animate_view);
        View informationTypeBtn = mRootView.findViewById(R.id.iv_post_information);
        View normalTypeBtn = mRootView.findViewById(R.id.iv_post_normal);
        View animateWhiteView = mRootView.findViewById(R.id.post_menu_top_view);
        View postCloseBtn = mRootView.findViewById(R.id.tv_post_close);
        View animateBlackView = mRootView.findViewById(R.id.post_menu_bottom_view);
        View normalTV = mRootView.findViewById(R.id.tv_post_normal);
        View informationTV = mRootView.findViewById(R.id.tv_post_information);
        View informationLeftMark = mRootView.findViewById(R.id.iv_post_left_mark);
        // An empty listener plus setClickable(true) makes postBtn consume taps, so taps on it do
        // not reach mRootView's closing listener.
        postBtn.setOnClickListener(v -> {
        });
        informationTypeBtn.setOnClickListener(v -> {
            ViewClickUtil.shakeClick(v, 1500);
            // The tag lets a shared listener tell which type was chosen: 1 here, 0 for the normal
            // button.
            v.setTag(1);
            if (mOnClickListener != null)
            {
                mOnClickListener.onClick(v);
            }
        });
        normalTypeBtn.setOnClickListener(v -> {
            ViewClickUtil.shakeClick(v, 1500);
            v.setTag(0);
            if (mOnClickListener != null)
            {
                mOnClickListener.onClick(v);
            }
        });
        postBtn.setClickable(true);
        // Takes the same path as a root tap: ignore taps while animating, collapse, then report.
        postCloseBtn.setOnClickListener(v -> {
            if (isAnimating()) return;
            ViewClickUtil.shakeClick(v, 1500);
            startTypeBtnAnimator(true, () -> {
                if (mOnClickListener != null)
                {
                    mOnClickListener.onClick(v);
                }
            });
        });
        // LLSSet is the master that start() runs. inSet and swingSet hold animators only when
        // opening and are started from LLSSet's end listener. In the collapse path they stay
        // empty.
        AnimatorSet LLSSet = new AnimatorSet();
        AnimatorSet moveset = new AnimatorSet();
        AnimatorSet inSet = new AnimatorSet();
        AnimatorSet swingSet = new AnimatorSet();
        mAnimatorSets.add(LLSSet);
        mAnimatorSets.add(moveset);
        mAnimatorSets.add(inSet);
        mAnimatorSets.add(swingSet);
        if (isReset)
        {
            // Collapsing clears both backgrounds at once instead of fading them.
            mRootView.setBackgroundColor(0);
            animateBlackView.setBackgroundColor(0);
            // Shrinks the post area from 200dp to 50dp through the wrapper's "height" property.
            ObjectAnimator heightAnimator = ObjectAnimator.ofInt(new ViewWrapper(postBtn), "height", BitmapUtils.dp2px(200), BitmapUtils.dp2px(50));
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(postCloseBtn, View.SCALE_X, 1.2f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(postCloseBtn, View.SCALE_Y, 1.2f, 1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(postCloseBtn, View.ROTATION, 45f, 0);
            // These fades start from 0.5, not the current alpha, so each view jumps to half
            // opacity and then fades to 0.
            ObjectAnimator normalAnimatorTV = ObjectAnimator.ofFloat(normalTV, View.ALPHA, 0.5f, 0);
            ObjectAnimator informationAnimatorTV = ObjectAnimator.ofFloat(informationTV, View.ALPHA, 0.5f, 0);
            ObjectAnimator informationTypeAnimator = ObjectAnimator.ofFloat(informationTypeBtn, View.ALPHA, 0.5f, 0);
            ObjectAnimator normalTypeAnimator = ObjectAnimator.ofFloat(normalTypeBtn, View.ALPHA, 0.5f, 0);
            ObjectAnimator leftMarkAnimator = ObjectAnimator.ofFloat(informationLeftMark, View.ALPHA, 0.5f, 0);
            moveset.playTogether(heightAnimator, objectAnimatorX,
                    objectAnimatorY, objectAnimator, normalAnimatorTV,
                    informationAnimatorTV,
                    informationTypeAnimator,
                    normalTypeAnimator,
                    leftMarkAnimator);
            // moveset is wrapped in LLSSet so the shared end listener below covers both paths.
            LLSSet.playTogether(moveset);
        } else
        {
            // ArgbEvaluator blends each colour channel separately. Plain int interpolation would
            // pass through unrelated colours between 0x80FFFFFF and 0xFFFFFFFF.
            ObjectAnimator lightWhiteAnimator = ObjectAnimator.ofInt(new ViewWrapper(animateWhiteView), "backgroundColor", 0x80FFFFFF, 0xFFFFFFFF);
            lightWhiteAnimator.setEvaluator(new ArgbEvaluator());
            ObjectAnimator lightBlackAnimator = ObjectAnimator.ofInt(new ViewWrapper(animateBlackView), "backgroundColor", 0x80FFFFFF, 0xFFFFFFFF);
            lightBlackAnimator.setEvaluator(new ArgbEvaluator());
            // One pulse goes 0.9 to 1 and back to 0.9 over the 800 ms set below.
            ObjectAnimator LeftMarkAnimatorX = ObjectAnimator.ofFloat(informationLeftMark, View.SCALE_X, 0.9f, 1f, 0.9f);
            LeftMarkAnimatorX.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator LeftMarkAnimatorY = ObjectAnimator.ofFloat(informationLeftMark, View.SCALE_Y, 0.9f, 1f, 0.9f);
            LeftMarkAnimatorY.setRepeatMode(ValueAnimator.RESTART);
            leftMarkSet.playTogether(LeftMarkAnimatorX, LeftMarkAnimatorY);
            leftMarkSet.setDuration(800);
            // Cancel is always followed by end. mCanceled stops that end from restarting the loop,
            // and onAnimationStart clears it for the next run.
            leftMarkSet.addListener(new AnimatorListenerAdapter()
            {
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    mCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    super.onAnimationCancel(animation);
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    if (!mCanceled)
                    {
                        leftMarkSet.start();
                    }
                }
            });
            ObjectAnimator heightAnimator = ObjectAnimator.ofInt(new ViewWrapper(postBtn), "height", BitmapUtils.dp2px(50), BitmapUtils.dp2px(200));
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(postCloseBtn, View.SCALE_X, 1f, 1.2f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(postCloseBtn, View.SCALE_Y, 1f, 1.2f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(postCloseBtn, View.ROTATION, 0, 45f);
            // The information button slides from 70dp right of its place to 3dp, and the normal
            // button mirrors it from the left.
            ObjectAnimator informationTypeAnimator = ObjectAnimator.ofFloat(informationTypeBtn, View.TRANSLATION_X, BitmapUtils.dp2px(70), BitmapUtils.dp2px(3));
            ObjectAnimator normalTypeAnimator = ObjectAnimator.ofFloat(normalTypeBtn, View.TRANSLATION_X, -BitmapUtils.dp2px(70), -BitmapUtils.dp2px(3));
            // moveset holds only the height and close-button motion; the buttons slide later in
            // swingSet.
            moveset.playTogether(heightAnimator, objectAnimatorX,
                    objectAnimatorY, objectAnimator);
            ObjectAnimator normalAnimatorTV = ObjectAnimator.ofFloat(normalTV, View.ALPHA, 0, 1);
            ObjectAnimator informationAnimatorTV = ObjectAnimator.ofFloat(informationTV, View.ALPHA, 0, 1);
            swingSet.playTogether(informationTypeAnimator, normalTypeAnimator);
            // Custom bounce curve; see HMBounceInterpolator for worked values.
            swingSet.setInterpolator(new HMBounceInterpolator());
            swingSet.setDuration(500);
            // The left mark becomes visible only after the buttons settle, and then its pulse loop
            // starts.
            swingSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    informationLeftMark.setAlpha(1);
                    leftMarkSet.start();
                }
            });
            inSet.playTogether(normalAnimatorTV, informationAnimatorTV);
            inSet.setDuration(300);
            // The background fades run with moveset; LLSSet ends when its longest child ends.
            LLSSet.playTogether(lightWhiteAnimator, lightBlackAnimator, moveset);
        }
        LLSSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // When opening, the buttons are made opaque first because a prior close left them
                // at alpha 0. Then the labels fade in over 300 ms and the buttons swing over 500
                // ms. action runs right after these start, not after they finish.
                if (!isReset)
                {
                    informationTypeBtn.setAlpha(1);
                    normalTypeBtn.setAlpha(1);
                    inSet.start();
                    swingSet.start();
                }
                if (action != null)
                {
                    action.run();
                }
            }
        });
        // Duration and interpolator are set on moveset before LLSSet.start, so they take effect.
        moveset.setDuration(300);
        // The close button shows the selected state while the menu is open.
        postCloseBtn.setSelected(!isReset);
        moveset.setInterpolator(new AccelerateInterpolator());
        LLSSet.start();
    }

    /**
     * Piecewise parabolas: input is scaled by 1.1226 and falls into one of four bands, each an
     * offset t*t*15. Example: input 0.5 gives scaled 0.5613, which is in the second band:
     * (0.5613-0.54719)^2*15+0.7 ≈ 0.703. Input 1 gives scaled 1.1226: (1.1226-1.0435)^2*15+0.95 ≈
     * 1.044.
     */
    @Keep
    static class HMBounceInterpolator extends BounceInterpolator
    {
        @Override
        public float getInterpolation(float input)
        {
            float scaleItype = input * 1.1226f;
            if (scaleItype < 0.3535f)
            {
                return bounce(scaleItype);
            } else if (scaleItype < 0.7408f)
            {
                return bounce(scaleItype - 0.54719f) + 0.7f;
            } else if (scaleItype < 0.9644f)
            {
                return bounce(scaleItype - 0.8526f) + 0.9f;
            } else
            {
                return bounce(scaleItype - 1.0435f) + 0.95f;
            }
        }

        private static float bounce(float t)
        {
            return t * t * 15.0f;
        }
    }
}
