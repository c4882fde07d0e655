/*
 * Adapter that holds the collected shops as a raw list of ShopTitleDto and binds each one to an
 * item_shop row. It reuses rows through a ShopListViewHolder kept in the view's tag. Images are
 * fetched through the fragment's downloader unless the fragment's isHiddenPic flag is set.
 */
package com.almefen.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.R;
import com.almefen.dto.shop.ShopListDto.ShopTitleDto;

import java.util.ArrayList;

class ShopListAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private ArrayList shops=new ArrayList();
	final ShopCollectionDianPuFragment fragment;
	public ShopListAdapter(ShopCollectionDianPuFragment fragment){
		super();
		this.fragment=fragment;
		layoutInflater=fragment.getActivity().getLayoutInflater();
	}
	public void addNewData(ArrayList shops){
		// Null or empty input is ignored; otherwise the rows are appended, not replaced.
		if(shops==null||shops.size()<=0){
			return ;
		}
		this.shops.addAll(shops);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopListViewHolder holder;
		View view;
		// A recycled view is reused only if it has the itempic child; otherwise a fresh item_shop
		// row is inflated with a new holder.
		if(convertView==null||convertView.findViewById(R.id.itempic)==null){
			view=layoutInflater.inflate(R.layout.item_shop, null);
			holder=new ShopListViewHolder(this);
			holder.item_pic=(ImageView) view.findViewById(R.id.itempic);
			holder.item_title=(TextView) view.findViewById(R.id.item_title);
			holder.item_desc=(TextView) view.findViewById(R.id.item_desc);
			view.setTag(holder);
		}else{
			holder=(ShopListViewHolder) convertView.getTag();
			view=convertView;
		}
		// Every element must be a ShopTitleDto, or this cast throws ClassCastException.
		ShopTitleDto dto=(ShopTitleDto) shops.get(position);
		if(!fragment.isHiddenPic){
			fragment.getImageDownloader().download(dto.getStore_logo(), holder.item_pic);
		}
		holder.item_title.setText(dto.getStore_name());
		holder.item_desc.setText(dto.getDescription());
		// The picture view's tag holds the row's dto.
		holder.item_pic.setTag(dto);
		return view;
	}
	/**
	 * Null input keeps the current rows. Otherwise, an empty list included, the whole list is
	 * replaced and every view is invalidated.
	 */
	public void refreshData(ArrayList allNewShopList) {
		if(allNewShopList!=null){
			shops.clear();
			shops.addAll(allNewShopList);
			notifyDataSetInvalidated();
		}
	}

}
