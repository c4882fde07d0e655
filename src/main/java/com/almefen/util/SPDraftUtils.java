package com.almefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储
 */
public class SPDraftUtils {

	/**
	 * These string values are the stored preference keys. Renaming a constant is harmless, but
	 * changing a value loses access to data saved under the old key.
	 */
	public static final String REPLIE_CONTENT = "repliecontent";
	public static final String POST_CONTENT = "postcontent";
	public static final String POST_SUBJECT = "postsubjct";

	public static final String POST_AT_LINKS = "post_at_links";

	public static final String POST_NEWS_CONTENT = "postnewscontent";
	public static final String POST_NEWS_TITLE = "postnewstitle";

	public static final String WELCOME_IMAGE_JSON = "welcomimagejson";

	/**
	 * Every overload without a fileName parameter uses this file. Values saved through the
	 * fileName overloads go to that named file and are not visible here unless it is the same
	 * name.
	 */
	public static final String FILE_CONFIG = "config";

	public static final String IS_NO_AUTO_REQUEST_WITHOUT_WIFI = "noautorequestwithoutwifi";
	public static final String IS_HIDE_PIC_WITHOUT_WIFI = "hidepicwithoutwifi";
	public static final String SIGN_TIME = "signtime";
	public static final String REMOTE_MESSAGE = "remotemessage";

	// mac 地址
	public static final String MAC_ADDRESS = "macaddress";
	// 已读的新闻
	public static final String NEWS_ISREAD = "news_isread";

	public static final String LoadAdvertisement = "LoadAdvertisement";

	/**
	 * 保存字符串类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveString(Context context, String key,
			String value) {

		// All methods are synchronized on the class, so calls through this class run one at a
		// time. The application context is used so the lookup holds no Activity.
		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putString(key, value);
		// commit() writes to disk on the calling thread before returning and yields false if the
		// write fails. apply() would return nothing and write in the background.
		return edt.commit();
	}

	/**
	 * 获取字符串类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @return 字符串的值
	 */
	public static synchronized String getString(Context context, String key) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		// An absent key yields an empty string, so a missing value and a saved empty string look
		// the same to callers.
		return spf.getString(key, "");
	}

	/**
	 * 保存字符串类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveString(Context context,
			String fileName, String key, String value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putString(key, value);
		return edt.commit();
	}

	/**
	 * 获取字符串类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @return 字符串的值
	 */
	public static synchronized String getString(Context context,
			String fileName, String key) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Same empty-string default as the config-file overload.
		return spf.getString(key, "");
	}

	/**
	 * 保存布尔类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveBoolean(Context context, String key,
			boolean value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putBoolean(key, value);
		return edt.commit();
	}

	/**
	 * 获取布尔类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param defValue 默认的值
	 * @return 布尔的值
	 */
	public static synchronized boolean getBoolean(Context context, String key,
			boolean defValue) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		return spf.getBoolean(key, defValue);
	}

	/**
	 * 保存布尔类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveBoolean(Context context,
			String fileName, String key, boolean value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putBoolean(key, value);
		return edt.commit();
	}

	/**
	 * 获取布尔类型数据，默认值为false
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @return 布尔的值
	 */
	public static synchronized boolean getBoolean(Context context,
			String fileName, String key) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// This overload fixes the default at false, while the config-file overload takes it from
		// the caller.
		return spf.getBoolean(key, false);
	}

	/**
	 * 保存整数类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveInt(Context context, String key,
			int value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putInt(key, value);
		return edt.commit();
	}

	/**
	 * 获得整数类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param defValue 默认的值
	 * @return 整数类型的值
	 */
	public static synchronized int getInt(Context context, String key,
			int defValue) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key was stored with another type,
		// e.g. saved via saveLong and read here.
		return spf.getInt(key, defValue);
	}

	/**
	 * 保存整数类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveInt(Context context,
			String fileName, String key, int value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putInt(key, value);
		return edt.commit();
	}

	/**
	 * 获得整数类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param defValue 默认的值
	 * @return 整数类型的值
	 */
	public static synchronized int getInt(Context context, String fileName,
			String key, int defValue) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return spf.getInt(key, defValue);
	}

	/**
	 * 保存长整数类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveLong(Context context, String key,
			long value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putLong(key, value);
		return edt.commit();
	}

	/**
	 * 获得长整数类型数据，使用默认的保存配置文件
	 * 
	 * @param context
	 * @param key 键
	 * @param defValue 默认的值
	 * @return 整数类型的值
	 */
	public static synchronized long getLong(Context context, String key,
			long defValue) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
		// An int saved under the key is not widened to long; the type must match the save call.
		return spf.getLong(key, defValue);
	}

	/**
	 * 保存长整数类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param value 存储的值
	 * @return 是否保存成功
	 */
	public static synchronized boolean saveLong(Context context,
			String fileName, String key, long value) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = spf.edit();
		edt.putLong(key, value);
		return edt.commit();
	}

	/**
	 * 获得长整数类型数据
	 * 
	 * @param context
	 * @param fileName 调用getSharedPreferences方法的第一参数
	 * @param key 键
	 * @param defValue 默认的值
	 * @return 整数类型的值
	 */
	public static synchronized long getLong(Context context, String fileName,
			String key, long defValue) {

		SharedPreferences spf = context.getApplicationContext()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return spf.getLong(key, defValue);
	}
}
