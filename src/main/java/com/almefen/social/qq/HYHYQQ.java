/*
 * Wraps the Tencent QQ SDK in one process-wide instance. The SDK object is created once, on the
 * first getInstance call, from BaseConfigure.QQ_APP_ID. login drops any valid session, remembers
 * the caller's listener and starts authorization with scope "all". The host activity must then
 * pass its onActivityResult data to onActivityResultData, which hands it to the SDK with that
 * remembered listener. Once the SDK reports the result handled, the listener is cleared.
 */
package com.almefen.social.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.almefen.view.base.BaseConfigure;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class HYHYQQ {

	private static HYHYQQ hyhyqq;
	// QQ SDK 实例
	private  Tencent mTencent;
	//监听
	private IUiListener mlistrener;

	private  HYHYQQ() {
	}

	private IUiListener getMlistrener() {
		return mlistrener;
	}

	private  void setMlistrener(IUiListener mlistrener) {
		this.mlistrener = mlistrener;
	}


	public static HYHYQQ  getInstance(Context context){
		if(hyhyqq == null){
			hyhyqq = new HYHYQQ();
			// Later calls ignore their context, because the SDK instance is built only here.
			Tencent tencent = Tencent.createInstance(BaseConfigure.QQ_APP_ID,context);
			hyhyqq.setmTencent(tencent);
		}
		return hyhyqq;
	}

	private void setmTencent(Tencent mTencent) {
		this.mTencent = mTencent;
	}

	public Tencent getmTencent(){
		return mTencent;
	}

	//登录接口
	public  void login(Activity context, IUiListener loginLinstener){
		// Logging out a still-valid session first makes each login start a fresh authorization.
		if(getmTencent().isSessionValid()){
			getmTencent().logout(context);
		}
		// Stored so that onActivityResultData can deliver the result to this listener.
		setMlistrener(loginLinstener);
		getmTencent().login(context, "all", loginLinstener);
	}

	public  void onActivityResultData(int requestCode, int resultCode, Intent data){
		// Uses the listener from the latest login call, or null if no login is pending.
		if (Tencent.onActivityResultData(requestCode, resultCode, data,getMlistrener())) {
			// Cleared only when the SDK says it handled the result, so unrelated activity results
			// leave a pending login's listener in place.
			setMlistrener(null);
		}
	}
}
