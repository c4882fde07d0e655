/*
 * Exposes native Android features to Weex JavaScript as a module: sharing to Weixin and Weibo,
 * login and stored user data, read and praise flags in the app database, a private key-value
 * store, analytics events, content encryption and an option picker. Each @JSMethod answers through
 * its JSCallback. Some answer at once. Others store the callback in the static map under a
 * request-code constant from HYHYAppScriptApi and answer later, from a share completion listener
 * or from onActivityResult. The activity is captured once, when the module is built, and every
 * method that needs a Context uses that same activity.
 */
package com.almefen.view.weexview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almerex.util.Cf;
import com.almerex.util.ContentDecoder;
import com.almefen.core.script.HYHYAppScriptApi;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.MACUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.WeexImplActivity;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.orhanobut.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings({ "deprecation", "dep-ann" })
public class HYHYWeexApi extends WXModule {

	// Static and synchronized, so all module instances and the worker threads share it. Each key
	// holds one callback, so a second put for the same key replaces the first one before it is
	// answered.
	public static Map<Integer, JSCallback> map = Collections.synchronizedMap(new HashMap<Integer, JSCallback>());
	Activity mActivity;
	// The assignment inside the argument also sets mActivity as a side effect. Both fields
	// therefore hold the activity that was current when the module was built, and the Weixin
	// helper is tied to that same activity.
	protected HYHYWeixin hyhyWeixin = HYHYShare.createShareWeiXinFactory(mActivity = ZstjApp.currentActivity());
	private ChannelForward channelforward;

