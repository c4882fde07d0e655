/*
 * Queries the /app/check endpoint to learn whether a newer build exists, picking the dev or
 * release key pair by Global.debuggable. The request carries the installed versionName and,
 * optionally, a pinned build. On success the data goes to the caller's callback, is posted to
 * upgradeInfo and is stored as JSON through AppInfoBean. On completion the loading dialog is
 * dismissed before the completion callback runs.
 */
package com.almefen.jax.base.third.pgy

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AppInfoBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.upgradeInfo
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.dalmevik.fast.net.ktx.ZRequest
import com.dalmevik.fast.net.ktx.httpGet
import com.almefen.view.third.pgy.PgyUpgradeBean

object PgyUtil {
    private const val appKey = "YOUR_PGY_APP_KEY"
    private const val apiKey = "YOUR_PGY_API_KEY"
    private const val APP_KEY_DEV = "YOUR_PGY_APP_KEY_DEV"
    private const val API_KEY_DEV = "YOUR_PGY_API_KEY_DEV"
    private const val mUrl = "https://www.pgyer.com/apiv2"

    suspend fun checkUpgrade(
        pgyBuildVersion: String? = null,
        /**
         * 检查更新
         * @param pgyBuildVersion 指定版本编码
         * @param callback 检查结果回调，如果data为null, 表示不需要升级  注意：结果同时保存到AppInfoBean
         * @param completion 请求结束时的回调
         */
        callback: ((PgyUpgradeBean?) -> Unit)? = null,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // Both keys switch together on Global.debuggable, so a debug build never mixes a dev key
        // with a release key.
        val map = mutableMapOf(
            "_api_key" to (if (Global.debuggable) API_KEY_DEV else apiKey),
            "appKey" to (if (Global.debuggable) APP_KEY_DEV else appKey),
            "buildVersion" to BaseApp.instance.appVersionName
        )
        // A null or empty pgyBuildVersion leaves buildBuildVersion out of the query.
        if (!pgyBuildVersion.isNullOrEmpty()) {
            map["buildBuildVersion"] = pgyBuildVersion
        }
        httpGet<BaseResponse<PgyUpgradeBean>>(mUrl.plus("/app/check")) {
            //仅调试时打印log
            loggable = Global.debuggable
            onSuccess {
                // it.data is passed on unchanged, null included, to all three consumers.
                callback?.invoke(it.data)
                upgradeInfo.postValue(it.data)
                AppInfoBean.setAppInfo(JSONHelper.toJSONString(it.data))
            }
            onComplete {
                // The loading dialog is dismissed before completion receives the request's Boolean
                // result.
                ZDialogHelper.dismissLoading()
                completion?.invoke(it)
            }
            // The query parameters are added inside the request block, after the handlers are
            // registered.
            params.putAll(map)
        }
    }
}
