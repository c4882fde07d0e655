/*
 * Logs each broadcast's action, then a message for three literal action strings. A key check
 * failure also logs its error_code extra, which reads as 0 when absent. Key check success and
 * network error each log a fixed message, and any other action is only logged by name.
 */
package com.almefen.zstj.map

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

class SDKReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.i("SDKReceiver", action ?: "")
        // A null or empty action ends here, after being logged as an empty string.
        if (TextUtils.isEmpty(action)) {
            return
        }
        when (action) {
            "permission check error" -> {
                Log.i(
                    "SDKReceiver",
                    "key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                            + " ; 请在 AndroidManifest.xml 文件中检查 key 设置"
                )
            }
            "permission check ok" -> {
                Log.i("SDKReceiver", "key 验证成功! 功能可以正常使用")
            }
            "network error" -> {
                Log.i("SDKReceiver", "网络出错")
            }
        }
    }
}
