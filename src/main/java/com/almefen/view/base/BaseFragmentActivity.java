/*
 * Base activity that takes shared services from the application in onCreate (database service and
 * image downloaders), records the screen width and sets up a progress indicator and a size
 * calculator. It turns a quick rightward swipe that starts near the left edge into a back action
 * by watching touch dispatch. The swipe, the system back key and onclickBack all go through
 * performBack. It caps the font scale, and it gives every layout a translucent white status bar
 * with light-mode icons.
 */
package com.almefen.view.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.service.DBService;
import com.almefen.service.UMHelper;
import com.almefen.util.ViewSizeCalculator;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.utils.HMStatusBarHelper;
import com.almefen.widget.ProgressIndicator;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseFragmentActivity extends RxAppCompatActivity implements ViewSizeCalculator {
	/**
	 * 是否允许侧滑返回
	 */
	private boolean enableSlideBack = true;

	/** 是否允许双击退出程序 */
	private boolean enableExitDialog = false;

	/**
	 * Backs getScreenWidth, getScreenHeight and dp2px; it is null until onCreate runs, so calling
	 * those methods earlier throws a NullPointerException.
	 */
	private ViewSizeCalculator viewSizeCalculator;
	public ProgressIndicator mProgressDialog;

	// 侧滑
	float begX, begY;
	/**
	 * Set true on each ACTION_DOWN and cleared during ACTION_MOVE once the gesture turns vertical
	 * or slow; ACTION_UP only goes back while it is still true.
	 */
	boolean canBack;
	long begTime;
	/**
	 * ACTION_DOWN resets this to false, so disableSlideBackOneTime only suppresses the back of a
	 * gesture already in progress, not the next gesture.
	 */
	boolean disableBackOneTime;
	/**
	 * Pixel width from the default display, taken once in onCreate; one fifth of it serves as the
	 * left-edge zone, the horizontal distance and the vertical tolerance.
	 */
	private int screenWidth;
	protected DBService mDBService;
	protected HYHYImageDownloader frescoDownloader;
	public ImageDownloader imageDownloader;
	public ImageDownloadLocation imageDownloadLocation;

	@Override
	protected void onPause() {
		super.onPause();
		UMHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMHelper.onResume(this);
	}

	// 退出dialog
	private void showExitDialog() {
		final Dialog dialog = new Dialog(this, R.style.theme_dialog_alert);
		dialog.setContentView(R.layout.layout_dialog_exit);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

		Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		tv_title.setText("您是否要退出?");
		tv_content.setText("您确定要退出,不再看看了吗?");
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		btn_cancel.setText("取消");
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Launches opened from a notification carry this extra and are reported as an analytics
		// event tagged with the app version.
		boolean isNotice = this.getIntent().getBooleanExtra("fromNotification", false);
		if (isNotice) {
			UMHelper.onEvent(BaseFragmentActivity.this, ZstjApp.appVersion + "notification");
		}

		mDBService = ((ZstjApp) getApplication()).getDBService();
		frescoDownloader = ((ZstjApp) getApplication()).getHYHYImageDownloader();
		imageDownloader = ImageDownloader.getInstance(this);
		imageDownloadLocation = ImageDownloadLocation.getInstance(this);

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.screenWidth = metric.widthPixels;

		mProgressDialog = new ProgressIndicator(BaseFragmentActivity.this);
		viewSizeCalculator = new ViewSizeCalculator.ContextCalculator(this);
	}

	/**
	 * 禁用侧滑
	 */
	protected void disableSlideBack() {
		this.enableSlideBack = false;
		this.enableExitDialog = false;
	}

	/**
	 * 禁用侧滑，开启退出双击dialog
	 */
	protected void disableSlideBackAndEnableExitDialog() {
		this.enableSlideBack = false;
		this.enableExitDialog = true;
	}

	/**
	 * 禁用侧滑一次
	 */
	public void disableSlideBackOneTime() {
		disableBackOneTime = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With sliding disabled, every event goes straight to the normal dispatch.
		if (this.enableSlideBack) {
			int action = ev.getActionMasked();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				begX = ev.getX();
				begY = ev.getY();
				canBack = true;
				begTime = System.currentTimeMillis();// 记录开始时间
				disableBackOneTime = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				long currTime = System.currentTimeMillis();
				// Vertical travel in either direction is checked. On a 1080 px wide screen, moving
				// more than 216 px up or down, or taking longer than 500 ms, cancels the swipe.
				if (currTime - begTime > 500 || Math.abs(ev.getY() - begY) > screenWidth / 5)
					canBack = false;// 纵向滑动或该次滑动时间超过500毫秒
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (disableBackOneTime)
					break;
				if (!canBack)
					break;
				// Example on a 1080 px screen: the threshold is 216 px, so a touch starting at
				// x=100 and lifting at x=400 (300 px to the right) goes back, while one starting
				// at x=300 never qualifies.
				if (begX < screenWidth / 5) {
					// 在左侧
					float currx = ev.getX();
					if (currx - begX > screenWidth / 5) {
						// 可以后退
						performBack();
						overridePendingTransition(R.anim.left_right_in, R.anim.left_right_out);
						// Returning without calling super keeps this ACTION_UP from reaching the
						// views, so the view under the finger gets no click on top of the back
						// action.
						return false;
					}
				}
				break;
			}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void performBack() {
		// Double-press exit: the first press stores the time and shows a toast, and a second press
		// within 3000 ms finishes. For example, presses at 0 s and 2.5 s exit, while presses at 0
		// s and 4 s only show the toast again.
		if (this.enableExitDialog) {
			long now = System.currentTimeMillis();
			if (now - lastback < 3000)
				finish();
			else {
				lastback = now;
				Toast.makeText(BaseFragmentActivity.this, "再次按下返回键退出应用", Toast.LENGTH_SHORT).show();
			}
		} else if (super.isTaskRoot()) {
			startActivity(new Intent(this, MainTabActivity.class));
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts at 0, so the first press under the exit dialog mode always shows the toast rather
	 * than exiting.
	 */
	long lastback;

	@Override
	public void onBackPressed() {
		performBack();

	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		if (resources != null) {
			Configuration configuration = resources.getConfiguration();
			if (configuration != null) {
				float fontScale = configuration.fontScale;
				// Caps large system font sizes at 1.15 and leaves smaller ones alone: 1.3 becomes
				// 1.15, while 0.85 stays 0.85. The shared configuration is rewritten on every call
				// that sees a scale other than 1.
				if (fontScale != 1f) {
					configuration.fontScale = Math.min(1.15f, fontScale);
					resources.updateConfiguration(configuration, resources.getDisplayMetrics());
				}
			}
		}
		return resources;
	}

	public void onclickBack(View view) {
		onBackPressed();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Applied after inflation so the status bar styling applies to the newly set content.
		HMStatusBarHelper.setStatusTranslucent(this, R.color.white);
		QMUIStatusBarHelper.setStatusBarLightMode(this);
	}

	@Override
	public int getScreenWidth() {
		return viewSizeCalculator.getScreenWidth();
	}

	@Override
	public int getScreenHeight() {
		return viewSizeCalculator.getScreenHeight();
	}

	@Override
	public int dp2px(int dp) {
		return viewSizeCalculator.dp2px(dp);
	}

}
