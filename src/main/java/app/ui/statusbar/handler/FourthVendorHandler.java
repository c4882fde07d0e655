package app.ui.statusbar.handler;

import android.app.Activity;
import android.view.WindowManager;

import app.statusbar.ActivityHandler;

/** Notch handling of a vendor ROM before API 28: the window is laid out full screen. */
public class FourthVendorHandler implements ActivityHandler {

	@Override
	public void onActivity(Activity act) {
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
}
