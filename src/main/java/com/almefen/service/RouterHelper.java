/*
 * Fetches text over plain HTTP from a fixed local host and uses it to detect a router and to show
 * a prompt dialog about it. `httpGetQuery` is the one network primitive: it builds a GET URI,
 * reads the whole body and returns it, or null on any failure. `validateRouter` runs that fetch
 * off the UI thread and turns a body that starts with a fixed marker into a digits-only shop id,
 * or "" otherwise. `showSurfingDialog` sizes the dialog from the screen width and loads a shop
 * picture URL in the background before showing it. Its confirm button fires `requestSurfing` on a
 * bare thread.
 */
package com.almefen.service;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.almefen.R;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.util.DensityUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class RouterHelper {

	public static final String ROUTER_VALIDATE_URL = "192.168.118.1";
	public static final String ROUTER_VALIDATE_PATH = "favicon.ico";

	/**
	 * Both limits are short, so a host that is absent or slow makes the call fail fast and return
	 * null rather than block.
	 */
	private static final int REQUEST_TIMEOUT = 500;// 设置请求超时500ms
	private static final int SO_TIMEOUT = 500; // 设置等待数据超时

	public static interface OnResult {
		void onResult(String result);
	}

	/**
	 * Returns the body with its lines joined without separators, or null if anything throws,
	 * including running out of memory. The client is shut down in every case.
	 */
	static String httpGetQuery(String domain, String path, Map<String, String> paramMap) {
		String entityString = null;
		HttpClient client = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					REQUEST_TIMEOUT);// 设置请求超时REQUEST_TIMEOUT ms
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);// 设置等待数据超时SO_TIMEOUT
																		// ms

			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			HttpClientParams.setRedirecting(httpParams, true);
			// 设置浏览器标识
			String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			new ThreadSafeClientConnManager(httpParams, registry);

			client = new DefaultHttpClient(httpParams);
			client.getParams().setParameter("utf8", "utf-8");

			List<NameValuePair> queryPairs = new ArrayList<NameValuePair>();
			// A null map means no query parameters, so callers can pass null.
			if (paramMap == null) {
				paramMap = new HashMap<String, String>();
			}
			Set<String> keys = paramMap.keySet();
			for (String key : keys) {
				queryPairs.add(new BasicNameValuePair(key, paramMap.get(key)));
			}
			// Port -1 selects the scheme default. The path gets a leading slash here, so callers
			// pass it without one.
			URI uri = URIUtils.createURI("http", domain, -1, "/" + path,
					URLEncodedUtils.format(queryPairs, "UTF-8"), null);
			Log.i("get_url", uri.toString());

			HttpGet httpGet = new HttpGet(uri);
			HttpResponse response = client.execute(httpGet);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String s;
			StringBuffer sb = new StringBuffer("");
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();
			entityString = sb.toString();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return entityString;
	}

	/**
	 * Fire-and-forget: the result is discarded and failures are only printed. The host argument
	 * carries an extra path segment that ends up before "/webauth" in the built URI.
	 */
	static void requestSurfing() {
		new Thread() {
			@Override
			public void run() {
				httpGetQuery("192.168.118.1/api", "webauth", null);
			}
		}.start();
	}

	static public interface OnShowSurfingDialogListener {
		void onPrepare();

		void onShown();
	}

	/**
	 * The listener must be non-null. `onPrepare` runs before the background lookup, and `onShown`
	 * runs after the dialog appears on the UI thread.
	 */
	public static void showSurfingDialog(final Context context,
			final String shopId, final OnShowSurfingDialogListener listener) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Every size derives from this width; for a 1080 px screen, width = 771 and height =
		// 771*43/47 = 705.
		final int width = dm.widthPixels * 5 / 7;
		final int hight = width * 43 / 47;
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_surfing);
		dialog.findViewById(R.id.button_dialog_close_surfing).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		View v = dialog.findViewById(R.id.surfing_bg);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// The background is 30 dp larger than the picture in each dimension, so it frames it.
		params.width = width + DensityUtils.dip2px(context, 30);
		params.height = hight + DensityUtils.dip2px(context, 30);
		v.setLayoutParams(params);

		v = dialog.findViewById(R.id.router2);
		params = v.getLayoutParams();
		params.width = width;
		params.height = hight;
		v.setLayoutParams(params);

		v = dialog.findViewById(R.id.button_dialog_iknow_surfing);
		params = v.getLayoutParams();
		// The button keeps a 2:1 ratio; with width 771 it is 342 by 171.
		params.width = width * 4 / 9;
		params.height = width * 2 / 9;
		v.setLayoutParams(params);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes first; then the network request starts and an analytics event
				// records the shop id.
				dialog.dismiss();
				requestSurfing();
				DataAnalysis.onEvent(context,
						"onClickSurfingWithShopId", shopId);
			}
		});
		final ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view_hotspot);
		params = imageView.getLayoutParams();
		params.width = width;
		// The picture keeps a 5:3 ratio, so 771 wide gives 462 high.
		params.height = width * 3 / 5;
		imageView.setLayoutParams(params);

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				listener.onPrepare();
			}

			@Override
			protected String doInBackground(Void... params) {
				return ShopStreetService.getRouterShopPic(shopId);
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is shown only after the URL lookup finishes, so a slow lookup delays
				// it.
				ImageDownloadLocation.getInstance(context).download(result, imageView);
				dialog.show();
				listener.onShown();
			}
		}.execute();
	}

	/**
	 * Delivers the raw body, or null on failure, to the callback on the UI thread.
	 */
	private static void validateRouter(final OnResult callback) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return httpGetQuery(ROUTER_VALIDATE_URL, ROUTER_VALIDATE_PATH,
						null);
			}

			@Override
			protected void onPostExecute(String result) {
				callback.onResult(result);
			}
		}.execute();
	}

	public static interface OnValidateRouterResult {
		void onValidateRouterResult(String shopId);
	}

	/**
	 * Reports "" when the probe failed or the body lacks the marker. Otherwise it reports the
	 * digits found anywhere in the body.
	 */
	public static void validateRouter(final OnValidateRouterResult callback) {
		validateRouter(new OnResult() {
			public void onResult(String result) {
				if (!TextUtils.isEmpty(result)
						&& result.startsWith("zstj_router")) {
					// Strips every non-digit, so a body of the marker followed by "_id=42;" yields
					// "42".
					result = result.replaceAll("[^\\d]*", "");
					callback.onValidateRouterResult(result);
				} else {
					callback.onValidateRouterResult("");
				}
			}
		});
	}
}
