/*
 * Reuses the BBSListAdapter row to show a post as an image group. The header, footer, title block
 * and divider are hidden, the press background is painted white, and the row itself is disabled,
 * leaving the location line and the images. The location line appears only when the post has an
 * address. Tapping it opens a map screen if a coordinate exists. Images are bound by the inherited
 * bindImages with the row's view type.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.aty.LocationMapActivity;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * 组图adapter，item本身不允许点击
 */
public class NineImageAdapter extends BBSListAdapter {
    public NineImageAdapter(Context mContext, List<PostDetailModel> data) {
        super(mContext, data);
    }

    public NineImageAdapter(Context mContext) {
        super(mContext);
    }

    @Deprecated
    public NineImageAdapter(Context mContext, List<PostDetailModel> data, boolean isSecond) {
        super(mContext, data, isSecond);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final PostDetailModel item) {
        if (item == null) {
            return;
        }
        // 隐藏头部、尾部、标题和分隔，并禁用整项点击
        try {
            // If any of these views is missing from the layout, the exception is caught and
            // printed, so binding still goes on to the location and image steps.
            holder.findViewById(R.id.bbs_list_item_header).setVisibility(View.GONE);
            holder.findViewById(R.id.bbs_list_item_footer).setVisibility(View.GONE);
            holder.findViewById(R.id.bbs_list_item_title_parent).setVisibility(View.GONE);
            holder.findViewById(R.id.list_item_line_spacing).setVisibility(View.GONE);


            View view = holder.findViewById(R.id.press_view);
            Drawable drawable = view.getBackground();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.WHITE);
            }
            // Disabling the item view stops presses on the whole row, while child views such as
            // the location line keep their own listeners.
            holder.itemView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a plist, the location line and the images are not bound.
        if (item.getPlist() == null) {
            return;
        }

        View locationView = holder.findViewById(R.id.home_list_item_location_view);

        if (TextUtils.isEmpty(item.getPlist().getAddress())) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            holder.setText(R.id.home_list_item_location_tv, item.getPlist().getAddress());
        }
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plist is read again at tap time. A null coordinate makes the tap do nothing,
                // even when an address is shown.
                if (item.getPlist().getCoordinate() != null) {
                    LocationMapActivity.start(getContext(), item.getPlist().getAddress(), item.getPlist().getCoordinate());
                }
            }
        });
        bindImages(holder, viewType, item);
    }
}
