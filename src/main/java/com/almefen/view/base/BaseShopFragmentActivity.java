/*
 * Fragment-hosting variant of the shop base screen that keeps the same street_type forwarding,
 * back-button toggling on each onStart and title helpers. It adds replaceFragment, which swaps the
 * fragment shown in main_show_content. It also exposes the inherited database service and image
 * loaders through public final getters. The title key is private but has the same value,
 * titleName, as in BaseShopActivity, so titles passed between the two kinds of screens are read
 * the same way.
 */
package com.almefen.view.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.service.DBService;
import com.almefen.view.R;

/** 
 * 该Activity是作为商店中带Fragment页面的父Activity，在此将所有必须用到的功能抽出来<br/><br/>
 * 
 * 注意：子类必须实现isHiddenBackBtn
 */
public abstract class BaseShopFragmentActivity extends NightModeFragmentActivity
{
	// 进入下一个页面时传递标题的参数名
	private static final String TITLE_NAME = "titleName";

	// 为子Activity提供二个选择，是否要隐藏back按钮
	private boolean isHiddenBackBtn;
	
	// 是否在后退时显示退出提示
	private boolean isBackPressShowBackDialog = false;

	// 上个页面传入的商圈类型
	public String street_type;
	
	/**
	 * Holds the last argument passed to replaceFragment, including null.
	 */
	public Fragment currentFragment;

	public void dismissProgressDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}
	
	public final DBService getDBService()
	{
		return mDBService;
	}
	
	
	public final ImageDownloadLocation getImageDownloadLocation()
	{
		return imageDownloadLocation;
	}
	
	public final ImageDownloader getImageDownloader()
	{
		return imageDownloader;
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		street_type = getIntent().getStringExtra("street_type");
	}

	/**
	 * 让子Activity返回是否要隐藏back按钮<br/>
	 * 为true时左上角无back
	 */
	protected abstract boolean isHiddenBackBtn();
	
	@Override
	protected void onStart()
	{
		super.onStart();
		isHiddenBackBtn = isHiddenBackBtn();
		backBtnShowOrHidden();
	}
	
	/**
	 * A null argument clears currentFragment but leaves the previous fragment on screen. commit()
	 * is applied asynchronously and throws IllegalStateException if called after the activity
	 * state has been saved.
	 */
	protected void replaceFragment(Fragment aFragment)
	{
		currentFragment = aFragment;
		if (currentFragment != null)
		{
			// 在 main_show_content 中替换为当前 Fragment 并提交
			getSupportFragmentManager().beginTransaction().replace(R.id.main_show_content, currentFragment).commit();
		}
	}

	/**
	 * 根据 isHiddenBackBtn 显示或隐藏back按钮
	 */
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
	
	/**
	 * 设置后退时显示是否退出的提示
	 */
	protected void setBackPressShowBackDialog()
	{
		this.isBackPressShowBackDialog = true;
	}
	
	public void showProgressDialog()
	{
		if (mProgressDialog != null && !mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}
	
	/**
	 * Shows the title passed in by startActivityWithTitleName; the text is empty or absent when
	 * the launching Intent had no titleName extra.
	 */
	protected void setTitleName()
	{
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getIntent().getStringExtra(TITLE_NAME));
	}
	
	protected void setTitleName(String titleName)
	{
		TextView tv = (TextView) findViewById(R.id.label_titlebar_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(titleName);
	}

	public void startActivity(Intent aIntent)
	{
		if(street_type != null)
		{
			aIntent.putExtra("street_type", street_type);
		}
		super.startActivity(aIntent);
	}

	/**
	 * Goes through the overridden startActivity, so street_type is added as well when it is set.
	 */
	public void startActivityWithTitleName(Intent aIntent, String titleName)
	{
		if(titleName != null)
		{
			aIntent.putExtra(TITLE_NAME, titleName);
		}
		startActivity(aIntent);
	}
	
}
