/*
 * Shows the splash screen. When ADService returns cached ads, it loads the picture of one ad,
 * picked at random, into the splash image through HMImageLoader. ButterKnife binds the views
 * before initUI reads mSplashIv.
 */
package com.almefen.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMStatusBarHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * splash 页面
 */

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.splash_image)
    ImageView mSplashIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar style is applied before super.onCreate and setContentView run.
        HMStatusBarHelper.openAndroidLStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        ArrayList<InfoMainListItemDto> hasADs = ADService.getCache(0, "", "", "");
        if (hasADs != null && hasADs.size() > 0) {
            try {
                // nextInt(size) gives an index from 0 to size-1; with three cached ads, it is 0, 1
                // or 2.
                int position = new Random().nextInt(hasADs.size());
                InfoMainListItemDto adItemDto = hasADs.get(position);
                HMImageLoader.loadTargetWithAnimate(adItemDto.getPic(), new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Runs when the image finishes loading, after initUI has returned; until
                        // then the view keeps whatever the layout gave it.
                        mSplashIv.setImageDrawable(resource);
                    }
                });
            } catch (Exception e) {
                // Any exception while picking an ad or starting the load is printed, and the
                // splash keeps its default image.
                e.printStackTrace();
            }
        }
    }
}
