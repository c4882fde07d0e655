/*
 * Shows an introduction image in a WebView by filling an HTML template from the app's assets with
 * an image URL and the screen width in dp. onCreate sets up the WebView and computes the width,
 * and onResume fills the template's placeholders and loads the page.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almefen.util.DataFormatUtil;
import com.almefen.view.base.NightModeActivity;

public class LotteryIntroActivity extends NightModeActivity {

	private WebView webView;
	private ScrollView wallettab_earn_scrollview;
	private String introUrl = "http://proxyimg.resize.bbs-site.example/proxyImg.php?w=998&h=998&u=http://bbs.bbs-site.example/data/attachment/app/xunzhang.png";
	private int maxwidth;
	private int maxhight;
	private AlertDialog alert;
	private String htmlmodel;

	/**
	 * The asset is read on the first call only and then reused from htmlmodel, so later onResume
	 * calls skip the asset read.
	 */
	private String getHtmlModel() {
		if (this.htmlmodel != null) {
			return this.htmlmodel;
		}
		this.htmlmodel = DataFormatUtil.getInstance().getFromAssets(this, "jinbi.html");
		return this.htmlmodel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_content);
		wallettab_earn_scrollview = (ScrollView) findViewById(R.id.wallettab_earn_scrollview);
		webView = (WebView) findViewById(R.id.wallettab_earn_webview);
		// The cast assumes the WebView's parent is a LinearLayout; setting the params again
		// applies the zero bottom margin.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
		lp.bottomMargin = 0;
		webView.setLayoutParams(lp);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// The WebView only displays the page: it takes no focus, clicks or long clicks.
		webView.setFocusable(false);
		webView.setClickable(false);
		webView.setLongClickable(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		// Pixels divided by density give dp, e.g. 1080 px at density 3.0 gives 360; the template
		// gets this value through {_maxwidth}.
		maxwidth = (int) (screenWidth / density); // 屏幕宽（dp）
		maxhight = (int) (screenHeight / density);// 屏幕高（dp）

		TextView title = (TextView) this.findViewById(R.id.module_title_text);
		title.setText(getIntent().getStringExtra("publicName"));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This relies on maxwidth from onCreate, which always runs before onResume.
		String str = getHtmlModel().replace("{_imgurl}", introUrl).replace("{_maxwidth}", maxwidth + "");
		// With a null base URL, the HTML string is loaded directly as UTF-8 text rather than
		// fetched.
		webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

	}

}
