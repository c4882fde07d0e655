/*
 * Shows the coin-earning rules page by filling an HTML template from the app assets with an image
 * URL fetched from the server and the screen width, then loading it into a WebView. onCreate
 * configures the WebView and computes maxwidth once. Every onResume starts a new background fetch,
 * so the page is rebuilt each time the screen returns to the foreground. A failed fetch leaves the
 * WebView as it was and shows a toast.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.DataService;
import com.almefen.util.DataFormatUtil;
import com.almefen.view.base.NightModeActivity;

import java.util.HashMap;

public class WalletEarnActivity extends NightModeActivity {

	/**
	 * Cached template text; null until getHtmlModel first reads the asset.
	 */
	private String htmlmodel;
	
	/**
	 * Screen width in density-independent pixels, substituted for {_maxwidth} in the template; set
	 * in onCreate before onResume reads it.
	 */
	int maxwidth;
	private int maxhight;
	private ScrollView wallettab_earn_scrollview;
	WebView webView;
	private AlertDialog alert;
	/**
	 * The first call reads jinbi.html and later calls return the cached copy. Its only caller is
	 * doInBackground, so the asset read happens on the worker thread.
	 */
	final String getHtmlModel() {
		if(htmlmodel != null)
		{
			return htmlmodel;
		}
		htmlmodel = DataFormatUtil.getInstance().getFromAssets(this, "jinbi.html") ;
		return  htmlmodel;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_earn);
		wallettab_earn_scrollview = (ScrollView)findViewById(R.id.wallettab_earn_scrollview);
		 webView = (WebView)findViewById(R.id.wallet_webView);
		 // The cast assumes the WebView sits directly in a LinearLayout; its existing params are
		 // reused with only the bottom margin cleared.
		 LinearLayout.LayoutParams layout= (LinearLayout.LayoutParams) webView.getLayoutParams();
		  layout.bottomMargin = 0;
		  webView.setLayoutParams(layout);
		  webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setFocusable(false);
		webView.setClickable(false);
		webView.setLongClickable(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHight = dm.heightPixels;
		 float density=dm.density;
		 // Pixels are divided by density and truncated, so 1080 px at density 3.0 gives 360, the
		 // width the template receives.
		 maxwidth = (int) (screenWidth/density);
		 maxhight = (int) (screenHight/density);
		
		 TextView label_titlebar_tv = (TextView) findViewById(R.id.wallet_earn_title_tv);
		 label_titlebar_tv.setText(this.getIntent().getStringExtra("publicName"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The task ignores its parameters because the request parameters are built inside
		// doInBackground.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... param) {
				String imgUrl = null;
				
				try {
					HashMap<String,String> paramMap = new HashMap<String, String>();
					paramMap.put("c", "credit");
					paramMap.put("m", "rule");
					HashMap<String, String> infoMaps = DataService.getZhuanJinBi(paramMap);
					imgUrl = infoMaps.get("imgurl");
					
					// If the response has no "imgurl" entry, imgUrl is null and String.replace
					// throws NullPointerException. The catch below then handles it, so the
					// WebView keeps its previous content and an error message is shown.
					final String html = getHtmlModel().replace("{_imgurl}",imgUrl).replace("{_maxwidth}", maxwidth+"");
					// The WebView may only be touched on the UI thread, so the load is posted
					// there instead of going through the return value.
					runOnUiThread(new Runnable() {
						public void run() {
							 webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);  
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure ends with a null result, so onPostExecute shows the
					// network-error toast.
					imgUrl = null;
				}
				return imgUrl;
			}

			@Override
			protected void onPostExecute(String result) {
				// A non-null result means the page was already posted for loading, so only the
				// failure case needs handling here.
				if (result == null) {
					Toast.makeText(WalletEarnActivity.this, "网络异常，无法获得数据", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}
	
}
