package com.almefen.view.third;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.annotation.BGABadge;

/**
 * @desc：为了触发BGABadgeProcessor，生成BGABadge_加指定类型
 */
@BGABadge({ImageView.class, TextView.class,
        LinearLayout.class, FrameLayout.class, RelativeLayout.class,
        ConstraintLayout.class})
public class BGABadgeInit {
}
