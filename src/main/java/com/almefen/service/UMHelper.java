/*
 * Wraps the Umeng analytics, crash and configuration SDK behind static methods. A static testing
 * flag, set by setTesting or by preInit, decides whether preInit and init reach the SDK.
 */
package com.almefen.service;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

public class UMHelper {
    /**
     * Passes the throwable and the message to UMCrash as a custom log, whatever the testing flag
     * says.
     */
    public static void reportCrash(Throwable e, String detailMessage) {
        UMCrash.generateCustomLog(e, detailMessage);//自定义错误日志
    }

    /**
     * Starts false, so the SDK is reached unless a caller turns the flag on. preInit overwrites
     * the flag, so its value at init time comes from the last of these calls.
     */
    private static boolean testing;

    /**
     * 设置是否为testing模式，testing模式下不初始化友盟服务
     *
     * @param testing
     */
    public static void setTesting(boolean testing) {
        UMHelper.testing = testing;
    }

    /**
     * 初始化友盟服务
     *
     * @param context
     * @param type
     * @param id
     */
    public static void init(Context context, int type, String id) {
        // Each time init runs outside testing mode, SDK logging is switched off and page
        // collection is set to automatic.
        if (!testing) {
            UMConfigure.setLogEnabled(false);

            UMConfigure.init(context, type, id);

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        }


    }

    public static void init(Context context) {

        // Uses type 1 and a null id.
        init(context, 1, null);
    }

    /**
     * 友盟预处理（初始化准备）
     *
     * @param context
     */
    public static void preInit(Context context) {
        // Also resets testing to false, undoing an earlier setTesting(true).
        preInit(context, null, null, false);
    }

    public static void preInit(Context context, boolean testing) {
        preInit(context, null, null, testing);
    }

    /**
     *
     * @param context
     * @param key
     * @param channel
     * @param testing
     */
    public static void preInit(Context context, String key, String channel, boolean testing) {
        // The flag is stored before the check, so testing mode also keeps a later init from
        // reaching the SDK.
        UMHelper.testing = testing;
        if (!testing) {
            UMConfigure.preInit(context, key, channel);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context mContext, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context mContext, String eventId, String label, Map<String, String> map) {
    }

    public static void onPageStart(String activityName) {
    }

    public static void onPageStart(Activity context) {
    }

    public static void onPageStart(Fragment context) {
    }

    public static void onPageEnd(String activityName) {
    }

    public static void onPageEnd(Activity context) {
    }

    public static void onPageEnd(Fragment context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String key, String label) {
    }

}
