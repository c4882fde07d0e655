/*
 * Shows a row of three tab labels above a ViewPager and keeps the two in step both ways: tapping a
 * label moves the pager, and a page change selects and centres the matching label through
 * selectTab. onCreate sets up the window, fills userChannelList with three ChannelItems and binds
 * the views, then setChangelView builds the labels before the pager adapter. The activity also
 * serves as the callback host for the three page fragments, showing or dismissing a progress
 * dialog and passing their forward items to one shared ChannelForward. A "my posts" action opens
 * the user forum screen when a uid exists and otherwise offers to log in.
 */
package com.almefen.view.topbbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.forum.UserForumInfoActivity;
import com.almefen.view.topnews.dto.ChannelItem;
import com.almefen.widget.ProgressIndicator;
import com.almefen.widget.topnews.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class BBSMainIndexActivity
        extends NightModeFragmentActivity
        implements BBSIndexFragment.BBSIndexFragmentCallBack, BBSListFragmentHuodong.HuoDongFragmentCallBack,
                   BBSListFragmentJingXuan.JingXuanFragmentCallBack
{

    public static final int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;

    private ChannelForward channelForward;

    @Override
    protected void onCreate(Bundle bundle)
    {
        disableSlideBackAndEnableExitDialog();
        // requestWindowFeature must run before any content view is set, so both window calls come
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(bundle);
        setContentView(R.layout.activity_bbs_main_new);

        // Every forwardTo overload uses this instance, so forwardTo must not be called before
        // onCreate has run.
        channelForward = new ChannelForward(this);
        // The first element of getDisplay is kept as the width that selectTab centres a label
        // against.
        mScreenWidth = DensityUtils.getDisplay(this)[0];
        // Each label is a fixed 60 dp wide, converted here to pixels.
        mItemWidth = DensityUtils.dip2px(this, 1.0F * 60);
        // List order sets label order and must match the adapter's positions: 0 gives
        // BBSListFragmentJingXuan, 1 gives BBSListFragmentHuodong, 2 gives BBSIndexFragment.
        userChannelList.add(new ChannelItem(1, "精选", 1, 1));
        userChannelList.add(new ChannelItem(2, "活动", 2, 1));
        userChannelList.add(new ChannelItem(3, "找论坛", 3, 1));

        // These views must be bound before setChangelView, because initTabColumn reads every one
        // of them.
        mViewPager = (ViewPager) this.findViewById(R.id.top_index_fragment_viewpager);
        mColumnHorizontalScrollView =
        (ColumnHorizontalScrollView) this.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) this.findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) this.findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) this.findViewById(R.id.rl_column);
        shade_left = (ImageView) this.findViewById(R.id.shade_left);
        shade_right = (ImageView) this.findViewById(R.id.shade_right);

        //初始化界面
        setChangelView();

    }

    public void onClickMyPosts(final View v)
    {
        UserManager manager = UserManager.sharedUserManager(this.getApplicationContext());
        String uid = manager.getUid();
        // A null uid leads to the login prompt instead of the post list; the analytics event below
        // is logged in both cases.
        if (uid != null)
            startPostListActivity(uid);
        else
            toastToLogin();
        DataAnalysis.onEvent(this, "clickMyPost");
    }

    public void startPostListActivity(String uid)
    {
        Intent intent = new Intent(this, UserForumInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    private void toastToLogin()
    {
        // Despite the method's name, an AlertDialog is shown rather than a toast; "yes" opens
        // LoginActivity through userlogin, and "no" only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                userlogin(null);
            }
        }).setNegativeButton("否", null).show();

    }

    /**
     * The View argument is never read, so the dialog can pass null.
     */
    public void userlogin(final View v)
    {
        final Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Raw list of ChannelItem; the adapter's refreshData reads indices 0 to 2 from it directly.
     */
    ArrayList userChannelList = new ArrayList();
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    ViewPager mViewPager;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Index of the selected label, set by selectTab, so a rebuilt tab row marks the same label as
     * selected.
     */
    private int columnSelectIndex = 0;
    // 屏幕宽度
    private int mScreenWidth = 0;
    private int mItemWidth = 0;

    private void initFragment()
    {
        // A new adapter is created on each call, so a rebuild from onActivityResult replaces the
        // old pages.
        InfoBBSFragmentPagerAdapter localTabContentPagerAdapter =
        new InfoBBSFragmentPagerAdapter(this, getSupportFragmentManager());
        // With three pages and a limit of 2, every page is within reach of the current one, so all
        // three stay alive.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.setAdapter(localTabContentPagerAdapter);
        this.mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn()
    {
        // Clearing first keeps a rebuild from adding a second set of labels.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right,
                                             ll_more_columns, rl_column);
        for (int i = 0; i < count; i++)
        {
            LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // The left margin is 5 raw pixels, while the right margin is 8 dp converted to pixels.
            params.leftMargin = 5;
            params.rightMargin = DensityUtils.dip2px(this, 8.0f);
            TextView localTextView = new TextView(this);
            localTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            localTextView.setBackgroundResource(R.drawable.top_radio_buttn_bg);
            localTextView.setGravity(Gravity.CENTER);
            // Each label's id equals its index in the row.
            localTextView.setId(i);
            localTextView.setText(((ChannelItem) userChannelList.get(i)).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_tab_text_color));
            if (columnSelectIndex == i)
            {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tapped label's index is found by comparing each child with v. Setting
                    // the pager to that index fires onPageSelected, which then scrolls the label
                    // into view.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
                    {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else
                        {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 当ViewPager切换时ColumnHorizontalScrollView相应变化
     */
    final void selectTab(int tab_postion)
    {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
        {
            View checkView = mRadioGroup_content.getChildAt(i);
            if (i == tab_postion)
            {
                final int width = checkView.getMeasuredWidth();
                final int left = checkView.getLeft();
                // x puts the label's centre at the middle of the screen. For example, left 300,
                // width 180 and screen 1080 give 300 + 90 - 540 = -150, which is negative for
                // labels near the start.
                int x = left + width / 2 - mScreenWidth / 2;
                mColumnHorizontalScrollView.smoothScrollTo(x, 0);
                checkView.setSelected(true);
            }
            else
            {
                checkView.setSelected(false);
            }
        }
    }

    private void initColumnData()
    {

    }

    // 改变话题的选项卡
    private void setChangelView()
    {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    public ProgressIndicator getProgressDialog()
    {
        return mProgressDialog;
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {

        // 手势滑动，空闲中
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        // 滑动中
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        // 定前选中页
        @Override
        public void onPageSelected(int position)
        {
            // The pager is already on this position; selectTab then moves the label highlight and
            // the scroll.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    public DBService getDBService()
    {
        return mDBService;
    }

    @Override
    public void dismissProgressDialog()
    {
        // Dismisses only when the dialog exists and is showing, so repeated calls do nothing.
        if (null != mProgressDialog && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog(final BBSIndexFragment.BBSIndexRedirectCallBack callBack)
    {
        // Shows the dialog only when it exists and is hidden, so nested calls never show it twice.
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    @Override
    public void forwardTo(final ChannelForward.ForwardItem item,
                          final BBSIndexFragment.BBSIndexRedirectCallBack callBack)
    {
        // All three forwardTo overloads pass their item and callback to the same ChannelForward.
        channelForward.redirectByForwardItemInBackground(item, callBack);
    }

    @Override
    public void showProgressDialog(final BBSListFragmentHuodong.HuoDongRedirectCallBack callBack)
    {
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    @Override
    public void forwardTo(final ChannelForward.ForwardItem item,
                          final BBSListFragmentHuodong.HuoDongRedirectCallBack callBack)
    {
        channelForward.redirectByForwardItemInBackground(item, callBack);
    }

    @Override
    public void showProgressDialog(final BBSListFragmentJingXuan.JingXuanRedirectCallBack callBack)
    {
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    @Override
    public void forwardTo(final ChannelForward.ForwardItem item,
                          final BBSListFragmentJingXuan.JingXuanRedirectCallBack callBack)
    {
        channelForward.redirectByForwardItemInBackground(item, callBack);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // The literals 1 and 10 equal CHANNELREQUEST and CHANNELRESULT; only that pair rebuilds
        // the labels and the pager.
        switch (requestCode)
        {
        case 1:
            if (resultCode == 10)
            {
                setChangelView();
            }
            break;
        default:
            break;
        }
        // super runs for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
