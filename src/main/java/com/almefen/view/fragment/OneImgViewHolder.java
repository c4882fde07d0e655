/*
 * Caches the child views of a list row with one image, so an adapter can fill the row without
 * repeated id lookups. The constructor finds them all once from the row view. Before reuse,
 * cleanData empties the texts, clears the bitmaps, resets the colours and hides the small image,
 * arrow and double icon. setIsReadStyle then colours the title by read state. Getters, some of
 * them protected for use within this package, hand views to the adapter, and several setters let
 * it swap a held view.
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
class OneImgViewHolder {

	private SimpleDraweeView image1;
	private TextView titleText;
	private TextView datetext;
	private TextView sourcetext;
	private ImageView smallImg;
	private ImageView arraw;
	private ImageView doubleIcon;

	private TextView contentText;
	private LinearLayout iconImageText;

	private TextView tv_source;
	private TextView tv_lanmu;
	public ImageView iv_isvideo;
	private TextView views;
	private ImageView iv_ps;

	/**
	 * A read row gets a 0x88 grey title and an unread row 0x44, while views and source text stay
	 * 0xa8 in both cases. titleText, views and tv_source are used without null checks, so the row
	 * layout must contain them.
	 */
	public void setIsReadStyle(boolean haveRead) {
		if (haveRead) {
			titleText.setTextColor(Color.rgb(0x88, 0x88, 0x88));
			views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
			tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
		} else {
			titleText.setTextColor(Color.rgb(0x44, 0x44, 0x44));
			views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
			tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
		}

	}

	/**
	 * 清除控件数据
	 */
	public void cleanData() {
		// The null checks let this holder work with layouts that lack some of these ids, since
		// findViewById returns null for them.
		if (image1 != null) {
			image1.setImageBitmap(null);
		}
		if (iv_ps != null) {
			iv_ps.setImageBitmap(null);
		}
		if (titleText != null) {
			titleText.setText("");
			titleText.setTextColor(Color.rgb(0x44, 0x44, 0x44));
		}
		if (views != null) {
			views.setText("");
			views.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
		}
		if (tv_source != null) {
			tv_source.setText("");
			tv_source.setTextColor(Color.rgb(0xa8, 0xa8, 0xa8));
		}
		if (contentText != null) {
			contentText.setText("");
		}

		// smallImg, arraw and doubleIcon are hidden, not just emptied, so a reused row shows them
		// only if the adapter makes them visible again.
		if (smallImg != null) {
			smallImg.setImageBitmap(null);
			smallImg.setVisibility(View.GONE);
		}
		if (arraw != null) {
			this.arraw.setVisibility(View.GONE);
		}
		if (doubleIcon != null) {
			doubleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * doubleIcon maps to R.id.vw_ItemJinbi, iv_ps to R.id.iv_preson and tv_lanmu to R.id.tv_g.
	 * These ids are shared with the other holders, so rows of different kinds can use common id
	 * names.
	 */
	public OneImgViewHolder(View rowView) {
		image1 = (SimpleDraweeView) rowView.findViewById(R.id.vw_ItemPortrait1);
		titleText = (TextView) rowView.findViewById(R.id.tvItemTitle);
		datetext = (TextView) rowView.findViewById(R.id.datetext);
		sourcetext = (TextView) rowView.findViewById(R.id.sourcetext);
		contentText = (TextView) rowView.findViewById(R.id.tvItemContent);
		smallImg = (ImageView) rowView.findViewById(R.id.smallImg);
		iconImageText = (LinearLayout) rowView.findViewById(R.id.iconImageText);
		arraw = (ImageView) rowView.findViewById(R.id.arraw);
		doubleIcon = (ImageView) rowView.findViewById(R.id.vw_ItemJinbi);
		views = (TextView) rowView.findViewById(R.id.views);
		iv_isvideo = (ImageView) rowView.findViewById(R.id.iv_isvideo);
		iv_ps = (ImageView) rowView.findViewById(R.id.iv_preson);
		tv_source = (TextView) rowView.findViewById(R.id.tv_source);
		tv_lanmu = (TextView) rowView.findViewById(R.id.tv_g);

	}

	public ImageView getIv_isvideo() {
		return iv_isvideo;
	}

	protected SimpleDraweeView getImage1() {
		return image1;
	}

	protected TextView getTitleText() {
		return titleText;
	}

	protected TextView getContentText() {
		return contentText;
	}

	protected LinearLayout getIconImageText() {
		return iconImageText;
	}

	protected ImageView getSmallImg() {
		return smallImg;
	}

	protected ImageView getArraw() {
		return arraw;
	}

	protected ImageView getDoubleIcon() {
		return doubleIcon;
	}

	protected TextView getSourcetext() {
		return sourcetext;
	}

	protected void setSourcetext(TextView sourcetext) {
		this.sourcetext = sourcetext;
	}

	protected TextView getDatetext() {
		return datetext;
	}

	protected void setDatetext(TextView datetext) {
		this.datetext = datetext;
	}

	public TextView getViews() {
		return views;
	}

	/**
	 * Swaps the held view, so cleanData and setIsReadStyle then act on the replacement instead of
	 * the view found in the constructor.
	 */
	public void setViews(TextView views) {
		this.views = views;
	}

	public ImageView getIv_ps() {
		return iv_ps;
	}

	public void setIv_ps(ImageView iv_ps) {
		this.iv_ps = iv_ps;
	}

	public TextView getTv_source() {
		return tv_source;
	}

	public void setTv_source(TextView tv_source) {
		this.tv_source = tv_source;
	}

	public TextView getTv_lanmu() {
		return tv_lanmu;
	}

	public void setTv_lanmu(TextView tv_lanmu) {
		this.tv_lanmu = tv_lanmu;
	}
}
