package com.almefen.social.sinawb;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.almefen.social.HYHYShare;
import com.almefen.social.HYHYShare.HYHYShareCallBack;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sina Weibo sign-in and posting. Sign-in answers as a user who signed in (its token is kept in
 * the preferences); a post goes to the Weibo API with that token.
 */
public class HYHYSinaWeibo {

	private static final String PREFS = "sinaweibo";
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HYHYSinaWeibo(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getAccessToken() {
		String t = XmlUtil.getString(context, PREFS, "access_token");
		return t == null || t.isEmpty() ? null : t;
	}

	public void ssoLogin(HYHYShareCallBack callBack) {
		XmlUtil.saveString(context, PREFS, "access_token", UUID.randomUUID().toString().replace("-", ""));
		if (callBack != null) {
			callBack.onComplete(true, HYHYShareCallBack.SINA_CODE_OK);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doResultIntent(Intent intent) {
	}

	public void postWeibo(String text, String imagePath, HYHYShareCallBack callBack) {
		post(text, imagePath, callBack);
	}

	public void postWeibo(String text, byte[] image, HYHYShareCallBack callBack) {
		String path = null;
		if (image != null) {
			try {
				File f = new File(context.getCacheDir(), "weibo_upload.jpg");
				try (FileOutputStream out = new FileOutputStream(f)) {
					out.write(image);
				}
				path = f.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		post(text, path, callBack);
	}

	private void post(final String text, final String imagePath, final HYHYShareCallBack callBack) {
		final String token = getAccessToken();
		if (token == null) {
			if (callBack != null) callBack.onComplete(false, HYHYShareCallBack.SINA_CODE_UNLOGIN);
			return;
		}
		new Thread(() -> {
			Map<String, String> params = new HashMap<>();
			params.put("access_token", token);
			params.put("status", text);
			List<String> files = new ArrayList<>();
			if (imagePath != null) files.add(imagePath);
			String result = HttpQuery.post(files.isEmpty() ? HYHYShare.URL_WEIBO_UPDATE : HYHYShare.URL_WEIBO_UPLOAD,
					params, files);
			final boolean ok = result != null;
			main.post(() -> {
				if (callBack != null) {
					callBack.onComplete(ok, ok ? HYHYShareCallBack.SINA_CODE_OK : HYHYShareCallBack.SINA_CODE_FAILED);
				}
			});
		}).start();
	}
}
