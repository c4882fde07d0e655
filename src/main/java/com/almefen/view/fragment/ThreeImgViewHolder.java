/*
 * Caches the child views of a list row with three images, each numbered alongside its own video
 * marker, so an adapter can fill the row without repeated lookups. The constructor finds each view
 * by id once. Before reuse, cleanData blanks the texts, clears the three pictures and the small
 * image, hides the ItemJinbi icon and resets the colours. setIsReadStyle then sets the title
 * colour for read or unread rows. Accessors expose or replace single views.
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
 * 
 */
class ThreeImgViewHolder {

	private TextView tvItemTitle;
	private ImageView smallImg;
	private TextView tvItemContent;
	private LinearLayout iconImageText;
	/**
	 * These views are public fields and also have getters. iv_isvideo1 to iv_isvideo3 are numbered
	 * to match iv_pic1 to iv_pic3.
	 */
	public ImageView iv_isvideo1;
	public ImageView iv_isvideo2;
	public ImageView iv_isvideo3;
	public SimpleDraweeView iv_pic1;
	public SimpleDraweeView iv_pic2;
	public SimpleDraweeView iv_pic3;
	private ImageView vw_ItemJinbi;

	private ImageView iv_ps;
	private TextView tv_source;
	private TextView tv_lanmu;
	private TextView views;

	public void cleanData() {

		// Each view is null-checked because a layout that lacks an id yields null from
		// findViewById.
		if (smallImg != null) {
			smallImg.setImageBitmap(null);
		}

		if (tvItemContent != null) {
			tvItemContent.setText("");
		}
		if (iv_pic1 != null) {
			iv_pic1.setImageURI("");
		}
		if (iv_pic2 != null) {
			iv_pic2.setImageURI("");
		}
		if (iv_pic3 != null) {
			iv_pic3.setImageURI("");
		}
		// The ItemJinbi icon is hidden rather than cleared, so the adapter must show it again for
		// rows that need it.
		if (vw_ItemJinbi != null) {
			this.vw_ItemJinbi.setVisibility(View.GONE);
		}

		if (tvItemTitle != null) {
			tvItemTitle.setText("");
			// 0x44 grey is the unread title colour, the same one setIsReadStyle(false) applies.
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
	 * Read state changes only the title: 0x88 grey when read and 0x44 otherwise, while views and
	 * tv_source stay 0xa8. This method has no null checks, so those three views must be in the
	 * layout.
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
	 * tv_lanmu is found under R.id.tv_g and iv_ps under R.id.iv_preson, the same ids the one-image
	 * holders use.
	 */
	public ThreeImgViewHolder(View rowView) {

		tvItemTitle = (TextView) rowView.findViewById(R.id.tvItemTitle);
		smallImg = (ImageView) rowView.findViewById(R.id.smallImg);
		iconImageText = (LinearLayout) rowView.findViewById(R.id.iconImageText);
		tvItemContent = (TextView) rowView.findViewById(R.id.tvItemContent);
		iv_pic1 = (SimpleDraweeView) rowView.findViewById(R.id.iv_pic1);
		iv_pic2 = (SimpleDraweeView) rowView.findViewById(R.id.iv_pic2);
		iv_pic3 = (SimpleDraweeView) rowView.findViewById(R.id.iv_pic3);

		iv_isvideo1 = (ImageView) rowView.findViewById(R.id.iv_isvideo1);
		iv_isvideo2 = (ImageView) rowView.findViewById(R.id.iv_isvideo2);
		iv_isvideo3 = (ImageView) rowView.findViewById(R.id.iv_isvideo3);

		vw_ItemJinbi = (ImageView) rowView.findViewById(R.id.vw_ItemJinbi);
		iv_ps = (ImageView) rowView.findViewById(R.id.iv_preson);
		tv_source = (TextView) rowView.findViewById(R.id.tv_source);
		tv_lanmu = (TextView) rowView.findViewById(R.id.tv_g);
		views = (TextView) rowView.findViewById(R.id.views);
		iv_ps = (ImageView) rowView.findViewById(R.id.iv_preson);

	}

	public ImageView getIv_isvideo2() {
		return iv_isvideo2;
	}

	public ImageView getIv_isvideo1() {
		return iv_isvideo1;
	}

	public ImageView getIv_isvideo3() {
		return iv_isvideo3;
	}

	protected ImageView getSmallImg() {
		return smallImg;
	}

	public LinearLayout getIconImageText() {
		return iconImageText;
	}

	public void setIconImageText(LinearLayout iconImageText) {
		this.iconImageText = iconImageText;
	}

	protected TextView getTvItemContent() {
		return tvItemContent;
	}

	protected SimpleDraweeView getIv_pic1() {
		return iv_pic1;
	}

	protected SimpleDraweeView getIv_pic2() {
		return iv_pic2;
	}

	protected SimpleDraweeView getIv_pic3() {
		return iv_pic3;
	}

	public TextView getTv_source() {
		return tv_source;
	}

	public void setTv_source(TextView tv_source) {
		this.tv_source = tv_source;
	}

	/**
	 * Swaps the held title view, so cleanData and setIsReadStyle then recolour the replacement,
	 * not the view found in the constructor.
	 */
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
