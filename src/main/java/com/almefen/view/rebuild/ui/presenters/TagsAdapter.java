/*
 * Grid adapter for board items. Each cell shows a name, a description and an optional image, plus
 * a status mark that is visible only on the cell whose index equals the stored position.
 * setPosition changes that index and rebinds every cell, and -1 means no cell is marked.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.view.R;
import com.almefen.view.rebuild.utils.HMImageLoader;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

@Deprecated
class TagsAdapter extends SuperAdapter<FaTieBiaoQianItemTitle> {
    /**
     * -1 means nothing is marked. Any other value marks the cell at that index, and an index past
     * the end marks none.
     */
    private int position = -1;

    public TagsAdapter(Context context, List<FaTieBiaoQianItemTitle> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setPosition(int position) {
        this.position = position;
        // Every row is rebound because the previously marked row is not remembered.
        notifyItemRangeChanged(0, getData().size());

    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, FaTieBiaoQianItemTitle faTieBiaoQianItemTitle) {
        holder.setText(R.id.select_tag_item_title, faTieBiaoQianItemTitle.getFname());
        holder.setText(R.id.select_tag_item_title_sub, faTieBiaoQianItemTitle.getDes());
        ImageView imageView = (ImageView) holder.findViewById(R.id.select_tag_item_image);
        if (!TextUtils.isEmpty(faTieBiaoQianItemTitle.getImg())) {
            HMImageLoader.load(faTieBiaoQianItemTitle.getImg(), imageView);
        } else {
            // Clearing the drawable stops a recycled cell from showing the previous item's image.
            imageView.setImageDrawable(null);
        }

        if (this.position != -1) {
            if (this.position == position) {
                holder.setVisibility(R.id.select_tag_item_status, View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space, so marked and unmarked cells have the same
                // layout.
                holder.setVisibility(R.id.select_tag_item_status, View.INVISIBLE);
            }
        } else {
            holder.setVisibility(R.id.select_tag_item_status, View.INVISIBLE);
        }
    }
}
