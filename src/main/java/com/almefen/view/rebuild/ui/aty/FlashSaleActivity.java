/*
 * Shows flash-sale time slots as a four-column grid of tabs above a ViewPager that holds one
 * FlashSaleFragment per slot. initUi creates both adapters empty and selects position 0. getData
 * then fetches the slot list, rebuilds one fragment per slot and fills the grid, so tab i and page
 * i always match. Tapping a tab and swiping a page both go through setSelected, which keeps the
 * pager and the highlighted tab in step. Each fragment reports status changes back, and the code
 * rewrites the status text of its tab.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.HMBaseFragmentPagerAdapter;
import com.almefen.view.rebuild.model.FlashSaleModel;
import com.almefen.view.rebuild.model.beans.FlashSaleDateBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.HMBaseAdapter;
import com.almefen.view.rebuild.ui.fragments.FlashSaleFragment;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购
 */
public class FlashSaleActivity extends HMBaseActivity {

    @BindView(R.id.flash_sale_rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.flash_sale_vp)
    ViewPager mViewPager;
    /**
     * This list is given to mPagerAdapter when the adapter is built, and again through replace
     * after every reload. Index i is the page for tab i.
     */
    private List<FlashSaleFragment> mFragments = new ArrayList<>();
    private HMBaseFragmentPagerAdapter<FlashSaleFragment> mPagerAdapter;
    private Adapter mAdapter;

    private static final String KEY_PARAM1 = "KEY_PARAM1";

    static class Adapter extends HMBaseAdapter<FlashSaleDateBean> {
        /**
         * Position of the highlighted tab. It starts at 0, so the first tab is bold before
         * anything is selected.
         */
        private int index;

        public Adapter(Context context, List<FlashSaleDateBean> datas) {

            this(context, datas, R.layout.flash_sale_item);
        }

        /**
         * Both the new position and the old one are refreshed, and the old one is read before
         * index is overwritten. For example, moving from 2 to 5 rebinds rows 5 and 2.
         */
        public void setSelected(int index) {
            notifyItemChanged(index);
            notifyItemChanged(this.index);

            this.index = index;
        }

        private Adapter(Context context, List<FlashSaleDateBean> datas, int layoutId) {

            super(context, datas, layoutId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int i, int position, FlashSaleDateBean bean) {

            holder.setText(R.id.flash_sale_item_date, bean.getThemeDate());
            TextView tv = (TextView) holder.findViewById(R.id.flash_sale_item_status);
            tv.setText(bean.getThemeStatus());
            // The bold text and the item's selected state both depend on index, so they always
            // change together.
            tv.getPaint().setFakeBoldText(position == index);
            holder.itemView.setSelected(position == index);
        }
    }

    /**
     * Both a grid tap and onPageSelected call this method. Setting the pager to the page it
     * already shows does not fire onPageSelected again, so the two paths do not loop. A tap still
     * runs the adapter's setSelected twice.
     */
    private void setSelected(int index) {
        mViewPager.setCurrentItem(index);
        mAdapter.setSelected(index);
    }

    public static void start(Context context) {

        Intent intent = new Intent(context, FlashSaleActivity.class);
        // A context that is not an activity has no task to join, so startActivity needs NEW_TASK
        // in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void getData() {

        FlashSaleModel.get().getFlashSaleHomeTab(this, new ResultBack<List<FlashSaleDateBean>>() {

            @Override
            public void onSuccess(List<FlashSaleDateBean> flashSaleDateBeans) {

                // The fragments are rebuilt from scratch on every load, including a reload from
                // onNewIntent, so that they stay aligned with the new tab list.
                mFragments.clear();
                for (int i = 0; i < flashSaleDateBeans.size(); i++) {
                    // Each fragment captures its own position, so its status callback updates the
                    // matching tab.
                    final int position = i;
                    // Only the first slot's fragment gets true as the second argument.
                    FlashSaleFragment fragment = FlashSaleFragment.newInstance(flashSaleDateBeans.get(i).getThemeId(), i == 0);
                    fragment.setOnStatusChangedListener(new FlashSaleFragment.OnStatusChangedListener() {
                        @Override
                        public void onStatusChanged(int status) {
                            if (mAdapter == null) {
                                mRecyclerView = findViewById(R.id.flash_sale_rcv);
                                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                                if (adapter instanceof Adapter) {
                                    mAdapter = (Adapter) adapter;
                                }
                            }

                            // Works on a copy and rewrites the entry of the fragment that
                            // reported. Status 0, 1 and 2 map to not started, started and
                            // ended; any other value keeps the current text.
                            List<FlashSaleDateBean> beans = new ArrayList<>(mAdapter.getData());
                            // This needs the tab list to still hold at least position plus one
                            // entries when the fragment reports.
                            FlashSaleDateBean bean = beans.get(position);
                            String status1 = bean.getThemeStatus();
                            switch (status) {
                                case 0:
                                    status1 = "未开始";
                                    break;
                                case 1:
                                    status1 = "已开始";
                                    break;
                                case 2:
                                    status1 = "已结束";
                                    break;
                            }
                            bean.setThemeStatus(status1);

                            beans.set(position, bean);
                            mAdapter.replaceAll(beans);
                        }
                    });

                    mFragments.add(fragment);
                }

                mPagerAdapter.replace(mFragments);
                // The selected index is not reset here, so after a reload the tab at the previous
                // position stays highlighted.
                mAdapter.replaceAll(flashSaleDateBeans);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void initUi() {

        ButterKnife.bind(this);

        // init rcv
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter(this, new ArrayList<FlashSaleDateBean>());
        // RecyclerView calls this method again from setAdapter on the next line.
        mAdapter.onAttachedToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, int position) {
                setSelected(position);
            }
        });

        mPagerAdapter = new HMBaseFragmentPagerAdapter<FlashSaleFragment>(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs while both lists are empty. The pager ignores setCurrentItem when it has no pages,
        // so in effect only tab 0 is marked as selected.
        setSelected(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment of the current page. This needs at least one loaded
        // page, or get throws.
        mFragments.get(mViewPager.getCurrentItem())
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_flash_sale);

        disableSlideBack();

        // Only start(Context, String) sets this extra. When it is missing or empty, the default
        // title is used.
        String title = getIntent().getStringExtra(KEY_PARAM1);
        if (TextUtils.isEmpty(title)) {
            title = "限时抢购";
        }

        setTitleText(title);
        setRightText("我的订单");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras visible to getIntent. Only the data is reloaded here; the
        // title set in onCreate is not recomputed.
        setIntent(intent);
        // 重新加载数据
        getData();
    }

    @Override
    public void rightAction(View view) {
        super.rightAction(view);
        // The right-hand text opens the orders page through a fixed custom-scheme route whose url
        // parameter is percent-encoded.
        jumpToActivity("hyhy://www.forward.example/forward?type=52&channelName=我的订单&url=http%3A%2F%2Fhtml-expand" +
                ".portal.example%2Fweb%2Fzstjapp%2Fdingdan%2Fdingdan.js");
    }

    /**
     * Works like start(Context), but also passes a header title that onCreate reads.
     */
    public static void start(Context context, String title) {

        Intent intent = new Intent(context, FlashSaleActivity.class);
        intent.putExtra(KEY_PARAM1, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
