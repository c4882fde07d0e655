/*
 * Shows an order confirmation screen for the first shop item of a FlashSaleBean passed in the
 * start intent, lets the user toggle two point-based deductions, and starts a Weixin payment.
 * initInject reads the bean, and initUi fills the goods and deduction rows and keeps
 * mDiscountPrice as the running payable amount. onResume reloads the default address and any
 * existing order each time the screen returns. onPayClick checks the address and Weixin support
 * before toWXPay asks the server for pay parameters. The SDK answer arrives in onPayResult, which
 * either hands a failure back to the caller or opens the result screen, and results from screens
 * opened here are forwarded to the caller.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.social.weixin.IWXPayCallback;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.FlashSaleModel;
import com.almefen.view.rebuild.model.NewUserModel;
import com.almefen.view.rebuild.model.beans.AddressBean;
import com.almefen.view.rebuild.model.beans.FlashSaleBean;
import com.almefen.view.rebuild.model.beans.OrderBean;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.model.beans.WXPayBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.NumberUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.wxapi.WXPayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class OrderActivity extends HMBaseActivity implements IWXPayCallback {
	/**
	 * Request code that startForResult uses, so the caller can match the result this activity
	 * sets.
	 */
	public static final int REQUEST_ORDER = 119;
	/**
	 * Intent extra key under which startForResult stores the FlashSaleBean and initInject reads it
	 * back.
	 */
	private static final String PARAM_1 = "param1";
	@BindView(R.id.order_address_tv) TextView mAddressTv;
	@BindView(R.id.order_username_tv) TextView mUsernameTv;
	@BindView(R.id.order_phone_tv) TextView mPhoneTv;
	
	@BindView(R.id.order_goods_title) TextView mGoodsTitle;
	@BindView(R.id.order_goods_iv) ImageView mGoodsIv;
	@BindView(R.id.order_goods_num) TextView mGoodsNum;
	@BindView(R.id.order_goods_des) TextView mGoodsDes;
	@BindView(R.id.order_goods_price) TextView mGoodsPrice;
	
	@BindView(R.id.order_coin_discount) TextView mCoinDiscount;
	@BindView(R.id.order_coin_discount_rmb) TextView mCoinDiscountRmb;
	@BindView(R.id.order_coin_discount_cb) CheckBox mCoinDiscountCb;

	@BindView(R.id.order_diamond_discount) TextView mDiamondDiscount;
	@BindView(R.id.order_diamond_discount_rmb) TextView mDiamondDiscountRmb;
	@BindView(R.id.order_diamond_discount_cb) CheckBox mDiamondDiscountCb;
	
	@BindView(R.id.order_payment_way_cb) ImageView mPaymentWayCb;
	@BindView(R.id.order_goods_discount_1) TextView mGoodsDiscount1;
	@BindView(R.id.order_goods_discount_2) TextView mGoodsDiscount2;
	
	@BindView(R.id.order_no_address_view) LinearLayout mNoAddressView;
	
	private FlashSaleBean mFlashSaleBean;
	private OrderBean mOrderBean;
	/**
	 * Running payable amount: the first item's shop price minus every checked deduction. initUi
	 * sets it and the checkbox listener adjusts it in place.
	 */
	private double mDiscountPrice;
	/**
	 * Starts the screen for a result under REQUEST_ORDER; initInject reads the bean back with
	 * getSerializableExtra.
	 */
	public static void startForResult(Activity activity, FlashSaleBean flashSaleBean) {
		Intent intent = new Intent(activity, OrderActivity.class);
		intent.putExtra(PARAM_1, flashSaleBean);
		activity.startActivityForResult(intent, REQUEST_ORDER);
	}
	
	@Override
	protected void initInject() {
		super.initInject();
		// initUi depends on this field; without the extra it stays null and initUi fills nothing
		// item-specific.
		mFlashSaleBean = (FlashSaleBean) getIntent().getSerializableExtra(PARAM_1);
	}
	
	@Override
	protected void initUi() {
		super.initUi();
		if(mFlashSaleBean == null) return;
		
		List<ShopBean> shops = mFlashSaleBean.getShop();
		// Only the first shop entry is used, here as in toWXPay and getOrderData. A null or empty
		// list leaves the goods and deduction rows untouched and attaches no listener.
		if(shops != null && shops.size() > 0) {
			final ShopBean bean = shops.get(0);
			HMImageLoader.loadRound(bean.getShop_pic(), mGoodsIv, 5);
			mGoodsDes.setText(bean.getShop_name());
			mGoodsPrice.setText("¥" + bean.getShop_price());
			// Worked example: price 99.9 with deductions 10 and 5 gives 99.9 - 10 - 5 = 84.9
			// before setRealDiscountPrice stores its scaled value.
			mDiscountPrice = bean.getShop_price();
			int coinPirce = bean.getShop_jinbi_discount();
			int diamondPrice = bean.getShop_jinzuan_discount();
			if(coinPirce > 0) {
				// The count shown is the deduction times 1000 (10 shows 10000), while the
				// highlighted amount is the deduction itself.
				mCoinDiscount.setText(Html.fromHtml(String.format("可用%1s%2s抵用<font color='#F85B2E'>%3s元</font>", coinPirce * 1000, "津币", coinPirce)));
				mCoinDiscountRmb.setText(String.format("-¥%1s", coinPirce));
				mCoinDiscountCb.setVisibility(View.VISIBLE);
				mCoinDiscountCb.setChecked(true);
				mDiscountPrice -= coinPirce;
			} else {
				mCoinDiscount.setText("无可用津币抵扣");
				mCoinDiscountRmb.setText("-¥0");
				mCoinDiscountCb.setVisibility(View.GONE);
				mCoinDiscountCb.setChecked(false);
			} if(diamondPrice > 0) {
				// Unlike the row above, the count shown here equals the amount deducted.
				mDiamondDiscount.setText(Html.fromHtml(String.format("可用%1s%2s抵用<font color='#F85B2E'>%3s元</font>", diamondPrice, "津钻", diamondPrice)));
				mDiamondDiscountRmb.setText(String.format("-¥%1s", diamondPrice));
				mDiamondDiscountCb.setVisibility(View.VISIBLE);
				mDiamondDiscountCb.setChecked(true);
				mDiscountPrice -= diamondPrice;
			} else {
				mDiamondDiscount.setText("无可用津钻抵扣");
				mDiamondDiscountRmb.setText("-¥0");
				mDiamondDiscountCb.setVisibility(View.GONE);
				mDiamondDiscountCb.setChecked(false);
			}
			
			// Deltas are relative: each toggle adds or subtracts that item's deduction from the
			// current mDiscountPrice, so the stored value must match the current checked states.
			// From 84.9, unchecking the first box gives 94.9, and checking it again returns 84.9.
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if(compoundButton.getId() == R.id.order_diamond_discount_cb) {
						if(b) {
							mDiscountPrice -= bean.getShop_jinzuan_discount();
						} else {
							mDiscountPrice += bean.getShop_jinzuan_discount();
						}
					} if(compoundButton.getId() == R.id.order_coin_discount_cb) {
						if(b) {
							mDiscountPrice -= bean.getShop_jinbi_discount();
						} else {
							mDiscountPrice += bean.getShop_jinbi_discount();
						}
					} setRealDiscountPrice();
				}
			};
			
			// Attached only after the initial setChecked calls above, so those calls do not
			// subtract the deductions a second time.
			mCoinDiscountCb.setOnCheckedChangeListener(listener);
			mDiamondDiscountCb.setOnCheckedChangeListener(listener);
			setRealDiscountPrice();
		}
	}
	
	/**
	 * Stores the result of NumberUtil.getScaleDouble with scale 1 back into mDiscountPrice, so
	 * later toggles start from that value, then shows it in both price labels.
	 */
	private void setRealDiscountPrice() {
		mDiscountPrice = NumberUtil.getScaleDouble(1, mDiscountPrice);
		mGoodsDiscount1.setText("" + mDiscountPrice);
		mGoodsDiscount2.setText("" + mDiscountPrice);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}

	@Override protected void getData() { }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_order);
		setTitleText("确认订单");
	}
	@Override
	@OnClick({R.id.order_no_address_view, R.id.order_add_address_btn})
	public void onClick(View view) {
		ViewClickUtil.shakeClick(view, 1500);
		if(view.getId() == R.id.order_add_address_btn) {
			onAddressClick(view);
		}
	}
	
	/**
	 * Loads the user's default address into the header. With no user manager or an empty uid it
	 * returns without changing the views, and a failed request is shown as no address.
	 */
	private void getAddressData() {
		String uid = mUserManager != null ? mUserManager.getUid() : null;
		if(TextUtils.isEmpty(uid)) {
			Logger.d("uid=null");
			return;
		}
		
		NewUserModel.get().getUserDefAddress(this, uid, new ResultBack<AddressBean>() {
			@Override
			public void onFailure(int code, String msg) {
				Logger.d(String.format("code=%1s,error=%2s", code, msg));
				refreshAddress(null);
			}
			
			@Override
			public void onSuccess(AddressBean addressBean) {
				refreshAddress(addressBean);
			}
		});
	}
	
	/**
	 * The address text view doubles as the has-address flag: onPayClick and onAddressClick both
	 * test whether it is empty, so every no-address path clears it. Address and detail are joined
	 * with no separator, and when both are empty the bean counts as no address.
	 */
	private void refreshAddress(AddressBean bean) {
		if(bean == null) {
			mAddressTv.setText("");
			mUsernameTv.setText("");
			mPhoneTv.setText("");
			mNoAddressView.setVisibility(View.VISIBLE);
		} else {
			StringBuilder buf = new StringBuilder();
			if(!TextUtils.isEmpty(bean.getAddress())) {
				buf.append(bean.getAddress());
			} if(!TextUtils.isEmpty(bean.getDetail())) {
				buf.append(bean.getDetail());
			}
			
			if(buf.length() > 0) {
				mNoAddressView.setVisibility(View.GONE);
				mAddressTv.setText(buf.toString());
				mUsernameTv.setText(bean.getName());
				mPhoneTv.setText(bean.getTelephone());
				return;
			} else {
				mAddressTv.setText("");
				mUsernameTv.setText("");
				mPhoneTv.setText("");
				mNoAddressView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the address page through jumpToActivity, using a forward URI whose url parameter is
	 * URL-encoded. With no address shown it picks the entry page, otherwise the address list page.
	 * An empty uid is sent as an empty value.
	 */
	public void onAddressClick(View view) {
		String uid = getUserManager().getUid();
		if(TextUtils.isEmpty(uid)) {
			uid = "";
		}
		
		String forwardUrl = "https://html-expand.app.example/Shop/index.php?m=Shop&a=entryAddress&uid=" + uid;
		String forwardUrl2 = "https://html-expand.app.example/Shop/index.php?m=Shop&a=address&uid=" + uid;
		try {
			Uri uri = Uri.parse("hyhy://www.forward.example/forward");
			Uri.Builder builder = uri.buildUpon();
			builder.appendQueryParameter("type", "8");
			builder.appendQueryParameter("isnoneedrefresh", "1");
			builder.appendQueryParameter("url", URLEncoder.encode(TextUtils.isEmpty(mAddressTv.getText().toString().trim())? forwardUrl : forwardUrl2, "UTF-8"));
			jumpToActivity(builder.build().toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.order_pay)
	void onPayClick(final View v) {
		ViewClickUtil.shakeClick(v, 1000);
		
		if(TextUtils.isEmpty(mAddressTv.getText().toString().trim())) {
			HMDialogHelper.with().showDialog0(this, "温馨提醒", "您尚未添加邮寄地址喔，赶快去添加吧~", "马上添加", "取消", dialogView -> onAddressClick(v), null);
			return;
		}
		if(!HYHYWeixin.getInstance(this).isWXAppSupportAPI()) {
			HMDialogHelper.with().showPositiveDialog(this, "温馨提示", "当前微信版本不支持，请先升级微信至最新版本", "知道了", null);
			return;
		}
		if(mFlashSaleBean != null && mFlashSaleBean.getShop() != null && !mFlashSaleBean.getShop().isEmpty()) {
			toWXPay();
		} else {
			showToast("发生未知错误，请稍后重试");
		}
	}
	
	/**
	 * Sends the first item's id, the two deduction flags (1 when checked, 0 otherwise) and the
	 * displayed name, phone and address to getPayParams. The waiting dialog is dismissed on both
	 * outcomes.
	 */
	private void toWXPay() {
		ShopBean bean = mFlashSaleBean.getShop().get(0);
		HMDialogHelper.with().showWaiting(this, "正在前往支付");
		String[] keys = {"shop_id", "jinbi_deduct", "jinzuan_deduct", "user_name", "user_telphone", "user_address"};
		String[] values = {"" + bean.getShop_id(), mCoinDiscountCb.isChecked() ? "1" : "0", !mDiamondDiscountCb.isChecked() ? "0" : "1", mUsernameTv.getText().toString().trim(), mPhoneTv.getText().toString().trim(), mAddressTv.getText().toString().trim()};
		Map<String, String> fields = NewUserModel.get().addParams(keys, values, true);
		NewUserModel.get().getPayParams(this, fields, new ResultBack<WXPayBean>() {
			@Override
			public void onFailure(int code, String msg) {
				HMDialogHelper.with().waitingDismiss();
				showErrorToast(code, msg);
			}
			
			@Override
			public void onSuccess(WXPayBean wxPayBean) {
				HMDialogHelper.with().waitingDismiss();
				if(wxPayBean != null) {
					// The current payable amount travels with the pay request as its ext data.
					// This activity is passed as the callback, so the SDK answer comes back
					// through onPayResult.
					wxPayBean.setExtData("" + mDiscountPrice);
					HYHYWeixin.getInstance(OrderActivity.this).sendPayReq(wxPayBean, OrderActivity.this);
				}
			}
		});
	}
	
	@Override
	public void onclickBack(View v) {
		setResult(Activity.RESULT_CANCELED, getIntent());
		super.onclickBack(v);
	}
	
	@Override
	public void onPayResult(boolean b, BaseResp baseResp) {
		HMDialogHelper.with().showWaiting(this, "");
		if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_USER_CANCEL:
				case BaseResp.ErrCode.ERR_COMM: {
					Intent data = getIntent();
					data.putExtra("success", false);
					setResult(Activity.RESULT_OK, data);
					finish();
				};break;
				case BaseResp.ErrCode.ERR_OK: {
					toPayResult();
				};break;
				default: {
					HMDialogHelper.with().waitingDismiss();
					Logger.json(StringUtil.toJSONString(baseResp));
				}
			}
		}
	}
	
	/**
	 * After a 100 ms post on the goods image, shows the result screen with the loaded order's
	 * goods price. When no order is loaded or its price is 0, a positive mDiscountPrice is used
	 * instead: no order with 84.9 payable gives 84.9.
	 */
	protected void toPayResult() {
		mGoodsIv.postDelayed(() -> {
			HMDialogHelper.with().waitingDismiss();
			double orderPrice = mOrderBean != null ? mOrderBean.getGoods_price() : 0D;
			if(orderPrice == 0.0D && mDiscountPrice > 0.0D) {
				orderPrice = mDiscountPrice;
			} WXPayResultActivity.start(OrderActivity.this, orderPrice);
		}, 100);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getAddressData();
		getOrderData();
	}
	
	/**
	 * Looks up an existing order by the first item's id, or, without one, by the last loaded order
	 * number; with neither it does nothing. A loaded order with pay status 2 goes to the result
	 * screen, and any other loaded order opens OrderInfoActivity with its order number.
	 */
	private void getOrderData() {
		try {
			int goodsId = 0;
			if(mFlashSaleBean != null && mFlashSaleBean.getShop() != null && mFlashSaleBean.getShop().size() > 0) {
				goodsId = mFlashSaleBean.getShop().get(0).getShop_id();
			} String orderNo = mOrderBean != null ? mOrderBean.getOrder_sn() : null;
			ResultBack<OrderBean> resultBack = new ResultBack<OrderBean>() {
				@Override
				public void onFailure(int code, String msg) {
					HMDialogHelper.with().waitingDismiss();
					Logger.d(String.format("code=%1s, error=%2s", code, msg));
				}
				
				@Override
				public void onSuccess(OrderBean orderBean) {
					// Replaced even with null, and toPayResult reads this field for the price.
					mOrderBean = orderBean;
					if(orderBean != null) {
						// pay status 2: already paid
						if(orderBean.getPay_status() == 2) {
							toPayResult();
						} else {
							OrderInfoActivity.start(OrderActivity.this, -1, orderBean.getOrder_sn());
						}
					} HMDialogHelper.with().waitingDismiss();
				}
			};
			if(goodsId > 0) {
				HMDialogHelper.with().showWaiting(this, "");
				FlashSaleModel.get().getOrderInfoWithGoodsId(this, goodsId, resultBack);
			} else if(!TextUtils.isEmpty(orderNo)) {
				HMDialogHelper.with().showWaiting(this, "");
				FlashSaleModel.get().getOrderInfoWithOrderNo(this, orderNo, resultBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			HMDialogHelper.with().waitingDismiss();
		}
	}
}
