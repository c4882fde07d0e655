package com.almefen.view.base;

import android.view.View;
import android.view.ViewGroup;

import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.RxPresenter;

/**
 * Base of the screens of the middle generation and of the old screens moved onto it: everything
 * (title bar, DBService, UserManager, ChannelForward, progress dialog, login helpers) comes from
 * HMBaseActivity. Adds the night-mode switch and the shared image loader of the old screens.
 */
public class NightModeActivity<T extends RxPresenter> extends HMBaseActivity<T> {

	protected final NightMode mNightMode = new NightMode();

	public ImageDownloadLocation imageDownloadLocation;

	public ImageDownloader imageDownloader;

	/** A layout an old screen sets before calling onCreate (the middle base sets its own there). */
	private int earlyLayout;

	@Override
	public void setContentView(int layoutResID) {
		earlyLayout = layoutResID;
		super.setContentView(layoutResID);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		int early = earlyLayout;
		super.onCreate(savedInstanceState);
		if (early != 0) {
			setContentView(early);
		}
		imageDownloadLocation = ImageDownloadLocation.getInstance(this);
		imageDownloader = ImageDownloader.getInstance(this);
		mNightMode.apply(ZstjApp.getInstance() != null && ZstjApp.getInstance().isNightMode());
	}

	public ImageDownloadLocation getImageDownloadLocation() {
		return imageDownloadLocation;
	}

	/** Dims the screen's content in night mode (a dark veil over the window's content view). */
	public class NightMode {
		private View veil;

		public void nightMode() {
			apply(true);
		}

		public void dayMode() {
			apply(false);
		}

		void apply(boolean night) {
			ViewGroup content = (ViewGroup) getWindow().getDecorView();
			if (night && veil == null) {
				veil = new View(NightModeActivity.this);
				veil.setBackgroundColor(0x66000000);
				veil.setClickable(false);
				content.addView(veil, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else if (!night && veil != null) {
				content.removeView(veil);
				veil = null;
			}
		}
	}
}
