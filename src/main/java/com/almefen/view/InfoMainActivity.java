/*
 * Hosts the main screen, where the remen and tuijian fragments share one container and the title
 * radio group switches between them by hiding one and showing the other. A red dot on the remen
 * tab is driven by three inputs: an intent extra, a stored "news_isread"/"reddot_show" flag read
 * through XmlUtil, and a static flag set from outside by isShowRemenRedDot, which reaches the live
 * activity through a static reference. On start, stored config and user fields decide whether to
 * overlay a modify-user or signup mask, at most once per day. The fragments call back through the
 * progress-dialog, forwardTo and toastMsg methods implemented here.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.almefen.comet.HYHYCometService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.SignupHelper;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.fragment.InfoMainRemenFragment;
import com.almefen.view.fragment.InfoMainTuijianFragment;
import com.almefen.view.fragment.InfoMainTuijianFragmentActivity;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class InfoMainActivity extends NightModeFragmentActivity implements
		InfoMainRemenFragment.InfoMainRemenFragmentCallBack, InfoMainTuijianFragment.InfoMainTuijianFragmentCallBack {

	/**
	 * Set in onCreate and cleared in onDestroy so the static isShowRemenRedDot can reach the live
	 * instance; while it is null only the static flag is updated.
	 */
	private static InfoMainActivity infoMainActivity;

	private static String FRAGMENT_TAG_REMEN = "remenfragment";
	private static String FRAGMENT_TAG_TUIJIAN = "tuijianfragment";
	/**
	 * Pending request from isShowRemenRedDot; a true value is reset to false once the dot has
	 * actually been shown.
	 */
	private static boolean isshowredDot=false;

	private InfoMainRemenFragment remenFragment;
	private InfoMainTuijianFragment tuijianFragment;
	/**
	 * Fragment last shown by replaceFragment; null until the first call, which is why that call
	 * only shows and hides nothing.
	 */
	private Fragment currentFragment;

	private RadioGroup infomain_title_radiogroup;
	private View remenRedDot;
	private MaskController maskController;
	private SignupHelper signupHelper;

	private ChannelForward channelForward;

	/**
	 * Formats the current day as eight digits; getUserState compares it with the stored
	 * lastNotifyDate and hideMask stores it, so both sides must use this one pattern.
	 */
	SimpleDateFormat notifyDateFormat = new SimpleDateFormat("yyyyMMdd",
			Locale.CHINA);

	// 给静态 方法 使用后期销毁要设置为null
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so isShowRemenRedDot no longer posts work to a destroyed
		// activity.
		infoMainActivity = null;
	}

	// 吓静态方法 可设置 红点 是否显示
	public static void isShowRemenRedDot(boolean bl) {
		// The flag is stored first because isShowRemenRedDotA reads it rather than taking a
		// parameter.
		isshowredDot = bl;
		if (infoMainActivity!=null) {
			infoMainActivity.isShowRemenRedDotA();
		}
	}

	public void checkTuijian(){
		// Only shows the remen red dot; neither the stored reddot_show flag nor isshowredDot
		// changes.
		remenRedDot.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before content is set, so the window setup and
		// setContentView all run before super.onCreate here.
		this.disableSlideBackAndEnableExitDialog();
		HYHYCometService.startService(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.infomain_activity);
		super.onCreate(savedInstanceState);

		infoMainActivity = this;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		channelForward = new ChannelForward(this);

		findViewById(R.id.back).setVisibility(View.GONE);
		findViewById(R.id.iv_right_tuijian).setVisibility(View.VISIBLE);

		FragmentManager fm = getSupportFragmentManager();

		// Looking fragments up by tag first means that when the activity is recreated, the
		// fragments the FragmentManager restored are reused instead of a second copy of each being
		// added.
		remenFragment = (InfoMainRemenFragment) getSupportFragmentManager()
				.findFragmentByTag(FRAGMENT_TAG_REMEN);
		if (remenFragment == null) {
			remenFragment = new InfoMainRemenFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.infomain_fragment, remenFragment,
							FRAGMENT_TAG_REMEN).commit();
		}
		tuijianFragment = (InfoMainTuijianFragment) fm
				.findFragmentByTag(FRAGMENT_TAG_TUIJIAN);
		if (tuijianFragment == null) {
			tuijianFragment = new InfoMainTuijianFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.infomain_fragment, tuijianFragment,
							FRAGMENT_TAG_TUIJIAN).commit();
		}
		// Both start hidden so that replaceFragment below alone decides which one is visible.
		getSupportFragmentManager().beginTransaction().hide(remenFragment)
				.hide(tuijianFragment).commit();

		infomain_title_radiogroup = (RadioGroup) findViewById(R.id.infomain_title_radiogroup);
		remenRedDot = findViewById(R.id.iv_title_remen_red_dot);
		
		// The fromMessageService extra sets an initial dot state, but the stored reddot_show check
		// at the end of onCreate sets visibility again and that result is what remains.
		boolean fromMessage = this.getIntent().getBooleanExtra("fromMessageService", false);
		if (fromMessage) {
			remenRedDot.setVisibility(View.VISIBLE);
		}
		else{
			remenRedDot.setVisibility(View.GONE);
		}

		// The listener is attached only after this check, so the initial remen display comes from
		// the explicit replaceFragment call, not from the listener.
		infomain_title_radiogroup.check(R.id.infomain_title_radio_remen);
		replaceFragment(remenFragment);

		infomain_title_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.infomain_title_radio_remen) {
							// Selecting remen counts as reading it: the dot is hidden and the
							// stored flag cleared, so it also stays hidden on the next start.
							remenRedDot.setVisibility(View.GONE);
							XmlUtil.saveBoolean(infoMainActivity,
									"news_isread",
									"reddot_show", false);
							replaceFragment(remenFragment);
						} else if (checkedId == R.id.infomain_title_radio_tuijian) {
							replaceFragment(tuijianFragment);
						}

					}
				});

		maskController = new MaskController();
		signupHelper = new SignupHelper(this);
		// Must run after maskController is created, since both showing branches call into it.
		getUserState();
		
		// Final word on the dot: the stored flag overrides the intent extra handled above.
		if(XmlUtil.getBoolean(infoMainActivity, "news_isread", "reddot_show")){
			remenRedDot.setVisibility(View.VISIBLE);
		}else{
			remenRedDot.setVisibility(View.GONE);
		}
	}

	private void isShowRemenRedDotA() {
		// Copied into a local before posting, so the Runnable acts on the value at call time even
		// if the static flag changes before it runs.
		final boolean show = isshowredDot;
		// Callers may be on any thread; the view change is moved to the UI thread.
		InfoMainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(remenRedDot !=null){
					if(show){
						remenRedDot.setVisibility(View.VISIBLE);
						isshowredDot = false;
					}
					else{
						remenRedDot.setVisibility(View.GONE);
						// Hiding also persists reddot_show as false, so a hidden dot stays hidden
						// on the next onCreate.
						XmlUtil.saveBoolean(infoMainActivity, "news_isread",
								"reddot_show", false);
					}
				}
			}
		});
	}

	/**
	 * Clears the dot the same way as selecting the remen tab, logs a clickRecommend event, and
	 * opens the tuijian screen as its own activity with homepageInto true.
	 */
	public void onClickTuiJian(View v) {
		remenRedDot.setVisibility(View.GONE);
		XmlUtil.saveBoolean(infoMainActivity, "news_isread",
				"reddot_show", false);
		DataAnalysis.onEvent(infoMainActivity, "clickRecommend");
		Intent intent = new Intent(this, InfoMainTuijianFragmentActivity.class);
		intent.putExtra("homepageInto", true);// 推键点击进入时为true
		startActivity(intent);
	}

	/**
	 * Shows the given fragment and hides the previous one in a single transaction.
	 * commitAllowingStateLoss lets this run even after state was saved, at the cost that the
	 * change may be lost on restore. Example: from remen, choosing tuijian hides remen and shows
	 * tuijian; choosing the current fragment again hides and shows the same one, leaving it
	 * visible.
	 */
	private void replaceFragment(final Fragment fragment) {
		if (currentFragment == null) {
			getSupportFragmentManager().beginTransaction().show(fragment)
					.commitAllowingStateLoss();
		} else {
			getSupportFragmentManager()//
					.beginTransaction()//
					.hide(currentFragment)//
					.show(fragment)//
					.commitAllowingStateLoss();
		}
		currentFragment = fragment;
	}

	public DBService getDBService() {
		return mDBService;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	public void showProgressDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	@Override
	public void showProgressDialog(InfoMainRemenFragment.CommonRedirectCallBack callBack) {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show(callBack);
		}
	}

	/**
	 * Order matters: the date check returns first, so once hideMask has stored today's date
	 * nothing is shown again until the day changes. Otherwise a user with no shouldShowModifyUser
	 * config and normalUser "0" gets the modify-user mask, and the config is written as "false" at
	 * once so that branch fires only once; any other user with a non-empty userName gets the
	 * signup mask. Example: config "false", normalUser "0", userName "abc" gives the signup mask.
	 */
	private void getUserState() {
		String userName = UserManager.sharedUserManager(
				getApplicationContext()).getUserName();
		String normalUser = UserManager.sharedUserManager(
				getApplicationContext()).getNormalUser();
		String shouldShowLoginValue = mDBService
				.getConfigItem("shouldShowModifyUser");
		String lastNotifyDate = mDBService.getConfigItem("lastNotifyDate");
		if (notifyDateFormat.format(new Date()).equals(lastNotifyDate)) {
			return;
		} else if (TextUtils.isEmpty(shouldShowLoginValue)
				&& "0".equals(normalUser)) {
			mDBService.addConfigItem("shouldShowModifyUser", "false");
			maskController.showModifyUserinfo();
		} else if ((!TextUtils.isEmpty(shouldShowLoginValue)
				|| !TextUtils.isEmpty(normalUser) || !TextUtils
					.isEmpty(userName))
				&& !TextUtils.isEmpty(userName))
			maskController.showSignup();

	}

	/**
	 * Shows and dismisses the overlay chosen by getUserState; every handled click ends in
	 * hideMask.
	 */
	private class MaskController implements View.OnClickListener {
		private FrameLayout mask;
		private FrameLayout maskModifyuser;
		private FrameLayout maskSignup;
		private View maskClose;
		private Button btnMaskModifyuser;
		private View btnMaskSignup;

		/**
		 * Registers this listener on the outer mask, the modify-user panel, both buttons and the
		 * close view; the signup panel gets no listener.
		 */
		public MaskController() {
			mask = (FrameLayout) findViewById(R.id.mask);
			mask.setOnClickListener(this);
			maskModifyuser = (FrameLayout) findViewById(R.id.mask_modifyuser);
			maskModifyuser.setOnClickListener(this);
			maskSignup = (FrameLayout) findViewById(R.id.mask_signup);
			btnMaskModifyuser = (Button) findViewById(R.id.btn_modifyuser);
			btnMaskModifyuser.setOnClickListener(this);
			btnMaskSignup = findViewById(R.id.btn_signup);
			maskClose = findViewById(R.id.mask_close);
			maskClose.setOnClickListener(this);
			btnMaskSignup.setOnClickListener(this);
		}

		public void showModifyUserinfo() {
			mask.setVisibility(View.VISIBLE);
			maskModifyuser.setVisibility(View.VISIBLE);
		}

		public void showSignup() {
			mask.setVisibility(View.VISIBLE);
			maskSignup.setVisibility(View.VISIBLE);
		}

		/**
		 * Only the outer mask is set to GONE; the inner panel's own visibility is left as it was.
		 * Storing today's date makes getUserState return early for the rest of the day.
		 */
		public void hideMask() {
			mask.setVisibility(View.GONE);
			String today = notifyDateFormat.format(new Date());
			mDBService.addConfigItem("lastNotifyDate", today);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the modify-user screen and then dismisses; tapping the modify-user panel
			// itself only dismisses.
			case R.id.btn_modifyuser: {
				Intent intent = new Intent(InfoMainActivity.this,
						ModifyUserActivty.class);
				startActivity(intent);
				hideMask();
			}
				break;
			case R.id.mask_modifyuser:
				hideMask();
				break;
			case R.id.btn_signup:
				// SignupHelper receives null here, so what that means is decided inside signup.
				signupHelper.signup(null);
				hideMask();
				break;
			case R.id.mask_close:
				hideMask();
				break;
			}
		}
	}

	/**
	 * The two forwardTo overloads differ only in callback type, one per fragment interface, and
	 * both pass the item to ChannelForward's background redirect.
	 */
	@Override
	public void forwardTo(ChannelForward.ForwardItem item, ChannelForward.RedirectCallBack callBack) {
		channelForward.redirectByForwardItemInBackground(item, callBack);
	}

	@Override
	public void forwardTo(
			com.almefen.service.ChannelForward.ForwardItem forwardItem,
			com.almefen.view.fragment.InfoMainRemenFragment.CommonRedirectCallBack remenCommonRedirectCallBack) {
		channelForward.redirectByForwardItemInBackground(forwardItem,
				remenCommonRedirectCallBack);
	}

	@Override
	public void toastMsg(final String msg) {
		// Posted to the UI thread so fragments can report messages from background work.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(InfoMainActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

}
