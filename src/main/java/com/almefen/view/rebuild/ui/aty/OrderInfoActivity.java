/*
 * Shows one pending order and lets the user cancel it or pay for it. getData and every onResume
 * after creation call getOrderData. It looks the order up by shop id or by order number, both
 * taken from the launching intent. The result goes into mOrderBean and initUi fills the views from
 * it. Paying first fetches pay parameters from the server and hands them to the pay SDK, which
 * answers through onPayResult. A success, or an order that loads as already paid, opens the pay
 * result screen. The caller gets RESULT_CANCELED unless a RESULT_OK on request code 122 is
 * forwarded in onActivityResult.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.social.weixin.IWXPayCallback;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.FlashSaleModel;
import com.almefen.view.rebuild.model.NewUserModel;
import com.almefen.view.rebuild.model.beans.OrderBean;
import com.almefen.view.rebuild.model.beans.WXPayBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.wxapi.WXPayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.orhanobut.logger.Logger;

import java.util.Map;

public class OrderInfoActivity extends HMBaseActivity implements IWXPayCallback
{
	/**
	 * Intent extra keys. PARAM_1 carries an int shop id and PARAM_2 an order number string.
	 */
	public static final String  PARAM_1                   = "param_1";
	public static final String  PARAM_2                   = "param_2";
	/**
	 * Request code that start() uses, so callers match it in their own onActivityResult.
	 */
	public static final int     REQUEST_WX_NO_PAY         = 120;
	@BindView(R.id.order_goods_iv) ImageView             mGoodsIv;
	@BindView(R.id.order_goods_num) TextView             mGoodsNum;
	@BindView(R.id.order_goods_des) TextView             mGoodsDes;
	@BindView(R.id.order_goods_price) TextView           mGoodsPrice;
	@BindView(R.id.coin_discount_view) View              mCoinView;
	@BindView(R.id.coin_discount_tv) TextView            coinDiscountTv;
	@BindView(R.id.coin_discount_rmb) TextView           coinDiscountRmb;
	@BindView(R.id.diamond_discount_view) View           mDiamondView;
	@BindView(R.id.diamond_discount) TextView            diamondDiscount;
	@BindView(R.id.diamond_discount_rmb) TextView        diamondDiscountRmb;
	@BindView(R.id.real_price_tv) TextView               realPriceTv;
	@BindView(R.id.address_tv) TextView                  addressTv;
	@BindView(R.id.receiver_name_tv) TextView            receiverNameTv;
	@BindView(R.id.phone_tv) TextView                    phoneTv;
	@BindView(R.id.order_no_tv) TextView                 orderNoTv;
	@BindView(R.id.date_tv) TextView                     dateTv;
	@BindView(R.id.cancel_btn) Button                    cancelBtn;
	@BindView(R.id.pay_btn) Button                       payBtn;
	/**
	 * Null until a load succeeds. Cancel, pay and toPayResult all read the order number, prices,
	 * amount or receiver from it.
	 */
	private OrderBean mOrderBean;
	private String    mOrderNo;
	/**
	 * Holds -1 when the intent has no PARAM_1. getOrderData looks up by shop id only when this is
	 * positive. toWXPay takes the place-order branch whenever it is not -1.
	 */
	private int       mShopId;
	/**
	 * Cleared at the end of onCreate, so every onResume after creation reloads the order.
	 */
	private boolean isFirst = true;

	/**
	 * Opens a confirmation dialog first, and only the second button's listener sends the cancel
	 * request. On success the screen closes through finish(), so the caller sees RESULT_CANCELED.
	 * On failure the error is toasted and the screen stays open.
	 */
	private void cancelOrder() {
		HMDialogHelper.with().showDialog0(this, "",
		                                  "订单取消，将无法恢复，取消后已抵扣的津币津钻将返还",
		                                  "我再想想",
		                                  "取消订单",
		                                  null, v -> {
					HMDialogHelper.with().showWaiting(OrderInfoActivity.this, "");
					FlashSaleModel.get().cancelOrder(OrderInfoActivity.this,
					                                 mOrderBean.getOrder_sn(), new ResultBack<String>() {
								@Override
								public void onFailure(int code, String msg) {
									HMDialogHelper.with().waitingDismiss();
									showErrorToast(code, msg);
								}

								@Override
								public void onSuccess(String data) {
									HMDialogHelper.with().waitingDismiss();
									finish();
								}
							});
				});
	}

	/**
	 * Loads the order while a waiting dialog is shown. A positive mShopId wins. Otherwise a
	 * non-empty mOrderNo is used. If neither holds, no request is sent.
	 */
	private void getOrderData() {
		HMDialogHelper.with().showWaiting(this, "");
		try
		{
			ResultBack<OrderBean> callback = new ResultBack<OrderBean>() {
				@Override
				public void onFailure(int code, String msg) {
					Logger.e(String.format("code=%1s, error=%2s", code, msg));
					HMDialogHelper.with().waitingDismiss();
					// The first button finishes the screen. The second calls this method again,
					// which can repeat any number of times.
					HMDialogHelper.with().showDialog0(OrderInfoActivity.this,
					                                  "错误",
					                                  String.format("%1s：%2s", code, msg),
					                                  "关闭",
					                                  "刷新",
					                                  (View v) -> OrderInfoActivity.this.finish(),
					                                  (View v) -> getOrderData());
				}

				@Override
				public void onSuccess(OrderBean orderBean) {
					mOrderBean = orderBean;
					if (mOrderBean != null)
					{
						// toPayResult posts its jump 100 ms later, so the button enabling and
						// initUi below still run first.
						if (mOrderBean.getPay_status() == 2) {
							//pay_status 为 2 时跳转到支付完成的页面
							toPayResult();
						}
						// Enabled here once an order exists, because both button actions read from
						// mOrderBean.
						cancelBtn.setEnabled(true);
						payBtn.setEnabled(true);
					}
					// initUi returns early on a null order, so the views keep whatever they showed
					// before.
					initUi();
					HMDialogHelper.with().waitingDismiss();
				}
			};
			if (mShopId > 0)
			{
				FlashSaleModel.get().getOrderInfoWithGoodsId(this, mShopId, callback);
			}
			else if (!TextUtils.isEmpty(mOrderNo))
			{
				FlashSaleModel.get().getOrderInfoWithOrderNo(this, mOrderNo, callback);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * i is stored as the shop id. Pass -1 to work by order number, because -1 is the only value
	 * toWXPay treats as having no shop id.
	 */
	public static void start(Activity activity, int i, String mOrderNo) {
		Intent intent = new Intent(activity, OrderInfoActivity.class);
		intent.putExtra(PARAM_1, i);
		intent.putExtra(PARAM_2, mOrderNo);
		activity.startActivityForResult(intent, REQUEST_WX_NO_PAY);
	}

	/**
	 * Builds the request body in one of two forms, fetches pay parameters, and passes them to the
	 * pay SDK with this activity as the callback. With a shop id it places the order, and each
	 * deduct flag is "1" when the matching price is positive. For example, jinbi_price 3 and
	 * jinzuan_price 0 give "1" and "0". Without a shop id it asks to pay the existing order by its
	 * order_sn.
	 */
	private void toWXPay() {
		HMDialogHelper.with().showWaiting(OrderInfoActivity.this, "正在支付");
		String[] keys;
		String[] values;
		String   netUrl;
		Map<String, String> body;
		if (mShopId != -1)
		{
			keys = new String[]{"shop_id",
			                    "jinbi_deduct",
			                    "jinzuan_deduct",
			                    "user_name", "user_telphone",
			                    "user_address"};
			values = new String[]{mShopId + "",
			                      mOrderBean.getJinbi_price() > 0 ? "1" : "0",
			                      mOrderBean.getJinzuan_price() > 0 ? "1" : "0",
			                      mOrderBean.getConsignee(), mOrderBean.getMobile(),
			                      mOrderBean.getAddress()};
			body = NewUserModel.get().addParams(keys, values, true);
			netUrl = "https://rush-purchase.shop-app.example/";
			netUrl += "api/rush_purchase_place_order.php";
		}
		else
		{
			keys = new String[]{"act", "order_sn"};
			values = new String[]{"payment", mOrderBean.getOrder_sn()};
			body = NewUserModel.get().addParams(keys, values);
			netUrl = "https://rush-purchase.shop-app.example/";
			netUrl += "api/rush_purchase_order.php";
		}
		NewUserModel.get().getPayParams(OrderInfoActivity.this,
		                                netUrl,
		                                body,
		                                new ResultBack<WXPayBean>() {
			                                @Override
			                                public void onFailure(int code, String msg) {
				                                HMDialogHelper.with().waitingDismiss();
				                                showErrorToast(code, msg);
			                                }

			                                @Override
			                                public void onSuccess(WXPayBean payBean) {
				                                HMDialogHelper.with().waitingDismiss();
				                                if (payBean != null)
				                                {
					                                // The order amount travels with the pay request as
					                                // ext data, converted to a string.
					                                payBean.setExtData(mOrderBean.getOrder_amount() + "");
					                                HYHYWeixin.getInstance(OrderInfoActivity.this)
					                                          .sendPayReq(payBean,
					                                                      OrderInfoActivity.this);
				                                }
			                                }
		                                });
	}

	/**
	 * Closes report RESULT_CANCELED along with the launching intent to the caller, except after a
	 * successful pay result, which is passed on as is.
	 */
	@Override
	public void finish() {
		// The launching intent is returned as the result data, so the caller can read back PARAM_1
		// and PARAM_2.
		setResult(RESULT_CANCELED, getIntent());
		super.finish();
	}

	@Override
	protected void getData() {
		getOrderData();
	}

	@Override
	protected void initInject() {
		super.initInject();
		// Defaults to -1 when the extra is absent. PARAM_2 then reads as null.
		mShopId = getIntent().getIntExtra(PARAM_1, -1);
		mOrderNo = getIntent().getStringExtra(PARAM_2);
	}

	@Override
	protected void initUi() {
		if (mOrderBean == null)
		{
			return;
		}
		HMImageLoader.loadRound(mOrderBean.getGoods_img(), mGoodsIv, 5);
		mGoodsDes.setText(mOrderBean.getGoods_name());
		mGoodsPrice.setText("¥" + mOrderBean.getGoods_price());
		int    coinNum = mOrderBean.getJinbi_price();
		int    dNum    = mOrderBean.getJinzuan_price();
		String desc;
		// The coin row shows coinNum * 1000 as the count and coinNum as the money deduction. For
		// example, jinbi_price 3 shows 3000 with a highlighted 3 and "-¥3". The row is hidden when
		// the price is zero or below.
		if (coinNum > 0)
		{
			desc =
			"可用%1s%2s抵用<font color='#F85B2E'>%3s元</font>";
			desc = String.format(desc, coinNum * 1000, "津币", coinNum);
			// Html.fromHtml renders the font tag, so only the amount is colored.
			coinDiscountTv.setText(Html.fromHtml(desc));
			desc = "-¥%1s";
			desc = String.format(desc, coinNum);
			coinDiscountRmb.setText(desc);
			mCoinView.setVisibility(View.VISIBLE);
		}
		else
		{
			mCoinView.setVisibility(View.GONE);
		}
		// The diamond row uses dNum unscaled for both the count and the amount. For example, 2
		// shows 2 and "-¥2".
		if (dNum > 0)
		{
			desc =
			"可用%1s%2s抵用<font color='#F85B2E'>%3s元</font>";
			desc = String.format(desc, dNum, "津钻", dNum);
			diamondDiscount.setText(Html.fromHtml(desc));
			desc = "-¥%1s";
			desc = String.format(desc, dNum);
			diamondDiscountRmb.setText(desc);
			mDiamondView.setVisibility(View.VISIBLE);
		}
		else
		{
			mDiamondView.setVisibility(View.GONE);
		}
		realPriceTv.setText("¥" + mOrderBean.getOrder_amount());
		addressTv.setText(mOrderBean.getAddress());
		receiverNameTv.setText(mOrderBean.getConsignee());
		phoneTv.setText(mOrderBean.getMobile());
		orderNoTv.setText(mOrderBean.getOrder_sn());

		// add_time is formatted to minute precision.
		dateTv.setText(DateUtil.formatDateTime(mOrderBean.getAdd_time(),
		                                       "yyyy-MM-dd HH:mm"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super.finish() bypasses this class's finish(), which would otherwise overwrite the
		// forwarded result with RESULT_CANCELED.
		if (requestCode == 122 && resultCode ==
				                                                                RESULT_OK)
		{
			setResult(resultCode, data);
			super.finish();
		}
	}

	/**
	 * Reached through the button listeners that the view binding installs, and those listeners
	 * debounce repeated taps.
	 */
	@Override
	@OnClick({R.id.cancel_btn, R.id.pay_btn})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cancel_btn:
				cancelOrder();
				break;
			case R.id.pay_btn:
				toWXPay();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_order_info);
		setTitleText("待支付订单");
		isFirst = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to finish(), so this close path sets the same result as the others.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPayResult(boolean isSuccess, BaseResp result) {
		HMDialogHelper.with().showWaiting(this, "");
		if (result.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			switch (result.errCode)
			{
				case BaseResp.ErrCode.ERR_OK:
					toPayResult();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					HMDialogHelper.with().waitingDismiss();
					showToast("支付取消");
					break;
				case BaseResp.ErrCode.ERR_COMM:
					HMDialogHelper.with().waitingDismiss();
					showToast("支付失败");
					break;
				default:
					HMDialogHelper.with().waitingDismiss();
					Logger.w(StringUtil.toJSONString(result));
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst) return;
		getOrderData();
	}

	/**
	 * Waits 100 ms on the image view's handler, then dismisses the waiting dialog and opens the
	 * result screen with the order amount. mOrderBean must still be set when the delay ends.
	 */
	protected void toPayResult() {
		mGoodsIv.postDelayed(() -> {
			HMDialogHelper.with().waitingDismiss();
			WXPayResultActivity.start(OrderInfoActivity.this,
			                          mOrderBean.getOrder_amount());
		}, 100);
	}
}
