/*
 * Shows the given message as a short toast in the given context.
 */
package com.almefen.view.zixun.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 信息显示
 */
public class ErrorToast {
	
	final public static void makeText(Context context, String error_msg){
		Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
	}

}
