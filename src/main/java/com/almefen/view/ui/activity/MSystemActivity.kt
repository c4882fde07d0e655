/*
 * Invisible routing target that performs one system action chosen by its system_service value and
 * then closes. The action is either opening this app's settings page or launching a WeChat mini
 * program named in the navigation params. onCreate binds router fields and runs doAction, and
 * doAction finishes the activity on every path. onDestroy clears the loading dialog and the bus
 * entry.
 */
package com.almefen.view.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.wechat.WeChatHelper
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.lib.router.MRouter

@MRoute(path = "/app/system")
class MSystemActivity : FragmentActivity() {

    @MAutoGet(name = "system_service")
    private var mSystemService: String? = null

    private fun doAction(service: String?) {
        // A null or empty service skips all branches and only finishes.
        if (!service.isNullOrEmpty()) {
            when {
                (service == "notification") -> {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", packageName, null)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }

                (service == "wechat_applet") -> {
                    val navigationParams = MNavigatorHelper.getNavigationParams(this)
                    if (navigationParams != null) {
                        val name =
                            navigationParams.params?.get("name") as? String
                        val path =
                            navigationParams.params?.get("path") as? String
                        // A missing or non-String name shows a not-found toast; path may stay null
                        // and is passed on as is.
                        if (name.isNullOrEmpty()) {
                            showToast("未找到对应小程序")
                        } else {
                            // The loading dialog shown here is dismissed in onDestroy, after the
                            // finish call below.
                            ZDialogHelper.showLoading(this)
                            val wxHelper = WeChatHelper.get(this)
                            wxHelper?.pushWeChatApplet(name, path)
                        }
                    } else {
                        ZLog.e("service=wechat_applet,参数为空")
                    }
                }

                else -> {
                    showToast("未找到相应服务")
                }
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bound before super.onCreate and before doAction reads mSystemService, which carries the
        // MAutoGet annotation for system_service.
        MRouter.bind(this)
        super.onCreate(savedInstanceState)
        doAction(mSystemService)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZDialogHelper.dismissLoading(this)
        LiveDataBus.remove(this, "system_service")
    }
}
