package com.almefen.widget.topnews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling column (tab) strip of the forum main screen (activity_bbs_main_new). Written from its
 * caller BBSMainIndexActivity: setParam hands it the strip's content and its two edge shades, which
 * show only while there is more of the strip to that side.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View ll_more;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWidth = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int mScreenWidth, View paramView1, ImageView paramView2,
			ImageView paramView3, View paramView4, View paramView5) {
		this.activity = activity;
		this.mScreenWidth = mScreenWidth;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades(getScrollX());
	}

	private void updateShades(int scrollX) {
		if (ll_content == null || leftImage == null || rightImage == null) {
			return;
		}
		int visible = getWidth() > 0 ? getWidth() : mScreenWidth;
		boolean wider = ll_content.getWidth() > visible;
		leftImage.setVisibility(wider && scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(wider && scrollX + visible < ll_content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
