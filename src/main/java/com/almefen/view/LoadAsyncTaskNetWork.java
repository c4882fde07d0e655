/*
 * Loads the channel list in two stages: onPreExecute parses and shows the cached JSON on the UI
 * thread, doInBackground fetches and parses the network copy, and onPostExecute shows it if it
 * yielded rows. The cached list thus appears at once and is replaced only by a non-empty fresh
 * one.
 */
package com.almefen.view;

import android.os.AsyncTask;

import java.util.ArrayList;

class LoadAsyncTaskNetWork extends AsyncTask<Void, Void, ArrayList> {
	final JinLifeActivity activity;

	LoadAsyncTaskNetWork(JinLifeActivity activity) {
		this.activity = activity;

	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		String dataStr = activity.loadDataStrNetWork();
		return activity.jinlifeItemFormat(dataStr);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);

		if (activity.hasData(result)) {
			activity.jinLifeAdapter.refreshData(result);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		String localStr = activity.loadDataStrLocal();
		ArrayList result = activity.jinlifeItemFormat(localStr);

		if (activity.hasData(result)) {
			activity.jinLifeAdapter.refreshData(result);
		}
	}

}
