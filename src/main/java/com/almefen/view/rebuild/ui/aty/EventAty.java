/*
 * Shows a tabbed event list. onCreate creates one EventFgt per entry of tabs, in the same order,
 * then gives the titles, this activity and the fragments to SlidingTabLayout together with the
 * ViewPager. The back icon closes the activity.
 */
package com.almefen.view.rebuild.ui.aty;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.ui.fragments.EventFgt;

import java.util.ArrayList;

public class EventAty extends HMBaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView mIvBack;
    @BindView(R.id.stl_title)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_event)
    ViewPager mVpEvent;

    private String[] tabs = {"进行中"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_event);

        disableSlideBackAndEnableExitDialog();

        // The fragments are added in tabs order so the tab layout can match title i with fragment
        // i.
        for (int i = 0; i < tabs.length; i++) {
            fragments.add(EventFgt.newInstance(tabs[i]));
        }

        disableSlideBack();
        mTabLayout.setViewPager(mVpEvent, tabs, this, fragments);
    }

    @OnClick(R.id.iv_title_back)
    public void onViewClicked() {
        finish();
    }
}
