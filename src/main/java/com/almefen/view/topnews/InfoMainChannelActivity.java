/*
 * Builds the channel tabs and the pager once in onCreate from the selected channels read through
 * mDBService, then keeps the tab selection and the pager position matched in both directions.
 * Tapping a tab sets the pager's current item. A swipe reaches selectTab through the page-change
 * listener. Tabs and pages come from the same list, so index i is the same channel in both.
 */
package com.almefen.view.topnews;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.almefen.service.DBService;
import com.almefen.view.R;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.topnews.dto.NewsChannel;

import java.util.List;

/**
 * News by channel: a strip with the selected channels of vnews_channel and a pager with one
 * list per channel (InfoMainFragmentPagerAdapter). The list pages read the read-marks through
 * getDBService() and the pager through getSuperViewPager().
 */
public class InfoMainChannelActivity extends NightModeFragmentActivity {

    private ViewPager viewPager;
    private LinearLayout channelStrip;
    private InfoMainFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_main_channel_activity);
        viewPager = (ViewPager) findViewById(R.id.info_main_channel_pager);
        channelStrip = (LinearLayout) findViewById(R.id.info_main_channel_strip);
        pagerAdapter = new InfoMainFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The true flag goes to getNewsChannelsList; the order of the returned list sets both the
        // tab order and the page order.
        showChannels(NewsChannel.getNewsChannelsList(mDBService, true));
    }

    private void showChannels(List<NewsChannel> channels) {
        // Clearing first means another call replaces the tabs instead of appending a second set.
        channelStrip.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.info_main_channel_tab, channelStrip, false);
            tab.setText(channels.get(i).getName());
            // A final copy is needed because the anonymous listener captures it; each tab keeps
            // its own index, so tab 2 always jumps to page 2.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            channelStrip.addView(tab);
        }
        pagerAdapter.refreshData(channels);
        // onPageSelected does not fire for the page shown when the adapter is set, so the tab for
        // the current item, 0 on first show, is marked here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < channelStrip.getChildCount(); i++) {
            // Exactly one tab is selected for an index within range; an index out of range leaves
            // none selected.
            channelStrip.getChildAt(i).setSelected(i == position);
        }
    }

    public DBService getDBService() {
        return mDBService;
    }

    public ViewPager getSuperViewPager() {
        return viewPager;
    }
}
