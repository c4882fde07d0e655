/*
 * Keeps one static progress dialog: showLoadingDialog reuses it for the same context and builds a
 * new one otherwise. closeLoadingDialog dismisses it without clearing it, so a later show in that
 * context reuses it.
 */
package com.almefen.view.zixun.core;

import android.app.Dialog;
import android.content.Context;

import com.almefen.view.R;

/**
 * 图标加载
 * 
 */
public class LoadingDialog {
	private static Context _context;
	private static Dialog dialogLoading = null;
	
	public static void showLoadingDialog(Context context,boolean canceable){
		if(dialogLoading != null && _context == context){
			dialogLoading.show();
		}else{
			_context = context;
			dialogLoading = new Dialog(_context,R.style.theme_dialog_alert);
			dialogLoading.setContentView(R.layout.progress);
			dialogLoading.setCancelable(canceable);
			dialogLoading.show();
		}
	}
	
	public static void closeLoadingDialog(){
		if(dialogLoading != null){
			dialogLoading.dismiss();
		}
	}
	

	public static boolean isShowing(){
		// False until a dialog has been built.
		return dialogLoading!=null?dialogLoading.isShowing():false;
	}
	
}
