/*
 * Connects OrderActivity's annotated fields and click handlers to views found under a root view,
 * and later releases them. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The three clickable views get debouncing listeners
 * that call onClick or onPayClick. unbind clears the target's fields and the listeners, and may
 * run only once.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class OrderActivity_ViewBinding implements Unbinder {
	/**
	 * Activity being bound; it becomes null after unbind, which is how a second unbind is
	 * detected.
	 */
	private OrderActivity target;
	/**
	 * Clickable views are kept so unbind can remove their listeners.
	 */
	private View noAddressClickView;
	private View payClickView;
	private View addAddressClickView;

	@UiThread
	public OrderActivity_ViewBinding(OrderActivity target) {
		// Binds against the activity's decor view, so the content layout must already be set.
		this(target, target.getWindow().getDecorView());
	}
	
	/**
	 * Each lookup fails with an error naming the field or method when the id is missing or the
	 * view has the wrong type.
	 */
	@UiThread
	public OrderActivity_ViewBinding(final OrderActivity target, View source) {
		this.target = target;

		target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.order_address_tv, "field 'mAddressTv'", TextView.class);
		target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.order_username_tv, "field 'mUsernameTv'", TextView.class);
		target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.order_phone_tv, "field 'mPhoneTv'", TextView.class);

		target.mGoodsTitle = Utils.findRequiredViewAsType(source, R.id.order_goods_title, "field 'mGoodsTitle'", TextView.class);
		target.mGoodsIv = Utils.findRequiredViewAsType(source, R.id.order_goods_iv, "field 'mGoodsIv'", ImageView.class);
		target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.order_goods_num, "field 'mGoodsNum'", TextView.class);
		target.mGoodsDes = Utils.findRequiredViewAsType(source, R.id.order_goods_des, "field 'mGoodsDes'", TextView.class);
		target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.order_goods_price, "field 'mGoodsPrice'", TextView.class);
		
		target.mCoinDiscount = Utils.findRequiredViewAsType(source, R.id.order_coin_discount, "field 'mCoinDiscount'", TextView.class);
		target.mCoinDiscountRmb = Utils.findRequiredViewAsType(source, R.id.order_coin_discount_rmb, "field 'mCoinDiscountRmb'", TextView.class);
		target.mCoinDiscountCb = Utils.findRequiredViewAsType(source, R.id.order_coin_discount_cb, "field 'mCoinDiscountCb'", CheckBox.class);
		
		target.mDiamondDiscount = Utils.findRequiredViewAsType(source, R.id.order_diamond_discount, "field 'mDiamondDiscount'", TextView.class);
		target.mDiamondDiscountRmb = Utils.findRequiredViewAsType(source, R.id.order_diamond_discount_rmb, "field 'mDiamondDiscountRmb'", TextView.class);
		target.mDiamondDiscountCb = Utils.findRequiredViewAsType(source, R.id.order_diamond_discount_cb, "field 'mDiamondDiscountCb'", CheckBox.class);
		
		target.mPaymentWayCb = Utils.findRequiredViewAsType(source, R.id.order_payment_way_cb, "field 'mPaymentWayCb'", ImageView.class);
		target.mGoodsDiscount1 = Utils.findRequiredViewAsType(source, R.id.order_goods_discount_1, "field 'mGoodsDiscount1'", TextView.class);
		target.mGoodsDiscount2 = Utils.findRequiredViewAsType(source, R.id.order_goods_discount_2, "field 'mGoodsDiscount2'", TextView.class);
		
		// The no-address panel is both a field and a click target, so it is found once, cast, and
		// then given a listener.
		View view = Utils.findRequiredView(source, R.id.order_no_address_view, "field 'mNoAddressView' and method 'onClick'");
		target.mNoAddressView = Utils.castView(view, R.id.order_no_address_view, "field 'mNoAddressView'", LinearLayout.class);
		noAddressClickView = view;
		// Repeated taps that arrive together are dropped before doClick forwards the view to the
		// target.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		
		// The pay button has no field; it only routes clicks to onPayClick.
		view = Utils.findRequiredView(source, R.id.order_pay, "method 'onPayClick'");
		payClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPayClick(p0);
			}
		});

		// The add-address button shares onClick with the no-address panel, and OrderActivity tells
		// them apart by view id.
		view = Utils.findRequiredView(source, R.id.order_add_address_btn, "method 'onClick'");
		addAddressClickView = view;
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
		OrderActivity target = this.target;
		// Guards against a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;
		target.mAddressTv = null;
		target.mUsernameTv = null;
		target.mPhoneTv = null;

		target.mGoodsTitle = null;
		target.mGoodsIv = null;
		target.mGoodsNum = null;
		target.mGoodsDes = null;
		target.mGoodsPrice = null;

		target.mCoinDiscount = null;
		target.mCoinDiscountRmb = null;
		target.mCoinDiscountCb = null;
		
		target.mDiamondDiscount = null;
		target.mDiamondDiscountRmb = null;
		target.mDiamondDiscountCb = null;

		target.mPaymentWayCb = null;
		target.mGoodsDiscount1 = null;
		target.mGoodsDiscount2 = null;

		target.mNoAddressView = null;
		
		// Listeners are removed so the views stop calling back into a released activity.
		noAddressClickView.setOnClickListener(null);
		noAddressClickView = null;
		payClickView.setOnClickListener(null);
		payClickView = null;
		addAddressClickView.setOnClickListener(null);
		addAddressClickView = null;
	}
}
