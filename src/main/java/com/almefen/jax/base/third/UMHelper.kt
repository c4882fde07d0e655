/*
 * Wraps Umeng SDK calls for setup, custom events, crash reports, account sign-in and sign-out, and
 * page timing. preInit passes the app key and channel and switches page collection to automatic
 * mode. init starts the SDK and attaches the app version to crash reports. Page timing keeps one
 * current page name in mLastViewName, so starting a new page first ends the previous one.
 */
package com.almefen.jax.base.third

import android.content.Context
import android.os.Bundle

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash

object UMHelper {

    /**
     * Name of the page currently being timed, or empty when none. Only onPageStart and onPageEnd
     * change it.
     */
    private var mLastViewName = "";

    @JvmOverloads
    fun init(context: Context, deviceType: Int = 0, pushSecret: String? = null) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(
            context,
            deviceType,
            pushSecret
        )
        val bundle = Bundle()
        //设置使用UC内核的同时，crash是否交给友盟收集上报
        bundle.putBoolean("mCallNativeDefaultHandler", true)
        CrashApi.getInstance().updateCustomInfo(bundle)
        // crash 上报时附带app版本信息（版本名+版本号）
        UMCrash.registerUMCrashCallback {
            // The callback returns JSON with one appVersion entry: name and code are joined with
            // no separator, so name "1.2" and code 5 become "1.25".
            JSONHelper.toJSONString(
                mutableMapOf(
                    "appVersion" to "${BaseApp.instance.appVersionName}${BaseApp.instance.appVersionCode}"
                )
            )
        };
    }

    @JvmOverloads
    fun preInit(context: Context, appKey: String? = null, channel: String? = null) {
        UMConfigure.preInit(
            context,
            appKey,
            channel
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    fun onEventObject(
        context: Context?,
        eventID: String,
        map: MutableMap<String, Any> = mutableMapOf()
    ) {
        val user = currentUser.value
        // Every event carries userId, which is -1 when there is no current user. This overwrites
        // any userId the caller put in map and changes the caller's map.
        map["userId"] = user?.uid ?: -1
        MobclickAgent.onEventObject(context, eventID, map)
    }

    fun uploadCrash(msg: String, customType: String) {
        // Wraps the message in a new Throwable, so it takes the same custom-log path, with a stack
        // trace starting here.
        uploadCrash(Throwable(msg), customType)
    }


    /**
     *  上传crash
     * @param e 可为异常或自定义error
     * @param customType 自定义类型
     */
    fun uploadCrash(e: Throwable, customType: String) {
        UMCrash.generateCustomLog(e, customType)
    }

    /**
     * @param provider 账号来源，默认为AUTO
     */
    fun onUserSignIn(uid: String, provider: String = "AUTO") {
        MobclickAgent.onProfileSignIn(
            provider,
            uid
        )
    }

    fun onUserSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    fun pause(context: Context) {
        MobclickAgent.onPause(context)
    }

    fun resume(context: Context) {
        MobclickAgent.onResume(context)
    }


    /**
     * 页面用，开始记录一个页面
     */
    public fun onPageStart(viewName: String) {
        // A repeated start for the same page is ignored, so it is not counted twice.
        if (viewName == mLastViewName) {
            return;
        }
        // A page still open is ended first: starting A then B sends end A before start B.
        if (mLastViewName.isNotEmpty() && mLastViewName.isNotBlank()) {
            onPageEnd(mLastViewName);
        }

        ZLog.d("UMHelper", "onPageStart::viewName=$viewName")
        mLastViewName = viewName;
        MobclickAgent.onPageStart(viewName);
    }

    /**
     * 页面用，结束记录一个页面
     */
    public fun onPageEnd(viewName: String) {
        // Ending a page other than the current one is ignored, so a late end for A after B has
        // started does nothing.
        if (viewName != mLastViewName) {
            return;
        }
        ZLog.d("UMHelper", "onPageEnd::viewName=$viewName")
        MobclickAgent.onPageEnd(viewName);
        // Clearing the name lets the same page be started again.
        mLastViewName = ""
    }


    fun test() {
        // Sends a fixed message under the custom type "TestCrash" through uploadCrash.
        UMHelper.uploadCrash("这是个测试crash。", "TestCrash")

    }
}
