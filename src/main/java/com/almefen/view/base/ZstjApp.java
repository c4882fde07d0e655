package com.almefen.view.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSON;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.worker.FollowSyncWorker;
import com.almefen.jax.base.worker.UpgradeWorker;
import com.almefen.service.DBService;
import com.almefen.service.DataBaseHelper;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.model.AppConfigBean;
import com.almefen.view.rebuild.model.HomePageTabBean;
import com.almefen.view.rebuild.utils.DataUtil;
import com.dalmevik.fast.im.WsManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The application of the old code (named in the manifest). It is also the new code's BaseApp, so
 * ZstjApp.getInstance() and BaseApp.instance are one object.
 */
public class ZstjApp extends BaseApp {

	/** Chat server of the web socket; the host is mapped to this machine by the hosts setting. */
	private static final String WS_URL = "ws://push.chat-service.example/ws";

	private static ZstjApp instance;

	/** versionName of the package, read in onCreate. */
	public static String appVersion = "";
	/** Umeng channel, from the manifest meta-data UMENG_CHANNEL. */
	public static String um_channel = "";
	/** A newly posted forum item as JSON, taken by the forum index. */
	public static String DATA_BBSINDEX = "";

	private static final LinkedList<Activity> activities = new LinkedList<>();

	private boolean uploading;
	private boolean canAutoRefresh = true;
	private String mPagename = "";
	private WsManager wsManager;

	public static ZstjApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		if (!getDatabasePath(DBService.DB_NAME).exists()) {
			// first start here: DataBaseHelper builds the app database and its default settings,
			// as the old start does when no data version is stored
			try {
				new DataBaseHelper(this).createDataBase();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		super.onCreate();
		com.almefen.view.rebuild.utils.Utils.init(this);
		DipValue.init(this);
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pi.versionName == null ? "" : pi.versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
				um_channel = String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
			um_channel = "";
		}
		// built here, on the main thread: its network observer can't be added from the sign-in
		// tasks' background threads that call getWsManager()
		getWsManager();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.remove(activity);
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				activities.remove(activity);
				activities.add(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
		HYHYImageDownloader.init(this);
		com.almefen.view.rebuild.utils.Utils.init(this); // the middle generation's context holder ("normally from the Application")
	}

	public static UserManager getUserManager() {
		return UserManager.sharedUserManager(instance);
	}

	public DBService getDBService() {
		return DBService.getSharedDBService(this);
	}

	public HYHYImageDownloader getHYHYImageDownloader() {
		return HYHYImageDownloader.getInstance(this);
	}

	public static String getMac() {
		return MACUtil.getLocalMacAddress(instance);
	}

	public static String getImei() {
		return NetUtil.getIMEI(instance);
	}

	/** 1 on wifi, 2 on a mobile network, 0 without a connection. */
	public static int getGSM() {
		if (!NetUtil.isNetworking(instance)) {
			return 0;
		}
		return NetUtil.isWIFI(instance) ? 1 : 2;
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getVersionCode() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isDebug() {
		return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** The newest live activity of the given class, or null. */
	@SuppressWarnings("unchecked")
	public static <T> T findActivity(Class<T> clazz) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (clazz.isInstance(a)) {
				return (T) a;
			}
		}
		return null;
	}

	public static Activity currentActivity() {
		return activities.isEmpty() ? null : activities.getLast();
	}

	public Activity getTopActivity() {
		return currentActivity();
	}

	/** True when no process of this app is in the foreground. */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.processName.equals(context.getPackageName())) {
				return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/** The cached home data ("indexInfo"), or null when nothing is stored yet. */
	public static String readOrSaveIndexInfo(Context context) {
		String s = XmlUtil.getString(context, "indexInfo");
		return TextUtils.isEmpty(s) ? null : s;
	}

	/** The cached home grid ("indexGrid"), or null when nothing is stored yet. */
	public static String readOrSaveIndexGrid(Context context) {
		String s = XmlUtil.getString(context, "indexGrid");
		return TextUtils.isEmpty(s) ? null : s;
	}

	/** The home tabs of the stored app configuration ("home_page_top_tab"). */
	public static List<HomePageTabBean> getHomeTabData() {
		String configJson = XmlUtil.getString("home_page_top_tab");
		try {
			AppConfigBean bean = JSON.parseObject(configJson, AppConfigBean.class);
			if (bean != null && bean.getTabdata() != null) {
				return bean.getTabdata();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/** Sends the device's common parameters to the statistics endpoint, off the main thread. */
	public static void uploadCommonParams() {
		new Thread(() -> {
			try {
				Map<String, String> params = DataUtil.commonParams();
				if (params.isEmpty()) {
					return;
				}
				params.put("g", "api");
				params.put("m", "statistics");
				params.put("a", "getData");
				HttpQuery.httpGetQuery("html.expand.cityportal.example/Statistics/", "go.php", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/** The video upload tip is shown once. */
	public static boolean isShowTip() {
		return XmlUtil.getBoolean("video_upload_tip", true);
	}

	public static void hideTip() {
		XmlUtil.saveBoolean("video_upload_tip", false);
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	public boolean isCanAutoRefresh() {
		return canAutoRefresh;
	}

	public void setCanAutoRefresh(boolean canAutoRefresh) {
		this.canAutoRefresh = canAutoRefresh;
	}

	public void setmPagename(String pagename) {
		this.mPagename = pagename;
	}

	public boolean isNightMode() {
		return XmlUtil.getBoolean("night_mode", false);
	}

	public void setNightMode(boolean nightMode) {
		XmlUtil.saveBoolean("night_mode", nightMode);
	}

	/** The floating window is not shown by this app. */
	public boolean isFloatingShow() {
		return false;
	}

	public synchronized WsManager getWsManager() {
		if (wsManager == null) {
			wsManager = WsManager.builder(this).wsUrl(WS_URL).needReconnect(true).build();
		}
		return wsManager;
	}

	/** Connects the chat socket when a user is signed in. */
	public void initWebSocket() {
		if (!TextUtils.isEmpty(getUserManager().getUid())) {
			getWsManager().startConnect();
		}
	}

	public void initThirdSDK() {
		initThirdSDK(UserManager.isUserAgreed());
	}

	public void syncFocusFriends() {
		WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(FollowSyncWorker.class));
	}

	public void startUpgradeCheckWorker() {
		WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(UpgradeWorker.class));
	}

	public void checkUpgrade() {
		startUpgradeCheckWorker();
	}

	/** Writes the web views' cookies to storage. */
	public void syncWebView() {
		try {
			CookieManager.getInstance().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