	// The no-arg Handler binds to the Looper of the thread that builds the module. The failure
	// toast is posted to that thread, not shown from the share worker thread.
	@SuppressLint("HandlerLeak")
	protected final Handler noWeixinInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(HYHYWeexApi.this.mActivity, "分享失败！", Toast.LENGTH_SHORT).show();
		}
	};

	// Runs the Weibo post on a new thread. The result comes back through the callback that
	// shareToSinaWeiBo stored under TempArgListWithShareWeiBo, sent as "1" on success and "0"
	// otherwise.
	protected void shareToWeiBo(final String content, final byte[] imgData) {
		new Thread(new Runnable() {
			public void run() {
				HYHYShare.createShareSinaWBFactory(HYHYWeexApi.this.mActivity)
						.postWeibo(content, imgData, new HYHYShare.HYHYShareCallBack() {
							@Override
							public void onComplete(boolean success, int flag) {
								JSCallback callback = map.get(HYHYAppScriptApi.TempArgListWithShareWeiBo);
								// If no callback was stored, the result is dropped.
								if (callback == null) {
									return;
								}
								if (success) {
									callback.invoke("1");
								} else {
									callback.invoke("0");
								}
							}
						});
			}
		}).start();
	}

	protected void shareToWeixin(Context context, final String content, final String linkUrl, final String title,
			Bitmap bitmap) {
		// With no bitmap given, the bundled weixinicon drawable is used as the thumbnail. A decode
		// exception is swallowed and leaves bitmap null.
		if (bitmap == null) {
			Resources res = context.getResources();
			try {
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			} catch (Exception e) {
			}
		}
		final Bitmap finalBitmap = bitmap;
		new Thread(new Runnable() {
			public void run() {
				// A false return means the request was not sent at all. In that case the handler
				// shows the failure toast, and the stored JS callback is not invoked.
				if (!HYHYWeexApi.this.hyhyWeixin.sendAPageToFriend(title, content, linkUrl, finalBitmap,
						new HYHYShare.HYHYShareCallBack() {
							@Override
							public void onComplete(boolean success, int flag) {
								JSCallback callback = map.get(HYHYAppScriptApi.TempArgListWithShareWeiXinF);
								if (success) {
									callback.invoke("1");
								} else {
									callback.invoke("0");
								}
							}
						})) {
					HYHYWeexApi.this.noWeixinInfoHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// Same flow as shareToWeixin, but it calls sendAPageToFriends and answers the callback stored
	// under TempArgListWithShareFriend.
	protected void shareToWeixinFriends(Context context, final String content, final String linkUrl,
			final String title, Bitmap bitmap) {
		if (bitmap == null) {
			Resources res = context.getResources();
			try {
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			} catch (Exception e) {
			}
		}

		final Bitmap finalBitmap = bitmap;
		new Thread(new Runnable() {
			public void run() {
				if (!HYHYWeexApi.this.hyhyWeixin.sendAPageToFriends(title, content, linkUrl, finalBitmap,
						new HYHYShare.HYHYShareCallBack() {
							@Override
							public void onComplete(boolean success, int flag) {
								JSCallback callback = map.get(HYHYAppScriptApi.TempArgListWithShareFriend);
								if (success) {
									callback.invoke("1");
								} else {
									callback.invoke("0");
								}
							}
						})) {
					HYHYWeexApi.this.noWeixinInfoHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// Today's local date formatted as yyyy-MM-dd. isSigned compares the last sign-in date against
	// this string.
	private String getDate() {
		Date date = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return formater.format(date) == null ? "" : formater.format(date);
	}

	/**
	 * JS 判断今天是否已签到
	 *
	 * @param params
	 *            上次签到日期
	 */
	@JSMethod
	public void isSigned(String params, JSCallback callback) {
		// The check is an exact string match, so the date from JS must use the same yyyy-MM-dd
		// pattern. A null params value throws here.
		callback.invoke(params.equals(getDate()));
	}

	@JSMethod
	public void setRead(String macId) {
		ZstjApp.getInstance().getDBService().addIsread_zixun(macId);
	}

	@JSMethod
	public void isRead(String macId, JSCallback callback) {
		callback.invoke(ZstjApp.getInstance().getDBService().selectIsread_zixun(macId));
	}

	@JSMethod
	public void isPraise(String id, JSCallback callback) {
		// A null or blank id returns without invoking the callback, so JS gets no answer in that
		// case.
		if (id == null || "".equals(id.trim())) {
			return;
		}
		callback.invoke(((ZstjApp) mActivity.getApplication()).getDBService().selectIsLuntanzan_web(id));
	}

	@JSMethod
	public void addPraise(String id, JSCallback callback) {
		if (id == null || "".equals(id.trim())) {
			return;
		}
		((ZstjApp) mActivity.getApplication()).getDBService().addIsLuntan_zan(id);
		// Invoked only after the database write call has returned.
		callback.invoke("1");
	}

	@JSMethod
	public void cancelPraise(String id, JSCallback callback) {
		if (id == null || "".equals(id.trim())) {
			return;
		}
		((ZstjApp) mActivity.getApplication()).getDBService().deleteIsLuntan_zan(id);
		callback.invoke("1");
	}

	@JSMethod
	public void login(JSCallback callback) {
		// The callback must be stored before the login screen opens. onActivityResult later finds
		// it under this same key, which is also used as the request code.
		map.put(HYHYAppScriptApi.TempArgListWithLogin, callback);
		Intent intent = new Intent(mActivity.getApplicationContext(), BasicLoginActivity.class);
		mActivity.startActivityForResult(intent, HYHYAppScriptApi.TempArgListWithLogin.intValue());
		mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	/**
	 * h5 调原生特用
	 *
	 * @param scheme
	 *            ,host,path,params 格式 scheme：http：//host/path
	 */
	@JSMethod
	public void getCommonParams(String scheme, String host, String path, HashMap<String, String> params,
			JSCallback callback) {
		// Caller params go in first. The common params are added after them, so they override any
		// caller key with the same name.
		Map<String, String> mReqParams = new HashMap<>();
		if (null != params) {
			mReqParams.putAll(params);
		}
		mReqParams.putAll(DataUtil.commonParams());
		List<NameValuePair> paramsUrl = new ArrayList<>();

		for (Map.Entry<String, String> entry : mReqParams.entrySet()) {
			paramsUrl.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		try {
			URI uri = URIUtils.createURI(scheme, host, -1, path, URLEncodedUtils.format(paramsUrl, "UTF-8"), null);
			// invokeAndKeepAlive lets the same JS callback be called again later. The error path
			// below uses invoke and returns "".
			callback.invokeAndKeepAlive(uri.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
			callback.invoke("");
		}

	}

	@JSMethod
	public void isLogin(JSCallback callback) {
		UserManager um = UserManager.sharedUserManager(mActivity.getApplicationContext());
		// Logged in means only that the stored user name is non-empty.
		callback.invoke(!TextUtils.isEmpty(um.getUserName()));
	}

	@JSMethod
	public void getUserInfo(JSCallback callback) {
		UserManager um = UserManager.sharedUserManager(mActivity.getApplicationContext());
		Map<String, Object> mapUserInfo = new HashMap<String, Object>();
		mapUserInfo.put("uid", um.getUid());
		mapUserInfo.put("username", um.getUserName());
		mapUserInfo.put("sex", um.getGender());
		// sexVal is added only for gender codes "1" and "2". For any other code the key is absent,
		// while "sex" still holds the raw code.
		if ("1".equals(um.getGender())) {
			mapUserInfo.put("sexVal", "男");
		} else if ("2".equals(um.getGender())) {
			mapUserInfo.put("sexVal", "女");
		}
		mapUserInfo.put("telnumber", um.getMobile());
		mapUserInfo.put("mac", MACUtil.getLocalMacAddress(mActivity.getApplicationContext()));
		mapUserInfo.put("salf", um.getSalf());
		mapUserInfo.put("jinbi", um.getGold());
		mapUserInfo.put("mRealAvatar", um.getAvatar());
		mapUserInfo.put("extcreditlimit", um.getExpLimit());
		mapUserInfo.put("guanzhunum", um.getFollownum());
		mapUserInfo.put("fensinum", um.getBefollownum());
		mapUserInfo.put("groupicon", um.getGroupIcon());
		// A missing medal count is reported as "0". refreshUserInfo has no such default and passes
		// null through.
		if (um.getXunzhangnum() == null) {
			mapUserInfo.put("xunzhangnum", "0");
		} else {
			mapUserInfo.put("xunzhangnum", um.getXunzhangnum());
		}
		mapUserInfo.put("extcredits5", um.getJinZuan());
		mapUserInfo.put("extcredits4", um.getExp());
		mapUserInfo.put("extcredits6", um.getFanPiao());
		mapUserInfo.put("info", um.getSign());
		mapUserInfo.put("levelNum", um.getGroupLevel());// 等级数字
		mapUserInfo.put("levelName", um.getGroupName());// 等级名称
		mapUserInfo.put("levelColor", um.getGroupColor());// 等级颜色
		mapUserInfo.put("levelFullName", "V" + um.getGroupLevel() + um.getGroupName());// 等级数字等级名称
		mapUserInfo.put("homeimg", um.getLocalUserInfo().getHomeimg());
		// authenticate_img falls back to "" when the user has no authentication record.
		if (um.getLocalUserInfo().getAuthenticate() != null) {
			mapUserInfo.put("authenticate_img", um.getLocalUserInfo().getAuthenticate().getImg());
		} else {
			mapUserInfo.put("authenticate_img", "");
		}
		callback.invoke(mapUserInfo);
	}

	// Builds the same map as getUserInfo. The only difference is that xunzhangnum is not defaulted
	// when null.
	@JSMethod
	public void refreshUserInfo(JSCallback callback) {
		UserManager um = UserManager.sharedUserManager(mActivity.getApplicationContext());
		Map<String, Object> mapUserInfo = new HashMap<String, Object>();
		mapUserInfo.put("uid", um.getUid());
		mapUserInfo.put("username", um.getUserName());
		mapUserInfo.put("sex", um.getGender());
		if ("1".equals(um.getGender())) {
			mapUserInfo.put("sexVal", "男");
		} else if ("2".equals(um.getGender())) {
			mapUserInfo.put("sexVal", "女");
		}
		mapUserInfo.put("telnumber", um.getMobile());
		mapUserInfo.put("mac", MACUtil.getLocalMacAddress(mActivity.getApplicationContext()));
		mapUserInfo.put("salf", um.getSalf());
		mapUserInfo.put("jinbi", um.getGold());
		mapUserInfo.put("mRealAvatar", um.getAvatar());
		mapUserInfo.put("extcreditlimit", um.getExpLimit());
		mapUserInfo.put("guanzhunum", um.getFollownum());
		mapUserInfo.put("fensinum", um.getBefollownum());
		mapUserInfo.put("xunzhangnum", um.getXunzhangnum());
		mapUserInfo.put("extcredits5", um.getJinZuan());
		mapUserInfo.put("extcredits4", um.getExp());
		mapUserInfo.put("extcredits6", um.getFanPiao());
		mapUserInfo.put("info", um.getSign());
		mapUserInfo.put("levelNum", um.getGroupLevel());// 等级数字
		mapUserInfo.put("levelName", um.getGroupName());// 等级名称
		mapUserInfo.put("levelColor", um.getGroupColor());// 等级颜色
		mapUserInfo.put("levelFullName", "V" + um.getGroupLevel() + um.getGroupName());// 等级数字等级名称
		mapUserInfo.put("homeimg", um.getLocalUserInfo().getHomeimg());
		if (um.getLocalUserInfo().getAuthenticate() != null) {
			mapUserInfo.put("authenticate_img", um.getLocalUserInfo().getAuthenticate().getImg());
		} else {
			mapUserInfo.put("authenticate_img", "");
		}
		callback.invoke(mapUserInfo);
	}

	/**
	 * JS 设置系统原生store
	 *
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	@JSMethod
	public void saveNativeStore(String key, String value, JSCallback callback) {
		// Uses the private "nativestore" preferences file, which getNativeStore reads. commit()
		// writes synchronously, so the value is on disk before JS gets "1".
		SharedPreferences store = mActivity.getSharedPreferences("nativestore", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString(key, value);
		editor.commit();
		callback.invoke("1");
	}

	/**
	 * JS 获取系统原生store
	 *
	 * @param key
	 *            键
	 */
	@JSMethod
	public void getNativeStore(String key, JSCallback callback) {
		SharedPreferences store = mActivity.getSharedPreferences("nativestore", Context.MODE_PRIVATE);
		// A missing key yields "" rather than null.
		String returnValue = store.getString(key, "");
		callback.invoke(returnValue);
	}

	@JSMethod
	public void setNaviName(String title) {
		Activity activity = this.mActivity;
		// The title is changed only when the captured activity is a WeexImplActivity. Otherwise
		// the call does nothing.
		if (activity instanceof WeexImplActivity) {
			((WeexImplActivity) activity).setTitleText(title);
		}
	}

	/**
	 *
	 * @param url
	 *            h5传过来的的地址
	 *
	 *            调用ChannelForward的跳转方法
	 */
	@JSMethod
	public void forwardAppUrl(String url) {
		try {
			// A new ChannelForward is made on every call, replacing the field. Redirect errors
			// reach the empty onError below and are not reported to JS.
			channelforward = new ChannelForward(mActivity);
			ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(url);
			channelforward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
				@Override
				public void onError() {

				}
			});
		} catch (Exception e) {
			throw e;
		}
	}

	@JSMethod
	public void dataAanlysis(String options, JSCallback callback) {
		// Only option "1" records anything: a "sign" event with fixed arguments. The callback is
		// never invoked.
		if ("1".equals(options)) {
			HYHYDataAnalysis.getInstance().dataAanlysis("", -10, "", "", "", "sign");
		}
	}

	/**
	 *
	 * @param callback
	 *            获取本机的mac地址
	 */
	@JSMethod
	public void getMacAddress(JSCallback callback) {
		callback.invoke(MACUtil.getLocalMacAddress(mActivity.getApplicationContext()));
	}

	/**
	 *
	 * @param eventId
	 *            统计事件的id
	 * @param label
	 *            事件的label
	 */

	@JSMethod
	public void eventAnalysisValue(String eventId, int label, String context, String article, String blockSys,
			String luntype, JSCallback callback) {
		// Passes the arguments straight through. eventAnalysisValueStrType is the same call but
		// takes a String label and uses dataAanlysisStr.
		HYHYDataAnalysis.getInstance().dataAanlysis(eventId, label, context, article, blockSys, luntype);
	}

	@JSMethod
	public void eventAnalysisValueStrType(String eventId, String label, String context, String article, String blockSys,
			String luntype, JSCallback callback) {
		HYHYDataAnalysis.getInstance().dataAanlysisStr(eventId, label, context, article, blockSys, luntype);
	}

	@JSMethod
	public void log(Object params) {
		// Serializes any JS value to JSON text before it goes to the debug log.
		Logger.d(StringUtil.toJSONString(params));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The login branch runs for any resultCode. If there is no stored callback or no uid after
		// the screen closes, for example when login was cancelled, JS gets no answer.
		if (requestCode == (int) HYHYAppScriptApi.TempArgListWithLogin) {
			JSCallback callback = map.get(HYHYAppScriptApi.TempArgListWithLogin);
			UserManager um = UserManager.sharedUserManager(mActivity);
			if (callback == null || um.getUid() == null || "".equals(um.getUid())) {
				return;
			}
			Map<String, Object> mapUserInfo = new HashMap<String, Object>();
			mapUserInfo.put("uid", um.getUid());
			mapUserInfo.put("username", um.getUserName());
			mapUserInfo.put("salf", um.getSalf());
			mapUserInfo.put("mac", MACUtil.getLocalMacAddress(mActivity));
			// Unlike getUserInfo, "sex" here holds the label, with "未设置" for any code other than
			// "1" and "2".
			if ("1".equals(um.getGender())) {
				mapUserInfo.put("sex", "男");
			} else if ("2".equals(um.getGender())) {
				mapUserInfo.put("sex", "女");
			} else {
				mapUserInfo.put("sex", "未设置");
			}
			mapUserInfo.put("telnumber", um.getMobile());
			callback.invoke(mapUserInfo);
		} else if (requestCode == (int) HYHYAppScriptApi.TempArgListWithFatie && resultCode == Activity.RESULT_OK) {
			/**
			 * 返回发帖的逻辑处理
			 */
			String jsonRsp = data.getExtras().getString("data");
			// The posting branch and the two reply branches below act only on RESULT_OK. Each
			// reads the "data" string extra and passes it to the callback stored under its request
			// code.
			map.get(HYHYAppScriptApi.TempArgListWithFatie).invoke(jsonRsp);
		} else if (requestCode == (int) HYHYAppScriptApi.TempArgListWithHuitieLouCeng
				&& resultCode == Activity.RESULT_OK) {
			/**
			 * 返回回复楼层的逻辑处理
			 */
			String jsonRsp = data.getExtras().getString("data");
			map.get(HYHYAppScriptApi.TempArgListWithHuitieLouCeng).invoke(jsonRsp);
		} else if (requestCode == (int) HYHYAppScriptApi.TempArgListWithHuitieLouZhu
				&& resultCode == Activity.RESULT_OK) {

			/**
			 * 返回回复楼主逻辑处理
			 */
			String jsonRsp = data.getExtras().getString("data");
			map.get(HYHYAppScriptApi.TempArgListWithHuitieLouZhu).invoke(jsonRsp);
		}
	}

	// 生成分享海报并分享到朋友圈
	@JSMethod
	public void sharePosterImage(String imgUrl, final JSCallback jsCallback) {
		// When the captured activity is not an AppCompatActivity, no poster is made and jsCallback
		// is never invoked.
		if (mActivity instanceof AppCompatActivity) {
			ShareImageModel.getInstance().createShareImage((AppCompatActivity) mActivity, imgUrl,
					new ResultBack<Bitmap>() {
						@Override
						public void onFailure(int code, String msg) {
							setResult(false, jsCallback);// 分享失败
						}

						@Override
						public void onSuccess(final Bitmap data) {
							// The generated poster bitmap is sent to the Weixin friends circle.
							// Both failure paths report through setResult.
							hyhyWeixin.sendImageToFriendsCircle(data, new HYHYShare.HYHYShareCallBack() {
								@Override
								public void onComplete(boolean success, int flag) {
									setResult(success, jsCallback);
								}
							});
						}
					});
		}
	}

	private void setResult(boolean isSuccess, JSCallback callback) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("isSuccess", isSuccess);
		// fastjson turns the map into a JSON object, so JS receives {"isSuccess": true} or
		// {"isSuccess": false}.
		callback.invoke(JSON.toJSON(result));
	}

	@JSMethod
	public void shareToSinaWeiBo(String content, JSCallback okCallback) {
		map.put(HYHYAppScriptApi.TempArgListWithShareWeiBo, okCallback);
		// Shares text only. The image data is null.
		shareToWeiBo(content, null);
	}

	@JSMethod
	public void signEncrypt(String params, JSCallback okCallback) {
		try {
			// The decrypted params are joined to the value from Cf with the "@|@" separator
			// between them. Any exception is only printed, and okCallback is not invoked.
			StringBuffer sb = new StringBuffer(ContentDecoder.decrypt(params));
			StringBuffer sp = new StringBuffer("@|@");
			StringBuffer sf = new StringBuffer(Cf.getInstance().ciefv());
			okCallback.invoke(sb.append(sp).append(sf).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JSMethod
	public void getAppInfo(JSCallback okCallback) {
		// All values are literals in the code, not read from the installed package. They change
		// only when this method is edited.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("client", "android");
		result.put("bbsVersion", "v730");
		result.put("versionName", "7.3.0");
		result.put("versionCode", 219);
		okCallback.invoke(JSON.toJSON(result));
	}

	@JSMethod
	public void contentDecrypt(String params, JSCallback okCallback) {
		try {
			// If decryption throws, the exception is printed and no result is sent. contentEncrypt
			// below behaves the same way.
			okCallback.invoke(ContentDecoder.decrypt(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JSMethod
	public void contentEncrypt(String params, JSCallback okCallback) {
		try {
			okCallback.invoke(ContentDecoder.encrypt(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JSMethod
	public void toast(String params) {
		// Null or blank text shows nothing.
		if (params == null || "".equals(params.trim())) {
			return;
		}
		Toast.makeText(mActivity.getApplicationContext(), params, Toast.LENGTH_SHORT).show();
	}

	// Loads the thumbnail off the main thread, then shares a page to a Weixin friend. The
	// parameter named context is the share's text content, not an Android Context.
	public void sharetoweixin(final String linkUrl, final String imageurl, final String title, final String context) {
		AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
			Bitmap bitmp = null;

			@Override
			protected Bitmap doInBackground(Void... params) {
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageurl))
						.setProgressiveRenderingEnabled(true).build();
				DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
						.fetchDecodedImage(request, this);
				// The pipeline delivers its result asynchronously. The latch blocks this worker
				// thread until either the success or the failure callback fires.
				final CountDownLatch latch = new CountDownLatch(1);
				dataSource.subscribe(new BaseBitmapDataSubscriber() {
					@Override
					protected void onNewResultImpl(@Nullable final Bitmap bitmap) {
						if (bitmap != null) {
							// Fresco owns the delivered bitmap and may release it once the
							// callback returns, so a copy is kept for use after the latch opens.
							bitmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
						}
						latch.countDown();
					}

					@Override
					protected void onFailureImpl(DataSource dataSource) {
						latch.countDown();
					}
				}, CallerThreadExecutor.getInstance());
				try {
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A failed or empty fetch falls back to the bundled weixinicon. shareToWeixin
				// therefore always receives a bitmap from this path.
				if (bitmp == null) {
					bitmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.weixinicon);
				}
				return bitmp;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// Runs on the main thread, and shareToWeixin starts its own thread for the actual
				// send.
				shareToWeixin(mActivity, context, linkUrl, title, result);
			}
		};
		asyncTask.execute();
	}

	@JSMethod
	public void shareweixin(String linkUrl, String imageurl, String title, String context, JSCallback ensuringCallback) {
		// Stores the callback that shareToWeixin's completion listener will answer with "1" or
		// "0".
		map.put(HYHYAppScriptApi.TempArgListWithShareWeiXinF, ensuringCallback);
		sharetoweixin(linkUrl, imageurl, title, context);
	}

	// Same image-loading flow as sharetoweixin. The result goes to shareToWeixinFriends, which
	// shares to the friends circle.
	public void shareweixinfriends(final String linkUrl, final String imageurl, final String title,
			final String context) {
		AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {
			Bitmap bitmp = null;

			@Override
			protected Bitmap doInBackground(Void... params) {
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageurl))
						.setProgressiveRenderingEnabled(true).build();
				DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
						.fetchDecodedImage(request, this);

				final CountDownLatch latch = new CountDownLatch(1);
				dataSource.subscribe(new BaseBitmapDataSubscriber() {
					@Override
					protected void onNewResultImpl(@Nullable final Bitmap bitmap) {
						if (bitmap != null) {
							bitmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
						}
						latch.countDown();
					}

					@Override
					protected void onFailureImpl(DataSource dataSource) {
						latch.countDown();
					}
				}, CallerThreadExecutor.getInstance());
				try {
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (bitmp == null) {
					bitmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.weixinicon);
				}
				return bitmp;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				shareToWeixinFriends(mActivity, context, linkUrl, title, result);
			}
		};

		asyncTask.execute();
	}

	@JSMethod
	public void shareweixinfriends(String linkUrl, String imageurl, String title, String context,
			JSCallback ensuringCallback) {
		// The JS-facing overload. It stores the callback under TempArgListWithShareFriend, then
		// calls the four-argument loader above.
		map.put(HYHYAppScriptApi.TempArgListWithShareFriend, ensuringCallback);
		shareweixinfriends(linkUrl, imageurl, title, context);
	}

	/**
	 *
	 * @param data
	 *            数据集合
	 * @param index
	 *            默认选中项下标
	 * @param naviTitle
	 *            导航栏标题
	 */
	@JSMethod
	public void showOptionPicker(@NonNull final List<String> data, int index, String naviTitle,
			final JSCallback callback) {
		// The picker is built on the activity that is current at call time, while its colours come
		// from the captured mActivity.
		OptionsPickerBuilder pv = new OptionsPickerBuilder(ZstjApp.currentActivity(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Only the first wheel is used. For data ["a","b"] with the second row chosen, JS
				// receives {index=1, data="b"}.
				String action = data.get(options1);
				Map<String, Object> result = new HashMap<>();
				result.put("index", options1);
				result.put("data", action);
				callback.invoke(result);
			}
		});

		pv.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
			@Override
			public void onOptionsSelectChanged(int options1, int options2, int options3) {

			}
		});

		pv.setSubmitText("确定");
		pv.setCancelText("取消");
		pv.setTitleText(naviTitle);
		pv.setSubCalSize(14);
		pv.setTitleSize(16);
		pv.setTitleColor(mActivity.getResources().getColor(R.color.titleColor));
		pv.setSubmitColor(mActivity.getResources().getColor(R.color.mblue));
		pv.setCancelColor(mActivity.getResources().getColor(R.color.mblue));
		pv.setContentTextSize(16);
		pv.isDialog(false);
		// index sets the row that starts out selected. It should lie within data's bounds.
		pv.setSelectOptions(index);
		pv.setCyclic(false);

		OptionsPickerView<String> wheelOptions = pv.build();
		wheelOptions.setPicker(data);
		wheelOptions.show();
	}

	// 发帖：空实现
	@JSMethod
	public void makeFaTie(String content, String title, JSCallback okCallback) {
	}

	// 回复楼层：空实现
	@JSMethod
	public void makeHuiTieLouCeng(String tid, String pid, String content, String forumUid, String forumName,
			String extra, JSCallback okCallback) {
	}

	// 回复楼主：空实现
	@JSMethod
	public void makeHuiTieLouZhu(String tid, String pid, String content, String forumUid, String forumName,
			String extra, JSCallback okCallback) {
	}
}
