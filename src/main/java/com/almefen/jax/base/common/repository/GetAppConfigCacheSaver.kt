/*
 * Persists each AppConfigBean as JSON in shared preferences, then calls the wrapped callback.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.utils.json.JSONHelper

internal class GetAppConfigCacheSaver(private val success: ((AppConfigBean) -> Unit)?) :
    (AppConfigBean) -> Unit {
    override fun invoke(result: AppConfigBean) {
        val editor = sharedPreferences.edit()
        editor.putString("cache_app_config", JSONHelper.toJSONString(result))
        // apply persists asynchronously, without blocking.
        editor.apply()

        // Cache is written even when success is null.
        success?.invoke(result)
    }
}
