/*
 * A progress dialog that can carry a cancel target. Showing it with an AsyncTask wraps the task in
 * a weak-reference adapter, so cancelling the dialog, for example with the back key, cancels the
 * task if it is still reachable. dismiss drops the target, and the text methods update
 * progress_tv.
 */
package com.almefen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.almefen.view.R;

import java.lang.ref.WeakReference;

public class ProgressIndicator extends Dialog {

	public interface Cancelable {
		void cancel();
	}

	private Cancelable cancelTarget;

	public ProgressIndicator(Context context) {
		super(context, R.style.theme_dialog_alert);
		setContentView(R.layout.progress);
		setCancelable(true);
	}

	private class AsyncTaskAdapter implements Cancelable {

		/**
		 * The weak reference lets the task be collected while the dialog is still showing; if it
		 * has been collected, cancel does nothing.
		 */
		private WeakReference<AsyncTask<?, ?, ?>> taskRef;

		public AsyncTaskAdapter(final AsyncTask<?, ?, ?> task) {
			taskRef = new WeakReference<AsyncTask<?, ?, ?>>(task);
		}

		public void cancel() {
			if (taskRef != null) {
				AsyncTask<?, ?, ?> task = taskRef.get();
				if (task != null) {
					task.cancel(true);
				}
			}
		}

	}

	public void cancel() {
		if (cancelTarget != null)
			cancelTarget.cancel();
		// Dialog.cancel goes on to dismiss, which clears cancelTarget, so the target is cancelled
		// at most once per show.
		super.cancel();
	}

	public void dismiss() {
		cancelTarget = null;
		super.dismiss();
	}

	public void setProgressText(final String text) {
		// The text is set only while the dialog is showing; showWithText sets it before showing.
		if (isShowing()) {
			TextView tv = (TextView) findViewById(R.id.progress_tv);
			if (tv != null)
				tv.setText(text);
		}
	}

	public void show(final Cancelable target) {
		cancelTarget = target;
		this.show();
	}

	public void showWithText(final String text) {
		TextView tv = (TextView) findViewById(R.id.progress_tv);
		if (tv != null)
			tv.setText(text);
		this.show();
	}

	public void show(final AsyncTask<?, ?, ?> task) {
		this.show(new AsyncTaskAdapter(task));
	}

}
