/*
 * Holds the child views of a list row with one large image, so an adapter can refill them without
 * looking them up again. The constructor finds each view by id once. cleanData blanks the texts,
 * clears the images, hides the ItemJinbi icon and restores the default colours before a row is
 * reused. setIsReadStyle then colours the title by read state. Getters and setters expose or
 * replace single views.
 */
package com.almefen.view.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.view.R;

/**
 * 视图持有者
 *
 */
class OneBigImgViewHolder {

    private TextView tvItemTitle;

    private LinearLayout iconImageText;
    private ImageView smallImg;
    private TextView tvItemContent;
    public SimpleDraweeView iv_pic;
    private ImageView vw_ItemJinbi;

    private ImageView iv_ps;
    private TextView tv_source;
    private TextView tv_lanmu;
    private TextView views;

    /**
     * 清除控件数据
     */
    public void cleanData() {

        // Each view is null-checked because findViewById returns null when the row layout lacks
        // that id, which lets one holder serve layouts that omit some views.
        if (smallImg != null) {
            smallImg.setImageBitmap(null);
        }

        if (tvItemContent != null) {
            tvItemContent.setText("");
        }
        if (iv_pic != null) {
            iv_pic.setImageURI("");
        }

        if (vw_ItemJinbi != null) {
            this.vw_ItemJinbi.setVisibility(View.GONE);
        }

        if (tvItemTitle != null) {
            tvItemTitle.setText("");
            // Resets the title to the unread colour 0x44 grey, the same colour
            // setIsReadStyle(false) gives.
            tvItemTitle.setTextColor(Color.rgb(0x44, 0x44, 0x44));
        }
        if (views != null) {
            views.setText("");
            views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
        }
        if (tv_source != null) {
            tv_source.setText("");
            tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
        }


    }

    /**
     * Only the title colour changes: 0x88 grey when read and 0x44 when unread, while views and
     * source stay 0xa8 in both cases. Unlike cleanData, this method has no null checks, so
     * tvItemTitle, views and tv_source must be present in the layout.
     */
    public void setIsReadStyle(boolean haveRead) {
        if (haveRead) {
            tvItemTitle.setTextColor(Color.rgb(0x88, 0x88, 0x88));
            views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
            tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
        } else {
            tvItemTitle.setTextColor(Color.rgb(0x44, 0x44, 0x44));
            views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
            tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
        }

    }

    /**
     * Looks up each child by id once. tv_lanmu comes from R.id.tv_g and iv_ps from R.id.iv_preson.
     */
    public OneBigImgViewHolder(View rowView) {


        tvItemTitle = (TextView) rowView.findViewById(R.id.tvItemTitle);
        smallImg = (ImageView) rowView.findViewById(R.id.smallImg);
        iconImageText = (LinearLayout) rowView.findViewById(R.id.iconImageText);
        tvItemContent = (TextView) rowView.findViewById(R.id.tvItemContent);

        iv_pic = (SimpleDraweeView) rowView.findViewById(R.id.iv_pic);
        vw_ItemJinbi = (ImageView) rowView.findViewById(R.id.vw_ItemJinbi);
        iv_ps = (ImageView) rowView.findViewById(R.id.iv_preson);
        tv_source = (TextView) rowView.findViewById(R.id.tv_source);
        tv_lanmu = (TextView) rowView.findViewById(R.id.tv_g);
        views = (TextView) rowView.findViewById(R.id.views);
        iv_ps = (ImageView) rowView.findViewById(R.id.iv_preson);
    }

    protected ImageView getSmallImg() {
        return smallImg;
    }

    public LinearLayout getIconImageText() {
        return iconImageText;
    }

    /**
     * Replaces the held view reference, and later calls such as cleanData act on the new view.
     */
    public void setIconImageText(LinearLayout iconImageText) {
        this.iconImageText = iconImageText;
    }

    protected TextView getTvItemContent() {
        return tvItemContent;
    }

    protected SimpleDraweeView getIv_pic() {
        return iv_pic;
    }

    public TextView getTv_source() {
        return tv_source;
    }

    public void setTv_source(TextView tv_source) {
        this.tv_source = tv_source;
    }

    public void setTvItemTitle(TextView tvItemTitle) {
        this.tvItemTitle = tvItemTitle;
    }

    public TextView getTv_lanmu() {
        return tv_lanmu;
    }

    public void setTv_lanmu(TextView tv_lanmu) {
        this.tv_lanmu = tv_lanmu;
    }

    public TextView getViews() {
        return views;
    }

    public TextView getTvItemTitle() {
        return tvItemTitle;
    }

    public void setViews(TextView views) {
        this.views = views;
    }
}
