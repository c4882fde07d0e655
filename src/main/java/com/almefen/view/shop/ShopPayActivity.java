package com.almefen.view.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.shop.ShippingDto;
import com.almefen.view.base.BaseShopActivity;

import java.util.ArrayList;

/**
 * 商品下单：ProductDetailsActivity 带 storeid、goodsid、goodsname、price_pro、shippinglist 打开；
 * 填写数量、收货人、电话、地址并选配送方式后，由 SubmitOrderTask 提交，成功转到 WillPayOrderActivity。
 */
public class ShopPayActivity extends BaseShopActivity {

	String storeid;
	String goodsid;
	EditText buygoods_num_edit;
	EditText buygoods_name_value;
	EditText buygoods_phone_value;
	EditText buygoods_address_value;
	TextView pay_shipping;
	TextView pay_region_city;
	TextView pay_region_area;
	private ArrayList shippingList;
	private int shippingIndex = -1;

	final Handler handlerToast = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Toast.makeText(ShopPayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeid = getIntent().getStringExtra("storeid");
		goodsid = getIntent().getStringExtra("goodsid");
		shippingList = (ArrayList) getIntent().getSerializableExtra("shippinglist");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView goods = new TextView(this);
		goods.setText(getIntent().getStringExtra("goodsname") + "  ￥" + getIntent().getStringExtra("price_pro"));
		root.addView(goods);
		buygoods_num_edit = field(root, "购买数量");
		buygoods_num_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		buygoods_num_edit.setText("1");
		buygoods_name_value = field(root, "姓名");
		buygoods_phone_value = field(root, "电话号码");
		buygoods_phone_value.setInputType(InputType.TYPE_CLASS_PHONE);
		pay_region_city = new TextView(this);
		pay_region_area = new TextView(this);
		root.addView(pay_region_city);
		root.addView(pay_region_area);
		buygoods_address_value = field(root, "详细地址");
		pay_shipping = new TextView(this);
		pay_shipping.setText("选择配送方式");
		pay_shipping.setOnClickListener(v -> nextShipping());
		root.addView(pay_shipping);
		Button submit = new Button(this);
		submit.setText("提交订单");
		submit.setOnClickListener(v -> new SubmitOrderTask(this).execute());
		root.addView(submit);
		setContentView(root);
	}

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	private EditText field(LinearLayout root, String hint) {
		EditText edit = new EditText(this);
		edit.setHint(hint);
		root.addView(edit);
		return edit;
	}

	/** 每点一次换下一种配送方式，选中的 ShippingDto 放在 pay_shipping 的 tag 里 */
	private void nextShipping() {
		if (shippingList == null || shippingList.isEmpty()) {
			return;
		}
		shippingIndex = (shippingIndex + 1) % shippingList.size();
		ShippingDto dto = (ShippingDto) shippingList.get(shippingIndex);
		pay_shipping.setTag(dto);
		pay_shipping.setText(dto.getShippingname() + "  ￥" + dto.getFirstprice());
	}
}
