/*
 * Signs in to Sina Weibo and posts text with an optional picture through ShareSDK's Weibo
 * platform, reporting each outcome to a HYHYShareCallBack as a success flag and a code. Sign-in
 * and posting both fetch the platform object, set a fresh listener on it and then start the
 * action, so the listener set by the latest call is the one that receives the result. Posting
 * first checks getAccessToken, so a post made before any sign-in is answered at once with the
 * not-logged-in code and nothing is sent.
 */
package com.almefen.social.sinawb;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.almefen.social.HYHYShare.HYHYShareCallBack;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Sina Weibo sign-in and posting, through ShareSDK's Sina Weibo platform (the SDK the app's
 * share and third-party login use): sign-in keeps the platform's token, a post is a share of
 * the text and picture.
 */
public class HYHYSinaWeibo {

	private final Context context;

	public HYHYSinaWeibo(Context context) {
		// Keeps the application context rather than the caller's, so this object does not hold on
		// to an activity.
		this.context = context.getApplicationContext();
	}

	private static Platform platform() {
		return ShareSDK.getPlatform(SinaWeibo.NAME);
	}

	public String getAccessToken() {
		String t = platform().getDb().getToken();
		// An empty token counts the same as none, so callers need only test for null; share relies
		// on this to decide whether the user is signed in.
		return t == null || t.isEmpty() ? null : t;
	}

	public void ssoLogin(final HYHYShareCallBack callBack) {
		Platform weibo = platform();
		// A failure during sign-in reports the sign-in failure code, while success and cancel use
		// the same codes as posting.
		weibo.setPlatformActionListener(listener(callBack, HYHYShareCallBack.SINA_CODE_FAILED));
		weibo.showUser(null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doResultIntent(Intent intent) {
	}

	public void postWeibo(String text, String imagePath, HYHYShareCallBack callBack) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		// decodeFile gives null for a file it cannot read or decode, and that null is what is set
		// as the image.
		if (imagePath != null) sp.setImageData(BitmapFactory.decodeFile(imagePath));
		share(sp, callBack);
	}

	public void postWeibo(String text, byte[] image, HYHYShareCallBack callBack) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		if (image != null) sp.setImageData(BitmapFactory.decodeByteArray(image, 0, image.length));
		share(sp, callBack);
	}

	private void share(Platform.ShareParams sp, HYHYShareCallBack callBack) {
		if (getAccessToken() == null) {
			if (callBack != null) callBack.onComplete(false, HYHYShareCallBack.SINA_CODE_UNLOGIN);
			return;
		}
		Platform weibo = platform();
		weibo.setPlatformActionListener(listener(callBack, HYHYShareCallBack.SINA_CODE_WeiboException));
		weibo.share(sp);
	}

	/**
	 * Builds one listener per call. errorCode lets sign-in and posting report different failure
	 * codes, while completion and cancel always map to the OK and CANCEL codes. A null callback
	 * turns every branch into a no-op.
	 */
	private static PlatformActionListener listener(final HYHYShareCallBack callBack, final int errorCode) {
		return new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				if (callBack != null) callBack.onComplete(true, HYHYShareCallBack.SINA_CODE_OK);
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				if (callBack != null) callBack.onComplete(false, errorCode);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				if (callBack != null) callBack.onComplete(false, HYHYShareCallBack.SINA_CODE_CANCEL);
			}
		};
	}
}
