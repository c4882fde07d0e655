/*
 * Base for shop screens that stores the street_type and street_cate extras from the launching
 * intent in onCreate. On every onStart it asks the subclass whether to hide the back button and
 * applies that to label_back_btn. startActivity is overridden so each Intent started from here
 * carries street_type forward, keeping the shop type along a chain of screens. The subclass layout
 * must contain label_back_btn and label_titlebar_tv, and setContentView must run before onStart,
 * or the lookups return null.
 */
package com.almefen.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almefen.view.R;

/**
 * 该Activity是作为汽好运里面的商店的父Activity，在此将所有必须用到的功能抽出来
 * 
 * 注意：子类必须实现isHiddenBackBtn
 */
public abstract class BaseShopActivity extends NightModeActivity {
	
	public static String TYPE_SHOP_CAR4S = "car4s";
	public static String TYPE_SHOP_STREET = "carstreet";
	public static String TYPE_SHOP_CARWASH = "carwash";
	public static String TYPE_SHOP_DEFAULT = "default";
	
	// 进入下一个页面时传递标题的参数名
	public static final String TITLE_NAME = "titleName";

	// 子Activity返回的是否隐藏back按钮
	private boolean isHiddenBackBtn;
	
	// 是否在后退时显示退出提示
	private boolean isBackPressShowBackDialog = false;
	
	// 上个页面传入的商圈类型与分类
	public String street_type;
	/**
	 * Read from the intent but, unlike street_type, not copied into outgoing Intents by
	 * startActivity.
	 */
	public String street_cate;

	/**
	 * The null and visibility checks make repeated calls harmless; mProgressDialog is inherited
	 * from the parent class.
	 */
	public final void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		street_type = getIntent().getStringExtra("street_type");
		street_cate = getIntent().getStringExtra("street_cate");
	}

	/** 让子Activity返回是否要隐藏back按钮，为true时左上角无back */
	protected abstract boolean isHiddenBackBtn();
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-queried on every start, so a subclass can give a different answer each time the
		// screen becomes visible.
		isHiddenBackBtn = isHiddenBackBtn();
		backBtnShowOrHidden();
	}
	
	private void backBtnShowOrHidden()
	{
		if(this.isHiddenBackBtn)
		{
			findViewById(R.id.label_back_btn).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.label_back_btn).setVisibility(View.VISIBLE);
		}
	}
	
	/** 设置后退时显示是否退出的提示 */
	protected void setBackPressShowBackDialog()
	{
		this.isBackPressShowBackDialog = true;
	}

	public final void showProgressDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** 把 intent 中 TITLE_NAME 的值显示在 TextView label_titlebar_tv */
	protected final void setTitleName() {
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getIntent().getStringExtra(TITLE_NAME));
	}

	/** 设置TextView label_titlebar_tv */
	protected final void setTitleName(String titleName) {
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(titleName);
	}

	/**
	 * Routes through the overridden startActivity, so the Intent receives both the title and
	 * street_type.
	 */
	public void startActivityWithTitleName(Intent intent, String titleName)
	{
		if(titleName != null)
		{
			intent.putExtra(TITLE_NAME, titleName);
		}
		startActivity(intent);
	}
	
	public void startActivity(Intent aIntent) {
		if(street_type != null)
		{
			aIntent.putExtra("street_type", street_type);
		}
		super.startActivity(aIntent);
	}
	
}
