/*
 * Hosts three layout-declared fragments behind a bottom RadioGroup, plus a share button in the
 * title bar. onCreate loads the native library, collects the fragments into fragments[] and calls
 * init, which shows fragment 1 and installs the tab listener. Each tab switch hides all three
 * fragments and shows one, and the tabs for indexes 0 and 2 first require a non-empty user name,
 * otherwise login opens. The share dialog's choice drives a background fetch of share parameters
 * and then a share call from the base class. The base class's success callbacks send credits.
 */
package com.almerex.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almerex.util.Cf;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.SendCreditsManager.SendCreditsFrom;
import com.almefen.service.SendCreditsManager.SendCreditsTo;
import com.almefen.service.SendCreditsManager.SendTypeDefaultDto;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareFragmentActivity;
import com.almefen.view.base.DipValue;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;

import com.almerex.data.ShareInfo;
import com.almerex.data.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class InfoMainActivityAlmeRex extends BaseShareFragmentActivity {
	/**
	 * Index 0, 1 and 2 match the kanjinzhan, wopai_bottom and wode tabs, the same order selectTab
	 * uses.
	 */
	private Fragment[] fragments;

	private FragmentManager fragmentManager;
	/**
	 * Reassigned for every switch, because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction transaction;

	private RadioGroup tabGroup;
	private RadioButton firstTab;
	private RadioButton profileTab;

	private TextView titleText;
	
	/**
	 * Read and cleared in onResume; while true, the next resume jumps to the wode tab.
	 */
	public static boolean shouldRefresh;
	
	private ShareInfo shareInfo;

	class ShareDialogListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
			// thread, so the dialog is touched only from the first two.
			new AsyncTask<String, String, ShareInfo>() {
				private Bitmap shareBitmap;

				@Override
				protected void onPreExecute() {
					mProgressDialog.show();
				}

				@Override
				protected ShareInfo doInBackground(String... arg0) {

					Map<String, String> m = new HashMap<String, String>();
					m.put("m", "Api");
					m.put("s", "getShareParam");
					// Requests index.php with query parameters m=Api and s=getShareParam; a null
					// result from parsing ends the task without sharing.
					String httpResult = HttpQuery.httpGetQuery("share-service.example/WeiZhang",
							"index.php", m);
					// Written on the worker thread. getShareBitmap reads this field on the same
					// worker thread.
					shareInfo = ApiClient.init().parseShareInfo(httpResult);
					// Only the two WeChat choices load the bitmap, because the Sina branch passes
					// null for the image.
					if (shareInfo != null && (which == 0 || which == 1)) {
						shareBitmap = getShareBitmap();
					}
					return shareInfo;
				}

				@Override
				protected void onPostExecute(ShareInfo result) {
					mProgressDialog.dismiss();

					if (result != null) {
						String title = result.getUrl();
						String mtitle = result.getTitle();
						String cirttitle = result.getTitle();// 分享到朋友圈时显示
						String msg = result.getUrl();

						// Title and URL are joined with no separator.
						String sinamsg = mtitle + title;

						String des = StringUtil.html2Text(result.getDes());
						// Example: an 80-character description keeps characters 0 to 49; shorter
						// text is kept whole.
						if (des.length() > 50) {
							des = des.substring(0, 50);
						}
						String conusmesg = des;

						// which is the index into the item array built in onMyAlmeRexClick.
						// Indexes 0 and 1 send an image, and 2 sends text only.
						if (which == 0) {
							Bitmap bitmap = shareBitmap;
							shareToWeixinFriends(InfoMainActivityAlmeRex.this, conusmesg, msg,
									cirttitle, bitmap);
						} else if (which == 1) {
							Bitmap bitmap = shareBitmap;
							shareToWeixin(InfoMainActivityAlmeRex.this, conusmesg, msg, cirttitle,
									bitmap);
						} else if (which == 2) {
							shareToSinaWeiBo(sinamsg, null);
						}
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Requires shareInfo to be non-null, which the caller checks. A failure while downloading,
	 * casting or scaling the image is swallowed. That case, and an empty or null image address,
	 * falls back to the bundled weixinicon.
	 */
	private Bitmap getShareBitmap() {
		Bitmap bitmap=null;
		String shareIcon=shareInfo.getImage();
		if(shareIcon != null && !shareIcon.equals("")){
			try{
				BitmapDrawable drawable=(BitmapDrawable)ImageUtil.getDrawableFromUrl(shareIcon);
				bitmap=ImageUtil.weixinScale(drawable.getBitmap());
			}catch (Exception localException) {
			}
		}
		if(bitmap==null){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
		}
		return bitmap;
	}

	/**
	 * The three arrays run in parallel by tab position. The selected index gets its selected image
	 * and the rest their unselected ones, so an index outside 0 to 2 leaves every tab unselected.
	 */
	public void updateTabIcons(int kiUnselectedImgs[],int kiSelectedImgs[],int kiTabIds[],int kiIdxForSelected){
		for (int i = 0; i < kiUnselectedImgs.length; i++) {
			if(i!=kiIdxForSelected){
				((RadioButton) findViewById(kiTabIds[i])).setCompoundDrawablesWithIntrinsicBounds(0,
						kiUnselectedImgs[i], 0, 0);
			}else{
				((RadioButton) findViewById(kiTabIds[i])).setCompoundDrawablesWithIntrinsicBounds(0,
						kiSelectedImgs[i], 0, 0);
			}
			Drawable[] drawables = ((RadioButton) findViewById(kiTabIds[i])).getCompoundDrawables();
			// Element 1 of the compound drawables is the top one. It is resized to a square of
			// DipValue.getDip25() per side and set back with setCompoundDrawables, so that size
			// replaces the intrinsic bounds.
			drawables[1].setBounds(0, 0, (int) DipValue.getDip25(), (int) DipValue.getDip25());
			((RadioButton) findViewById(kiTabIds[i])).setCompoundDrawables(null, drawables[1], null, null);
		}
	}

	public void init() {
		firstTab = (RadioButton) findViewById(R.id.infomain_almerex_wopai_bottom);
		profileTab = (RadioButton) findViewById(R.id.infomain_almerex_wode);

		tabGroup = (RadioGroup) findViewById(R.id.bottomRg);
		// The three fragments must already be non-null here, since all are hidden before fragment
		// 1 is shown.
		transaction = fragmentManager
				.beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1])
				.hide(fragments[2]);
		transaction.show(fragments[1]).commit();
		selectTab(R.id.infomain_almerex_wopai_bottom);
		// The listener is attached only after this call, so checking the first tab here does not
		// fire it.
		firstTab.setChecked(true);
		tabGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						transaction = fragmentManager
								.beginTransaction()
								.hide(fragments[0])
								.hide(fragments[1])
								.hide(fragments[2]);

						switch (checkedId) {
							case R.id.infomain_almerex_kanjinzhan:
								// When login is needed, the transaction begun above is never
								// committed, so the fragment on screen stays as it was while the
								// radio button shows the new tab.
								if (UserManager.sharedUserManager(InfoMainActivityAlmeRex.this).getUserName() != null &&
									!UserManager.sharedUserManager(InfoMainActivityAlmeRex.this).getUserName().equals("")) {
									titleText.setText("曝光栏");
									selectTab(R.id.infomain_almerex_kanjinzhan);
									transaction.show(fragments[0]).commit();
								} else {
									userLogin();
								}
								break;
							case R.id.infomain_almerex_wopai_bottom:
								titleText.setText("“四风”问题我来拍");
								selectTab(R.id.infomain_almerex_wopai_bottom);
								transaction.show(fragments[1]).commit();
								break;
							case R.id.infomain_almerex_wode:
								if (UserManager.sharedUserManager(InfoMainActivityAlmeRex.this).getUserName() != null
										&&!UserManager.sharedUserManager(InfoMainActivityAlmeRex.this).getUserName().equals("")) {
									titleText.setText("我的");
									selectTab(R.id.infomain_almerex_wode);
									transaction.show(fragments[2]).commit();
								} else {
									userLogin();
								}
								break;
						}
					}
				});
	}

	public void selectTab(int checkedID) {
		int[] kiUnselectedImgs = new int[] {R.drawable.baoguang01_default, R.drawable.wopai01_default, R.drawable.wode01_default};
		int[] kiSelectedImgs = new int[] {R.drawable.baoguang01, R.drawable.wopai01, R.drawable.wode01};
		int[] kiTabIds =new int[]{R.id.infomain_almerex_kanjinzhan,R.id.infomain_almerex_wopai_bottom,R.id.infomain_almerex_wode};
		// Ids other than the three tabs leave the icons unchanged.
		switch (checkedID) {
			case R.id.infomain_almerex_kanjinzhan:
				updateTabIcons(kiUnselectedImgs, kiSelectedImgs, kiTabIds,0);
				break;
			case R.id.infomain_almerex_wopai_bottom:
				updateTabIcons(kiUnselectedImgs, kiSelectedImgs, kiTabIds,1);
				break;
			case R.id.infomain_almerex_wode:
				updateTabIcons(kiUnselectedImgs, kiSelectedImgs, kiTabIds,2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.almerex_fragment_text);
		// Any link error from loading the library here is not caught.
		Cf.loadNativeLibrary();
		View title = findViewById(R.id.title);
		titleText = (TextView) title.findViewById(R.id.tvItemTitle);
		View shareBtn = title.findViewById(R.id.contentmyshare_almerex);
		shareBtn.setVisibility(View.VISIBLE);
		titleText.setText("“四风”问题我来拍");
		fragments = new Fragment[3];
		fragmentManager = getSupportFragmentManager();
		fragments[0] = fragmentManager.findFragmentById(R.id.fragement_chajinzhan);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragement_wopai);
		fragments[2] = fragmentManager.findFragmentById(R.id.fragement_wode);
		init();
	}

	public void onMyAlmeRexClick(View view) {
		// Item order matters, because ShareDialogListener branches on the index: 0 and 1 share to
		// WeChat with an image and 2 to Sina.
		String[] item = { "微信朋友圈", "微信好友", "新浪微博"};
		new AlertDialog.Builder(InfoMainActivityAlmeRex.this)
				.setTitle("分享")
				.setItems(item, new ShareDialogListener())
				.create().show();
	}

	@Override
	public void onclickBack(View view) {
		super.onclickBack(view);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (shouldRefresh) {
			// The flag is cleared first, so the jump happens once per request.
			shouldRefresh=false;
			titleText.setText("我的");
			selectTab(R.id.infomain_almerex_wode);
			transaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
			transaction.show(fragments[2]).commit();
			// If the tab changes, this also fires the listener, which repeats the wode branch,
			// including its login check.
			profileTab.setChecked(true);
		}
	}

	public void userLogin() {
		// Starts the login screen with request code 0 and slides it in from the bottom, without
		// animating this screen out.
		BasicLoginActivity.start(InfoMainActivityAlmeRex.this, 0);
		overridePendingTransition(R.anim.slide_bottom_in, 0);
	}
	
	@Override
	protected void completeWeixinSuccess(boolean isSuccess,int i) {
		// Each successful share sends credits tagged with its share target and the SEND_ALMEREX
		// source.
		SendTypeDefaultDto dto=new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXIN, SendCreditsFrom.SEND_ALMEREX, "1", "四风我来拍");
		SendCreditsManager.getInstance().sendCreditsWithType(this,mDBService, dto);
	}
	
	@Override
	protected void completeWeixinFriendsSuccess(boolean isSuccess, int i) {
		// Same credit send as completeWeixinSuccess, tagged with the WeChat circle target.
		SendTypeDefaultDto dto=new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXINCIRCEL, SendCreditsFrom.SEND_ALMEREX, "1", "四风我来拍");
		SendCreditsManager.getInstance().sendCreditsWithType(this,mDBService, dto);
	}
	
	@Override
	protected void completeSinaWeiBoSuccess(boolean isSuccess, int i) {
		// Same credit send, tagged with the Sina Weibo target.
		SendTypeDefaultDto dto=new SendTypeDefaultDto(SendCreditsTo.SEND_SINAWEIBO, SendCreditsFrom.SEND_ALMEREX, "1", "四风我来拍");
		SendCreditsManager.getInstance().sendCreditsWithType(this,mDBService, dto);
	}

}
