/*
 * Wires the flash-sale detail screen's views into the activity's fields by looking each one up by
 * id under a root view, and attaches a debounced click handler on the buy button that forwards to
 * the activity's onBuyAction. The one-argument constructor uses the window's decor view as that
 * root and delegates to the two-argument one. Binding must happen after the layout is inflated.
 * unbind reverses the work: it nulls every bound field, detaches the buy-button listener and then
 * refuses a second call.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.view.R;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FlashSaleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the activity's fields can be cleared; null afterwards marks the binding
   * as released.
   */
  private FlashSaleInfoActivity target;

  /**
   * Kept apart from target.mBuyBtn so unbind can still detach the listener after it has nulled the
   * activity's field.
   */
  private View buyBtnView;

  @UiThread
  public FlashSaleInfoActivity_ViewBinding(FlashSaleInfoActivity target) {
    // The decor view covers the whole window, so ids from the inflated content layout are found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashSaleInfoActivity_ViewBinding(final FlashSaleInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from the description string, if the id is absent or the
    // view has another type. A layout change therefore fails at binding time rather than as a
    // later null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fs_info_refresh_view, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fs_info_scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGoodsBanner = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_banner, "field 'mGoodsBanner'", BGABanner.class);
    target.mGoodsImageNum = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_image_num, "field 'mGoodsImageNum'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mGoodsSales = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_sales, "field 'mGoodsSales'", TextView.class);
    target.mGoodsPriceOri = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_price_ori, "field 'mGoodsPriceOri'", TextView.class);
    target.mGoodsDes = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_des, "field 'mGoodsDes'", TextView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mGoodsTipView = Utils.findRequiredView(source, R.id.fs_info_goods_tip, "field 'mGoodsTipView'");
    target.mGoodsTipTv = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_tip_tv, "field 'mGoodsTipTv'", TextView.class);
    target.mGoodsDetail = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_detail, "field 'mGoodsDetail'", QMUIWebView.class);
    target.mGoodsPriceDiscount = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_price_discount, "field 'mGoodsPriceDiscount'", TextView.class);
    target.mGoodsDiscount = Utils.findRequiredViewAsType(source, R.id.fs_info_goods_discount, "field 'mGoodsDiscount'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing id reports every user of it.
    view = Utils.findRequiredView(source, R.id.fs_info_buy_btn, "field 'mBuyBtn' and method 'onBuyAction'");
    target.mBuyBtn = Utils.castView(view, R.id.fs_info_buy_btn, "field 'mBuyBtn'", TextView.class);
    buyBtnView = view;
    // The debouncing listener drops repeat taps that come right after an accepted one, which
    // guards onBuyAction against a double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAction(p0);
      }
    });
    target.mCdTitle = Utils.findRequiredViewAsType(source, R.id.fs_info_cd_title, "field 'mCdTitle'", TextView.class);
    target.mCdHour = Utils.findRequiredViewAsType(source, R.id.fs_info_cd_hour, "field 'mCdHour'", TextView.class);
    target.mCdMinute = Utils.findRequiredViewAsType(source, R.id.fs_info_cd_minute, "field 'mCdMinute'", TextView.class);
    target.mCdSecond = Utils.findRequiredViewAsType(source, R.id.fs_info_cd_second, "field 'mCdSecond'", TextView.class);
    target.mCdView = Utils.findRequiredViewAsType(source, R.id.fs_info_cd_view, "field 'mCdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleInfoActivity target = this.target;
    // Stops a second unbind, which would otherwise work on a binding that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mGoodsBanner = null;
    target.mGoodsImageNum = null;
    target.mGoodsPrice = null;
    target.mGoodsSales = null;
    target.mGoodsPriceOri = null;
    target.mGoodsDes = null;
    target.mGoodsTipView = null;
    target.mGoodsTipTv = null;
    target.mGoodsDetail = null;
    target.mGoodsPriceDiscount = null;
    target.mGoodsDiscount = null;
    target.mBuyBtn = null;
    target.mCdTitle = null;
    target.mCdHour = null;
    target.mCdMinute = null;
    target.mCdSecond = null;
    target.mCdView = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep holding.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
