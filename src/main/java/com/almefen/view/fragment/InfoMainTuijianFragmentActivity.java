/*
 * Hosts the recommendation list fragment on its own screen and implements its callback, turning
 * progress, toast and redirect requests into dialog, Toast and ChannelForward calls. On creation
 * it logs an analytics event unless the screen was opened from the home page, then clears the
 * recommendation notification and red-dot state. It then finds or adds the fragment by tag, hides
 * it and shows it through replaceFragment, so the fragment's onHiddenChanged sees a change to
 * visible and runs its first load.
 */
package com.almefen.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.ChannelForward;
import com.almefen.service.DataAnalysis;
import com.almefen.service.MessageService;
import com.almefen.util.XmlUtil;
import com.almefen.view.InfoMainActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeFragmentActivity;

public class InfoMainTuijianFragmentActivity extends
		NightModeFragmentActivity implements
		InfoMainTuijianFragment.InfoMainTuijianFragmentCallBack {

	private static String FRAGMENT_TAG_TUIJIAN = "tuijianfragment";

	private ChannelForward channelForward;

	private Fragment currentFragment;

	private InfoMainTuijianFragment tuijianFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infomain_activity);

		boolean homepageInto = getIntent()
				.getBooleanExtra("homepageInto", false);// 是否从首页进入
		if (!homepageInto) {// 推广统计点
			DataAnalysis.onEvent(InfoMainTuijianFragmentActivity.this,
					"clickRecommendFromMessage");
		}

		MessageService.TuiJianMessageReceiver
				.hiddenBroadcastMessage(InfoMainTuijianFragmentActivity.this);
		InfoMainActivity.isShowRemenRedDot(false);
		XmlUtil.saveBoolean(this, "news_isread", "reddot_show",
				false);

		findViewById(R.id.iv_right_tuijian).setVisibility(View.GONE);

		findViewById(R.id.iv_title_remen_red_dot).setVisibility(View.GONE);
		((TextView) findViewById(R.id.infomain_title_text)).setText("推荐");

		channelForward = new ChannelForward(this);

		// Reuses a fragment the FragmentManager restored after recreation, found by tag, so a
		// second copy is not added.
		tuijianFragment = (InfoMainTuijianFragment) getSupportFragmentManager()
				.findFragmentByTag(FRAGMENT_TAG_TUIJIAN);
		if (tuijianFragment == null) {
			tuijianFragment = new InfoMainTuijianFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.infomain_fragment, tuijianFragment,
							FRAGMENT_TAG_TUIJIAN).commit();
		}
		getSupportFragmentManager().beginTransaction().hide(tuijianFragment)
				.commit();
		replaceFragment(tuijianFragment);
	}

	/**
	 * Hides the fragment currently shown, if there is one, and shows the given one;
	 * commitAllowingStateLoss lets this commit even after state has been saved.
	 */
	private void replaceFragment(Fragment fragment) {

		if (currentFragment == null) {

			getSupportFragmentManager().beginTransaction().show(fragment)
					.commitAllowingStateLoss();

		} else {
			getSupportFragmentManager().beginTransaction()
					.hide(currentFragment).show(fragment)
					.commitAllowingStateLoss();

		}
		currentFragment = fragment;
	}

	@Override
	public void showProgressDialog() {
		// mProgressDialog comes from the base activity. A null dialog is ignored, and show is
		// skipped when the dialog is already showing, so repeated calls do not stack.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void forwardTo(ChannelForward.ForwardItem item,
			ChannelForward.RedirectCallBack back) {
		// Redirects in the background; the passed RedirectCallBack handles the progress dialog and
		// the error toast.
		channelForward.redirectByForwardItemInBackground(item, back);
	}

	@Override
	public void toastMsg(final String msg) {
		// Posted with runOnUiThread so callers on any thread can show a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(InfoMainTuijianFragmentActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
