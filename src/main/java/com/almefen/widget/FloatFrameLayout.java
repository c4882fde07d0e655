/*
 * Wraps a single FloatFrameLayoutImageView inside a FrameLayout and configures it from XML. Each
 * constructor first sets defaults, then, when attributes are given, overrides them from the
 * FloatFrameLayoutAttr styleable. Last, it creates the child with the resulting size, offsets,
 * position and image. Click listeners and later position changes set on this layout are forwarded
 * to that child instead of being kept by the layout itself.
 */
package com.almefen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.almefen.util.DensityUtils;
import com.almefen.view.R;

/**
 * 悬浮按钮
 * 
 * 
 */
public class FloatFrameLayout extends FrameLayout {

	/**
	 * 悬浮按钮的宽度(以像素为单位)
	 */
	private int floatImageButtonWidth;

	/**
	 * 悬浮按钮的高度(以像素为单位)
	 */
	private int floatImageButtonHeight;

	/**
	 * 悬浮按钮出界的左边距离(以像素为单位)
	 */
	private int floatOutLeft;

	/**
	 * 悬浮按钮的右边距离(以像素为单位)
	 */
	private int floatOutRight;

	/**
	 * 悬浮按钮的初始高度
	 */
	private float floatInitHeight;

	/**
	 * 悬浮按钮的位置
	 */
	private int floatInParent;

	/**
	 * 悬浮按钮的资源文件
	 */
	private Drawable floatImageSrc;

	/**
	 * 层内滑动图标控制类
	 */
	private FloatFrameLayoutImageView floatImageButton;

	/**
	 * Building from code skips initAttrs, so the child gets 75dp defaults, no image, position 0
	 * and an initial height of 0.
	 */
	public FloatFrameLayout(Context context) {
		super(context);
		init(context);
		initCreate(context);
	}
	
	public FloatFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initAttrs(context, attrs);
		initCreate(context);
	}

	public FloatFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initAttrs(context, attrs);
		initCreate(context);
	}
	
	/**
	 * 设置一些初始值
	 * @param context
	 */
	private void init(Context context) {
		// 默认宽度和高度 75dp
		floatImageButtonWidth = floatImageButtonHeight = DensityUtils.dip2px(context, 75f);
		floatOutLeft = 0;
		floatOutRight = 0;
	}

	/**
	 * 初始化的属性
	 * @param context
	 * @param attrs
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FloatFrameLayoutAttr);
		// A missing width or height keeps its default.
		floatImageButtonWidth = (int)typedArray.getDimension(R.styleable.FloatFrameLayoutAttr_floatWidth, floatImageButtonWidth);
		// Width and height are cut to whole pixels, so a 75.6px dimension becomes 75.
		floatImageButtonHeight = (int)typedArray.getDimension(R.styleable.FloatFrameLayoutAttr_floatImageButtonHeight, floatImageButtonHeight);
		floatImageSrc = typedArray.getDrawable(R.styleable.FloatFrameLayoutAttr_floatImageSrc);
		floatOutLeft = (int)typedArray.getDimension(R.styleable.FloatFrameLayoutAttr_floatOutLeft,0);
		floatOutRight = (int)typedArray.getDimension(R.styleable.FloatFrameLayoutAttr_floatOutRight,0);
		floatInParent = typedArray.getInt(R.styleable.FloatFrameLayoutAttr_floatInParent,0);
		// With both bases set to 1, a percentage comes back as a plain fraction, so 40% or 40%p
		// yields 0.4; a missing attribute yields 0.
		floatInitHeight = typedArray.getFraction(R.styleable.FloatFrameLayoutAttr_floatInitHeight, 1, 1, 0);
		// Recycling hands the TypedArray back for reuse, so it must not be read after this line.
		typedArray.recycle();
	}

	/**
	 * 创建
	 * @param context
	 */
	private void initCreate(Context context) {
		
			// This runs after the attributes are read, so the child is built with the final size
			// and offsets.
			floatImageButton = new FloatFrameLayoutImageView(context,floatImageButtonWidth,floatImageButtonHeight,floatOutLeft,floatOutRight);
			this.addView(floatImageButton);
			floatImageButton.setPosition(floatInParent, floatInitHeight);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					floatImageButtonWidth, floatImageButtonHeight);
			// Zero margins add no offset to where the FrameLayout places the child.
			layoutParams.setMargins(0, 0, 0, 0);
			floatImageButton.setLayoutParams(layoutParams);
			// Without a floatImageSrc attribute, no image is set on the child here.
			if (floatImageSrc != null) {
				floatImageButton.setImageDrawable(floatImageSrc);
			}
		
	}

	/**
	 * 设置按钮点击事件
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener goes only to the child and the layout itself gets none; if the child does
		// not exist yet, the listener is dropped.
		if (floatImageButton != null) {
			floatImageButton.setOnClickListener(l);
		}
	}

	/**
	 * 设置悬浮按钮的位置
	 * @param position
	 * @param initHeight
	 */
	public void setPosition(int position, float initHeight) {
		// Forwards in the same way as the constructor path: position is read like floatInParent,
		// and initHeight is a fraction like floatInitHeight.
		if (floatImageButton != null) {
			floatImageButton.setPosition(position, initHeight);
		}
	}
}
