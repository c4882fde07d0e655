/*
 * Shows one flash-sale theme as a list of shop items, under a header with the theme banner, an
 * optional countdown, and the current user's credits and purchase steps. Every load goes through
 * getHomeData. Init, pull-to-refresh, load, a return from the detail screen and each later return
 * to visibility all call it. A non-null response is stored in mFlashSaleBean, replaces the list
 * through onRefreshFinished and redraws the header through setHeaderData. The countdown feeds
 * rising status values back into the adapter and to an optional OnStatusChangedListener. Tapping
 * an item opens the detail screen with that item alone plus the stored theme and user.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.model.FlashSaleModel;
import com.almefen.view.rebuild.model.beans.FlashSaleBean;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.model.beans.ThemeBean;
import com.almefen.view.rebuild.model.beans.UserBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.FlashSaleAdapter;
import com.almefen.view.rebuild.ui.aty.FlashSaleInfoActivity;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMTextUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.widget.NewTimeCountdownView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleFragment extends HMBaseListFragment<ShopBean> {

    /**
     * Argument keys: param1 carries the theme id and param2 whether the header runs a countdown.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Theme id sent with every home-data request and to the detail screen; it stays 0 when the
     * fragment has no arguments.
     */
    private int mId;

    private NewTimeCountdownView mCountdownView;
    private ImageView mHeaderImage;
    private TextView mViewsTv;
    private View mHeaderView;
    /**
     * Read once from the arguments; when false the countdown view is hidden and never started, so
     * no status change reaches the adapter or the listener.
     */
    private boolean isCountdown;
    private FlashSaleAdapter mFlashSaleAdapter;
    /**
     * Last non-null response; item taps copy its theme and user, and the countdown listener reads
     * its theme status at each tick.
     */
    private FlashSaleBean mFlashSaleBean;
    private TextView mUsername;
    private ImageView mUserIv;
    private TextView mCoinsTv;
    private TextView mDiamondsTv;
    private TextView mLimitDateTv;
    private QMUIProgressBar mHeaderProgressBar;
    private ImageView mUserTagIv;
    private TextView mStep1Tv;
    private TextView mStep2Tv;
    private TextView mStep3Tv;
    private TextView mChanceStatusTv;
    private ImageView mChanceDesIv;

    public FlashSaleFragment() {

    }

    /**
     * Packs both values into the arguments bundle, which getCustomArguments reads back when the
     * fragment is created.
     */
    public static FlashSaleFragment newInstance(int id, boolean isCountdown) {
        FlashSaleFragment fragment = new FlashSaleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        args.putBoolean(ARG_PARAM2, isCountdown);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getCustomArguments() {
        // Without arguments, mId stays 0 and isCountdown stays false.
        if (null != getArguments()) {
            mId = getArguments().getInt(ARG_PARAM1, 0);
            isCountdown = getArguments().getBoolean(ARG_PARAM2, false);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Loads as soon as the fragment initialises, without waiting for it to be visible;
        // onFragmentVisibleChange covers later visits.
        getHomeData();
    }

    private OnStatusChangedListener mOnStatusChangedListener;

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        mOnStatusChangedListener = onStatusChangedListener;
    }

    /**
     * Receives each countdown status that is higher than the status the server last sent for the
     * theme.
     */
    public interface OnStatusChangedListener {
        void onStatusChanged(int status);
    }

    @Override
    protected SuperAdapter<ShopBean> initAdapter() {
        mFlashSaleAdapter = new FlashSaleAdapter(getActivity(), new ArrayList<>());
        mFlashSaleAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int type, int position) {
                // Taps that ViewClickUtil.isDoubleClick treats as repeats within 1500 ms are
                // ignored.
                if (ViewClickUtil.isDoubleClick(1500)) return;
                if (position < 0) return;
                int realPos = position;
                // With a header, adapter position 0 is the header and data starts at 1, so
                // position 3 maps to data index 2.
                if (mFlashSaleAdapter.hasHeaderView() && position >= 1) {
                    realPos = position - 1;
                }
                ShopBean shopBean = mFlashSaleAdapter.getData().get(realPos);
                List<ShopBean> shopBeans = new ArrayList<>();
                shopBeans.add(shopBean);
                // A new bean is built so the detail screen receives only the tapped item, together
                // with the shared theme and user.
                FlashSaleBean flashSaleBean = new FlashSaleBean();
                flashSaleBean.setTheme(mFlashSaleBean.getTheme());
                flashSaleBean.setUser(mFlashSaleBean.getUser());
                flashSaleBean.setShop(shopBeans);
                // The result of this screen arrives in onActivityResult, which reloads everything.
                FlashSaleInfoActivity.startForResult(getActivity(), mId, flashSaleBean);
            }
        });
        return mFlashSaleAdapter;
    }

    @Override
    public View initHeader() {
        // setHeaderData writes into these cached views, so they must be bound before a response is
        // shown.
        mHeaderView = getLayoutInflater().inflate(R.layout.fragment_flash_sale_header, null, false);
        mCountdownView = mHeaderView.findViewById(R.id.fs_header_count_down_view);
        mHeaderImage = mHeaderView.findViewById(R.id.fs_header_top_img);
        mViewsTv = mHeaderView.findViewById(R.id.fs_header_views);
        mUsername = mHeaderView.findViewById(R.id.fs_header_nickname);
        mUserIv = mHeaderView.findViewById(R.id.fs_header_user_iv);
        mUserTagIv = mHeaderView.findViewById(R.id.fs_header_master_iv);
        mCoinsTv = mHeaderView.findViewById(R.id.fs_header_coins);
        mDiamondsTv = mHeaderView.findViewById(R.id.fs_header_diamonds);
        mChanceStatusTv = mHeaderView.findViewById(R.id.fs_header_chance_status);
        mChanceDesIv = mHeaderView.findViewById(R.id.fs_header_chance_iv);
        mLimitDateTv = mHeaderView.findViewById(R.id.fs_header_limit_date);
        mHeaderProgressBar = mHeaderView.findViewById(R.id.fs_header_step_progress);
        mStep1Tv = mHeaderView.findViewById(R.id.fs_header_step1);
        mStep2Tv = mHeaderView.findViewById(R.id.fs_header_step2);
        mStep3Tv = mHeaderView.findViewById(R.id.fs_header_step3);
        return mHeaderView;
    }

    /**
     * The theme part and the user part are each skipped when null, and the views for a skipped
     * part keep their previous content.
     */
    private void setHeaderData(FlashSaleBean bean) {
        if (bean == null) return;
        ThemeBean themeBean = bean.getTheme();
        if (themeBean != null) {
            HMImageLoader.load(themeBean.getTheme_banner(), mHeaderImage);
            // The theme colour must be a string that Color.parseColor accepts, such as #RRGGBB;
            // any other string makes it throw.
            getContentView().setBackgroundColor(Color.parseColor(themeBean.getTheme_bgcolor()));
            // A positive view count is formatted by HMTextUtil.formatNum from its decimal string
            // and shown before the 人围观 suffix. Zero or less hides the line and clears its text.
            if (themeBean.getTheme_views() > 0) {
                mViewsTv.setText(String.format("%1s人围观", HMTextUtil.formatNum(themeBean.getTheme_views() + "")));
                mViewsTv.setVisibility(View.VISIBLE);
            } else {
                mViewsTv.setVisibility(View.GONE);
                mViewsTv.setText("");
            }
            if (isCountdown) {
                mCountdownView.setVisibility(View.VISIBLE);
                mCountdownView.setOnStateChangeListener((status, leftTime) -> {
                    Log.i("countdown", "status=" + status + ", leftTime=" + leftTime);

                    // Only a rise above the server's status is passed on. For example, with server
                    // status 0, a tick reporting 1 updates the adapter and the listener, while a
                    // tick reporting 0 does nothing. mFlashSaleBean is read at tick time, so after
                    // a reload the newest server status is the one compared.
                    if (mFlashSaleBean != null && mFlashSaleBean.getTheme() != null)
                        if (mFlashSaleBean.getTheme().getTheme_countdown_status() < status) {
                            mFlashSaleAdapter.setStatus(status);
                            if (null != mOnStatusChangedListener) {
                                mOnStatusChangedListener.onStatusChanged(status);
                            }
                        }
                });
                // The status is set before start so the view begins from the stage the server
                // reported.
                mCountdownView.setStatus(themeBean.getTheme_countdown_status());
                mCountdownView.start(themeBean.getTheme_starttime(),
                        themeBean.getTheme_endtime(),
                        themeBean.getTheme_countdown_time());
            } else {
                mCountdownView.setVisibility(View.GONE);
            }
        }
        UserBean userBean = bean.getUser();
        if (userBean != null) {
            HMImageLoader.loadCircle(userBean.getUser_realavatar(), mUserIv);
            mUsername.setText(userBean.getUser_username());
            mCoinsTv.setText(String.valueOf(userBean.getUser_extcredits2()));
            mDiamondsTv.setText(String.valueOf(userBean.getUser_extcredits5()));
            mLimitDateTv.setText(userBean.getUser_things_time());
            // The count is capped at 3. A value of 1 selects step one. A value of 2 selects steps
            // one and two with the bar at 50. Any value of 3 or more selects all three with the
            // bar at 100. A value of 0 or below matches no case and changes no step view.
            int step = Math.min(userBean.getUser_things_num(), 3);
            switch (step) {
                case 1:
                    mStep1Tv.setSelected(true);
                    break;
                case 2:
                    mHeaderProgressBar.setProgress(50, true);
                    mStep1Tv.setSelected(true);
                    mStep2Tv.setSelected(true);
                    break;
                case 3:
                    mHeaderProgressBar.setProgress(100, true);
                    mStep1Tv.setSelected(true);
                    mStep2Tv.setSelected(true);
                    mStep3Tv.setSelected(true);
                    break;
            }
            // Fewer than three steps means the user cannot buy: the tag is hidden and the text
            // reads 无法抢购 with a question-mark icon. Three steps show the tag, 可以抢购, an exclamation
            // icon and a check mark on step three.
            if (step < 3) {//无权限
                mUserTagIv.setVisibility(View.GONE);
                mChanceStatusTv.setText("无法抢购");
                mChanceDesIv.setImageResource(R.mipmap.ic_question_mark);
            } else {
                mUserTagIv.setVisibility(View.VISIBLE);
                mChanceStatusTv.setText("可以抢购");
                mChanceDesIv.setImageResource(R.mipmap.ic_exclamation_mark);
                mStep3Tv.setText("√");
            }

            mChanceDesIv.setOnClickListener(v -> {
                ViewClickUtil.shakeClick(v, 1500);
                // The rule dialog opens only when the host is an AppCompatActivity; otherwise the
                // tap does nothing beyond the shake.
                if (getActivity() instanceof AppCompatActivity) {
                    HMDialogHelper.with().showCustom((AppCompatActivity) getActivity(),
                            R.layout.dialog_fs_rule,
                            (dialog, v12) -> {
                                ViewGroup.LayoutParams layoutParams = v12.getLayoutParams();
                                // The dialog is the screen width minus 80 dp wide and two thirds
                                // of the screen height tall; for example, a 1920 px screen gives
                                // 1280 px.
                                layoutParams.width = ZstjApp.getScreenWidth() - BitmapUtils.dp2px(80);
                                layoutParams.height = ZstjApp.getScreenHeight() * 2 / 3;
                                v12.findViewById(R.id.fs_rule_close).setOnClickListener(v1 -> dialog.doDismiss());
                            });
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, so any return from the detail screen
        // refreshes both the list and the header.
        getHomeData();
    }

    private void getHomeData() {
        FlashSaleModel.get().getFlashSaleHomeData(getActivity(), mId, new ResultBack<FlashSaleBean>() {
            @Override
            public void onFailure(int code, String message) {
                // A failure keeps the current list and finishes the refresh or load indicator as
                // failed; isFooter chooses which one.
                onRefreshFinished(getRefreshView().getState().isFooter, false, null);
            }

            @Override
            public void onSuccess(FlashSaleBean data) {
                // A null response leaves mFlashSaleBean, the list and the header as they were, so
                // a tap on a shown item still finds its theme and user.
                if (data != null) {
                    mFlashSaleBean = data;
                    List<ShopBean> shopBeans = data.getShop();
                    // The footer state of the refresh view decides whether the shop list is
                    // appended or replaces the current one.
                    onRefreshFinished(getRefreshView().getState().isFooter, true, shopBeans);
                    setHeaderData(data);
                }
            }
        });
    }

    private void testCountdown() {
        mCountdownView.setStatus(0);
        mFlashSaleAdapter.setStatus(0);
        long now = System.currentTimeMillis();
        mCountdownView.start(now + 5, now + 10, 5);
    }

    @Override
    protected void onPageRefresh() {
        getHomeData();
    }

    @Override
    protected void onPageLoad() {
        getHomeData();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads on every return to visibility except the first, which the fetch in init already
        // covers.
        if (isVisible && !isFirstVisible()) {
            getHomeData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown's pending ticks hold the header; they end with this view, and init makes a new one.
        if (mCountdownView != null) mCountdownView.stop();
    }

    @Override
    protected boolean isLoadEnable() {
        // Load-more is turned off, so the list holds only what one home request returns.
        return false;
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<ShopBean> list) {
        // On success a load-more appends and a refresh replaces; a failure leaves the adapter
        // unchanged, but the indicator is still finished.
        if (isLoadMore) {
            if (null != mFlashSaleAdapter && isSuccess) {
                mFlashSaleAdapter.addAll(list);
            }
            if (getRefreshView() != null)
                getRefreshView().finishLoadMore(isSuccess);
        } else {
            if (mFlashSaleAdapter != null && isSuccess) {
                mFlashSaleAdapter.replaceAll(list);
            }
            if (getRefreshView() != null)
                getRefreshView().finishRefresh(isSuccess);
        }
        // Re-evaluated after every finish; for example, a successful response with an empty shop
        // list shows the no-data page.
        setPageNoData(mFlashSaleAdapter.getData().size() == 0);
    }

    @Override
    public void setPageNoData(boolean noData) {
        // The empty page shows only the flash-sale image, with its button text, description and
        // title blanked.
        super.setPageNoData(noData);
        setPageNoDataBtnText("");
        setPageNoDataDesc("");
        setPageNoDataTitle("");
        setPageNoDataImg(R.mipmap.ic_fs_no_data);
    }

}
