/*
 * Fragment base that passes progress dialogs, the database service and image services through to
 * the hosting activity, cached in factivity, and adds that activity's street_type to every intent
 * it starts. The host must be a BaseShopFragmentActivity, or the casts throw ClassCastException.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.content.Intent;

import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.service.DBService;
import com.almefen.view.base.BaseShopFragmentActivity;

public abstract class ShopBaseFragment extends BaseFragment{
	protected BaseShopFragmentActivity factivity;

	protected void dismissProgressDialog(){
		getFragmentActivity().dismissProgressDialog();
	}

	protected DBService getDBService(){
		return getFragmentActivity().getDBService();
	}

	public BaseShopFragmentActivity getFragmentActivity(){
		if(factivity==null){
			factivity=(BaseShopFragmentActivity)getActivity();
		}
		return factivity;
	}

	/**
	 * Reads factivity directly rather than through getFragmentActivity, so it relies on onAttach
	 * having set it first.
	 */
	protected ImageDownloadLocation getImageDownloadLocation(){
		return factivity.getImageDownloadLocation();
	}

	protected ImageDownloader getImageDownloader(){
		return factivity.getImageDownloader();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		factivity= (BaseShopFragmentActivity) activity;
	}

	protected void showProgressDialog(){
		getFragmentActivity().showProgressDialog();
	}

	@Override
	public void startActivity(Intent intent) {
		// putExtra replaces any street_type already in the intent with the host's value.
		intent.putExtra("street_type", ((BaseShopFragmentActivity)getFragmentActivity()).street_type);
		super.startActivity(intent);
	}
}
