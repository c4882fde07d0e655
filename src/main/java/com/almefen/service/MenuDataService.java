/*
 * Sends a statistics record to the server as an HTTP GET, holding the current user's id and name
 * plus the menu data the caller supplies, on a new background thread for each call.
 */
package com.almefen.service;

import com.almefen.util.HttpQuery;
import com.almefen.view.base.ZstjApp;
import com.umeng.socom.Log;

import java.util.HashMap;
import java.util.Map;

public class MenuDataService {

	/**
	 * synchronized only covers starting the thread, so requests from several calls can overlap,
	 * and the method returns before any request is sent.
	 */
	public synchronized static void sendMenuData(final String menuData){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String loginUid = UserManager.sharedUserManager(ZstjApp.getInstance()).getUid();
					String userName = UserManager.sharedUserManager(ZstjApp.getInstance()).getUserName();
					Map<String, String> params = new HashMap<String, String>();
					params.put("g", "api");
					params.put("m", "statistics");
					params.put("a", "getData");
					// A missing uid or username is sent as an empty string, so both keys are
					// always present in the request.
					if (loginUid != null) {
						params.put("uid", loginUid);
					} else {
						params.put("uid", "");
					}
					if (userName != null) {
						params.put("username", userName);
					} else {
						params.put("username", "");
					}
					params.put("menudata", menuData);
					HttpQuery.httpGetQuery("html.expand.cityportal.example/Statistics/", "go.php", params);
				} catch (Exception e) {
					// Failures are only logged, and the caller never gets a result.
					Log.e("MenuDataService", e.getMessage(), e);
				}
			}
		}).start();
	}
}
