/*
 * Holds the three views of one shop row, so getView avoids repeated findViewById lookups.
 */
package com.almefen.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ShopListViewHolder{
	ImageView item_pic;
	TextView item_title;
	TextView item_desc;
	final ShopListAdapter adapter;
	ShopListViewHolder(ShopListAdapter adapter){
		this.adapter=adapter;
	}
}
