/*
 * Gives background tasks a shared lifecycle: when isshowDialog is set, onPreExecute opens the
 * shared loading dialog and onPostExecute closes it. Errors become short toasts by posting a code
 * to ErrorHandler. Subclasses must call super in both callbacks so the dialog opens and closes in
 * pairs.
 */
package com.almefen.view.zixun.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.almefen.view.R;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	protected Context context;
	protected boolean canceable=false;
	protected boolean isshowDialog = false;
	/**
	 * This is static, so each constructor replaces it. getErrorHandler returns the
	 * handler for the context of the most recently built task.
	 */
	private static ErrorHandler errorHandler =null;
	
	
	protected BaseAsyncTask(Context context,boolean isshowDialog,boolean canceable){
		errorHandler = new ErrorHandler(context);
		this.isshowDialog = isshowDialog;
		this.canceable = canceable;
		this.context = context;
	}
	
	/**
	 * Leaves canceable at false and never shows the dialog.
	 */
	protected BaseAsyncTask(Context context){
		errorHandler = new ErrorHandler(context);
		this.isshowDialog = false;
		this.context = context;
	}
	
	

	/** 错误操作的 handler */
	public static ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	@Override
	protected void onPreExecute() { 
		if(isshowDialog){
			LoadingDialog.showLoadingDialog(context, canceable);
		}
		super.onPreExecute();
	}

	/**
	 * Posts the code to the handler's queue, so the toast appears when that message is handled,
	 * not inline in this call.
	 */
	protected void sendErrorToast(int type) {
		errorHandler.sendEmptyMessage(type);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if(isshowDialog){
			LoadingDialog.closeLoadingDialog();
		}
	}

	/**
	 * Maps error codes to toasts: CODE_NET_ERROR and CODE_NOPATH show the same error_404 string,
	 * while CODE_OK and any unknown code show nothing.
	 */
	static public class ErrorHandler extends Handler {
		public final static int CODE_OK = 1;
		public final static int CODE_NODATA = 1001;
		public final static int CODE_NET_ERROR = 1002;
		final public static int CODE_NOPATH = 404;
		private Context context;

		/**
		 * Uses the Handler constructor without a Looper, so it binds to the looper of the thread
		 * that builds the task.
		 */
		ErrorHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_OK:
				break;
			case CODE_NODATA:
				ErrorToast.makeText(context, context.getResources()
						.getString(R.string.error_nodata));
				break;
			case CODE_NET_ERROR:
				ErrorToast.makeText(context, context.getResources()
						.getString(R.string.error_404));
				break;
			case CODE_NOPATH:
				ErrorToast.makeText(context, context.getResources()
						.getString(R.string.error_404));
				break;
			}
			super.handleMessage(msg);
		}
	}
}
