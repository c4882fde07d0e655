/*
 * Runs a vertical ticker of TouTiaoDto items, two at a time, using two TextViews inside linnear.
 * At the start of each cycle the scroll animator fills iv with the current item and iv2 with the
 * next, stores each item as its row's tag and disables clicks, then slides linnear up 50 dp over
 * 1.5 s. A 5 s animator that changes nothing plays alongside it, so each cycle of the set lasts 5
 * s. The set's end listener restarts the set while isAnimStarting is true, so the loop runs until
 * stop() or a cancel clears that flag. Tapping a row hands its tagged item to the listener.
 */
package com.almefen.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.dto.TouTiaoDto;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 animationView上加入名称label
 */
public class AnimationSwitchViewLabel2 extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Index of the item that iv shows in the next cycle, kept within 0..size-1 by the modulo in
     * the scroll start callback.
     */
    private int index = 0;
    private List<TouTiaoDto> mList = new ArrayList<TouTiaoDto>();

    private TextView iv;
    private TextView iv2;
    LinearLayout linnear;

    private AnimationSwitchViewLabelListener listener;

    private boolean isAnimStarting;

    private AnimatorSet animSet;


    public AnimationSwitchViewLabel2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_animationswitchviewlabel, this);

        linnear = (LinearLayout) this.findViewById(R.id.linnear);
        iv = (TextView) this.findViewById(R.id.iv);
        iv2 = (TextView) this.findViewById(R.id.iv2);

        iv.setOnClickListener(this);
        iv2.setOnClickListener(this);

        initAnim();
    }


    public AnimationSwitchViewLabel2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_animationswitchviewlabel, this);

        linnear = (LinearLayout) this.findViewById(R.id.linnear);
        iv = (TextView) this.findViewById(R.id.iv);
        iv2 = (TextView) this.findViewById(R.id.iv2);

        iv.setOnClickListener(this);
        iv2.setOnClickListener(this);

        initAnim();
    }

    public AnimationSwitchViewLabel2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_animationswitchviewlabel, this);

        linnear = (LinearLayout) this.findViewById(R.id.linnear);
        iv = (TextView) this.findViewById(R.id.iv);
        iv2 = (TextView) this.findViewById(R.id.iv2);

        iv.setOnClickListener(this);
        iv2.setOnClickListener(this);

        initAnim();
    }


    private void initAnim() {
        Log.e("LLLL", "initAnim");
        // Scroll distance is 50 dp converted to pixels using the application instance rather than
        // this view's context.
        float h = DensityUtils.dip2px(ZstjApp.getInstance(), 50);
        animSet = new AnimatorSet();

        // translationY is absolute, so every cycle jumps linnear back to 0 before sliding the
        // newly filled pair up again.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linnear, "translationY", 0f, -h);
        objectAnimator.setDuration(1500);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                int size = mList.size();
                // With an empty list both rows keep their old text and tags, but the animation
                // still runs.
                if (size > 0) {
                    // Example with 3 items and index 2: iv gets item 2, iv2 gets item 0, and index
                    // becomes 0 for the next cycle. With a single item both rows show it.
                    int tag1Index = index % size;
                    int tag2Index = (index + 1) % size;
                    index = (index + 1) % size;


                    TouTiaoDto text1 = mList.get(tag1Index);
                    iv.setTag(text1);
                    iv.setText(text1.getDescription());

                    TouTiaoDto text2 = mList.get(tag2Index);
                    iv2.setTag(text2);
                    iv2.setText(text2.getDescription());

                    // Clicks stay off while the rows are moving, and onAnimationEnd turns them
                    // back on.
                    iv.setClickable(false);
                    iv2.setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires after 1.5 s, while the idle animator in the same set still has 3.5 s to
                // run.
                iv.setClickable(true);
                iv2.setClickable(true);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // idle translation that only serves as a pause between scrolls
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(linnear, "translationX", 0f, 0f);
        objAnim.setDuration(5000);

        animSet.playTogether(objectAnimator, objAnim);

        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimStarting = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // The set ends when its longer 5 s animator ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from inside its own end callback is what makes the loop repeat. The
                // flag is cleared first and then set again by onAnimationStart.
                if (isAnimStarting) {
                    isAnimStarting = false;
                    animSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // An AnimatorSet calls onAnimationCancel before onAnimationEnd. Clearing the flag
                // here stops that end callback from restarting the loop.
                isAnimStarting = false;
            }
        });
    }

    private void restartAnim() {
        if (animSet != null) {
            // Because cancel clears the flag, the end listener does not start a second run.
            // start() then begins a fresh cycle that reads the new list.
            animSet.cancel();
            animSet.start();
        }
    }

    public Boolean getIsAnimStarting() {
        return this.isAnimStarting;
    }

    public void setAnimationSwitchViewLabelListener(AnimationSwitchViewLabelListener listener) {
        this.listener = listener;
    }

    public interface AnimationSwitchViewLabelListener {
        void onClickView(TouTiaoDto toutiao);
        void onAnimationEnd();
    }

    @Override
    public void onClick(View v) {
        // Only the two row TextViews use this listener. A null tag means no cycle has filled that
        // row yet.
        if (v instanceof TextView) {
            TouTiaoDto tag = (TouTiaoDto) v.getTag();
            if (tag != null && listener != null)
                listener.onClickView(tag);
        }
    }

    /**
     * Holds a copy of the caller's list, so the caller's list is never cleared.
     * A null list throws at mList.size() when the next scroll starts.
     */
    public void setDatas(List<TouTiaoDto> list) {
        if (mList != null) {
            mList.clear();
        }
        mList = list == null ? null : new ArrayList<TouTiaoDto>(list);
        restartAnim();
    }

    public void start() {
        animSet.start();
    }

    public void stop() {
        // The flag is cleared before cancel so that the end listener does not start the loop
        // again.
        isAnimStarting = false;
        animSet.cancel();
    }

}
