/*
 * Builds one cell of the posting pop-up menu: a vertical, centred stack with a 60dp square icon
 * above a small grey caption. The cell is filled from a FaTiePopMenuItem through setPopMenuItem. A
 * touch listener grows the whole cell to 1.2 times its size while pressed and shrinks it back on
 * release or cancel, without consuming the touch.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.util.DensityUtils;

/**
 * 发帖菜单项目视图的项目
 * 
 * 
 */
public class FaTiePopSubView extends LinearLayout {

	private ImageView icon;
	private TextView textView;
	/**
	 * Scale applied on press, so the whole cell grows by 20% while it is held down.
	 */
	private static final float factor = 1.2f;

	public FaTiePopSubView(Context context) {
		this(context, null);
	}

	public FaTiePopSubView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FaTiePopSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化icon以及text
	 * 
	 * @param context
	 */
	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		// Drawable
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(icon, new LayoutParams(DensityUtils.dip2px(context, 60f),
				DensityUtils.dip2px(context, 60f)));
		// Text
		textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(13f);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This margin is in plain pixels, not dip, so the gap between icon and caption does not
		// grow with screen density.
		lp.topMargin = 2;
		addView(textView, lp);
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getAction is not masked, so only single-pointer down, up and cancel match here;
				// any other action leaves the scale as it is.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scaleViewAnimation(FaTiePopSubView.this, factor);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scaleViewAnimation(FaTiePopSubView.this, 1);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's normal click handling
				// still receives it.
				return false;
			}
		});

	}

	/**
	 * 扩大或者缩小
	 * @param view
	 * @param scale
	 */
	private void scaleViewAnimation(View view, float scale) {
		// Each call starts a new 80ms animation from the current scale, so a quick release
		// reverses a press that is still under way.
		view.animate()
				.scaleX(scale)
				.scaleY(scale)
				.setDuration(80).start();
	}

	/**
	 * 设置这个项目
	 * 
	 * @param item
	 */
	public void setPopMenuItem(FaTiePopMenuItem item) {
		// A null item leaves the current icon and caption unchanged.
		if (item == null) return;
		icon.setImageDrawable(item.getDrawable());
		textView.setText(item.getTitle());
	}
}
