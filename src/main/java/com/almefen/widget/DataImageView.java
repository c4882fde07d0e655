/*
 * Image view that also carries a file path and a bitmap for its callers. Both are plain fields,
 * set and read through the accessors. setBitmap only stores the reference and does not change what
 * the view draws.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture of the post editor that remembers its file path. */
public class DataImageView extends AppCompatImageView {

	private String absolutePath;
	private Bitmap bitmap;

	public DataImageView(Context context) {
		super(context);
	}

	public DataImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
