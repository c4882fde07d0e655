/*
 * Lists one category's market goods by short title and opens the detail of a tapped item.
 * onCreateView builds a ListView, then a background task fetches the goods for cateid and fills
 * both the goods list and the adapter in the same order, so a row position indexes the matching
 * item. A tap fetches that item's full info in the background and starts ProductDetailsActivity
 * with it. setCateid must be called before the view is created, since the fetch reads cateid then.
 */
package com.almefen.view.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almefen.dto.shop.GoodsDto;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.service.ShopStreetService;
import com.almefen.view.shop.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 逛街 - 商品：某个分类（cate_id）下的集市商品，点一项打开商品详情（同 ShopCollectionShangPinFragment）。
 */
public class ShopGuangjieShangPinFragment extends ShopBaseFragment {

	private String cateid;
	/**
	 * Runs parallel to the adapter's titles: entry i here is the item shown at row i.
	 */
	private final List<GoodsDto.GoodItem> goods = new ArrayList<GoodsDto.GoodItem>();
	private ArrayAdapter<String> adapter;

	public ShopGuangjieShangPinFragment setCateid(String cateid) {
		this.cateid = cateid;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared on each view creation because the new adapter starts empty; leftover items would
		// shift every position.
		goods.clear();
		ListView listView = new ListView(inflater.getContext());
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		// Rows exist only for titles added together with their goods, so get(position) stays in
		// range.
		listView.setOnItemClickListener((parent, view, position, id) -> openGoods(goods.get(position)));
		new AsyncTask<Void, Void, GoodsDto>() {
			@Override
			protected GoodsDto doInBackground(Void... params) {
				// Only the category varies between calls; the other arguments are fixed values.
				return ShopStreetService.getGoodsList("", cateid, "1", null, "");
			}

			@Override
			protected void onPostExecute(GoodsDto result) {
				// A null result or null goods list leaves the list empty without any message.
				if (result != null && result.getGoods() != null && adapter != null) {
					goods.addAll(result.getGoods());
					for (GoodsDto.GoodItem item : result.getGoods()) {
						adapter.add(item.getShorttitle());
					}
				}
			}
		}.execute();
		return listView;
	}

	private void openGoods(final GoodsDto.GoodItem item) {
		new AsyncTask<Void, Void, GoodsInfoDto>() {
			@Override
			protected GoodsInfoDto doInBackground(Void... params) {
				return ShopStreetService.getGoodsInfo(item.getGoods_id(), 0);
			}

			@Override
			protected void onPostExecute(GoodsInfoDto result) {
				// getActivity is null once the fragment is detached, so the result is dropped
				// instead of starting an activity with no context.
				if (result != null && getActivity() != null) {
					Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
					intent.putExtra("goodsInfo", result);
					intent.putExtra("_publicName", item.getShorttitle());
					startActivity(intent);
				}
			}
		}.execute();
	}
}
