package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.FaTieBean;

import g.a.a.i;
import g.a.a.j;

import java.util.List;

/**
 * Shows each FaTieBean's title and drawable in the layout given to the constructor. It sets no
 * click handling.
 */
public class FaTieAdapter extends i<FaTieBean> {


    public FaTieAdapter(Context context, List<FaTieBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void onBind(j holder, int viewType, int layoutPosition, FaTieBean item) {
        holder.f(R.id.tv_name,item.getTitle());
        holder.d(R.id.iv_icon,item.getDrawable());
    }
}
