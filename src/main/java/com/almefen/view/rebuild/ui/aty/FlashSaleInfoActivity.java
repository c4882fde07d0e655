/*
 * Shows one flash-sale item from an intent-supplied bean, refreshes it from the detail request,
 * and drives a once-per-second countdown that moves the sale from not started (0) to running (1)
 * to ended (2). State lives in the theme, shop and user beans and in mLeftTime; the countdown, the
 * button and the page all read them. getData and createOrder replace the beans from the network;
 * initUi and setCountdown then redraw from them. Countdown ticks are handler messages with what 0,
 * each posting the next one a second later until countdown() says to stop. Buying refetches the
 * detail first, then branches on the fresh shop flags.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.FlashSaleModel;
import com.almefen.view.rebuild.model.beans.FlashSaleBean;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.model.beans.ThemeBean;
import com.almefen.view.rebuild.model.beans.UserBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 倒计时状态：0未开始，1进行中，2已结束
 */
public class FlashSaleInfoActivity extends HMBaseActivity {
    //测试线上活动的链接
    private String testUrl = "https://detail.m.tmall.com/item.htm?id=611275979103&hybrid=true&tg_key=jhs&v=0&umpChannel=juhuasuan&u_channel=juhuasuan&fpChannel=29&spm=608.14027681/8.cate_shou_ji.d2&utparam={%22x_hestia_source%22:%22pinpaitequ%22,%22x_object_type%22:%22item%22,%22x_item_ids%22:%22611275979103%22,%22x_hestia_resource_id%22:%22%22,%22scm%22:%221007.18091.143827.9606683_0_0%22,%22x_hestia_flow%22:%229606683%22,%22x_object_id%22:%22611275979103%22}&forceH5=YES&sku_properties=5919063:6536025;122216431:27772";
    @BindView(R.id.fs_info_refresh_view)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fs_info_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.fs_info_goods_banner)
    BGABanner mGoodsBanner;
    @BindView(R.id.fs_info_goods_image_num)
    TextView mGoodsImageNum;
    @BindView(R.id.fs_info_goods_price)
    TextView mGoodsPrice;
    @BindView(R.id.fs_info_goods_sales)
    TextView mGoodsSales;
    @BindView(R.id.fs_info_goods_price_ori)
    TextView mGoodsPriceOri;
    @BindView(R.id.fs_info_goods_des)
    TextView mGoodsDes;
    @BindView(R.id.fs_info_goods_tip)
    View mGoodsTipView;
    @BindView(R.id.fs_info_goods_tip_tv)
    TextView mGoodsTipTv;
    @BindView(R.id.fs_info_goods_price_discount)
    TextView mGoodsPriceDiscount;
    @BindView(R.id.fs_info_goods_discount)
    TextView mGoodsDiscount;
    @BindView(R.id.fs_info_goods_detail)
    QMUIWebView mGoodsDetail;

    @BindView(R.id.fs_info_cd_title)
    TextView mCdTitle;
    @BindView(R.id.fs_info_cd_view)
    LinearLayout mCdView;
    @BindView(R.id.fs_info_cd_hour)
    TextView mCdHour;
    @BindView(R.id.fs_info_cd_minute)
    TextView mCdMinute;
    @BindView(R.id.fs_info_cd_second)
    TextView mCdSecond;
    @BindView(R.id.fs_info_buy_btn)
    TextView mBuyBtn;
    /**
     * Extra keys shared by startForResult and initInject, so both sides must use the same
     * constants.
     */
    private static final String PARAM_ID = "param_id";
    private static final String PARAM_BEAN = "param_bean";
    /**
     * Theme id passed to the detail request in getData; it is -1 when the intent carries no id.
     */
    private int mId;
    private FlashSaleBean mFlashSaleBean;
    private ShopBean mShopBean;
    private ThemeBean mThemeBean;
    private UserBean mUserBean;
    /**
     * Remaining countdown units, decremented once per one-second tick, so in practice seconds;
     * reset from the theme's countdown time on each successful getData.
     */
    private long mLeftTime;
    /**
     * Zero-based banner page, used for the "n/total" label and reset to 0 before each reload.
     */
    private int mBannerIndex;
    /**
     * Stays false until a detail request succeeds, so a running sale keeps its buy button disabled
     * until fresh data arrives.
     */
    private boolean isBtnEnable;

    /**
     * 倒计时
     *
     * @return true：继续，false：不再继续
     */
    private boolean countdown() {
        // Without a shop there is no status to advance, so returning false ends the tick chain.
        if (mShopBean == null) {
            return false;
        }
        mLeftTime--;
        // Only a negative value moves the status on; zero still counts as a tick, and setCountdown
        // hides the clock at exactly zero.
        if (mLeftTime < 0) {
            int status = mShopBean.getShop_status();
            // A running sale that runs out becomes ended; the label is redrawn here because
            // returning false means handleMessage posts no further tick.
            if (status == 1) {
                mShopBean.setShop_status(2);
                mThemeBean.setTheme_countdown_status(2);
                setCountdown();
                return false;
            } else if (status == 0) {
                // A sale that was waiting to start becomes running, and the clock restarts with
                // the sale length, e.g. start 1000 and end 4600 give 3600 ticks.
                mShopBean.setShop_status(1);
                mThemeBean.setTheme_countdown_status(1);
                mLeftTime = mThemeBean.getTheme_endtime() - mThemeBean.getTheme_starttime();
            }
        }
        return true;
    }

    /**
     * Despite its name, this only refetches the detail for the current theme and first shop, so
     * the purchase checks read up-to-date flags; nextAction runs only on success.
     */
    private void createOrder(Runnable nextAction) {
        ShopBean shop = mFlashSaleBean.getShop().get(0);
        HMDialogHelper.with().showWaiting(this, "");
        FlashSaleModel.get().getDetail(this, mThemeBean.getTheme_id(), shop.getShop_id(), new ResultBack<FlashSaleBean>() {
            @Override
            public void onFailure(int code, String error) {
                HMDialogHelper.with().waitingDismiss();
                showErrorToast(code, error);
                Logger.e(String.format("code=%1s, error=%2s", code, error));
            }

            @Override
            public void onSuccess(FlashSaleBean data) {
                HMDialogHelper.with().waitingDismiss();
                // The bean is replaced even when the response is null, while mShopBean keeps its
                // old value unless the new shop list has items; the theme bean is not updated
                // here.
                mFlashSaleBean = data;
                if (data != null && data.getShop() != null && data.getShop().size() > 0) {
                    mShopBean = data.getShop().get(0);
                }
                if (nextAction != null) {
                    nextAction.run();
                }
            }
        });
    }

    /**
     * 根据商品状态显示按钮状态
     */
    private void refreshBtnStatus() {
        // Button state depends entirely on the shop status, so nothing changes before a shop is
        // known.
        if (mShopBean == null) {
            return;
        }
        int status = mShopBean.getShop_status();
        String btnStr;
        switch (status) {
            case 0:
                mBuyBtn.setSelected(false);
                mBuyBtn.setEnabled(false);
                btnStr = "未开抢";
                break;
            case 1:
                // A running sale is buyable only after a successful reload has set isBtnEnable.
                mBuyBtn.setSelected(isBtnEnable);
                mBuyBtn.setEnabled(isBtnEnable);
                btnStr = "立即抢购";
                break;
            case 2:
                // Selected but disabled gives the sold-out look without allowing clicks.
                mBuyBtn.setSelected(true);
                mBuyBtn.setEnabled(false);
                btnStr = "已抢光";
                break;
            default:
                // Unknown statuses only change the text and keep whatever enabled and selected
                // state the button already had.
                btnStr = "未开抢";
                break;
        }
        mBuyBtn.setText(btnStr);
    }

    /**
     * 设置倒计时标签
     */
    private void setCountdown() {
        // The label is drawn from the theme's status and the tick count, so it needs a theme bean.
        if (mThemeBean == null) {
            return;
        }
        int status = mThemeBean.getTheme_countdown_status();
        if (status == 2) {
            mCdTitle.setText("已结束");
            mCdTitle.setVisibility(View.VISIBLE);
            mCdView.setVisibility(View.GONE);
        } else if (mLeftTime == 0) {
            mCdView.setVisibility(View.GONE);
            mCdTitle.setVisibility(View.GONE);
        } else {
            long time = mThemeBean.getTheme_starttime();
            // The last argument tells DateUtil whether the count is up to the start (status 0)
            // rather than up to the end.
            int[] results = DateUtil.countdown(time, mLeftTime, status == 0);
            String title;
            // A positive first element shows the start date as text and hides the clock instead of
            // showing hours, minutes and seconds.
            if (results[0] > 0) {
                title = DateUtil.getDateWithNoTime(time) + "开始";
                mCdView.setVisibility(View.GONE);
            } else {
                title = status == 1 ? "距结束还有" : "距开始还有";
                // Values below ten get a leading zero, so 7 shows as "07" and 12 as "12".
                mCdHour.setText(results[1] < 10 ? "0" + results[1] : results[1] + "");
                mCdMinute.setText(results[2] < 10 ? "0" + results[2] : results[2] + "");
                mCdSecond.setText(results[3] < 10 ? "0" + results[3] : results[3] + "");
                mCdView.setVisibility(View.VISIBLE);
            }
            mCdTitle.setText(title);
            mCdTitle.setVisibility(View.VISIBLE);
        }
        // Every redraw of the countdown also redraws the buy button, so status changes made by
        // countdown() reach the button.
        refreshBtnStatus();
    }

    public static void startForResult(Activity context, int id, FlashSaleBean bean) {
        Intent intent = new Intent(context, FlashSaleInfoActivity.class);
        intent.putExtra(PARAM_BEAN, bean);
        intent.putExtra(PARAM_ID, id);
        // Request code 119 is the one onActivityResult checks to pass a result back or open the
        // order info page.
        context.startActivityForResult(intent, 119);
    }

    private void testSale(FlashSaleBean bean) {
        if (bean != null) {
            mThemeBean = bean.getTheme();
            if (mThemeBean != null) {
                mThemeBean.setTheme_countdown_status(0);
                mThemeBean.setTheme_countdown_time(10);
                mThemeBean.setTheme_starttime((int) (System.currentTimeMillis() / 1000 + 10));//当前时间+10秒
                mThemeBean.setTheme_endtime((int) (System.currentTimeMillis() / 1000 + 1000));//当前时间+1000秒
                mLeftTime = 10;
            }
            List<ShopBean> shops = bean.getShop();
            if (shops != null && shops.size() > 0) {
                mShopBean = shops.get(0);
                if (mThemeBean != null) {
                    mShopBean.setShop_status(mThemeBean.getTheme_countdown_status());
                }
            }
            mUIHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // A reload rebuilds the banner, so the page label restarts at 1.
        mBannerIndex = 0;
        // The shop id comes from mShopBean, so this relies on a shop set by initInject or by an
        // earlier response.
        FlashSaleModel.get().getDetail(this, mId, mShopBean.getShop_id(), new ResultBack<FlashSaleBean>() {
            @Override
            public void onFailure(int code, String error) {
                // A failure only stops the refresh spinner; the current beans and screen stay
                // unchanged.
                mRefreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(FlashSaleBean data) {
                mRefreshLayout.finishRefresh(true);
                if (data != null) {
                    isBtnEnable = true;
                    mFlashSaleBean = data;
                    if (data.getShop() != null && data.getShop().size() > 0) {
                        mShopBean = data.getShop().get(0);
                    }
                    //使用详情接口中的倒计时
                    if (data.getTheme() != null) {
                        mThemeBean = data.getTheme();
                        mLeftTime = mThemeBean.getTheme_countdown_time();
                        // Pending ticks are cleared before a new chain starts; otherwise every
                        // reload would add another chain and the count would drop by several per
                        // second.
                        mUIHandler.removeMessages(0);
                        mUIHandler.sendEmptyMessage(0);
                    }
                }
                // The page is redrawn after every successful response, including an empty one,
                // using whatever beans are now held.
                initUi();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 0 is the countdown tick: the label is drawn with the current count, then the
        // count is advanced and the next tick is posted one second later while countdown() returns
        // true.
        if (msg.what == 0) {
            //刷新倒计时
            setCountdown();
            if (countdown()) {
                mUIHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    public void initHandler() {
        super.initHandler();
    }

    @Override
    protected void initInject() {
        super.initInject();
        // The bean from the intent fills the screen before the network detail arrives; the user
        // bean is read here but not used elsewhere in this class.
        mId = getIntent().getIntExtra(PARAM_ID, -1);
        mFlashSaleBean = (FlashSaleBean) getIntent().getSerializableExtra(PARAM_BEAN);
        if (mFlashSaleBean != null) {
            if (mFlashSaleBean.getTheme() != null) {
                mThemeBean = mFlashSaleBean.getTheme();
            }
            if (mFlashSaleBean.getShop() != null && mFlashSaleBean.getShop().size() > 0) {
                mShopBean = mFlashSaleBean.getShop().get(0);
            }
            if (mFlashSaleBean.getUser() != null) {
                mUserBean = mFlashSaleBean.getUser();
            }
        }
    }

    @Override
    protected void initUi() {
        super.initUi();
        // A negative countdown time from the detail means the sale is already over, so the theme
        // is marked ended before drawing.
        if (mThemeBean != null) {
            if (mThemeBean.getTheme_countdown_time() < 0) {
                mThemeBean.setTheme_countdown_status(2);
            }
        }
        // The countdown is drawn before the shop check so the label still updates when no shop is
        // present.
        setCountdown();
        if (mShopBean == null) {
            return;
        }
        mGoodsBanner.setData(mShopBean.getShop_banner(),null);
        if (mShopBean.getShop_banner() != null) {
            mGoodsImageNum.setVisibility(View.VISIBLE);
            // The label is one-based, so page 0 of 5 images shows "1/5".
            mGoodsImageNum.setText(String.format("%s/%s", mBannerIndex + 1, mShopBean.getShop_banner().size()));
        } else {
            mGoodsImageNum.setVisibility(View.GONE);
        }
        mGoodsPrice.setText(mShopBean.getShop_price() + "");
        mGoodsSales.setText("已售 " + mShopBean.getShop_sell_num());
        mGoodsPriceOri.setText(mShopBean.getShop_original_price() + "");
        // OR-ing the flag adds the strike-through to the original price and keeps any paint flags
        // already set.
        mGoodsPriceOri.setPaintFlags(mGoodsPriceOri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mGoodsDes.setText(mShopBean.getShop_name());
        if (TextUtils.isEmpty(mShopBean.getShop_explain())) {
            mGoodsTipView.setVisibility(View.GONE);
        } else {
            mGoodsTipView.setVisibility(View.VISIBLE);
            mGoodsTipTv.setText(mShopBean.getShop_explain());
        }
        mGoodsPriceDiscount.setText(mShopBean.getShop_discount_price() + "");
        mGoodsDiscount.setText(mShopBean.getShop_discount());
        String html = StringUtil.getHtmlData(mShopBean.getShop_detail());
        // A script that runs on window load is prepended so every image in the detail HTML fills
        // the view width with its height scaled to match; it relies on JavaScript being enabled in
        // initViews.
        html = "<script type='text/javascript'> \nwindow.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');for(var p in  $img){" +
                "$img[p].style.width = '100%'; $img[p].style.height ='auto'" +
                "}}" + "</script>" + html;
        mGoodsDetail.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void initViews() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScrollView.setNestedScrollingEnabled(true);
        }
        // The banner height is set to the screen width, giving a square image area.
        mGoodsBanner.getLayoutParams().height = getScreenWidth();
        mGoodsBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                HMImageLoader.load(model, itemView);
            }
        });
        mGoodsBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mBannerIndex = i;
                // Each page change updates the "n/total" label from the new index and the current
                // banner list size.
                mGoodsImageNum.setText(String.format("%s/%s", mBannerIndex + 1, mShopBean.getShop_banner().size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //关闭自动滚动
        mGoodsBanner.setAutoPlayAble(false);

        WebSettings webSettings = mGoodsDetail.getSettings();
        // Needed for the image-resizing script that initUi adds to the detail HTML.
        webSettings.setJavaScriptEnabled(true);
        mGoodsDetail.setWebViewClient(new QMUIWebViewClient(true, true) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link with a non-empty scheme is handled by the app and not loaded in the
                // WebView; links without a scheme return false and the WebView loads them itself.
                if (!TextUtils.isEmpty(url)) {
                    if (Uri.parse(url) != null
                            && !TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                        // Links not already on the hyhy scheme are URL-encoded and wrapped as the
                        // url parameter of a hyhy forward link with type 8, so jumpToActivity
                        // always receives a hyhy link.
                        if (!TextUtils.equals(Uri.parse(url).getScheme(), "hyhy")) {
                            try {
                                url = URLEncoder.encode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            url = "hyhy://www.forward.example/forward?type=8&ishiddenBottom=1&&url=" + url;
                        }
                        jumpToActivity(url);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, whatever the request code, reloads the detail so status
        // and stock shown are current.
        if (resultCode == RESULT_OK) {
            if (requestCode == 119) {
                // A missing "success" extra counts as success, which passes the result up and
                // closes this page; an explicit false opens the order info page for this shop
                // instead.
                if (data.getBooleanExtra("success", true)) {
                    setResult(resultCode, data);
                    finish();
                } else {
                    OrderInfoActivity.start(this, mShopBean.getShop_id(), null);
                }
            } else if (requestCode == 120) {
                // Request code 120 also passes the result up and closes this page.
                setResult(resultCode, data);
                finish();
            }
        } else {
            getData();
        }
    }

    @OnClick({R.id.fs_info_buy_btn})
    public void onBuyAction(View view) {
        ViewClickUtil.shakeClick(view, 1500);
        // Checks run in order on the refreshed shop: an unfinished order wins over everything
        // else, then a shopping status of 0 allows buying, and any other status shows the server
        // text or the default message.
        createOrder(() -> {
            if (mShopBean.getShop_unfinished_order_status() != 0) {
                //有待支付订单
                HMDialogHelper.with().showPositiveDialog(this, "",
                        mShopBean.getShop_shopping_status_text(), "前往支付", dialog -> {
                            // Paying for the open order goes to the order info page for this shop,
                            // not to a new order.
                            OrderInfoActivity.start(this, mShopBean.getShop_id(), null);
                        });
            } else if (mShopBean.getShop_shopping_status() == 0) {
                //可参加购买
                OrderActivity.startForResult(this, mFlashSaleBean);
            } else {
                //不可以参加购买
                String msg = "不满足情报达人条件，暂时无法参与抢购。";
                if (!TextUtils.isEmpty(mShopBean.getShop_shopping_status_text())) {
                    msg = mShopBean.getShop_shopping_status_text();
                }
                HMDialogHelper.with().showPositiveDialog(this, "", msg, "知道了", null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content and title are set here; the views bound to the fields come from this layout.
        setBaseContentView(R.layout.activity_flash_sale_info);
        setTitleText("商品详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so the tick chain stops once
        // the activity is gone.
        mUIHandler.removeCallbacksAndMessages(null);
    }
}
