/*
 * Binds each FaTieBean to a row, showing its title in tv_name and its drawable resource in
 * iv_icon, using the single layout given to the constructor.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.FaTieBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

public class FaTieAdapter extends SuperAdapter<FaTieBean> {


    public FaTieAdapter(Context context, List<FaTieBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FaTieBean item) {
        holder.setText(R.id.tv_name,item.getTitle());
        holder.setImageResource(R.id.iv_icon,item.getDrawable());
    }
}
