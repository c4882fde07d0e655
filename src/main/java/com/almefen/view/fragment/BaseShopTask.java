/*
 * Base for the fragment's background jobs: it shows the fragment's progress dialog before the job
 * runs and dismisses it afterwards, so a subclass that overrides onPostExecute must call super to
 * close the dialog.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.os.AsyncTask;

abstract class BaseShopTask extends AsyncTask<Void, Void, Void>{
	Activity activity;
	final ShopCollectionDianPuFragment fragment;
	abstract protected Void doInBackground(Void... values) ;
	public BaseShopTask(ShopCollectionDianPuFragment fragment,Activity activity) {
		super();
		this.fragment=fragment;
		this.activity = activity;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.dismissProgressDialog();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.showProgressDialog();
	}
}
