/*
 * Shows an article page built from the bundled game/index.html asset, filling its placeholders
 * with a viewport scaled to the screen width, the article id and position from the launching
 * intent, and a content URL built on the host string from Cf's native hfto(). The page runs in a
 * JavaScript-enabled WebView whose script reaches JsBridge. Each client_showcontent call sends a
 * state code to loadingHandler, which hands it to updateLoadingState on the main thread to show or
 * hide the loading overlay.
 */
package com.almerex.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almerex.util.Cf;
import com.almerex.util.ContentDecoder;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;

public class AlmeRexContentWebActivity extends BaseActivity {
	private View titleView;
	private TextView titleTextView;
	private WebView webView;
	private String contentUrl = "";
	private String position ="";
	private String articleId = "";

	private LinearLayout loadingLayout;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	private Handler loadingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sifeng_contentwebview);

		titleView = findViewById(R.id.freelook_title);
		titleTextView = (TextView) titleView.findViewById(R.id.tvItemTitle);
		titleTextView.setText("内容");

		webView = (WebView) findViewById(R.id.content_web);

		loadingLayout = (LinearLayout) findViewById(R.id.web_loading);
		loadingText = (TextView) findViewById(R.id.web_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.web_loading_progressbar);
		// A Handler built with no Looper binds to the thread that creates it, here the main
		// thread, so bridge calls arriving on WebView's own thread can still change views through
		// it.
		loadingHandler = new Handler() {
			public void handleMessage(Message msg) {
				updateLoadingState(msg.what);
			}
		};

		articleId = getIntent().getStringExtra("uid");
		position = getIntent().getStringExtra("position");
		contentUrl = "https://" + Cf.getInstance().hfto() + "/go.php?g=api&m=Submit&a=info";
		
		webView.setClickable(true);
		webView.setLongClickable(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.WHITE);

		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new JsBridge(), "javatojs");

		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		String html = DataFormatUtil.getInstance().getFromAssets(this,
				"game/index.html");

		// Example: a screen 360 dip wide gives 360 / 320 = 1.125, used as the initial, minimum and
		// maximum scale, so the page is fixed at that zoom.
		float scale = getScreenScale();
		String replaceViewStr = "width=100%, initial-scale="
				+ scale
				+ ", user-scalable=0, minimum-scale="
				+ scale + ", maximum-scale=" + scale;
		// String.replace swaps every occurrence, so a placeholder used more than once in the
		// template is filled each time; contentUrl is inserted without HTML escaping.
		html = html.replace("{viewport}", replaceViewStr);
		html = html.replace("{_articleid}", TextUtils.htmlEncode(articleId)).replace("{_contenturl}", contentUrl);
		html = html.replace("{_position}", TextUtils.htmlEncode(position));
		// The base URL makes relative links in the HTML resolve against the asset game folder.
		webView.loadDataWithBaseURL("file:///android_asset/game", html,
				"text/html", "UTF-8", null);
	}

	// 1: loaded, 2: loading, 3: loading failed
	private void updateLoadingState(int state) {
		// Any code other than 1, 2 or 3 leaves the overlay as it is.
		if (state == 1) {
			loadingLayout.setVisibility(View.GONE);
		} else if (state == 2) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingText.setText("页面加载中");
			loadingProgress.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingText.setText("网络异常，数据加载失败");
			loadingProgress.setVisibility(View.GONE);
		}
	}

	// Screen width in dip relative to a 320dip wide page.
	private float getScreenScale() {
		int[] screenSize = DensityUtils.getDisplay(this);
		int dipWidth = DensityUtils.px2dip(this, screenSize[0]);
		float scale = ((float) dipWidth / 320);
		return scale;
	}

	// Exposed to the page's script as "javatojs".
	class JsBridge extends EmptyStub {
		@JavascriptInterface
		public String client_showcontent(String data) {
			// A null argument shows the failure and makes the page's script call client_showcontent
			// with no arguments (on the main thread, as WebView asks), and null is returned.
			if (data == null) {
				loadingHandler.sendEmptyMessage(3);
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:client_showcontent();");
					}
				});
			} else {
				// The overlay is hidden before decoding, so it also goes away when decoding
				// throws; in that case the undecoded data is returned.
				loadingHandler.sendEmptyMessage(1);
				try {
					data = ContentDecoder.decode(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;
		}
	}

}
