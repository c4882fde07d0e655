/*
 * Applies one fixed absolute text size to text inside a custom font-size tag, matched
 * case-insensitively, while Html parses markup. The opening tag records where the text starts, and
 * the closing tag spans from there to the current end.
 */
package com.almefen.view.rebuild.ui;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

//设置字体大小适配器
public class FontSizeTag implements Html.TagHandler {
	/**
	 * Only one start offset is kept, so the latest opening tag sets it.
	 */
	private int startInx = 0;
	private final int size;

	public FontSizeTag (final int size) {
		this.size = size;
	}
	
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (TextUtils.isEmpty(tag)){
			return;
		}
		//判断标签是否是font-size
		if (!TextUtils.equals(tag.toLowerCase(),"font-size")){
			return;
		}
		if (opening) {
			startInx = output.length();
		} else {
			int endInx = output.length();
			// With dip set to false the size is in pixels. For example,
			// "a<font-size>bc</font-size>" spans offsets 1 to 3.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size,false);
			output.setSpan(sizeSpan, startInx, endInx,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
