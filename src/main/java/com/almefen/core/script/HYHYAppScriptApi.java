/*
 * Exposes native features to a page in a KCWebView. Each bridged method takes a KCArgList from the
 * script, does local work (reading the user profile, encrypting text, reading preferences, sharing
 * to WeChat or Weibo, or opening a post or reply screen), and may answer with a JSON object
 * through KCJSBridge.callbackJS. The script's callback id is parked in a static map under the
 * string form of an integer constant and is removed when it is read back. Quick replies save and
 * read the id at once, while screens started for a result leave it parked until the host activity
 * forwards its result to onActivityResult, which uses the same constant as the request code.
 */
package com.almefen.core.script;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almerex.util.Cf;
import com.almerex.util.ContentDecoder;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.MACUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.widget.CustomDialog;
import com.kercer.kerkee.bridge.KCArgList;
import com.kercer.kerkee.bridge.KCJSObject;
import com.kercer.kerkee.webview.KCWebView;

import com.kercer.kerkee.bridge.KCJSBridge;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 类型：WebView 和 js 桥接类 作用：类中的非private方法都可以被js脚本调用
 */

public class HYHYAppScriptApi extends KCJSObject {

	/**
	 * Each value serves twice: as the request code for startActivityForResult, and, through
	 * String.valueOf, as the key under which a script callback id waits in argListTempMap; for
	 * example, login parks its id under "50001".
	 */
	public static Integer TempArgListWithLogin = 50001;
	public static Integer TempArgListWithGetMsg = 50004;
	public static Integer TempArgListWithToast = 50005;
	public static Integer TempArgListWithIsZan = 50006;
	public static Integer TempArgListWithZan = 50007;
	public static Integer TempArgListWithCancelZan = 50008;
	public static Integer TempArgListWithMac = 50009;
	public static Integer TempArgListWithShareFriend = 50010;
	public static Integer TempArgListWithShareWeiXinF = 50011;
	public static Integer TempArgListWithShareWeiBo = 50012;
	public static Integer TempArgListWithContentEncrypt = 50010;
	public static Integer TempArgListWithContentDecrypt = 50013;
	public static Integer TempArgListWithsignEncrypt = 50011;
	public static Integer TempArgListWithsavenativestore = 50012;
	public static Integer TempArgListWithgetnativestore = 50013;
	public static Integer TempArgListWithFatie = 50014;
	public static Integer TempArgListWithHuitieLouZhu = 50015;
	public static Integer TempArgListWithHuitieLouCeng = 50016;
	public static Integer TempArgListWithDataAanlysis = 50017;

