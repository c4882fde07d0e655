package app.ui.statusbar.handler;

import android.app.Activity;
import android.view.WindowManager;

import app.statusbar.ActivityHandler;

/** From API 28: the window may extend into the display cutout on the short edges. */
public class PieStatusBarHandler implements ActivityHandler {

	@Override
	public void onActivity(Activity act) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		act.getWindow().setAttributes(lp);
	}
}
