/*
 * Binds shop entries to a fixed row layout, showing each entry's picture, name and discount price.
 * The two-argument constructor picks the default layout.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

public class HomeRushSaleAdapter extends HMBaseAdapter<ShopBean> {

    public HomeRushSaleAdapter(Context context, List<ShopBean> data) {
        this(context, data, R.layout.home_list_item_rush_sale_item);
    }

    public HomeRushSaleAdapter(Context context, List<ShopBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewtype, int position, ShopBean item) {
        HMImageLoader.load(item.getShop_pic(), (ImageView) holder.findViewById(R.id.item_rush_sale_iv));
        holder.setText(R.id.item_rush_sale_title, item.getShop_name());
        // Concatenating with "" turns the price value into text before it is set.
        holder.setText(R.id.item_rush_sale_price, "" + item.getShop_discount_price());
    }
}
