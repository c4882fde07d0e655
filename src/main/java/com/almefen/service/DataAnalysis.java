/*
 * A static wrapper that sends app analytics to Umeng's MobclickAgent and, for most event calls,
 * also to HYHYAgent. Every method first checks the testing flag and returns without reporting
 * anything while it is true. The page-tracking overloads take the page name from the simple class
 * name of an Activity or Fragment, or from a given string, and they do nothing for a null
 * argument. The map-based event overloads turn the map into a JSON string and send that as the
 * label.
 */
package com.almefen.service;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数据统计封装 target：从源代码级控制对统计系统的使用 example： 当对区域化有特定要求时 type：区域化所属的类型
 * data：区域化所属的数据参数 eventId：需要统计的区域化的唯一标识 等参数均可替换 当用不到时 ，可以将参数去掉(如eventId) 如：
 * DataAnalysis.onEvent( MainActivity.this, "Area_A21_PhysicalMarket", "type",
 * "physicalMarket" ); <br>
 * <br>
 * 运营数据统计
 */
public class DataAnalysis {

    /**
     * While true, every reporting method returns at once, so no SDK call is made.
     */
    private static boolean testing = false;
    /**
     * Set by beginTrace and cleared by init. No method here reads it, so it does not gate
     * reporting.
     */
    private static boolean started = false;

    public static void init() {
        started = false;

    }

    /**
     * 开始跟踪。初始化统计系统。如果需要，可以去除判断
     */
    public static void beginTrace(Context context) {
        if (testing == true)
            return;
        MobclickAgent.updateOnlineConfig(context);
        // Turns off the SDK's automatic per-activity timing, so screen time comes only from the
        // onPageStart and onPageEnd calls below.
        MobclickAgent.openActivityDurationTrack(false);
        started = true;
    }

    public static void onEvent(Context context, String eventId) {
        if (testing == true)
            return;
        MobclickAgent.onEvent(context, eventId);
        // The same event id goes to both back ends, Umeng first.
        HYHYAgent.onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        if (testing == true)
            return;
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        if (testing == true)
            return;
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(Activity activity) {
        if (testing == true)
            return;
        // The name comes from the class, so MainActivity is reported as "MainActivity". The
        // matching onPageEnd must be given the same kind of object so that the names pair up.
        if (activity != null)
            MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    public static void onPageEnd(Activity activity) {
        if (testing == true)
            return;
        if (activity != null)
            MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    public static void onPageStart(Fragment fragment) {
        if (testing == true)
            return;
        if (fragment != null)
        {
            MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
        }
    }

    public static void onPageEnd(Fragment fragment) {
        if (testing == true)
            return;
        if (fragment != null)
        {
            MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
        }
    }

    /**
     * Use this for screens without their own Activity or Fragment class. Pass the same string to
     * onPageEnd.
     */
    public static void onPageStart(String pageName) {
        if (testing == true)
            return;
        if (pageName != null)
            MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        if (testing == true)
            return;
        if (pageName != null)
            MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (testing == true)
            return;
        MobclickAgent.onEvent(context, eventId, label);
        HYHYAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId,
            Map<String, String> map) {
        if (testing == true)
            return;
        // A null map becomes an empty label. A map of type to physicalMarket becomes the label
        // {"type":"physicalMarket"}.
        String labelString = "";
        if (map == null)
            labelString = "";
        else
            labelString = new JSONObject(map).toString();
        MobclickAgent.onEvent(context, eventId, labelString);
        HYHYAgent.onEvent(context, eventId, labelString);
    }

    /**
     * Goes only to HYHYAgent, with the key and value kept separate. Umeng is not called.
     */
    public static void onEvent(Context context, String eventId, String key,
            String value) {
        if (testing == true)
            return;
        HYHYAgent.onEvent(context, eventId, key, value);
    }

    // attributeMap 以 JSON 字符串形式上报
    public static void onEvent(Context context, String eventId, String label,
            Map<String, String> attributeMap) {
        if (testing == true)
            return;
        String labelString = "";
        if (attributeMap == null)
            labelString = "";
        else
            labelString = new JSONObject(attributeMap).toString();
        // Only HYHYAgent gets this event. The label is sent as it is, and the attributes follow as
        // a JSON string, or an empty string when null.
        HYHYAgent.onEvent(context, eventId, label, labelString);
    }
}
