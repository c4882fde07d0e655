/*
 * Hosts the forum's main list screen. onCreate sets the layout, binds views with ButterKnife, then
 * initView puts a single BBSFgt into the fragments list, wraps the list in a
 * NewsFragmentPagerAdapter and selects page 0. Every other method looks up the fragments list by
 * the pager's current item, so refresh requests, upload progress and activity results all go to
 * the fragment on screen. Tapping the title bar twice within two seconds refreshes the current
 * list. The back key needs a second press within three seconds to close the activity.
 */
package com.almefen.view.rebuild.ui.aty;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.UserSearchActivity;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.ui.actions.PlateActions;
import com.almefen.view.rebuild.ui.fragments.BBSFgt;
import com.almefen.view.rebuild.ui.fragments.BBSSortFgt;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.topnews.NewsFragmentPagerAdapter;

import java.util.ArrayList;

public class BBSAty extends BasePostDetailActivity {

    /**
     * Backing list for the pager adapter. Its index must match the ViewPager item index because
     * callers look fragments up with getCurrentItem(). With the single entry added in initView,
     * only index 0 is valid.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private NewsFragmentPagerAdapter adapter;
    private String[] tabs = {"最新", "精选", "版块"};

    @BindView(R.id.bbs_vp)
    ViewPager mBBSVp;

    private FragmentManager fm;
    public final int DEFAULT_PAGE_INDEX = 0;

    /**
     * onPageSelected sends the new position back through switchBBSFgt; the other two callbacks do
     * nothing.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchBBSFgt(position);
        }
    };

    /**
     * 双击需要的属性
     */
    private long lastTime;

    /**
     * Must run after ButterKnife.bind, since it uses mBBSVp. The adapter has to be set before
     * switchBBSFgt(0) so the pager has a page to select.
     */
    private void initView() {

        fragments.add(BBSFgt.newInstance(true));
        fm = getSupportFragmentManager();
        adapter = new NewsFragmentPagerAdapter(fm, fragments);
        mBBSVp.setAdapter(adapter);
        switchBBSFgt(0);

        disableSlideBackAndEnableExitDialog();
        initTabView();
    }

    private void initTabView() {
    }

    public void switchBBSFgt(int index) {
        mBBSVp.setCurrentItem(index, true);
    }

    @Override
    protected void initInject() {
        super.initInject();
        initHandler();
        setMainTab(true);
    }


    @OnClick({R.id.title_view_bar, R.id.tv_bbs_search})
    public void onViewClicked(View view) {

        // Only the search button is rate-limited: a search tap is dropped when
        // ViewClickUtil.isDoubleClick(1500) reports a repeat. Title-bar taps always pass so the
        // two-tap check below can see every one of them.
        if (view.getId() != R.id.title_view_bar && ViewClickUtil.isDoubleClick(1500)) {
            return;
        }

        switch (view.getId()) {
            case R.id.title_view_bar:
                // 两次点击标题栏间隔小于2秒时刷新当前列表
                if ((System.currentTimeMillis() - lastTime < 2000)) {
                    // A current page that is not an HMBaseListFragment ignores the refresh tap.
                    Fragment fragment = fragments.get(mBBSVp.getCurrentItem());
                    if (fragment instanceof HMBaseListFragment) {
                        ((HMBaseListFragment) fragment).scrollToRefresh(false, false);
                    }
                } else {
                    lastTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_bbs_search:
                // The fade pair is registered with AnimCommon before the search screen starts and
                // is also applied directly to this transition by overridePendingTransition.
                AnimCommon.set(R.anim.fade_in, R.anim.fade_out);
                goToActivity(UserSearchActivity.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which uses the bound pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bbs);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Forwards the caller's delay and force-to-top flags to the visible page when it is a list
     * fragment; otherwise does nothing.
     */
    public void scrollToRefresh(boolean shouldDelay, boolean forceToTop) {
        int currentItem = mBBSVp.getCurrentItem();
        if (fragments.get(currentItem) instanceof HMBaseListFragment) {
            ((HMBaseListFragment) fragments.get(currentItem)).scrollToRefresh(shouldDelay,
                    forceToTop);
        }
    }

    /**
     * 发帖的时候显示进度条 需切换至 最新列表
     */
    public void showUploadProgress(boolean shouldDelay, boolean forceToTop) {
        // Always targets index 0, the 最新 list, whatever page is current, so a new post's upload
        // progress shows in the newest list.
        switchBBSFgt(0);
        if (fragments.get(0) instanceof HMBaseListFragment) {
            ((HMBaseListFragment) fragments.get(0)).scrollToRefresh(shouldDelay, forceToTop);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled and consumed by returning true; other keys
        // and events fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: exitTime starts at 0, so the first press always shows the toast and stores
            // the time t. A second press at t+2000 finishes the activity; a press at t+4000 shows
            // the toast again.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                showToast("再次按下返回键退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Time in milliseconds of the last back press that showed the toast; 0 means there has been
     * none yet.
     */
    private long exitTime = 0;

    @Override
    protected void onDestroy() {
        // Sets the app-wide auto-refresh flag back to true before the base teardown runs.
        ZstjApp.getInstance().setCanAutoRefresh(true);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, each result goes to the fragment under the pager's current
        // item; with one entry that is fragments.get(0).
        fragments.get(mBBSVp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 版块
     */
    public void toPlateAction(View view) {
        // Opens the board list by hosting BBSSortFgt in ContainerActivity. PlateActions, named by
        // its canonical name, is the button-action class, the title is 版块 and the right text is
        // empty, which initTitleBar treats as no right text.
        ContainerActivity.start(this, BBSSortFgt.class, ContainerActivity.createBundle(PlateActions.class.getCanonicalName(), "版块", ""));
    }
}
