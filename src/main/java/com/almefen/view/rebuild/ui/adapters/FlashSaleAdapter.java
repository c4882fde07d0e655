/*
 * Shows flash-sale products in the fs_home_list_item layout. Each row has a rounded picture, name,
 * optional discount label, price, discounted price, a progress bar with a percent label, and a buy
 * button whose look and text follow shop_status. setStatus stamps one status onto every product
 * and hands the list to replaceAll.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleAdapter extends HMBaseAdapter<ShopBean> {


    public FlashSaleAdapter(Context context, List<ShopBean> data) {
        this(context, data, R.layout.fs_home_list_item);
    }

    private FlashSaleAdapter(Context context, List<ShopBean> data, int layoutId) {
        super(context, data, layoutId);
    }


    /**
     * The data list is copied before the loop, so replaceAll receives a separate list. The
     * ShopBean objects inside are shared, though, and are changed in place.
     */
    public void setStatus(int status) {
        List<ShopBean> list = new ArrayList<>(getData());

        for (int i = 0; i < list.size(); i++) {
            ShopBean bean = list.get(i);
            bean.setShop_status(status);
            set(i, bean);
        }
        this.replaceAll(list);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, ShopBean item) {
        ImageView ivImage = holder.findViewById(R.id.fs_home_item_img);
        // The product picture gets 5dp rounded corners.
        HMImageLoader.loadRound(item.getShop_pic(), ivImage, dp2px(5));

        holder.setText(R.id.fs_home_item_title, item.getShop_name());


        TextView tvDiscount = holder.findViewById(R.id.fs_home_item_discount);
        // An empty or null discount hides the label; otherwise it is shown with the discount text.
        if (TextUtils.isEmpty(item.getShop_discount())) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(item.getShop_discount());
        }


        ((TextView) holder.findViewById(R.id.fs_home_item_price)).setText(item.getShop_price() + "");
        holder.setText(R.id.fs_home_item_discount, item.getShop_discount());
        // Appending "" turns the numeric price into a String for setText.
        holder.setText(R.id.fs_home_item_discount_price, item.getShop_discount_price() + "");

        QMUIProgressBar pbProgress = holder.findViewById(R.id.fs_home_item_progress);
        pbProgress.setProgress(item.getShop_progress(), true);

        // A progress of 45, for example, reads 45%.
        holder.setText(R.id.fs_home_item_progress_tv, item.getShop_progress() + "%");

        View vBuy = holder.findViewById(R.id.fs_home_item_buy);
        // The default text remains when shop_status is not 0, 1 or 2. In that case the button also
        // keeps whatever selected and enabled state it had from its last bind.
        String buyStr = "未开抢";
        // Status 0 gives an unselected, disabled button; 1 gives a selected, enabled one; 2 gives
        // a selected but disabled one.
        switch (item.getShop_status()) {
            case 0://未开抢
                vBuy.setSelected(false);
                vBuy.setEnabled(false);
                buyStr = "未开抢";
                break;
            case 1://可抢购
                vBuy.setSelected(true);
                vBuy.setEnabled(true);
                buyStr = "立即抢购";
                break;
            case 2://已抢光
                vBuy.setSelected(true);
                vBuy.setEnabled(false);
                buyStr = "已抢光";
                break;
        }
        holder.setText(R.id.fs_home_item_buy_tv, buyStr);

    }
}
