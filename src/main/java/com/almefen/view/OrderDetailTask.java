/*
 * Loads one order's details in the background for a WebBrowserActivity, showing its progress
 * dialog first; afterwards it cancels the dialog and either opens the order detail screen with the
 * result and finishes the browser, or shows an error toast.
 */
package com.almefen.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.almefen.dto.shop.MyOrderInfoDto;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.view.shop.ShopMyOrderDetailActivity;

class OrderDetailTask extends AsyncTask<String, Void, MyOrderInfoDto> {
	WebBrowserActivity activity;
	OrderDetailTask(WebBrowserActivity activity){
		this.activity = activity;
	}
	@Override
	protected MyOrderInfoDto doInBackground(String... params) {
		// The first execute argument goes to the lookup along with the current user's uid, so
		// execute must be given at least one argument.
		return ShopStreetService.getMyOrderInfo(UserManager.sharedUserManager(activity.getApplicationContext()).getUid(), params[0]) ;
	}
	@Override
	protected void onPostExecute(MyOrderInfoDto result) {
		try {
			activity.mProgressDialog.cancel();
			// A null result counts as a failed fetch.
			if(result != null){
				Intent intent = new Intent(activity, ShopMyOrderDetailActivity.class) ;
				intent.putExtra("data", result) ;
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onPreExecute() {
		activity.mProgressDialog.show();
		super.onPreExecute();
	}
	
}
