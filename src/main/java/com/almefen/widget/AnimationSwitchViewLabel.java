package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the head-line layout (shouye_toutiao) and ZhangJinActivity use for the labelled
 * switch view; AnimationSwitchViewLabel2 does the job.
 */
public class AnimationSwitchViewLabel extends AnimationSwitchViewLabel2 {
    public AnimationSwitchViewLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
