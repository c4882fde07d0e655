/*
 * Connects OrderInfoActivity's annotated view fields to the views under a root view. It also wires
 * both buttons to the activity's onClick through ButterKnife's debouncing listener. The
 * one-argument constructor uses the activity window's decor view as the root. unbind clears every
 * field and both listeners. It works once; a second call throws IllegalStateException.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private OrderInfoActivity target;

  /**
   * Kept so that unbind can remove the listener from the cancel button.
   */
  private View cancelBtnView;

  private View payBtnView;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from the layout or the view has another
    // type, so the layout and the field types must stay in step.
    target.mGoodsIv = Utils.findRequiredViewAsType(source, R.id.order_goods_iv, "field 'mGoodsIv'", ImageView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.order_goods_num, "field 'mGoodsNum'", TextView.class);
    target.mGoodsDes = Utils.findRequiredViewAsType(source, R.id.order_goods_des, "field 'mGoodsDes'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.order_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mCoinView = Utils.findRequiredView(source, R.id.coin_discount_view, "field 'mCoinView'");
    target.coinDiscountTv = Utils.findRequiredViewAsType(source, R.id.coin_discount_tv, "field 'coinDiscountTv'", TextView.class);
    target.coinDiscountRmb = Utils.findRequiredViewAsType(source, R.id.coin_discount_rmb, "field 'coinDiscountRmb'", TextView.class);
    target.mDiamondView = Utils.findRequiredView(source, R.id.diamond_discount_view, "field 'mDiamondView'");
    target.diamondDiscount = Utils.findRequiredViewAsType(source, R.id.diamond_discount, "field 'diamondDiscount'", TextView.class);
    target.diamondDiscountRmb = Utils.findRequiredViewAsType(source, R.id.diamond_discount_rmb, "field 'diamondDiscountRmb'", TextView.class);
    target.realPriceTv = Utils.findRequiredViewAsType(source, R.id.real_price_tv, "field 'realPriceTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.receiverNameTv = Utils.findRequiredViewAsType(source, R.id.receiver_name_tv, "field 'receiverNameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    // Each button is looked up once and stored both on the activity and in this binding. Its
    // listener then forwards clicks to onClick.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap starts one cancel or pay flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onClick'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", Button.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsIv = null;
    target.mGoodsNum = null;
    target.mGoodsDes = null;
    target.mGoodsPrice = null;
    target.mCoinView = null;
    target.coinDiscountTv = null;
    target.coinDiscountRmb = null;
    target.mDiamondView = null;
    target.diamondDiscount = null;
    target.diamondDiscountRmb = null;
    target.realPriceTv = null;
    target.addressTv = null;
    target.receiverNameTv = null;
    target.phoneTv = null;
    target.orderNoTv = null;
    target.dateTv = null;
    target.cancelBtn = null;
    target.payBtn = null;

    // Removing the listeners stops the buttons from holding the activity through the anonymous
    // listener objects.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
