/*
 * Shows one unpaid order, built by ShopStreetService.getMyOrderInfo from the String passed as the
 * "data" extra, and offers to pay or cancel it. onCreate fills the header labels and renders only
 * the first goods entry into shop_items. onclickJiXu posts a repeat-payment request, opens
 * WebBrowserActivity with a non-null response and then closes this screen. onclickQuXiao asks for
 * a reason in a dialog, posts a cancellation and finishes on success. Both actions stop with a
 * failure toast when detailDto is null.
 */
package com.almefen.view.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.shop.MyOrderInfoDto;
import com.almefen.dto.shop.MyOrderInfoDto.MyOrderInfoGoodsDto;
import com.almefen.service.PayService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.view.WebBrowserActivity;
import com.almefen.view.base.BaseShopActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class WillPayOrderActivity extends BaseShopActivity {
	MyOrderInfoDto detailDto;
	private TextView order_sn;
	private TextView order_count;
	private TextView order_amount;
	private TextView order_address;
	private TextView consignee;
	private TextView shipping_name;
	private LinearLayout shop_items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_orderdetail_willpay);
		TextView headTitle = (TextView) findViewById(R.id.header_title);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("订单支付");
		Serializable data = getIntent().getSerializableExtra("data");
		// The extra must be a String; any other Serializable makes this cast throw
		// ClassCastException.
		detailDto = ShopStreetService.getMyOrderInfo((String) data);
		order_sn = (TextView) findViewById(R.id.order_sn);
		order_count = (TextView) findViewById(R.id.order_count);
		order_amount = (TextView) findViewById(R.id.order_amount);
		order_address = (TextView) findViewById(R.id.order_address);
		consignee = (TextView) findViewById(R.id.order_shr);
		shipping_name = (TextView) findViewById(R.id.order_shipping_name);
		shop_items = (LinearLayout) findViewById(R.id.shop_items);

		// If parsing fails, the labels keep their layout text. Both buttons then only show a
		// failure toast.
		if (detailDto != null) {
			order_sn.setText("订单号：" + detailDto.getOrder_sn());
			order_count.setText("共" + detailDto.getAll_quantity() + "件");
			order_amount.setText("共计" + detailDto.getAll_quantity() + "件商品,￥" + detailDto.getOrder_amount() + "元");
			// getOrder_extm is dereferenced with no check, so a parsed order must always carry it.
			order_address.setText("收货地址：" + detailDto.getOrder_extm().getAddress());

			String fee = detailDto.getOrder_extm().getShipping_fee();
			String addFee = "";
			// The fee is appended only when it is non-blank: fee "8" gives "(运费：￥8)" after the
			// shipping name, while "" or " " adds nothing.
			if (fee != null && !"".equals(fee.trim())) {
				addFee = "(运费：￥" + fee + ")";
			}
			consignee.setText("收货人：" + detailDto.getOrder_extm().getConsignee());
			shipping_name.setText(detailDto.getOrder_extm().getShipping_name() + addFee);

			ArrayList goodsList = detailDto.getGoods_list();
			if (goodsList != null && goodsList.size() > 0) {
				// Only the first goods entry is rendered even when more exist, while the header
				// counts use all_quantity from the order.
				MyOrderInfoGoodsDto dto = (MyOrderInfoGoodsDto) goodsList.get(0);
				View itemView = getLayoutInflater().inflate(R.layout.activity_shop_orderdetail_willpay_item, null);
				TextView goods_name = (TextView) itemView.findViewById(R.id.goods_name);
				TextView buy_count = (TextView) itemView.findViewById(R.id.buy_count);
				TextView goods_price = (TextView) itemView.findViewById(R.id.goods_price);
				ImageView goods_image = (ImageView) itemView.findViewById(R.id.goods_image);
				imageDownloadLocation.download(dto.getGoods_image(), goods_image);
				goods_name.setText(dto.getGoods_name());
				buy_count.setText("x "+dto.getQuantity());
				goods_price.setText("￥"+dto.getPrice());
				shop_items.addView(itemView);
			}
		}

	}

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	public void onclickJiXu(final View view) {
		if (detailDto == null) {
			Toast.makeText(WillPayOrderActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until onPostExecute, which blocks duplicate pay requests; it
		// is enabled again on both outcomes.
		view.setEnabled(false);
		new AsyncTask<String, Void, String>(){
			@Override
			protected String doInBackground(String... params) {
				String result = PayService.postPayOrderAgain(detailDto.getOrder_id(), 
						UserManager.sharedUserManager(getApplicationContext()).getUid());
				return result;
			}
			@Override
			protected void onPreExecute() {
				 showProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {
				dismissProgressDialog();
				if (result != null) {
					Intent intent = new Intent(WillPayOrderActivity.this, WebBrowserActivity.class);
					intent.putExtra("publicName", "订单支付");
					// The response is passed as REQUEST_DATA with URL_TYPE "loadData"; these extra
					// keys must match what WebBrowserActivity reads.
					intent.putExtra("URL_TYPE", "loadData");
					intent.putExtra("REQUEST_DATA", result);
					startActivity(intent);
					// Finishing here means Back from the payment page does not return to this
					// unpaid order.
					finish();
				} else {
					Toast.makeText(WillPayOrderActivity.this, "网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				view.setEnabled(true);
			}
		}.execute();
	}

	public void onclickQuXiao(final View v) {
		if (detailDto == null) {
			Toast.makeText(WillPayOrderActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog can be cancelled; cancel_btn only dismisses it and sends nothing.
		final Dialog dialog = new Dialog(WillPayOrderActivity.this, R.style.myDialog);
		dialog.setContentView(R.layout.activity_shop_orderdetail_back_order_dialog);
		dialog.setCancelable(true);
		final EditText text = (EditText) dialog.findViewById(R.id.edit_reason);
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.findViewById(R.id.ensure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<String, Void, Boolean>(){
					@Override
					protected Boolean doInBackground(String... params) {
						String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
						String uname = UserManager.sharedUserManager(getApplicationContext()).getUserName();
						// The reason is sent as typed, possibly empty, and uid and user name are
						// read at send time.
						return PayService.postQuXiaoOrder(detailDto.getOrder_id(), uid, uname, text.getText().toString());
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mProgressDialog.show();
					}
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						mProgressDialog.dismiss();
						// On success the dialog closes and the activity finishes; on failure the
						// dialog stays open so the user can try again.
						if (result) {
							dialog.dismiss();
							Toast.makeText(WillPayOrderActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(WillPayOrderActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
                }.execute();
            }
        });
		dialog.show();
	}
}
