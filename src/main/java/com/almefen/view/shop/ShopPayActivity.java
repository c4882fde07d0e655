/*
 * Collects an order form for one product and submits it. onCreate reads the store, goods and
 * shipping extras and wires up the area picker and the shipping toggle. The submit button starts a
 * SubmitOrderTask with this activity. Choices are kept on views rather than in fields: the chosen
 * RegionVal sits in pay_region_area's tag and the chosen ShippingDto in pay_shipping's tag, and
 * both stay empty until the user picks.
 */
package com.almefen.view.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.shop.RegionVal;
import com.almefen.dto.shop.ShippingDto;
import com.almefen.mod.user.ui.person.adapter.MyAreaAdapter;
import com.almefen.view.base.BaseShopActivity;

import java.util.ArrayList;

/**
 * 商品下单：ProductDetailsActivity 带 storeid、goodsid、goodsname、price_pro、shippinglist 打开；
 * 填写数量、收货人、电话、区县、地址并选配送方式后，由 SubmitOrderTask 提交，成功转到 WillPayOrderActivity。
 * 区县从列表中选（与个人资料、收货地址编辑同一份列表，城市固定），选中的 RegionVal 放在 pay_region_area 的 tag 里。
 */
public class ShopPayActivity extends BaseShopActivity implements MyAreaAdapter.Delegate {

	/**
	 * Order matters: the index plus one becomes the region key, so the second entry gets key 2.
	 */
	private static final String[] AREAS = {"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "塘沽区", "汉沽区", "大港区",
			"东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "宁河区", "静海区", "蓟县", "其它"};

	String storeid;
	String goodsid;
	EditText buygoods_num_edit;
	EditText buygoods_name_value;
	EditText buygoods_phone_value;
	EditText buygoods_address_value;
	TextView pay_shipping;
	TextView pay_region_city;
	TextView pay_region_area;
	private View ly_poparea;
	private ArrayList shippingList;
	/**
	 * -1 means no shipping method has been chosen yet; the first tap moves it to 0.
	 */
	private int shippingIndex = -1;

	final Handler handlerToast = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Lets code holding this handler post a toast text from any thread; a message without
			// obj shows nothing.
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
		// Null when the extra is absent, in which case nextShipping does nothing.
		shippingList = (ArrayList) getIntent().getSerializableExtra("shippinglist");
		setContentView(R.layout.shop_pay);
		((TextView) findViewById(R.id.pay_goods)).setText(getIntent().getStringExtra("goodsname") + "  ￥" + getIntent().getStringExtra("price_pro"));
		buygoods_num_edit = (EditText) findViewById(R.id.buygoods_num_edit);
		buygoods_name_value = (EditText) findViewById(R.id.buygoods_name_value);
		buygoods_phone_value = (EditText) findViewById(R.id.buygoods_phone_value);
		buygoods_address_value = (EditText) findViewById(R.id.buygoods_address_value);
		pay_region_city = (TextView) findViewById(R.id.pay_region_city);
		pay_region_city.setText("天津");
		pay_region_area = (TextView) findViewById(R.id.pay_region_area);
		ly_poparea = findViewById(R.id.ly_poparea);
		MyAreaAdapter areaAdapter = new MyAreaAdapter(this, AREAS, "");
		areaAdapter.setDelegate(this);
		((ListView) findViewById(R.id.lv)).setAdapter(areaAdapter);
		// The picker list stays open until onSelected hides it.
		pay_region_area.setOnClickListener(v -> ly_poparea.setVisibility(View.VISIBLE));
		pay_shipping = (TextView) findViewById(R.id.pay_shipping);
		pay_shipping.setOnClickListener(v -> nextShipping());
		// Each tap creates a new task.
		findViewById(R.id.pay_submit).setOnClickListener(v -> new SubmitOrderTask(this).execute());
	}

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	/** 选中一个区县：列表收起，区县名显示在 pay_region_area，序号（从 1 起）作 key */
	@Override
	public void onSelected(View view, int position, String residedist) {
		ly_poparea.setVisibility(View.GONE);
		pay_region_area.setText(residedist);
		// Position 0 gives the key "1".
		pay_region_area.setTag(new RegionVal(String.valueOf(position + 1), residedist));
	}

	/** 每点一次换下一种配送方式，选中的 ShippingDto 放在 pay_shipping 的 tag 里 */
	private void nextShipping() {
		if (shippingList == null || shippingList.isEmpty()) {
			return;
		}
		// Cycles through the list: with three methods, taps go 0, 1, 2, 0.
		shippingIndex = (shippingIndex + 1) % shippingList.size();
		// Assumes every element of the extra list is a ShippingDto.
		ShippingDto dto = (ShippingDto) shippingList.get(shippingIndex);
		pay_shipping.setTag(dto);
		pay_shipping.setText(dto.getShippingname() + "  ￥" + dto.getFirstprice());
	}
}