	/**
	 * Shows the share-failure toast when a WeChat send call returns false; the send runs on a
	 * plain thread, so the toast is routed through this Handler, which is bound to the Looper of
	 * the thread that built this object.
	 */
	@SuppressLint("HandlerLeak")
	protected final Handler noWeixinInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(activity, "分享失败！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Used to launch screens, open preferences, load resources and reach the UserManager and the
	 * application's DB service.
	 */
	private Activity activity;
	/**
	 * Every callbackJS in this class targets this view, not the webView argument passed to each
	 * bridged method.
	 */
	private KCWebView tempWebView;
	/**
	 * Built in the constructor for the given activity; shareToWeixin and shareToWeixinFriends send
	 * through it.
	 */
	protected com.almefen.social.weixin.HYHYWeixin hyhyWeixin;
	/**
	 * Returned by getJSObjectName; the bridge exposes this object to scripts under this name.
	 */
	private static String aJSObjectName = "appApi";

	/**
	 * Builds the bridge object and registers it with KCJSBridge; the caller keeps the returned
	 * instance so it can forward results to onActivityResult.
	 */
	public static HYHYAppScriptApi registJSBridge(Activity activity, KCWebView webView) {
		HYHYAppScriptApi scriptApi = new HYHYAppScriptApi(activity, webView);
		KCJSBridge.registJSObject(scriptApi);
		return scriptApi;
	}

	/**
	 * The noWeixinInfoHandler field initializer runs during construction, and new Handler() needs
	 * a Looper on the current thread, so this constructor must run on such a thread.
	 */
	public HYHYAppScriptApi(Activity activity, KCWebView webView) {
		this.activity = activity;
		this.tempWebView = webView;
		hyhyWeixin = com.almefen.social.HYHYShare.createShareWeiXinFactory(activity);
	}

	private HYHYAppScriptApi() {
	}

	/**
	 * Static, so every instance and web view shares one set of keys; saving again under a key
	 * overwrites the earlier callback id.
	 */
	private static HashMap<String, String> argListTempMap;

	/**
	 * Parks the script's callback id until findTempArgListId is called with the same key.
	 */
	private void saveTempArgListId(String tempId, String argListId) {
		getArgListIdTempMap().put(tempId, argListId);
	}

	/**
	 * Get-and-remove: a second lookup with the same key returns null until a new id is saved. A
	 * null stored value looks the same as a missing key.
	 */
	public static String findTempArgListId(String tempId) {
		String argListId = getArgListIdTempMap().get(tempId);
		if (argListId != null) {
			getArgListIdTempMap().remove(tempId);
		}
		return argListId;
	}

	/**
	 * Creates the map on first access and returns the same instance afterward.
	 */
	public static HashMap<String, String> getArgListIdTempMap() {
		if (argListTempMap != null) {
			return argListTempMap;
		}
		argListTempMap = new HashMap<String, String>();
		return argListTempMap;
	}

	/**
	 * Saves the callback id under "50005" but never replies to the script; the entry stays in the
	 * map until some lookup uses that key.
	 */
	public void toast(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithToast), argList.getCallback().getCallbackId());
		String msg = argList.getString("msg");
		ToastUtils.showShortSafe(msg);
	}

	/**
	 * The activity result arrives only after this method returns, so the id saved on the next line
	 * is already in place when onActivityResult reads key "50001".
	 */
	public void login(KCWebView webView, KCArgList argList) {
		Intent intent = new Intent(activity, BasicLoginActivity.class);
		activity.startActivityForResult(intent, TempArgListWithLogin);
		saveTempArgListId(String.valueOf(TempArgListWithLogin), argList.getCallback().getCallbackId());
	}

	/**
	 * Saving and then at once finding the id removes it again, so the script gets no reply. Only
	 * the "zanid" value is passed to the DB service.
	 */
	public void addPraise(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithZan), argList.getCallback().getCallbackId());
		findTempArgListId(String.valueOf(TempArgListWithZan));
		String uid = argList.getString("zanid");
		((ZstjApp) activity.getApplication()).getDBService().addIsLuntan_zan(uid);

	}

	/**
	 * Mirrors addPraise: the id is discarded right away and "zanid" is removed through the DB
	 * service, with no reply.
	 */
	public void cancelPraise(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithCancelZan), argList.getCallback().getCallbackId());
		findTempArgListId(String.valueOf(TempArgListWithCancelZan));
		String uid = argList.getString("zanid");
		((ZstjApp) activity.getApplication()).getDBService().deleteIsLuntan_zan(uid);

	}

	/**
	 * Replies {"zan": value} with whatever the DB service returns for "zanid". The id was just
	 * saved, so the lookup finds it unless the callback id itself is null.
	 */
	public void isPraise(KCWebView webView, KCArgList argList) {
		UserManager.sharedUserManager(activity);
		saveTempArgListId(String.valueOf(TempArgListWithIsZan), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithIsZan));
		String uid = argList.getString("zanid");
		String zan = ((ZstjApp) activity.getApplication()).getDBService().selectIsLuntanzan_web(uid);
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("zan", zan);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Replies {"mac": address}; a JSONException is only printed, so the script may receive an
	 * empty object.
	 */
	public void getMacAddress(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithMac), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithMac));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			String mac = null;
			try {
				mac = MACUtil.getLocalMacAddress(activity);
				jsonObject.put("mac", mac);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Replies with uid, username, sex, telnumber, mac, salf and jinbi taken from UserManager. If a
	 * put fails, the keys added before the failure are still sent.
	 */
	public void getUserInfo(KCWebView webView, KCArgList argList) {
		UserManager um = UserManager.sharedUserManager(activity);
		saveTempArgListId(String.valueOf(TempArgListWithGetMsg), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithGetMsg));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			String mac = null;
			try {
				jsonObject.put("uid", um.getUid());
				jsonObject.put("username", um.getUserName());
				// Gender "1" maps to the male label and "2" to the female label; any other value
				// leaves out the sex key, unlike onActivityResult, which writes an "unset" label.
				if ("1".equals(um.getGender())) {
					jsonObject.put("sex", "男");
				} else if ("2".equals(um.getGender())) {
					jsonObject.put("sex", "女");
				}
				jsonObject.put("telnumber", um.getMobile());
				mac = MACUtil.getLocalMacAddress(activity);
				jsonObject.put("mac", mac);
				jsonObject.put("salf", um.getSalf());
				jsonObject.put("jinbi", um.getGold());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Replies {"msg": encrypted}. If reading or encrypting throws, the exception is printed and
	 * the reply is an empty object without "msg".
	 */
	public void contentEncrypt(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithContentEncrypt), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithContentEncrypt));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			String msg = null;
			try {
				msg = argList.getString("msg");
				msg = ContentDecoder.encrypt(msg);
				jsonObject.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Same flow as contentEncrypt but decrypts; any failure yields an empty reply object.
	 */
	public void contentDecrypt(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithContentDecrypt), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithContentDecrypt));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			String msg = null;
			try {
				msg = argList.getString("msg");
				msg = ContentDecoder.decrypt(msg);
				jsonObject.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	public void signEncrypt(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithsignEncrypt), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithsignEncrypt));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			String msg = null;
			try {
				msg = argList.getString("msg");
				// 解密后的内容 + "@|@" + 本地密钥，再整体加密
				StringBuffer sb = new StringBuffer(ContentDecoder.decrypt(msg));
				StringBuffer line = new StringBuffer("@|@");
				StringBuffer key = new StringBuffer(Cf.getInstance().ciefv());
				sb.append(line);
				sb.append(key);
				msg = ContentDecoder.encrypt(sb.toString());
				jsonObject.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Writes to the private "nativestore" preferences. commit() finishes the write before
	 * returning; no reply is sent to the script.
	 */
	public void saveNativeStore(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithsavenativestore), argList.getCallback().getCallbackId());
		String key = argList.getString("key");
		String value = argList.getString("value");
		SharedPreferences se = activity.getSharedPreferences("nativestore", Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = se.edit();
		Ed.putString(key, value);
		Ed.commit();
	}

	/**
	 * Reads the same "nativestore" file written by saveNativeStore; a key never saved comes back
	 * as an empty string in "msg".
	 */
	public void getNativeStore(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithgetnativestore), argList.getCallback().getCallbackId());
		String argListId = findTempArgListId(String.valueOf(TempArgListWithgetnativestore));
		if (argListId != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				String key = argList.getString("key");
				SharedPreferences se = activity.getSharedPreferences("nativestore", Context.MODE_PRIVATE);
				jsonObject.put("msg", se.getString(key, ""));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
		}
	}

	/**
	 * Loads the share picture off the main thread, then hands it to shareToWeixin on the main
	 * thread. A null tempArgListId means the share result is not reported back to the script.
	 */
	public void sharetoweixin(final String url, final String picUrl, final String title, final String text, final String tempArgListId) {

		new AsyncTask<Void, Void, Bitmap>() {
			Bitmap bitmp = null;

			@Override
			protected Bitmap doInBackground(Void... params) {

				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl)).setProgressiveRenderingEnabled(true).build();

				ImagePipeline imagePipeline = Fresco.getImagePipeline();

				// Lets doInBackground block until the Fresco subscriber reports a final result or
				// a failure.
				final CountDownLatch latch = new CountDownLatch(1);
				final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
				dataSource.subscribe(new BaseBitmapDataSubscriber() {

					@Override
					protected void onNewResultImpl(@Nullable Bitmap bitmap) {

						// Progressive rendering can deliver intermediate images; only the final
						// one releases the latch, so partial images are ignored.
						if (dataSource.isFinished()) {
							if (bitmap != null) {
								// The bitmap handed to the subscriber belongs to Fresco and is
								// only valid during this callback, so a copy is kept for use after
								// the latch opens.
								bitmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
							}
							latch.countDown();
						}
					}

					@Override
					protected void onFailureImpl(DataSource dataSource) {
						latch.countDown();
					}
				}, CallerThreadExecutor.getInstance());
				try {
					// If interrupted, the method goes on with whatever bitmp holds, which may be
					// null.
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A failed, empty or interrupted fetch falls back to the bundled weixinicon
				// drawable, so a bitmap is always passed on.
				if (bitmp == null) {
					bitmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixinicon);
				}
				return bitmp;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Runs on the main thread after doInBackground; shareToWeixin then moves the
				// actual send to another thread.
				shareToWeixin(activity, text, url, title, bitmap, tempArgListId);
			}

		}.execute();
	}

	/**
	 * Reads url, picurl, title and description. The callback id is saved and read straight back so
	 * that it travels with the async share chain instead of staying in the map.
	 */
	public void shareweixin(KCWebView webView, KCArgList argList) {
		String url = argList.getString("url");
		String picUrl = argList.getString("picurl");
		String title = argList.getString("title");
		String text = argList.getString("description");
		UserManager.sharedUserManager(activity);
		saveTempArgListId(String.valueOf(TempArgListWithShareWeiXinF), argList.getCallback().getCallbackId());
		String tempArgListId = findTempArgListId(String.valueOf(TempArgListWithShareWeiXinF));
		sharetoweixin(url, picUrl, title, text, tempArgListId);
	}

	/**
	 * Same as shareweixin, but the chain ends in shareToWeixinFriends.
	 */
	public void shareweixinfriends(KCWebView webView, KCArgList argList) {
		String url = argList.getString("url");
		String picUrl = argList.getString("picurl");
		String title = argList.getString("title");
		String text = argList.getString("description");
		UserManager.sharedUserManager(activity);
		saveTempArgListId(String.valueOf(TempArgListWithShareFriend), argList.getCallback().getCallbackId());
		String tempArgListId = findTempArgListId(String.valueOf(TempArgListWithShareFriend));
		shareweixinfriends(url, picUrl, title, text, tempArgListId);

	}

	/**
	 * Same image loading and fallback as sharetoweixin; only the final call differs.
	 */
	public void shareweixinfriends(final String url, final String picUrl, final String title, final String text, final String tempArgListId) {

		new AsyncTask<Void, Void, Bitmap>() {
			Bitmap bitmp = null;

			@Override
			protected Bitmap doInBackground(Void... params) {

				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl)).setProgressiveRenderingEnabled(true).build();

				ImagePipeline imagePipeline = Fresco.getImagePipeline();

				final CountDownLatch latch = new CountDownLatch(1);
				final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
				dataSource.subscribe(new BaseBitmapDataSubscriber() {

					@Override
					protected void onNewResultImpl(@Nullable Bitmap bitmap) {

						if (dataSource.isFinished()) {
							if (bitmap != null) {
								bitmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
							}
							latch.countDown();
						}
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
					bitmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixinicon);
				}
				return bitmp;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				shareToWeixinFriends(activity, text, url, title, bitmap, tempArgListId);
			}

		}.execute();
	}

	/**
	 * Posts the "title" value as text with no image; the callback id moves into the share thread
	 * the same way as in shareweixin.
	 */
	public void shareToSinaWeiBo(KCWebView webView, KCArgList argList) {
		String msg = argList.getString("title");
		UserManager.sharedUserManager(activity);
		saveTempArgListId(String.valueOf(TempArgListWithShareWeiBo), argList.getCallback().getCallbackId());
		String tempArgListId = findTempArgListId(String.valueOf(TempArgListWithShareWeiBo));
		shareToSinaWeiBo(msg, null, tempArgListId);
	}

	/**
	 * Replies with uid, username and salf only when a callback id is stored under the literal key
	 * "500002"; otherwise it does nothing. This method never saves an id itself.
	 */
	public void share(KCWebView webView, KCArgList argList) {
		String tempArgListId = findTempArgListId("500002");
		if (tempArgListId != null) {
			JSONObject jsonObject = new JSONObject();
			UserManager um = UserManager.sharedUserManager(activity);
			try {
				jsonObject.put("uid", um.getUid());
				jsonObject.put("username", um.getUserName());
				jsonObject.put("salf", um.getSalf());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
		}

	}

	/**
	 * The id is saved under "50014" before the login and phone checks. Only the editor branch
	 * leads to a reply, through onActivityResult.
	 */
	public void makeFaTie(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithFatie), argList.getCallback().getCallbackId());
		String fourm_id = argList.getString("fid");
		argList.getString("channelName");
		String tagName = argList.getString("tagname");
		String tagCls = argList.getString("tagcls");
		if (argList.has("postType")) {
			argList.getObject("postType");
		}
		// 具体的编辑页面
		if (!UserManager.sharedUserManager(activity).isLogin()) {
			// Request code 0 does not match any branch of onActivityResult, so logging in here
			// never answers the script.
			BasicLoginActivity.start(activity, 0 );
		} else {
			// 判断是否有验证过手机号
			if (!UserManager.sharedUserManager(activity).isVerifyPhone()) {
				// Only clickOk opens the phone-binding screen; the other callbacks at most dismiss
				// the dialog, and the post editor is not opened in either case.
				CustomDialog customDialog = CustomDialog.createTextWithUrl(activity, new CustomDialog.DialogListener() {

					@Override
					public void dismiss(CustomDialog dialog) {

					}

					@Override
					public void cancel(CustomDialog dialog) {
					}

					@Override
					public void clickOk(CustomDialog dialog) {
						dialog.dismiss();
						Intent intent = new Intent(activity, BindMoBilePhoneActivity.class);
						activity.startActivity(intent);
					}

					@Override
					public void clickCancel(CustomDialog dialog) {
						dialog.dismiss();
					}
				});

				customDialog.show();
			} else {

				// Request code 50014 routes the editor's result to the TempArgListWithFatie branch
				// of onActivityResult.
				SendPost510Activity.startForResult(activity, TempArgListWithFatie, fourm_id, tagCls, tagName);
			}

		}

	}

	/**
	 * Opens the reply screen with fid, tid and the target user's id and name; pid, floor and title
	 * are read but not passed on. The result is handled under request code 50015.
	 */
	public void makeHuiTieLouZhu(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithHuitieLouZhu), argList.getCallback().getCallbackId());
		String tid = argList.getString("tid"); // 话题id
		argList.getString("pid");
		argList.getString("floor");
		String tousername = argList.getString("username");
		String touid = argList.getString("userid");
		argList.getString("title");
		String fid = argList.getString("fid");
		CommentActivity.startForResult(activity, TempArgListWithHuitieLouZhu, fid, tid, touid, tousername);

	}

	/**
	 * Unlike makeHuiTieLouZhu, this also passes pid and title to CommentActivity. The result comes
	 * back under request code 50016.
	 */
	public void makeHuiTieLouCeng(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithHuitieLouCeng), argList.getCallback().getCallbackId());
		String fid = argList.getString("fid");
		String tid = argList.getString("tid");
		String pid = argList.getString("pid"); // 发布回复的id
		argList.getString("floor"); // 楼层
		String username = argList.getString("username"); // 用户名字
		String userid = argList.getString("userid"); // 用户id
		String title = argList.getString("title"); // 帖子的标题

		CommentActivity.startForResult(activity, TempArgListWithHuitieLouCeng, fid, tid, pid, userid, username, title);

	}

	/**
	 * Records an analytics event only when "msg" is exactly "1"; the saved callback id is never
	 * answered.
	 */
	public void dataAanlysis(KCWebView webView, KCArgList argList) {
		saveTempArgListId(String.valueOf(TempArgListWithDataAanlysis), argList.getCallback().getCallbackId());
		String msg = argList.getString("msg");
		if ("1".equals(msg)) {
			HYHYDataAnalysis.getInstance().dataAanlysis("", -10, "", "", "", "sign");
		}

	}

	/**
	 * Runs the Weibo post on a new thread. onComplete replies {"isSuccess": res} only when a
	 * callback id was supplied.
	 */
	protected void shareToSinaWeiBo(final String text, final byte[] image, final String tempArgListId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HYHYShare.createShareSinaWBFactory(activity).postWeibo(text, image, new com.almefen.social.HYHYShare.HYHYShareCallBack() {

					@Override
					public void onComplete(boolean res, int tokenState) {
						if (tempArgListId != null) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("isSuccess", res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (res) {
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							} else {
								// On failure a toast showing the result is added, but the script
								// gets the same reply shape as on success.
								ToastUtils.showShortSafe("res:" + res);
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * A null bitmap is replaced by the bundled icon, and a decode error is swallowed, leaving it
	 * null. The send runs on a new thread and reports {"isSuccess": res} through the callback.
	 */
	protected void shareToWeixin(Context content, final String text, final String url, final String title, Bitmap bitmap, final String tempArgListId) {
		if (bitmap == null) {
			Resources res = content.getResources();
			try {
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			} catch (Exception e) {
			}
		}
		final Bitmap finalBitmp = bitmap;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A false return from sendAPageToFriend triggers the failure toast through
				// noWeixinInfoHandler; in that case the share callback may never be invoked.
				if (!hyhyWeixin.sendAPageToFriend(title, text, url, finalBitmp, new com.almefen.social.HYHYShare.HYHYShareCallBack() {

					@Override
					public void onComplete(boolean res, int tokenState) {
						if (tempArgListId != null) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("isSuccess", res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (res) {
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							} else {
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							}
						}
					}
				})) {
					noWeixinInfoHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Same as shareToWeixin but sends through sendAPageToFriends.
	 */
	protected void shareToWeixinFriends(Context content, final String text, final String url, final String title, Bitmap bitmap, final String tempArgListId) {
		if (bitmap == null) {
			Resources res = content.getResources();
			try {
				bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
			} catch (Exception e) {

			}
		}
		final Bitmap finalBitmp = bitmap;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!hyhyWeixin.sendAPageToFriends(title, text, url, finalBitmp, new com.almefen.social.HYHYShare.HYHYShareCallBack() {

					@Override
					public void onComplete(boolean res, int tokenState) {
						if (tempArgListId != null) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("isSuccess", res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (res) {
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							} else {
								KCJSBridge.callbackJS(tempWebView, tempArgListId, jsonObject);
							}
						}
					}
				})) {
					noWeixinInfoHandler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	/**
	 * Called by the host activity with its results. It returns true when a branch handled the
	 * result and false so the host can process other request codes.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login branch ignores resultCode and replies with the current UserManager state even
		// if login was cancelled.
		if (requestCode == TempArgListWithLogin) {
			String argListId = findTempArgListId(String.valueOf(TempArgListWithLogin));
			if (argListId != null) {
				JSONObject jsonObject = new JSONObject();
				UserManager um = UserManager.sharedUserManager(activity);
				try {
					jsonObject.put("uid", um.getUid());
					jsonObject.put("username", um.getUserName());
					jsonObject.put("salf", um.getSalf());
					String mac = MACUtil.getLocalMacAddress(activity);
					jsonObject.put("mac", mac);
					if ("1".equals(um.getGender())) {
						jsonObject.put("sex", "男");

					} else if ("2".equals(um.getGender())) {
						jsonObject.put("sex", "女");
					} else {
						// Any gender other than "1" or "2" is reported with an "unset" label.
						jsonObject.put("sex", "未设置");
					}
					jsonObject.put("telnumber", um.getMobile());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				KCJSBridge.callbackJS(tempWebView, argListId, jsonObject);
				// Returns true only when a parked id was found; otherwise it falls through to
				// return false.
				return true;
			}
		} else if (requestCode == TempArgListWithFatie && resultCode == Activity.RESULT_OK) {
			String argListId = findTempArgListId(String.valueOf(TempArgListWithFatie));
			// Requires a non-null data Intent with extras; the screen must set these when it
			// returns RESULT_OK.
			Bundle bundle = data.getExtras();
			String result = bundle.getString("data");
			JSONObject object;
			try {
				object = new JSONObject(result);
				KCJSBridge.callbackJS(tempWebView, argListId, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (requestCode == TempArgListWithHuitieLouCeng && resultCode == Activity.RESULT_OK) {
			String argListId = findTempArgListId(String.valueOf(TempArgListWithHuitieLouCeng));
			Bundle bundle = data.getExtras();
			String result = bundle.getString("data");
			JSONObject object;
			try {
				object = new JSONObject(result);
				KCJSBridge.callbackJS(tempWebView, argListId, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (requestCode == TempArgListWithHuitieLouZhu && resultCode == Activity.RESULT_OK) {
			String argListId = findTempArgListId(String.valueOf(TempArgListWithHuitieLouZhu));
			Bundle bundle = data.getExtras();
			String result = bundle.getString("data");
			JSONObject object;
			try {
				object = new JSONObject(result);
				KCJSBridge.callbackJS(tempWebView, argListId, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}

		return false;
	}

	@Override
	public String getJSObjectName() {
		return aJSObjectName;
	}
}
