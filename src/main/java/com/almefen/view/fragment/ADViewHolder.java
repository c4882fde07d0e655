/*
 * Holds the portrait image and the coin icon of an ad banner row, found once by id so the row can
 * be refilled without repeated lookups.
 */
package com.almefen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.view.R;

class ADViewHolder {

	private SimpleDraweeView iv_pic1;
	private ImageView vw_ItemJinbi;

	public ADViewHolder(View container) {
		iv_pic1 = (SimpleDraweeView) container.findViewById(R.id.vw_ItemPortrait1);
		vw_ItemJinbi = (ImageView) container.findViewById(R.id.vw_ItemJinbi);
	}


	public void setIsReadStyle(boolean isReadStyle) {

	}

	/**
	 * Resets a recycled row by clearing the image URI and hiding the coin icon.
	 */
	public void cleanData() {
		iv_pic1.setImageURI("");
		vw_ItemJinbi.setVisibility(View.GONE);
	}

	protected SimpleDraweeView getIv_pic1() {
		return iv_pic1;
	}

	protected ImageView getVw_ItemJinbi() {
		return vw_ItemJinbi;
	}
}
